package com.mellato.conference2017;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * Web view for the "link" extra; "id" ("twitter", "facebook", "web") only names where the link
 * came from. Back just closes it.
 */
public class whatsOn extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatson);

		WebView webview = (WebView) findViewById(R.id.webview);
		// Linked pages load with JavaScript on.
		webview.getSettings().setJavaScriptEnabled(true);
		// Followed links stay in this view.
		webview.setWebViewClient(new WebViewClient());
		// A missing "link" extra, or no extras at all, stops here.
		webview.loadUrl(getIntent().getExtras().getString("link"));

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The page history inside the view is not stepped through; the screen closes.
				finish();
			}
		});
	}
}
