// Stand-in for the rewarded-video SDK's playback listener (com.snmi.sdk.VideoEventListener).
package com.snmi.sdk;

public interface VideoEventListener {
	public void onClick();

	public void onClosed();

	public void onError();

	public void onImpression();

	public void onPlayEnd();

	public void onPlayStart();

	public void onPlayStop();

	public void onReady();
}
