/*
 * Builds the game's centered, full-screen-flagged alert dialogs from a custom layout, with either
 * two or three buttons. Each create method inflates its layout, fills in the title and button
 * labels, and shows the dialog. It then resizes the window and swaps in the inflated view. Any
 * button whose listener is null is hidden. show is called before the dialog is returned, so
 * callers keep it only to dismiss it later.
 */
package com.talmevio.guesssound;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talmevio.util.PhoneUtils;

public class BaseDialog
{
	/**
	 * Two-button form using dlg. bt1 gets focus by default; bt2 takes focus instead only when
	 * focusonright is true and listener2 is non-null.
	 */
	public static AlertDialog create(Context context, String title,
			String btString1, final String btString2,
			View.OnClickListener listener1, View.OnClickListener listener2,
			boolean cancelable, boolean focusonright)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.dlg, null);

		Button bt1 = (Button) textEntryView.findViewById(R.id.bt1);
		Button bt2 = (Button) textEntryView.findViewById(R.id.bt2);
		bt1.setText(btString1);
		bt2.setText(btString2);
		bt1.requestFocus();
		TextView dtitletv = (TextView) textEntryView
				.findViewById(R.id.d_title);
		dtitletv.setText(title);

		AlertDialog aDialog = new AlertDialog.Builder(context).create();
		try
		{
			// show runs first so the dialog installs its own content before setContentView below
			// replaces it with the inflated view. An exception from show is swallowed.
			aDialog.show();
		}
		catch (Exception e)
		{
		}

		android.view.WindowManager.LayoutParams params = aDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;//可以自由调整弹出的窗口的大小 
		PhoneUtils.getInfo();
		// Width and height come from dimension resources, converted to pixels by getDimension and
		// truncated to int.
		params.width = (int) context.getResources().getDimension(R.dimen.size_288);
		params.height = (int) context.getResources().getDimension(R.dimen.size_208);
		aDialog.getWindow().setAttributes(params);  

		// Replacing the window content discards the default alert layout, so only the inflated
		// view is visible.
		aDialog.getWindow().setContentView(textEntryView);
		aDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A null listener hides the button with GONE rather than INVISIBLE, so it takes no space
		// in the layout.
		if (listener1 == null)
		{
			bt1.setVisibility(View.GONE);
		}
		else
		{
			bt1.setOnClickListener(listener1);
		}
		if (listener2 == null)
		{
			bt2.setVisibility(View.GONE);
		}
		else
		{
			bt2.setOnClickListener(listener2);
			if (focusonright)
			{
				bt2.requestFocus();
			}
		}
		// The single cancelable flag controls both back-key cancellation and touch-outside
		// cancellation.
		aDialog.setCancelable(cancelable);
		aDialog.setCanceledOnTouchOutside(cancelable);
		return aDialog;
	}
	
	/**
	 * Three-button form using dlg2. The middle button bt2 is focused by default, and bt3 takes
	 * focus only when focusonright is true and listener3 is non-null. Here focusonright never
	 * moves focus to bt2.
	 */
	public static AlertDialog create(Context context, String title,
			final String btString1, final String btString2, final String btString3,
			View.OnClickListener listener1, View.OnClickListener listener2,View.OnClickListener listener3,
			boolean cancelable, boolean focusonright)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.dlg2, null);

		Button bt1 = (Button) textEntryView.findViewById(R.id.bt1);
		Button bt2 = (Button) textEntryView.findViewById(R.id.bt2);
		Button bt3 = (Button) textEntryView.findViewById(R.id.bt3);
		bt1.setText(btString1);
		bt2.setText(btString2);
		bt3.setText(btString3);
		bt2.requestFocus();
		TextView dtitletv = (TextView) textEntryView
				.findViewById(R.id.d_title);
		dtitletv.setText(title);

		AlertDialog aDialog = new AlertDialog.Builder(context).create();
		try
		{
			aDialog.show();
		}
		catch (Exception e)
		{
		}

		android.view.WindowManager.LayoutParams params = aDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;//可以自由调整弹出的窗口的大小 
		PhoneUtils.getInfo();
		params.width = (int) context.getResources().getDimension(R.dimen.size_400);
		params.height = (int) context.getResources().getDimension(R.dimen.size_240);
		aDialog.getWindow().setAttributes(params);  

		aDialog.getWindow().setContentView(textEntryView);
		aDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (listener1 == null)
		{
			bt1.setVisibility(View.GONE);
		}
		else
		{
			bt1.setOnClickListener(listener1);
		}
		if (listener2 == null)
		{
			bt2.setVisibility(View.GONE);
		}
		else
		{
			bt2.setOnClickListener(listener2);
		}
		if (listener3 == null)
		{
			bt3.setVisibility(View.GONE);
		}
		else
		{
			bt3.setOnClickListener(listener3);
			if (focusonright)
			{
				bt3.requestFocus();
			}
		}
		// As in the two-button form, cancelable drives both kinds of cancellation.
		aDialog.setCancelable(cancelable);
		aDialog.setCanceledOnTouchOutside(cancelable);
		return aDialog;
	}
}
