/*
 * Hosts the game view and keeps process-wide configuration in static fields. On a full setup,
 * onCreate reads the platform and channel meta-data into the static flags and loads the optional
 * share implementation by reflection. It then initializes the data, level and protocol managers,
 * creates the shared GameDelegate and its view, and initializes device helpers, SDKs, plugins and
 * sound. If sGameDelegate is still set, onCreate only rebuilds the view around it. Key events go
 * to the delegate first, and a true return means the delegate consumed them.
 */
package com.talmevio.guesssound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.talmevio.library.sdk.SdkHelper;
import com.talmevio.util.Cocos2dxHelper;
import com.talmevio.util.DensityUtil;
import com.talmevio.util.GameUtils;
import com.talmevio.util.PhoneUtils;
import com.talmevio.util.SoundManager;
import com.talmevio.visualizer.VisualizerManage;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class MainActivity extends Activity
{

	/**
	 * Share capability loaded by reflection. It stays null on smart TV builds or when loading
	 * fails, and then sendShare does nothing.
	 */
	public interface MMSDK
	{
		public void sendShare(String songId, String songName, String songSinger,
				String shareTitle, Bitmap coverBitmap, int renqi);
	}

	/**
	 * Shared across activity instances. A non-null value means the full setup has already run in
	 * this process.
	 */
	public static GameDelegate sGameDelegate;
	public static MMSDK sMMSdk;

	/**
	 * Channel id from the UMENG_CHANNEL meta-data. Both key handlers read it, so onCreate must
	 * have set it before any key arrives.
	 */
	public static String mChannel = null;
	public static boolean sIsFreeVersion = false;
	
	public static boolean sIsNoAboutCode = false;
	
	public static boolean sIsSmartTV = false;
	public static boolean sHaveDuihuan = true;
	public static boolean sNoEffect = false;
	public static boolean sNeedChargeOnCancel = false;
	public static boolean sShowShopAtVIP = true;
	
	protected static boolean sNeedChargeTip = false;
	
	/**
	 * Price multiplier and unit label. One channel branch in onCreate changes both, setting the
	 * multiplier to 100.
	 */
	public static int sPriceUnit = 1;
	
	public static String sPriceType = "元";
	
	private AudioManager mAudioManager; 
	
	AlertDialog tipDialog;
	
	/**
	 * Message 2 opens the wireless settings screen for a result with request code 0. Message 0 and
	 * any other value do nothing.
	 */
	private Handler handler = new MyHandler(this){
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			switch (msg.what)
			{
			case 0:
				break;
			case 2:
				startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),0);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Keeps only a weak reference to the activity, so a queued message alone does not keep the
	 * activity reachable through this field.
	 */
	static class MyHandler extends Handler
	{
		WeakReference<MainActivity> mActivity;

		MyHandler(MainActivity activity)
		{
			mActivity = new WeakReference<MainActivity>(activity);
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.e("TAG", "onCreate");

		// A delegate left by an earlier instance means setup already ran, so only a new BaseView
		// is attached to it.
		if (sGameDelegate != null)
		{
			BaseView view = new BaseView(this, sGameDelegate);
			setContentView(view);
		}
		else
		{
			// Smart TV mode is on only when the PLATFORM meta-data equals the smartTv string. In
			// that mode no share implementation is loaded.
			sIsSmartTV = "smartTv".equals(SdkHelper.getMetaValue(this, "PLATFORM"));
			
			if (!GameUtils.checkNetworkAvailable(this))
			{
				// With no network at start, sHaveDuihuan is cleared for the rest of the process.
				sHaveDuihuan = false;
			}

			if (!sIsSmartTV)
			{
				try
				{
					// The class is loaded by name through SdkHelper, so a build without it still
					// starts. Any Throwable leaves sMMSdk null.
					sMMSdk = (MMSDK) SdkHelper.callMethod("com.talmevio.guesssound.MMSDKImpl",
							"create", new Class[] { Context.class }, new Object[] { this });
				}
				catch (Throwable e)
				{

				}
			}
			mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 

			mChannel = SdkHelper.getMetaValue(this, "UMENG_CHANNEL");
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			String model = Build.MODEL;
			Log.e("TAG", "model=" + model);
			// Channel ids are matched by substring, so one id can trigger several of the branches
			// below.
			if (mChannel.contains("cutv") || mChannel.contains("unlock"))
			{
				sIsFreeVersion = true;
			}

			if (mChannel.contains("shibo"))
			{
				sPriceUnit = 100;
				sPriceType = "云币";
				sNeedChargeTip = true;
				sNoEffect = true;
				sShowShopAtVIP = false;
			}

			if (mChannel.contains("kukai") || mChannel.contains("haixin"))
			{
				VisualizerManage.ENABLE_VISUALIZER = false;
			}
			
			if (mChannel.contains("leshi")||mChannel.contains("letv"))
			{
				sIsNoAboutCode = true;
			}
			
			// Reads the stored "new" flag with a default of true and, if it is still set, stores
			// false for later launches.
			boolean isFirst = Cocos2dxHelper.getBoolForKey("new", true, this);
			if(isFirst){
				Cocos2dxHelper.setBoolForKey("new", false, this);
			}
			DataManager.getInstance().init(this);
			
			LevelManager.getInstance().init(this); 
			
			ProtocolManager.getInstance().init(this);
			
			// The delegate is stored statically so that later onCreate calls reuse it instead of
			// repeating this setup.
			sGameDelegate = new GameDelegateImpl(this);
			
			BaseView view = new BaseView(this, sGameDelegate);
			setContentView(view);
			
			

			
			PhoneUtils.init(this, this);

			DensityUtil.init(this);

			// SDK initialization and plugins run only after the view has been attached.
			SdkHelper.callAllSdkInit(this);

			SdkHelper.runPlugin(this);
			
			SoundManager.getInstance().init(this);
			
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		// The delegate may consume Back. Otherwise exit goes through the SDK's exitGame when
		// EXIT_WITH_SDK is "1", or through a confirmation dialog. ret stays true, so Back never
		// reaches the default activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (!sGameDelegate.onKeyBack())
			{
				if ("1".equals(SdkHelper.getMetaValue(this, "EXIT_WITH_SDK")))
				{
					try
					{
						SdkHelper.callSdkMethod("exitGame", new Class[] { Context.class },
								new Object[] { this }, true);
					}
					catch (NoSuchMethodException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					GameUtils.showDialog(this, "亲，真的真的要退出游戏了吗？不再疯狂一把吗？", "退出",
							"取消", new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									GameUtils.hideDialog();
									MainActivity.this.finish();
									// Killing the process after finish also discards all static
									// state, including sGameDelegate and the channel flags.
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							}, new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									GameUtils.hideDialog();

								}
							}, true, false);
				}
			}
		}
		else if(mChannel.contains("shibo"))
		{
			// this channel handles directional keys on key up
			ret = super.onKeyDown(keyCode, event);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			// Each direction key goes to the delegate first. Default handling runs only when the
			// delegate returns false, and its result becomes the return value.
			if (!sGameDelegate.onKeyLeft())
			{
				ret = super.onKeyDown(keyCode, event);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			if (!sGameDelegate.onKeyUp())
			{
				ret = super.onKeyDown(keyCode, event);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			if (!sGameDelegate.onKeyRight())
			{
				ret = super.onKeyDown(keyCode, event);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			if (!sGameDelegate.onKeyDown())
			{
				ret = super.onKeyDown(keyCode, event);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
		{
			// Center and Enter both map to onKeyCenter.
			if (!sGameDelegate.onKeyCenter())
			{
				ret = super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		// Mirrors onKeyDown with the roles swapped: for the key-up channel, direction and center
		// keys reach the delegate here, so each press is delivered once.
		if(!mChannel.contains("shibo"))
		{
			// other channels handle directional keys on key down
			ret = super.onKeyUp(keyCode, event);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			if (!sGameDelegate.onKeyLeft())
			{
				ret = super.onKeyUp(keyCode, event);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			if (!sGameDelegate.onKeyUp())
			{
				ret = super.onKeyUp(keyCode, event);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			if (!sGameDelegate.onKeyRight())
			{
				ret = super.onKeyUp(keyCode, event);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			if (!sGameDelegate.onKeyDown())
			{
				ret = super.onKeyUp(keyCode, event);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
		{
			if (!sGameDelegate.onKeyCenter())
			{
				ret = super.onKeyUp(keyCode, event);
			}
		}
		else
		{
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The delegate is null after onDestroy, which is why the lifecycle callbacks check it
		// first.
		if (sGameDelegate != null)
		{
			sGameDelegate.onPause();
		}
		// Analytics session pause, paired with the resume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (sGameDelegate != null)
		{
			sGameDelegate.onResume();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.e("TAG", "onDestroy");
		if (sGameDelegate != null)
		{
			// After onStop the field is cleared, so the next onCreate goes through full setup and
			// the null checks skip it until then.
			sGameDelegate.onStop();
			sGameDelegate = null;
		}
	}

	/**
	 * Static entry point for sharing. It does nothing when no share implementation was loaded.
	 */
	public static void sendShare(String songId, String songName, String songSinger,
			String shareTitle, Bitmap coverBitmap, int renqi)
	{
		if (sMMSdk != null)
		{
			sMMSdk.sendShare(songId, songName, songSinger, shareTitle, coverBitmap, renqi);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		try
		{
			// Activity results are forwarded through SdkHelper with this activity as context. Any
			// exception is only printed.
			SdkHelper.callSdkMethod("onActivityResult", new Class[] { Context.class, int.class,
					int.class, Intent.class }, new Object[] { this, requestCode, resultCode, data },
					false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
