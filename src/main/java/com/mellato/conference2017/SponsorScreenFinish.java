/*
 * Closing splash screen: it shows a randomly chosen image from the list the database returns, then
 * after four seconds opens AtAGlance and finishes itself.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import java.util.Random;

public class SponsorScreenFinish extends Activity {
	
	final int SPLASH_DISPLAY_LENGHT = 4000;
	
	Bundle extras;
	
	TouchImageView imgView;
	String pageInfo;
	
	protected boolean _active = true;
	protected int _dbDownloadTime = 4000;
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsor);
        
        DataBaseHelper db = new DataBaseHelper(this,getString(R.string.dataPath));
        db.openDataBase();
        
        imgView = (TouchImageView) findViewById(R.id.floorplanImage);
        
        extras = getIntent().getExtras();
	 
        
		
        String[] graphicPage = db.getExhibitionImage(-3002);
		Random random = new Random();
				
		// Picks an index from 0 to length minus 1, so with three names it is 0, 1 or 2; an empty
		// array makes nextInt throw.
		int IDtoTake = random.nextInt(graphicPage.length);
	
		// The full path is the data directory from resources followed by the chosen name.
		Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)+graphicPage[IDtoTake]);
			
		imgView.setImageDrawable(d);
		
        
		db.close();
         
        // Runs on the main thread after SPLASH_DISPLAY_LENGHT milliseconds.
        new Handler().postDelayed(new Runnable() {
			public void run() {
			
				new waitingTime().execute();
				Intent intent = new Intent(SponsorScreenFinish.this, AtAGlance.class);
				startActivity(intent);
				finish();



			}	
		}, SPLASH_DISPLAY_LENGHT);
		



	}
    
	private class waitingTime extends AsyncTask {
		@Override
		protected Object doInBackground(Object... arg0) {
			Thread welcomeThread = new Thread() {
		
				@Override
				public void run() {
					try {
						int waited = 0;
						// Same 100 ms counting loop as the opening splash: 4000 ms gives 40 steps,
						// with no counting while _active is false.
						while(_active && (waited < _dbDownloadTime)) {
							sleep(100);
							if(_active) {
								waited += 100;
							}
						}
					} catch(InterruptedException e) {
						// do nothing
					} finally {
						finish();
					}
				}
			};
			
			return null;
		}
	}		
}
