package com.mellato.conference2017;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * About screen: the app name, then the current event's name and description.
 */
public class Info extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		// Opened and closed around the single read, so the database is held only while the welcome
		// row is fetched.
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		// The event comes from the "releaseInfo" preferences; with no stored eventID, event 1 is
		// shown.
		String[] welcomeText = db.getWelcomeInfo(getSharedPreferences("releaseInfo", MODE_PRIVATE).getInt("eventID", 1));
		db.close();

		((TextView) findViewById(R.id.title)).setText(getString(R.string.app_name));
		// Slot 0 is eventName, slot 1 eventDescription (HTML from the CMS).
		((TextView) findViewById(R.id.des)).setText(welcomeText[0] + "\n\n"
				+ Html.fromHtml(String.valueOf(welcomeText[1])));

		// finish returns to whichever screen started this one.
		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
