/*
 * Builds a navigation screen whose buttons open information pages. Travel and venue launch
 * NavigationFull with fixed parent ids and titles, transport opens one fixed page in
 * pageLayoutFull, and two hidden buttons look up their page id in the local database by the stored
 * eventID. The logo, the back button and the system back key all return to insightApp and close
 * this screen.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class AtAGlance extends Activity {
	
	SharedPreferences settings;
	private ImageButton backButton;
	
	String identifier;
	DataBaseHelperNEW db;
	private ImageButton travel;
	private ImageButton venue;
	
	
	public void onCreate(Bundle savedInstanceState) 
	{
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.ataglance);
	   
	   settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	
	   
	   
	    // This is for the button to go Back to the main menu
	   ImageButton logo = (ImageButton) findViewById (R.id.logo); 
	    		logo.setOnClickListener (new View.OnClickListener (){
				@Override
			    public void onClick(View v) { 
	    			// Starts insightApp explicitly and finishes, the same result as onBackPressed.
	    			final Intent intent = new Intent(AtAGlance.this, insightApp.class);
																			
					startActivity(intent);
					AtAGlance.this.finish();
				}
			});
	   
	    	
	   		travel = (ImageButton) findViewById (R.id.conference); 
	   		travel.setOnClickListener(new View.OnClickListener() {
	   			@Override
	   			public void onClick(View v) {
	   				// The helper is opened before the launch and closed after it with no query in
	   				// between; the two NavigationFull buttons differ only in parentID (15 travel,
	   				// 14 venue) and title.
	   				db = new DataBaseHelperNEW(AtAGlance.this, getString(R.string.dataPath));
					  
				    db.openDataBase();
				    
				    final Intent myIntent = new Intent(AtAGlance.this, NavigationFull.class);
					myIntent.putExtra("pageID", "0");
					myIntent.putExtra("parentID", "15");
					myIntent.putExtra("backParent", "-3");
					myIntent.putExtra("search",0);
					myIntent.putExtra("searchString", "");
					myIntent.putExtra("title", "Travel Information");
					startActivity(myIntent);
					// finish() only marks the activity for destruction, so db.close() on the next
					// line still runs in this handler.
					AtAGlance.this.finish();
					db.close();
	   				
	   			}
	   			});
	   		
	   		venue = (ImageButton) findViewById (R.id.venue); 
	   		venue.setOnClickListener(new View.OnClickListener() {
	   			@Override
	   			public void onClick(View v) {
	   				db = new DataBaseHelperNEW(AtAGlance.this, getString(R.string.dataPath));
					  
				    db.openDataBase();
				    
				    final Intent myIntent = new Intent(AtAGlance.this, NavigationFull.class);
					myIntent.putExtra("pageID", "0");
					myIntent.putExtra("parentID", "14");
					myIntent.putExtra("backParent", "-3");
					myIntent.putExtra("search",0);
					myIntent.putExtra("searchString", "");
					myIntent.putExtra("title", "Venue Information");
					startActivity(myIntent);
					AtAGlance.this.finish();
					db.close();
	   				
	   			}
	   			});
	   		
	   		ImageButton transport = (ImageButton) findViewById (R.id.transport);
	   		transport.setOnClickListener ( new View.OnClickListener () {
   			
   			@Override
   			public void onClick(View v) {
	   				
					// Unlike the two buttons above, this does not call finish(), so backing out of
					// pageLayoutFull returns to this screen.
					final Intent intent = new Intent(AtAGlance.this, pageLayoutFull.class);
					intent.putExtra("parentID", "0");
					
					intent.putExtra("pageID", "137");
	   				intent.putExtra("source",1);
					startActivity(intent);
				
	   			}
	   			});
	   		
	   		ImageButton acco = (ImageButton) findViewById (R.id.acco);
	   		// GONE hides the button and frees its layout space, so no tap reaches the listener
	   		// below, though it stays attached.
	   		acco.setVisibility(View.GONE);
	   		acco.setOnClickListener ( new View.OnClickListener () {
	   			@Override
	   			public void onClick(View v) {
	   				final Intent intent = new Intent(AtAGlance.this, pageLayoutFull.class);
					intent.putExtra("parentID", "0");
					db = new DataBaseHelperNEW(AtAGlance.this, getString(R.string.dataPath));
					db.openDataBase();
					// The page id comes from the database for the stored eventID, which falls back
					// to 1 when "releaseInfo" has no eventID key. The connection is closed right
					// after the lookup, before the activity starts.
					intent.putExtra("pageID", db.getPageID(settings.getInt("eventID", 1),"13","Accomodation"));
					db.close();
					intent.putExtra("source", 1);
					startActivity(intent);
	   			}
	   		});
	   		
	   		ImageButton news = (ImageButton) findViewById (R.id.news);
	   		news.setVisibility(View.GONE);
	   		news.setOnClickListener ( new View.OnClickListener () {
	   			@Override
	   			public void onClick(View v) {
	   				final Intent intent = new Intent(AtAGlance.this, pageLayoutFull.class);
					intent.putExtra("parentID", "0");
					db = new DataBaseHelperNEW(AtAGlance.this, getString(R.string.dataPath));
					db.openDataBase();
					intent.putExtra("pageID", db.getPageID(settings.getInt("eventID", 1),"8","News"));
					db.close();
					intent.putExtra("source", 1);
					startActivity(intent);
	   			}
	   		});
		    backButton = (ImageButton) findViewById(R.id.backButton);
	   		backButton.setOnClickListener (new View.OnClickListener (){
   			@Override
   			public void onClick(View v) { 
   				onBackPressed();
   			}
   		});
	    
	}
	
	/**
	 * Replaces default back handling, which would return to the previous activity, with an
	 * explicit start of insightApp followed by finish().
	 */
	public void onBackPressed() {
	    
		Intent intent = new Intent(this, insightApp.class);
		this.startActivity(intent);
		this.finish();
	}
}
