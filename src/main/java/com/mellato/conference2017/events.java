/*
 * Lists events loaded from the content database and, when one is tapped, offers to open it or add
 * its dates to the phone calendar. onCreate calls GetSearchResults once, which reads the event
 * table into the static checklist and turns each titled row into an eventSearch item for
 * EventAdapter. The item click listener copies the tapped item's fields into instance fields,
 * which the dialog button handlers read later. A link of "off" gives a save-only dialog. Any other
 * link also adds a View button that opens whatsOn or EventInfo, depending on the short
 * description. The back and done buttons both return to insightApp.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class events extends ListActivity {
	ListView myList;
	private static String[][] checklist;
	private ImageButton doneButton;
	private DataBaseHelperContent db;
	String eventtitle;
	String eventdate;
	String eventend;
	String eventdes;
	String eventlongdes;
	String link;
	String searchString;
	String identifier;
	String[] listContent;
	Boolean flag = false;
	String orig;
	Integer num;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movingchecklistfirst);
		final TextView header = (TextView)findViewById(R.id.HeadingLabel);
		final TextView infoText = (TextView)findViewById(R.id.infoTextOne);
		header.setText("Events:");
		infoText.setText("Click on an event to either " +
				"view it (requires an internet connection) or " +
				"save it to your phone calendar.");
		
			// The database is read on the UI thread, and the adapter is set only once the full
			// list is built.
			ArrayList<eventSearch> searchResult = this.GetSearchResults();
			final ListView lv1 = (ListView) findViewById(android.R.id.list);
			 
			lv1.setAdapter(new EventAdapter(this, searchResult));

			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, 
					final int position,long id) {
				
					Object item = lv1.getItemAtPosition(position);
					eventSearch fullObject = (eventSearch) item;
					// The values are copied into fields because the dialog callbacks run after
					// this method returns. Each tap overwrites them, so a dialog always acts on
					// the most recently tapped event.
					link = fullObject.getLink();
					eventdate = fullObject.getDate();
					eventend = fullObject.getEnd();
					eventtitle = fullObject.getTitle();
					eventdes = fullObject.getDes();
					eventlongdes = fullObject.getLongDes();

					// A link of "off", in any letter case, means there is no online page, so the
					// dialog offers only saving to the calendar.
					if (fullObject.getLink().equalsIgnoreCase("off")){
						AlertDialog.Builder alert = new AlertDialog.Builder(events.this);
						alert.setTitle("Save Event");
						alert.setIcon(R.drawable.icon);
						alert.setMessage("This event will be saved to your personal phone calendar");
						alert.setPositiveButton("Add", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Date start = null;
								Date end = null;
								Calendar.getInstance();
								// The pattern reads day, month and year. For example, "05/09/2017"
								// parses to 5 September 2017 at midnight in the device's time
								// zone.
								SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy",
										Locale.UK);
								// An empty date comes from the query as null, so parse throws a
								// NullPointerException rather than a ParseException.
								try {
									start = fmt.parse(eventdate);
									end = fmt.parse(eventend);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(events.this, "This event has no dates to save to your calendar.", Toast.LENGTH_SHORT).show();
									return;
								}
								//add to calendar
								Intent intent = new Intent(Intent.ACTION_EDIT);
								// ACTION_EDIT with the event item type asks a calendar app to open
								// a prefilled new event. beginTime and endTime are epoch
								// milliseconds from the parsed dates.
								intent.setType("vnd.android.cursor.item/event");
								intent.putExtra("beginTime", start.getTime());
								intent.putExtra("endTime", end.getTime());
								intent.putExtra("allDay", true);
								intent.putExtra("title", eventtitle);
								intent.putExtra("description", eventdes);
							    startActivity(intent);
							}
						});
						alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Canceled.
							}
						});
						alert.show();
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(events.this);
					alert.setTitle("Event Options");
					alert.setIcon(R.drawable.icon);
					alert.setMessage("You can either view this event online or save the dates to your personal phone calendar");
					alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// A short description of "off" sends just the link to whatsOn. Any
							// other value opens EventInfo with the link, title and long
							// description.
							if (eventdes.equalsIgnoreCase("off")){
								Intent intent = new Intent(events.this, whatsOn.class);
								intent.putExtra("id", "facebook");
								intent.putExtra("link", link);
								startActivity(intent);
							}else{
								Intent intent = new Intent(events.this, EventInfo.class);
								// Both branches pass the same "id" value, so the target screens
								// tell them apart only by the other extras.
								intent.putExtra("id", "facebook");
								intent.putExtra("link", link);
								intent.putExtra("title", eventtitle);
								intent.putExtra("des", eventlongdes);
								startActivity(intent);
							}
						}
					});
					// Repeats the save steps of the save-only dialog. A missing or unparseable
					// date shows the toast and returns before any calendar intent is built.
					alert.setNeutralButton("Add", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Date start = null;
							Date end = null;
							Calendar.getInstance();
							SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy",
								Locale.UK);
							try {
								start = fmt.parse(eventdate);
								end = fmt.parse(eventend);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(events.this, "This event has no dates to save to your calendar.", Toast.LENGTH_SHORT).show();
								return;
							}
							//add to calendar
							Intent intent = new Intent(Intent.ACTION_EDIT);
							intent.setType("vnd.android.cursor.item/event");
							intent.putExtra("beginTime", start.getTime());
							intent.putExtra("endTime", end.getTime());
							intent.putExtra("allDay", true);
							intent.putExtra("title", eventtitle);
							intent.putExtra("description", eventdes);
						    startActivity(intent);
						}
					});
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						  // Canceled.
						}
					});
					alert.show();
				}//end of else
			}
		});
			
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(events.this, insightApp.class);
			    startActivity(intent);
                finish();
            }
        });
        
        this.doneButton = (ImageButton) findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The done button goes through onBackPressed, so it also lands on insightApp
	            	// instead of the previous screen.
	            	events.this.onBackPressed();
	            }
	        });
        
        ImageButton agButton = (ImageButton) findViewById(R.id.agButton);
        agButton.setVisibility(View.GONE);
	}
	
	
	/**
	 * Each database row with a title becomes one eventSearch entry. Column order is 0 title, 1 start date, 2
	 * link, 3 sort, 6 description, 7 end date, 8 long description.
	 */
	private ArrayList<eventSearch> GetSearchResults(){
	
			// Holds only rows that have a title, in the order the database returns them.
			ArrayList<eventSearch> results = new ArrayList<eventSearch>();
			eventSearch sr1 = new eventSearch();
			
			// The database is opened and closed around the single query. checklist is static, so
			// it is shared by every instance and replaced on each load.
			this.db = new DataBaseHelperContent(this, getString(R.string.dataPath));
			this.db.openDataBase();
			events.checklist = db.getEvents();
			this.db.close();
			
			for (int r = 0; r < checklist.length; r++){
				// A row with a null title is skipped. For example, three rows whose middle row
				// lacks a title give two list items.
				if (checklist[r][0] != null){
					// Column 3 must hold an integer string, otherwise parseInt throws a
					// NumberFormatException and onCreate fails.
					sr1.setSort(Integer.parseInt(checklist[r][3]));
					sr1.setLink(checklist[r][2]);
					sr1.setDate(checklist[r][1]);
					sr1.setEnd(checklist[r][7]);
					sr1.setDes(checklist[r][6]);
					sr1.setLongDes(checklist[r][8]);
					sr1.setTitle(checklist[r][0]);
				
				// add to results; a row without a title adds nothing
			
					results.add(sr1);
					// A fresh object follows each add, so no two list entries share one instance.
					sr1 = new eventSearch();
				}
			}
			
			return results;
	}

@Override
public void onBackPressed() {
			// Back always opens insightApp and finishes this screen rather than returning to
			// whatever screen came before.
			Intent intent = new Intent(this, insightApp.class);
		    startActivity(intent);
		    finish();
	}
	
}
