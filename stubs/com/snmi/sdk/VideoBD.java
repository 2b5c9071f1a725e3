// Stand-in for the rewarded-video SDK (com.snmi.sdk.VideoBD). There is no ad to serve: every VideoBD
// answers listener.onFail() in its constructor, so no charge is ever paid.
// Test-only call: VideoBD.fillForTest(VideoBD.PLAY_END) (or PLAY_STOP, PLAY_ERROR) makes the next
// VideoBD, and only that one, fill: onSuccess(), then onReady, onPlayStart and onPlayEnd (or onPlayStop,
// or onError). The app's own code never calls it.
package com.snmi.sdk;

import android.content.Context;

public class VideoBD {
	public static final int PLAY_END = 1, PLAY_STOP = 2, PLAY_ERROR = 3;
	private static int sFillForTest = 0;

	public static void fillForTest(int outcome) {
		sFillForTest = outcome;
	}

	public VideoBD(Context context, String yhId, String lId, String appId, Videolistener listener,
			VideoEventListener eventListener) {
		int outcome = sFillForTest;
		sFillForTest = 0;
		if (outcome == 0) {
			listener.onFail();
			return;
		}
		listener.onSuccess();
		eventListener.onReady();
		eventListener.onPlayStart();
		if (outcome == PLAY_END) {
			eventListener.onPlayEnd();
		} else if (outcome == PLAY_STOP) {
			eventListener.onPlayStop();
		} else {
			eventListener.onError();
		}
	}
}
