/*
 * Renders the starting intent's "content" extra as HTML in a WebView, with a null base URL and
 * utf-8 encoding. The button starts whatsOn with the intent's "link" extra. Both extras must be
 * present, since getExtras is used without a check.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * Shows an abstract's stored HTML ("content") offline; the button opens its "link" in whatsOn.
 */
public class abstractOfflineView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abstractofflineview);

		// The Bundle is final because the click listener reads "link" from it later.
		final Bundle extras = getIntent().getExtras();
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadDataWithBaseURL(null, extras.getString("content"), "text/html", "utf-8", null);

		Button linkButton = (Button) findViewById(R.id.linkButton);
		linkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(abstractOfflineView.this, whatsOn.class);
				intent.putExtra("id", "twitter");
				intent.putExtra("link", extras.getString("link"));
				startActivity(intent);
			}
		});
	}
}
