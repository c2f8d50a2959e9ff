/*
 * Splash screen that shows a sponsor image from the content database and, after four seconds,
 * chooses the next screen. The choice goes to the feedback screen (qa) only when the stored time
 * has passed, feedback is not yet marked done, and the device is online; every other case goes to
 * insightApp. Each path finishes this activity so it is not left on the back stack.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SponsorScreen extends Activity {
	
	/**
	 * Delay in milliseconds before the navigation runnable runs; 4000 is four seconds.
	 */
	final int SPLASH_DISPLAY_LENGHT = 4000;
	
	TouchImageView imgView;
	String [][] info;
	String pageInfo;
	
	protected boolean _active = true;
	protected int _dbDownloadTime = 4000;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsor);
        
        DataBaseHelperContent db = new DataBaseHelperContent(this,getString(R.string.dataPath));
        db.openDataBase();
        
        imgView = (TouchImageView) findViewById(R.id.floorplanImage);
	 
        // Only the first name in the returned array is used; the full path is the data directory
        // from resources followed by that name.
        String[] graphicPage = db.getSponsorImages(-3);
		
		File file = new File(getString(R.string.dataPath)+graphicPage[0]);		
		// If the file is absent the image view is left empty and the timer still runs.
		if (file.exists() ) {
			
			Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)+graphicPage[0]);
			imgView.setImageDrawable(d);
			
		} 
		
		db.close();
        
        ImageButton nextButton = (ImageButton) findViewById(R.id.nextButton);
        nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent mainIntent = new Intent(SponsorScreen.this,welcome.class);
			
				startActivity(mainIntent);
				
				finish();
				}
		});
        
        // The runnable is posted to a handler created on the main thread, so the navigation and
        // its database read run on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
			public void run() {
			
				new waitingTime().execute();
				
				DataBaseHelperNEW db = new DataBaseHelperNEW(SponsorScreen.this, getString(R.string.dataPath));
				db.openDataBase();
				info = db.getPageText(54);
				db.close();

				String inputPatternToTake = "yyyy-MM-dd HH:mm:ss";
			    SimpleDateFormat inputFormatToTake = new SimpleDateFormat(inputPatternToTake, Locale.UK);
			    Calendar.getInstance();
			    int difference=0;
			    
			    try { 
					// Column 13 of the first row is parsed as "yyyy-MM-dd HH:mm:ss" in the UK
					// locale. Any failure, such as bad text or a missing row or column, leaves
					// difference at 0, which takes the else branch.
					Date dateToTake = inputFormatToTake.parse(info[0][13]);
					Date now = new Date();
		
					// Negative when now is earlier than the stored time, zero or positive once it
					// is reached.
					difference = now.compareTo(dateToTake);
			    } catch (Exception e) {}
					
				// Before the stored time the feedback check is skipped entirely.
				if (difference<0) {
					Intent mainIntent = new Intent(SponsorScreen.this, insightApp.class);
					startActivity(mainIntent);
					finish();
				} else {
					SharedPreferences settings2 = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					
					// "yes" in "initFeedback" marks feedback as done; a missing key defaults to
					// "no".
					if (settings2.getString("initFeedback", "no").equals("yes")) {
						
						Intent mainIntent = new Intent(SponsorScreen.this, insightApp.class);
						startActivity(mainIntent);
						finish();
						
					} else {
						
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
						// The feedback screen is only opened online; offline falls back to the
						// main screen.
						if(cd.isConnectingToInternet()) {
							Intent mainIntent = new Intent(SponsorScreen.this,qa.class);
							startActivity(mainIntent);
							finish();
						} else {
							Intent mainIntent = new Intent(SponsorScreen.this,insightApp.class);
							startActivity(mainIntent);
							finish();						
						}
						
					}
				}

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
						// Counts in 100 ms steps up to _dbDownloadTime, so 4000 ms takes 40 steps;
						// while _active is false it keeps sleeping without counting.
						while(_active && (waited < _dbDownloadTime)) {
							sleep(100);
							if(_active) {
								waited += 100;
							}
						}
					} catch(InterruptedException e) {
						// do nothing
					} finally {
						Intent intent = new Intent(SponsorScreen.this, insightApp.class);
						startActivity(intent);
						finish();
					}
				}
			};
			
			return null;
		}
	}
		
		
}
