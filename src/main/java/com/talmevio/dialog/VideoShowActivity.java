/*
 * Requests a video ad through the VideoBD SDK class and turns its callbacks into the outcome of a
 * charge flow. show stores the three ids and builds a VideoBD with a load listener and a playback
 * listener. A load failure, a playback error or a stopped playback reports failure, and reaching
 * the end of playback reports success. Both outcomes go to the static ChargeShenmiTV.mChargePay,
 * which must be set before any callback fires.
 */
package com.talmevio.dialog;

import android.content.Context;
import android.widget.Toast;

import com.snmi.sdk.VideoBD;
import com.snmi.sdk.VideoEventListener;
import com.snmi.sdk.Videolistener;
import com.talmevio.charge.ChargeShenmiTV;

public class VideoShowActivity {
	private VideoBD mVideoBD;
	String appId;
	String lId;
	String yhId;
	private boolean isfailflag = true;
	/**
	 * While false, every event toast below is skipped; the load-success toast does not check this
	 * flag and is always shown.
	 */
	private boolean DEBUG = false;
	public void show(final Context context, String appId, String lId, String yhId) {
		this.appId =appId;
		this.lId = lId;
		this.yhId = yhId;
		try {
			mVideoBD = new VideoBD(context, yhId, lId, appId, new Videolistener(){

				@Override
				public void onFail() {
					onFailed();
				}

				@Override
				public void onSuccess() {
					Toast.makeText(context, "获取视频广告成功", Toast.LENGTH_SHORT).show();
				}},
				new VideoEventListener()
				{

					@Override
					public void onClick()
					{
						if (DEBUG) {
							Toast.makeText(context, "广告点击", Toast.LENGTH_SHORT).show();
						}
						
					}

					@Override
					public void onClosed()
					{
						if (DEBUG) {
							Toast.makeText(context, "广告被关闭，退出视频的时候", Toast.LENGTH_SHORT).show();
						}
						
					}

					@Override
					public void onError()
					{
						if (DEBUG) {
							Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
						}
						onFailed();
					}

					@Override
					public void onImpression()
					{
						if (DEBUG) {
							Toast.makeText(context, "视频广告endcarpage展示", Toast.LENGTH_SHORT).show();
						}
						
					}

					@Override
					public void onPlayEnd()
					{
						if (DEBUG) {
							Toast.makeText(context, "播放完毕积分+1", Toast.LENGTH_SHORT).show();
						}
						// Playback reaching its end is the only event here that reports success to
						// the charge callback.
						onSuccess();
					}

					@Override
					public void onPlayStart()
					{
						if (DEBUG) {
							Toast.makeText(context, "视频播放", Toast.LENGTH_SHORT).show();
						}
						
					}

					@Override
					public void onPlayStop()
					{
						if (DEBUG) {
							Toast.makeText(context, "视频关闭", Toast.LENGTH_SHORT).show();
						}
						
						// A stop reported by the SDK is treated as failure and reaches the charge
						// callback as onFailed.
						onFailed();
					}

					@Override
					public void onReady()
					{
					}
				});
		} catch (Exception e) {
			// If constructing VideoBD throws, the exception is only printed and mChargePay
			// receives no call.
			e.printStackTrace();
		}
		

	}

	private void onSuccess() {
		ChargeShenmiTV.mChargePay.onSuccess();
	}

	private void onFailed() {
		ChargeShenmiTV.mChargePay.onFailed();
	}

	/**
	 * Callback contract for a charge attempt; within this class only onFailed and onSuccess are
	 * invoked.
	 */
	public interface ChargePay {
		public void onFailed();

		public void onSuccess();

		public void onClose();
	}
}
