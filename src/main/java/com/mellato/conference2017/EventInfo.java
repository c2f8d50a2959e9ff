/*
 * Fills the eventinfo layout from the launching intent's extras and forwards two of them when the
 * link button is pressed.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * An event's title and long description ("title", "des"); the button opens its "link" in whatsOn
 * with the same "id".
 */
public class EventInfo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventinfo);

		// Final so the click listener can read id and link later. The intent must carry extras,
		// and each value is read as a string.
		final Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.title)).setText(extras.getString("title"));
		((TextView) findViewById(R.id.des)).setText(Html.fromHtml(extras.getString("des")));

		Button linkButton = (Button) findViewById(R.id.linkButton);
		linkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(EventInfo.this, whatsOn.class);
				intent.putExtra("id", extras.getString("id"));
				// id and link are passed through unchanged, so whatsOn sees the same values
				// EventInfo was started with.
				intent.putExtra("link", extras.getString("link"));
				startActivity(intent);
			}
		});

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only finishes, returning to the screen below it in the back stack.
				finish();
			}
		});
	}
}
