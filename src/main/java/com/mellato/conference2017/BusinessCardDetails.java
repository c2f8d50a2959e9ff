package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * The user's own business card (personalBC): shown as editable fields and saved back.
 */
public class BusinessCardDetails extends Activity {

	// Slots 0-12 of getPersonalInfo, in the order updatePersonalDetails takes them.
	private static final String[] LABELS = { "First name", "Surname", "Company", "Position", "Department",
			"Email", "Phone", "Mobile", "Web", "Twitter", "Facebook", "LinkedIn", "Description" };

	/**
	 * fields[i] holds slot i of the card, in LABELS order.
	 */
	EditText[] fields = new EditText[LABELS.length];
	String[] card;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesscarddetails);

		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		db.openDataBase();
		// card needs at least 14 slots: 0-12 are shown here and 13 is read back on save.
		card = db.getPersonalInfo();
		db.close();

		LinearLayout layout = (LinearLayout) findViewById(R.id.fields);
		for (int i = 0; i < LABELS.length; i++) {
			fields[i] = new EditText(this);
			fields[i].setHint(LABELS[i]);
			fields[i].setText(card[i]);
			layout.addView(fields[i]);
		}

		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Read at click time, so every edit made since onCreate is saved.
				String[] f = new String[LABELS.length];
				for (int i = 0; i < f.length; i++) {
					f[i] = fields[i].getText().toString();
				}
				// A fresh helper per use, so no database stays open while the screen is shown.
				DataBaseHelperChecklist db = new DataBaseHelperChecklist(BusinessCardDetails.this, getString(R.string.dataPath));
				db.openDataBase();
				// Replaces the single personalBC row; the QR code string is kept as it was.
				db.updatePersonalDetails(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12],
						card[13] == null ? "" : card[13]);
				db.close();
				Toast.makeText(BusinessCardDetails.this, "Your business card has been saved.", Toast.LENGTH_SHORT).show();
			}
		});

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same path as the system back key, so both return home.
				onBackPressed();
			}
		});
	}

	// Its callers (insightApp, network) finish when opening it, so back goes home.
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, insightApp.class));
		finish();
	}
}
