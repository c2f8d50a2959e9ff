package com.mellato.conference2017;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Hub for the floor plans (image keys -999/-998/-997 that have an image for this event), the
 * venue maps (each mapID with its venues) and the offline venue/exhibition pages in dataPath.
 * Every screen it opens comes back to a new FloorplanSelector, so it finishes when opening one.
 */
public class FloorplanSelector extends ListActivity {

	/**
	 * Index-matched to FLOOR_NAMES; each key is a negative pageID in the images table.
	 */
	private static final String[] FLOORS = { "-999", "-998", "-997" };
	private static final String[] FLOOR_NAMES = { "Exhibition Hall", "First Floor", "Second Floor" };
	/**
	 * Index-matched to PAGE_NAMES; files are looked up directly under dataPath.
	 */
	private static final String[] PAGES = { "exhibition.html", "venue.html" };
	private static final String[] PAGE_NAMES = { "Exhibition (offline)", "Venue (offline)" };

	/**
	 * targets.get(i) opens list row i, so every name must be added together with its intent.
	 */
	ArrayList<Intent> targets = new ArrayList<Intent>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floorplanselector);

		String dataPath = getString(R.string.dataPath);
		// Event 1 when none has been saved.
		int eventID = getSharedPreferences("releaseInfo", MODE_PRIVATE).getInt("eventID", 1);
		ArrayList<String> names = new ArrayList<String>();

		DataBaseHelperContent dbC = new DataBaseHelperContent(this, dataPath);
		dbC.openDataBase();
		for (int i = 0; i < FLOORS.length; i++) {
			// A floor is listed only if it has at least one image for this event.
			if (dbC.getPageImages(Integer.parseInt(FLOORS[i]), eventID).length > 0) {
				Intent intent = new Intent(this, floorplan.class);
				intent.putExtra("floor", FLOORS[i]);
				intent.putExtra("origin", "main");
				names.add(FLOOR_NAMES[i]);
				targets.add(intent);
			}
		}
		dbC.close();

		// Each map is named by its venues.
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, dataPath);
		db.openDataBase();
		for (int mapID : db.getMapIDs()) {
			String[][] venues = db.getMaps(mapID);
			// A map with no venues is left out.
			if (venues.length > 0) {
				// E.g. venues A and B give the row "Map: A, B".
				String name = venues[0][0];
				for (int r = 1; r < venues.length; r++) {
					name += ", " + venues[r][0];
				}
				Intent intent = new Intent(this, mapPageAll.class);
				intent.putExtra("origin", "main");
				intent.putExtra("mapID", mapID);
				names.add("Map: " + name);
				targets.add(intent);
			}
		}
		db.close();

		for (int i = 0; i < PAGES.length; i++) {
			File page = new File(dataPath + PAGES[i]);
			if (page.exists()) {
				Intent intent = new Intent(this, offlineMap.class);
				intent.putExtra("id", "twitter");
				intent.putExtra("link", "file://" + page.getAbsolutePath());
				names.add(PAGE_NAMES[i]);
				targets.add(intent);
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
		startActivity(targets.get(position));
		finish();
	}

	// insightApp finished when it opened this screen, so back reopens it.
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, insightApp.class));
		finish();
	}
}
