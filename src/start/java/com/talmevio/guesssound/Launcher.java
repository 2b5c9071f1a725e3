package com.talmevio.guesssound;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talmevio.guesssound.LevelManager.ContentItem;
import com.talmevio.server.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): starts the game server stand-in, then MainActivity on Robolectric as
 * Android would, waits for the login, saves the start screen to target/start-screen.png and prints
 * what it shows. Not named like a test, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
	@Test
	public void start() throws Exception
	{
		GameServer server = GameServer.start();
		MainActivity.sGameDelegate = null;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DataManager data = DataManager.getInstance();
		for (int i = 0; i < 100 && data.getUserId() == 0; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		View view = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 60; i++)
		{
			// the gold count rolls a step each frame
			view.draw(new Canvas(shot));
		}
		File file = new File("target/start-screen.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("screen " + view.getWidth() + "x" + view.getHeight() + " saved to " + file.getAbsolutePath());
		System.out.println("nick: " + data.getUserNick() + "  title: " + data.getUserTitle() + "  gold: " + data.getScore()
				+ "  stars: " + data.getAllStarCount() + "  PK: " + (data.getEnablePK() ? "on" : "off"));
		System.out.println("ranks: stars " + data.getRankStar() + ", gold " + data.getRankGold() + ", PK " + data.getRankPKScore());
		for (ContentItem item : LevelManager.getInstance().getContentItems())
		{
			System.out.println("category " + item.type + " " + item.name + ": "
					+ (LevelManager.getInstance().isLocked(item.type) ? "locked" : "open") + ", "
					+ data.getStarCount(item.type) + "/" + item.levelCount);
		}
		server.stop();
	}
}
