/*
 * Opens the given url in a WebView that fills a dialog with no title bar, sized by the size_400
 * and size_240 dimension resources.
 */
package com.talmevio.guesssound;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AboutDialog
{
	public static void show(Context context, String url, GameDelegate gd)
	{
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.setId(R.id.webview);
		// keep the pages inside the dialog
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		dialog.setContentView(webView);
		// getDimension returns pixels as a float, and the cast drops any fraction.
		dialog.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.size_400),
				(int) context.getResources().getDimension(R.dimen.size_240));
		dialog.show();
	}
}
