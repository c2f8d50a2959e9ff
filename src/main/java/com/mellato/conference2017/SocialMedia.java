/*
 * Builds a menu of the event's social links from the welcome-info array for the stored eventID
 * (default 1). SLOTS and NAMES run in parallel: entry i names slot SLOTS[i]. Only non-empty slots
 * are added, and names and links are added together, so they stay aligned by position. A tap opens
 * that link in whatsOn. Back restarts insightApp.
 */
package com.mellato.conference2017;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the event's social links (the events row's twitter, facebook, linkedin, youtube, flickr
 * and website slots that are set) and opens the chosen one in whatsOn.
 */
public class SocialMedia extends ListActivity {

	/**
	 * These are indices into getWelcomeInfo's array, and they must keep the same length and order
	 * as NAMES.
	 */
	private static final int[] SLOTS = { 3, 5, 6, 7, 8, 11 };
	private static final String[] NAMES = { "Twitter", "Facebook", "LinkedIn", "YouTube", "Flickr", "Website" };

	ArrayList<String> links = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socialmedia);

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		String[] welcomeText = db.getWelcomeInfo(getSharedPreferences("releaseInfo", MODE_PRIVATE).getInt("eventID", 1));
		db.close();

		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < SLOTS.length; i++) {
			String link = welcomeText[SLOTS[i]];
			// Example: with only slots 3 and 11 set, the list shows Twitter and Website at
			// positions 0 and 1, and links holds those two values at the same positions.
			if (link != null && link.length() > 0) {
				names.add(NAMES[i]);
				links.add(link);
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, whatsOn.class);
		// Every link is sent with the id "twitter", whatever its source; whatsOn as shown reads
		// only "link".
		intent.putExtra("id", "twitter");
		intent.putExtra("link", links.get(position));
		startActivity(intent);
	}

	// insightApp finished when it opened this screen, so back reopens it.
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, insightApp.class));
		finish();
	}
}
