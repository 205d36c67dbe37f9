/*
 * Shows a web page with JavaScript enabled as an overlay view and keeps link navigation inside the
 * same WebView. An image button removes the view through the context's WindowManager, so the view
 * must have been added that way.
 */
package com.veltelix.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.veltelix.lib.R;

public class InsertWebView extends RelativeLayout {
	public InsertWebView(Context context, String url) {
		super(context);
		bind(context, url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void bind(final Context context, String url) {
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.bw_layout, this);
			WebView wv = (WebView) findViewById(R.id.web);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.requestFocus();
			wv.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true means the WebView does not handle the link itself. Links
					// containing "tel:" are dropped, and every other link is loaded in place.
					if (url.indexOf("tel:") < 0) {
						view.loadUrl(url);
					}
					return true;
				}
			});
			wv.loadUrl(url);
			ImageButton button = (ImageButton) findViewById(R.id.imageButton1);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close(context);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void close(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(this);
	}
}
