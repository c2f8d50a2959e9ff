/*
 * Shows the conference events split into upcoming and past sections, and records the event the
 * user picks. GetSearchResults reads every event row from DataBaseHelperNEW and turns the rows
 * into EventSearchResults objects under two header rows, which MyEventAdapter displays. Tapping a
 * row either opens its link in whatsOn, or saves the event's page ID and API key to the
 * "releaseInfo" preferences and moves on to SponsorScreen or welcome, closing this screen.
 */
package com.mellato.conference2017;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IntroSelection extends ListActivity {
	SharedPreferences settings;
	Boolean flag=false;
	private DataBaseHelperNEW db;
	private static String [][] checklist;
	Integer num;
	ListView myList;
	
	String[] listContent;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.into);
        // The rows are built once here, so the sections do not change while the screen stays open,
        // even if an event's time passes.
        ArrayList<EventSearchResults> eventSearchResults = GetSearchResults(); 
        final ListView lv1 = (ListView) findViewById(android.R.id.list);

        lv1.setAdapter(new MyEventAdapter(this, eventSearchResults));

        lv1.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
              Object o = lv1.getItemAtPosition(position);
              EventSearchResults fullObject = (EventSearchResults)o;
              
              // A row whose weekday field holds a link opens it in whatsOn with id "web". This
              // branch does not finish, so this screen stays on the back stack.
              if (fullObject.getWeekday().contains("http")){  //open webpage instead
            	  Intent intent = new Intent(IntroSelection.this, whatsOn.class);
					
					intent.putExtra("link", fullObject.getWeekday());
					intent.putExtra("id", "web");					
					startActivity(intent);
              }else{
            	  
                  DataBaseHelperContent db = new DataBaseHelperContent(IntroSelection.this,getString(R.string.dataPath));
      			  db.openDataBase();
      			  // Sponsor images stored under -3 decide the next screen: any image sends the
      			  // user to SponsorScreen, and none goes straight to welcome.
      			  String [] graphicPage=db.getSponsorImages(-3);
      			  Intent intent;
                  if (graphicPage.length>0){
                	  intent =new Intent(IntroSelection.this,SponsorScreen.class);  
                	  
                  }else{
                	  intent = new Intent(IntroSelection.this, welcome.class);
                  }
                  db.close();            	  
            	  // The chosen event's page ID and API key are saved here, and screens such as
            	  // HolidayCountdown later read "eventID" from these preferences.
            	  settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
            	  SharedPreferences.Editor prefEditor = settings.edit();    		   
            	  prefEditor.putInt("eventID",fullObject.getPageID());
            	  prefEditor.putString("eventAPIKey",fullObject.getEventAPIKey());
            	  // commit writes synchronously, so the values are stored before the next activity
            	  // starts and reads them.
            	  prefEditor.commit();
				  
				  startActivity(intent);
				  finish();
              }
            }
          });
    }
    /**
     * The list is built in a fixed order: a "Current Events" header, each event dated after now, a
     * "Past Events" header, then each event dated before now. Within each section, events keep the
     * order in which getEvents returns them.
     */
    private ArrayList<EventSearchResults> GetSearchResults(){
		ArrayList<EventSearchResults> results = new ArrayList<EventSearchResults>();
		EventSearchResults sr1 = new EventSearchResults();
		db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
         
        	     db.openDataBase();
        	     settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
        	     checklist=db.getEvents();  		  		  		        	    		    	       
			        // Header rows carry -1000, "0" and "off" instead of event data, because they
			        // stand for no event.
			        sr1.setPageID(-1000);
					sr1.setEnd("0");
					sr1.setStart("-1000");
					sr1.setDate("-1000");
					sr1.setAppInfo("off");
					sr1.setWeekday("-1000");
					sr1.setEventAPIKey("off");
					sr1.setTitle("Current Events");
					results.add(sr1);
					// A fresh object is created after each add. Reusing sr1 would put one instance
					// in the list several times, so every such row would show the last values set.
					sr1=new EventSearchResults();
					
        	       for (int r=0;r<checklist.length;r++){
        	    		    // Column 6 is parsed as yyyy-MM-dd HH:mm:ss in the device's default
        	    		    // time zone. Example: "2017-06-01 09:00:00" lands in the upcoming
        	    		    // section while the clock is earlier than that moment.
        	    		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        	    		    Date strDate = null;
        	    		    try {
        	    		        strDate = sdf.parse(checklist[r][6]);
        	    		    } catch (ParseException e) {
        	    		        e.printStackTrace();
        	    		    }
        	    		    if (strDate.after(new Date())){//event is still to come
        	    		    	// Column 3 must parse as an integer page ID. Column 1 fills end,
        	    		    	// start, date and app info alike; column 7 fills the weekday field
        	    		    	// that the click handler checks for a link; column 0 is the title
        	    		    	// and column 8 the API key.
        	    		    	sr1.setPageID(Integer.parseInt(checklist[r][3]));
        						sr1.setEnd(checklist[r][1]);
        						sr1.setStart(checklist[r][1]);
        						sr1.setDate(checklist[r][1]);
        						sr1.setAppInfo(checklist[r][1]);
        						sr1.setWeekday(checklist[r][7]);
        						sr1.setTitle(checklist[r][0]);
        						sr1.setEventAPIKey(checklist[r][8]);
        						results.add(sr1);
        						sr1=new EventSearchResults();
					 
        	    		    }
         		  }
        	       
        	     	sr1.setPageID(-1000);
					sr1.setEnd("0");
					sr1.setStart("-1000");
					sr1.setDate("-1000");
					sr1.setAppInfo("off");
					sr1.setWeekday("-1000");
					sr1.setEventAPIKey("off");
					sr1.setTitle("Past Events");
					results.add(sr1);
					sr1=new EventSearchResults();
        	       // The second pass reads the same rows again and re-parses each date, this time
        	       // adding only those dated before now.
        	       for (int r=0;r<checklist.length;r++){
         	    		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
         	    		    Date strDate = null;
         	    		    try {
         	    		        strDate = sdf.parse(checklist[r][6]);
         	    		    } catch (ParseException e) {
         	    		        e.printStackTrace();
         	    		    }
         	    		  if (strDate.before(new Date())){//event has passed
         	    			sr1.setPageID(Integer.parseInt(checklist[r][3]));
         						sr1.setEnd(checklist[r][1]);
         						sr1.setStart(checklist[r][1]);
         						sr1.setDate(checklist[r][1]);
         						sr1.setAppInfo(checklist[r][1]);
         						sr1.setWeekday(checklist[r][7]);
         						sr1.setTitle(checklist[r][0]);
         						sr1.setEventAPIKey(checklist[r][8]);
         						results.add(sr1);
         						sr1=new EventSearchResults();
 					 
         	    		    }
          		  }
		return results;
    }
}
