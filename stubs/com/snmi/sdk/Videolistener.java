// Stand-in for the rewarded-video SDK's load listener (com.snmi.sdk.Videolistener): onFail when no ad
// is served, onSuccess when one is loaded.
package com.snmi.sdk;

public interface Videolistener {
	public void onFail();

	public void onSuccess();
}
