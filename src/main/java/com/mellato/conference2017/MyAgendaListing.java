/*
 * Shows the user's agenda as a two-level list chosen by the "level" intent extra. Level 1 lists
 * event days from the checklist database, and tapping a day restarts this activity at level 2 for
 * that date. Level 2 lists that day's entries, and the id range of each decides both how the row
 * is built and what a tap does: own appointments are deleted through a dialog, bookings open a web
 * request, sessions open a detail screen. The static checklist array built in GetSearchResults is
 * read again in the click handler by row position. The back and done buttons return from level 2
 * to level 1, and from level 1 to the home screen.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyAgendaListing extends ListActivity {
	
	SearchResults fullObject;
	ListView myList;
	String[] listContent;
    private ImageButton doneButton;
    private ImageButton agButton;
    SharedPreferences settings;
    String dateString;
	private DataBaseHelperChecklist db;
	Integer num;
	int level;
    Boolean flag = false;
    /**
     * Rows returned by the database for the current level; the click handler indexes it with the
     * list position, so it must stay in step with the adapter's items.
     */
    private static String[][] checklist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movingchecklistfirst);

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

		// getExtras must not be null; a missing "level" reads as 0 and is then handled like level
		// 1 in the click and list code.
		Bundle extras = getIntent().getExtras();
		level = extras.getInt("level");

		TextView tV1 = (TextView) findViewById(R.id.HeadingLabel);
		tV1.setText("My Agenda");

		TextView tV2 = (TextView) findViewById(R.id.infoTextOne);
		tV2.setText("Select the day:");
		
		if (level == 2){
			dateString = extras.getString("date");
			tV2.setText("These are your selected sessions for " + dateString+": " );
		}
        // Must run after level and dateString are set, since both decide which query runs.
        final ArrayList<SearchResults> searchList = GetSearchResults();
        
		final ListView lv1 = (ListView) findViewById(android.R.id.list);

		lv1.setAdapter(new MyCustomBaseAdapter(this, searchList));

		lv1.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				Object o = lv1.getItemAtPosition(position);
			    fullObject = (SearchResults)o;
			    
				
			    if (level == 2){
				    
				    // ids above 10000 are meeting bookings, negative ids are own appointments
				    if (fullObject.getPageID() > 10000){
						// Uses column 6 of the same checklist row, which lines up because level 2
						// adds exactly one result per checklist row. Missing tokens fall back to
						// "none" and "0".
						String request = getString(R.string.CMS_URL) + "/user/api-booking/"+ checklist[position][6] + "?userAPIKey=" + settings.getString("bcToken", "none") + "&eventAPIKey=" + settings.getString("eventAPIKey", "0");
						Intent intent = new Intent(MyAgendaListing.this, whatsOn.class);
						intent.putExtra("id", "twitter");
						intent.putExtra("link", request);
						startActivity(intent);
				    } else if (fullObject.getPageID() > 0){
						Intent intent = new Intent(MyAgendaListing.this, MyAgendaDisplay.class);
						intent.putExtra("pageID", fullObject.getPageID().toString());
						intent.putExtra("parentID", "0");
						intent.putExtra("source", 0);
						intent.putExtra("date", dateString);
						startActivity(intent);
				    }else{
						
						// Ids of 0 or below reach this branch.
						AlertDialog.Builder adb=new AlertDialog.Builder(MyAgendaListing.this);
		                adb.setMessage("There is no additional info for your own appointment available. Do you want to remove it?");
		                adb.setTitle("My Appointment");
		                adb.setIcon(R.drawable.icon);
		                adb.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                		// Opens a separate helper for the delete, then relaunches level 2
		                		// for the same date so the list is rebuilt without the removed
		                		// row.
		                		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(MyAgendaListing.this, getString(R.string.dataPath));
		                		dbC.openDataBase(); 
		                		dbC.deleteAgenda(fullObject.getPageID());			    
		                		dbC.close();
		                		
								Intent intent3 = new Intent(MyAgendaListing.this, MyAgendaListing.class);
								intent3.putExtra("level", 2);
								intent3.putExtra("date", fullObject.getDate());
								startActivity(intent3);	
		                		
		                    }});
		                 adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {                
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    }});
		                adb.show();
				    }
					
			    } else {
					// The tapped day's date string becomes the level 2 query date.
					Intent intent3 = new Intent(MyAgendaListing.this, MyAgendaListing.class);
					intent3.putExtra("level", 2);
					intent3.putExtra("date", fullObject.getDate());
					startActivity(intent3);	
			    }
			}

		});
        
        
        ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
				Intent intent = new Intent(MyAgendaListing.this, insightApp.class);
				startActivity(intent);	
				finish();
            }
        });

        doneButton = (ImageButton)findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Routes through onBackPressed so the done button navigates the same way as the
            	// back key.
            	onBackPressed();
            }
        });
        
        agButton = (ImageButton)findViewById(R.id.agButton);
        agButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent(MyAgendaListing.this, MyAgendaOwnAppointment.class);
				startActivity(intent);	
				finish();
            }
        });		
        
	}
	
	/**
	 * Opens both database helpers, fills checklist for the current level, maps each row to a
	 * SearchResults, and closes both helpers before returning.
	 */
	private  ArrayList<SearchResults> GetSearchResults(){	
		ArrayList<SearchResults> results = new ArrayList<SearchResults>();
		
		// One object is filled per row, added, then replaced with a new one.
		SearchResults sr1 = new SearchResults();
		
    	db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
    	db.openDataBase(); 
    	
		DataBaseHelperNEW dbNEW = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		dbNEW.openDataBase(); 
		       	
		
		if (level == 2){
	    	checklist = db.getAgenda(dateString);
			
	        // Rows whose id column is null still add an empty entry, keeping results aligned with
	        // checklist by index.
	        for (int r=0; r < checklist.length;r++){
	        	if (checklist[r][0] != null){
		        	if (Integer.parseInt(checklist[r][0]) < 0){
		        		sr1.setPageID(Integer.parseInt(checklist[r][0]));
		        		sr1.setEnd(checklist[r][1].trim());
		        		sr1.setStart(checklist[r][2].trim());
		        		sr1.setDate(checklist[r][3].trim());
		        		sr1.setWeekday(checklist[r][4].trim());
		        		sr1.setTitle(checklist[r][5].trim());
		        		sr1.setLevel(2);
		        	} else if(Integer.parseInt(checklist[r][0]) > 10000){
		        		sr1.setPageID(Integer.parseInt(checklist[r][0]));
		        		sr1.setEnd(checklist[r][1].trim() + " " +checklist[r][7].trim() + " ("+ checklist[r][8].trim()+ ") " );
		        		sr1.setStart(checklist[r][2].trim());
		        		sr1.setDate(checklist[r][3].trim());
		        		sr1.setWeekday(checklist[r][4].trim());
		        		sr1.setTitle("Meeting with " + dbNEW.getChatContact(Integer.parseInt(checklist[r][6]))[1] + " "  + dbNEW.getChatContact(Integer.parseInt(checklist[r][6]))[2]);
		        		sr1.setLevel(2);
		        	} else {
		           		// Ids from 0 to 10000 are sessions whose details come from row 0 of the
		           		// page text.
		           		String[][] agendaDetails = dbNEW.getPageText(Integer.parseInt(checklist[r][0]));
		        		sr1.setPageID(Integer.parseInt(checklist[r][0]));
		        		// Columns 13 and 14 hold "yyyy-MM-dd HH:mm:ss" timestamps; characters 11
		        		// to 16 give the time, e.g. "2017-05-04 09:30:00" yields "09:30".
		        		sr1.setEnd(agendaDetails[0][14].substring(11, 16).trim() + " " + agendaDetails[0][15] );
		        		sr1.setStart(agendaDetails[0][13].substring(11, 16).trim() );

		    	    	String inputPattern = "yyyy-MM-dd HH:mm:ss";
		    	    	String outputPattern = "dd MMM yyyy";
		    	    	SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
		    	    	SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

		    	    	// Shadows the field; it stays empty if column 14 fails to parse, e.g.
		    	    	// "2017-05-04 09:30:00" otherwise becomes "04 May 2017".
		    	    	String dateString = "";
		    	    	
		    			try {
		    				Date date = inputFormat.parse(agendaDetails[0][14]);
		    				dateString = outputFormat.format(date);
		    			} catch (ParseException e) {
		    				e.printStackTrace();
		    			} catch (java.text.ParseException e) {
		    				e.printStackTrace();
		    			}
		   		        
		        		sr1.setLevel(2);	
		        		sr1.setDate(dateString);
		        		sr1.setWeekday("session");
		        		sr1.setTitle(agendaDetails[0][3]);
		        	}
	        	}
	        	results.add(sr1);	    	
	        	sr1 = new SearchResults();
	        }
		} else {
			
	    	// A missing eventID reads as 0. Blank or null day rows are skipped, so at this level
	    	// results can be shorter than checklist.
	    	checklist = db.getLevelOneAgenda(settings.getInt("eventID", 0));
	        for (int r=0; r < checklist.length;r++){
	        	if (checklist[r][0] != null && checklist[r][0].length() > 0){
	        			// Day rows get a fixed page id of 99 and level 1; only their date and
	        			// weekday matter.
	        			sr1.setPageID(99);
	            		sr1.setEnd("");
	            		sr1.setStart("");
	            		sr1.setDate(checklist[r][0]);
	            		sr1.setWeekday("");
	            		sr1.setLevel(1);


	    		    	String inputPattern = "dd MMMM yyyy";
	    		    	SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);

	    		        try {								
	    		        	// Weekday name from a "dd MMMM yyyy" date, e.g. "04 May 2017" gives
	    		        	// "Thursday", formatted in the device's default locale; on failure the
	    		        	// weekday stays "".
	    		        	sr1.setWeekday(new SimpleDateFormat("EEEE").format(inputFormat.parse(checklist[r][0])));
	    				} catch (java.text.ParseException e) {
	    					e.printStackTrace();
	    				}

	            		
	            		sr1.setTitle("");  
	    	        	results.add(sr1);	    	
	    	        	sr1 = new SearchResults();
		        	} 
			}
		}
        db.close(); 
        dbNEW.close(); 
		return results;
	}
	
	
	/**
	 * Level 1 returns to insightApp; any other level reopens this activity at level 1. Both paths
	 * finish this instance.
	 */
	@Override
	public void onBackPressed() {
		if (level == 1){
			Intent intent = new Intent(MyAgendaListing.this, insightApp.class);
		    startActivity(intent);
		    finish();			
		} else {

			Intent intent = new Intent(MyAgendaListing.this, MyAgendaListing.class);
			intent.putExtra("level", 1);
			startActivity(intent);	
			finish();
		}

	}	
}
