/*
 * Shows how many reward stamps the checklist database holds and lists their IDs joined by commas.
 * Both the on-screen Back button and the system Back start insightApp and then finish this screen.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The reward card: the reward stamps collected so far (rewardCardLog).
 */
public class Reward extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward);

		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		db.openDataBase();
		// With no rewards, the title reads "0 collected" and the stamp line is just "Stamps: ".
		String[] rewardIDs = db.getRewardIDs();
		db.close();

		((TextView) findViewById(R.id.title)).setText("Reward card: " + rewardIDs.length + " collected");
		((TextView) findViewById(R.id.des)).setText("Stamps: " + TextUtils.join(", ", rewardIDs));

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button goes through onBackPressed, so both back paths behave the same way.
				onBackPressed();
			}
		});
	}

	// HolidayCountdown finished when it opened this screen, so back goes home.
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, insightApp.class));
		finish();
	}
}
