/*
 * Builds a speaker menu. Three buttons open NavigationFullSpeaker lists that differ only in
 * parentID and title, two hidden buttons would open pageLayoutFull pages found in the local
 * database, and the logo, the back button and the system back key return to insightApp. Each list
 * button finishes this screen, so returning from a list does not land here.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class AtAGlanceSpeaker extends Activity {
	
	SharedPreferences settings;
	private ImageButton backButton;
	
	String identifier;
	DataBaseHelperNEW db;
	private ImageButton plenary;
	private ImageButton businessDay;
	
	
	public void onCreate(Bundle savedInstanceState) 
	{
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.ataglancespeaker);
	   
	   settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	
	   
	   
	    // This is for the button to go Back to the main menu
	   ImageButton logo = (ImageButton) findViewById (R.id.logo); 
	    		logo.setOnClickListener (new View.OnClickListener (){
				@Override
			    public void onClick(View v) { 
	    			final Intent intent = new Intent(AtAGlanceSpeaker.this, insightApp.class);
																			
					startActivity(intent);
					AtAGlanceSpeaker.this.finish();
				}
			});
	   
	    	
	   		// Buttons are found by the generic ids conference, venue and transport; the variable
	   		// names, not the ids, tell which list each one opens.
	   		plenary = (ImageButton) findViewById (R.id.conference); 
	   		plenary.setOnClickListener(new View.OnClickListener() {
	   			@Override
	   			public void onClick(View v) {
	   				// A database connection is opened and closed around each launch, with no query
	   				// between the two calls.
	   				db = new DataBaseHelperNEW(AtAGlanceSpeaker.this, getString(R.string.dataPath));
					  
				    db.openDataBase();
				    
				    final Intent myIntent = new Intent(AtAGlanceSpeaker.this, NavigationFullSpeaker.class);
					myIntent.putExtra("pageID", "0");
					// Parent ids 4, 9 and 10 select the plenary, business day and presenter lists;
					// all three pass backParent "-11", an empty searchString and search 1, where
					// AtAGlance passes 0.
					myIntent.putExtra("parentID", "4");
					myIntent.putExtra("backParent", "-11");
					myIntent.putExtra("search",1);
					myIntent.putExtra("searchString", "");
					myIntent.putExtra("title", "Plenary Speakers");
					startActivity(myIntent);
					// finish() only schedules destruction, so db.close() below still runs in this
					// handler after the new activity is requested.
					AtAGlanceSpeaker.this.finish();
					db.close();
	   				
	   			}
	   			});
	   		
	   		businessDay = (ImageButton) findViewById (R.id.venue); 
	   		businessDay.setOnClickListener(new View.OnClickListener() {
	   			@Override
	   			public void onClick(View v) {
	   				db = new DataBaseHelperNEW(AtAGlanceSpeaker.this, getString(R.string.dataPath));
					  
				    db.openDataBase();
				    
				    final Intent myIntent = new Intent(AtAGlanceSpeaker.this, NavigationFullSpeaker.class);
					myIntent.putExtra("pageID", "0");
					myIntent.putExtra("parentID", "9");
					myIntent.putExtra("backParent", "-11");
					myIntent.putExtra("search",1);
					myIntent.putExtra("searchString", "");
					myIntent.putExtra("title", "Business Day Speakers");
					startActivity(myIntent);
					AtAGlanceSpeaker.this.finish();
					db.close();
	   				
	   			}
	   			});
	   		
	   		ImageButton speakers = (ImageButton) findViewById (R.id.transport); 
	   		
	   		speakers.setOnClickListener(new View.OnClickListener() {
	   			@Override
	   			public void onClick(View v) {
	   				db = new DataBaseHelperNEW(AtAGlanceSpeaker.this, getString(R.string.dataPath));
					  
				    db.openDataBase();
				    
				    final Intent myIntent = new Intent(AtAGlanceSpeaker.this, NavigationFullSpeaker.class);
					myIntent.putExtra("pageID", "0");
					myIntent.putExtra("parentID", "10");
					myIntent.putExtra("backParent", "-11");
					myIntent.putExtra("search",1);
					myIntent.putExtra("searchString", "");
					myIntent.putExtra("title", "ECCA Presenters");
					startActivity(myIntent);
					AtAGlanceSpeaker.this.finish();
					db.close();
				
	   			}
	   			});
	   		
	   		ImageButton acco = (ImageButton) findViewById (R.id.acco);
	   		// Hidden with GONE and taking no layout space; its listener stays attached, but no tap
	   		// can reach it.
	   		acco.setVisibility(View.GONE);
	   		acco.setOnClickListener ( new View.OnClickListener () {
	   			@Override
	   			public void onClick(View v) {
	   				final Intent intent = new Intent(AtAGlanceSpeaker.this, pageLayoutFull.class);
					intent.putExtra("parentID", "0");
					db = new DataBaseHelperNEW(AtAGlanceSpeaker.this, getString(R.string.dataPath));
					db.openDataBase();
					// Looks up the page for the stored eventID (1 when the key is missing), parent
					// "13" and the given name, closing the database before the page launches.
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
	   				final Intent intent = new Intent(AtAGlanceSpeaker.this, pageLayoutFull.class);
					intent.putExtra("parentID", "0");
					db = new DataBaseHelperNEW(AtAGlanceSpeaker.this, getString(R.string.dataPath));
					db.openDataBase();
					// Same lookup as the hidden accommodation button, with parent "8" and name
					// "News".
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
	 * The back key does not pop the back stack here; it starts insightApp and finishes, matching
	 * the logo and back buttons.
	 */
	public void onBackPressed() {
	    
		Intent intent = new Intent(this, insightApp.class);
		this.startActivity(intent);
		this.finish();
	}
}
