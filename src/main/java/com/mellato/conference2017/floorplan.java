/*
 * Shows one floor plan image in a TouchImageView, chosen by the "floor" extra and the saved
 * eventID, with buttons to jump to other plans. The image file name comes from the content
 * database's page images for that floor and event, and is appended to the data path. The
 * navigation buttons get listeners only when the "origin" extra is "main". Each of them relaunches
 * this activity with a different floor value and finishes the current one, so plans replace each
 * other instead of stacking. When origin is anything else, those buttons are hidden and back
 * simply closes the screen.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/*
 * A display class for floor plans and exhibition floor plans
 */

public class floorplan extends Activity {
	
	// Content holders
	String pageInfo;
	Bundle extras;
	SharedPreferences settings;
	TouchImageView imgView;
	
	// Button holder variables
	private ImageButton exhibition;
	private ImageButton first;
	private ImageButton second;
	private ImageButton ground;
	private ImageButton backButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floorplan);       

		// get data and drawable
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		DataBaseHelperContent db = new DataBaseHelperContent(this, getString(R.string.dataPath));
		db.openDataBase();
		Drawable d;
        imgView = (TouchImageView) findViewById(R.id.floorplanImage);
        
        // get variables passed from another activity
  		extras = getIntent().getExtras();
  		
  		// The floor extra arrives as a string and is parsed to an int. eventID falls back to 1
  		// when no value is saved. Only the first returned entry is used.
  		String[] graphicPage = db.getPageImages(Integer.parseInt(extras.getString("floor")), settings.getInt("eventID", 1));
		// createFromPath returns null when the file cannot be decoded, which leaves the image view
		// empty.
		d =  BitmapDrawable.createFromPath(getString(R.string.dataPath) + graphicPage[0]);
		imgView.setImageDrawable(d);
		
		// The database is needed only for the image lookup, so it is closed before the buttons are
		// built.
		db.close();
		
		// Build the buttons to navigate around the floor plans
		exhibition = (ImageButton) findViewById(R.id.exhibition);
		if (extras.getString("origin").equalsIgnoreCase("main")) {
			exhibition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(floorplan.this, floorplan.class);
					intent.putExtra("floor", "-999");
					intent.putExtra("origin","main");
					startActivity(intent);
		            finish();
					}
			});
			
		} else{
			exhibition.setVisibility(View.GONE);
		}
		
		ground = (ImageButton) findViewById(R.id.groundfloor);
		// The ground button is hidden here regardless of origin, so the listener attached below
		// for "main" never becomes reachable on screen.
		ground.setVisibility(View.GONE);
		// bind buttons to an intent target if appropriate (else hide them)
		if (extras.getString("origin").equalsIgnoreCase("main")) {
			ground.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
						Intent intent = new Intent(floorplan.this, floorplan.class);
		   				intent.putExtra("floor", "-998");
		   				intent.putExtra("origin","main");
		   				startActivity(intent);
		                  finish();
		            }
		      });
		}else{
			ground.setVisibility(View.GONE);
		}
		
		first = (ImageButton) findViewById(R.id.firstfloor);
		if (extras.getString("origin").equalsIgnoreCase("main")) {
			first.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            		Intent intent = new Intent(floorplan.this, floorplan.class);
			   				// The first-floor button sends "-998", the same floor value the ground
			   				// button sends.
			   				intent.putExtra("floor", "-998");
			   				intent.putExtra("origin","main");
			   				startActivity(intent);
			                  finish();
		            }
		      });
		}else{
			first.setVisibility(View.GONE);
		}
		
		second = (ImageButton) findViewById(R.id.secondfloor);
		if (extras.getString("origin").equalsIgnoreCase("main")) {
			second.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
						Intent intent = new Intent(floorplan.this, floorplan.class);
		   				intent.putExtra("floor", "-997");
		   				intent.putExtra("origin","main");
		   				startActivity(intent);
		                  finish();
		            }
		      });
		}else{
			second.setVisibility(View.GONE);
		}
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    			// Coming from main, back starts insightApp, because each earlier plan screen
    			// finished itself. Otherwise finish returns to the calling screen.
    			if (extras.getString("origin").equalsIgnoreCase("main")) {
      				Intent intent = new Intent(floorplan.this, insightApp.class);
      	            startActivity(intent);
      	            finish();
    			}else{
    				finish();
    			}
            }
        });
	}

}
