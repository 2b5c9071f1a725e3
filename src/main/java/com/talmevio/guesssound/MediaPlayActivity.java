/*
 * Plays the url passed in the intent extras in a VideoView and closes the activity when playback
 * ends or fails; the type extra is only logged.
 */
package com.talmevio.guesssound;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

public class MediaPlayActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview);
		String url = getIntent().getStringExtra("url");
		String type = getIntent().getStringExtra("type");
		Log.e("TAG", "play type=" + type + " url=" + url);

		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				finish();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own and the completion listener is not also called.
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}
}
