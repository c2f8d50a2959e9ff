/*
 * Displays one speaker's profile. It reads an id from the "pageID" extra, loads that speaker's row
 * through DataBaseHelperContent, and fills the name, the job line, the description and the profile
 * picture. The database is opened and closed before any view is filled, so the views use only the
 * returned array. The logo button closes the screen.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class postcardImages extends Activity {
	private static String[] checklist = null;
	int pageID;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.postcardimages);
        
        Bundle extras = getIntent().getExtras();
        // "pageID" arrives as a string and must parse as an integer, or parseInt throws
        // NumberFormatException.
        pageID = Integer.parseInt(extras.getString("pageID"));

		DataBaseHelperContent db= new DataBaseHelperContent(this, getString(R.string.dataPath));
	
		db.openDataBase();
		checklist =db.getSpeaker(pageID);
		db.close();	

    	TextView speakerName = (TextView) findViewById(R.id.speakerName);
    	TextView jobTitle = (TextView) findViewById(R.id.jobTitle);
    	TextView des = (TextView) findViewById(R.id.DescriptionInfo);
		// The array is read by position: element 1 is the name and element 4 the description, and
		// elements 2 and 3 are joined with a comma and a space, so "A" and "B" show as "A, B".
		speakerName.setText(checklist[1]);
		des.setText(checklist[4]);
		jobTitle.setText(checklist[2]+", "+checklist[3] );

		// Element 6 is a file name appended to the dataPath string; if the file can't be decoded,
		// createFromPath gives null and the button shows no image.
		Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)+checklist[6]);
    	ImageButton imgB = (ImageButton)findViewById(R.id.profilepic);
		imgB.setImageDrawable(d);
  	
        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        logoButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		   finish();
        	   }
         	});	
	}
}
