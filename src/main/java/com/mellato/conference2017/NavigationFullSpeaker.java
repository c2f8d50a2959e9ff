/*
 * Shows a speaker or company list for the event id kept in the "releaseInfo" preferences, with the
 * query and labels picked by the parentID extra. onCreate loads rows into info to build side-index
 * labels, then setListAdapter calls GetSearchResults, which reloads rows into checklist and builds
 * the adapter's entries. For speaker ids it adds a heading entry (contact id -1) per first letter;
 * for parentID 5 it adds one per column-16 group. Tapping an index letter scrolls through
 * mapIndex. Tapping an entry opens a PDF, a page, a feedback or external link, or a detail screen,
 * according to its menu type.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the side-index letters; the list and buttons use their
 * own anonymous listeners.
 */
public class NavigationFullSpeaker extends ListActivity implements View.OnClickListener {
	/**
	 * One label per info row, used only to build the side index; static, so every instance of the
	 * activity shares it.
	 */
	private static String[] mListContent;
	/**
	 * Maps an index label to the list position to jump to; a LinkedHashMap keeps labels in the
	 * order they first appear in the rows.
	 */
	Map<String, Integer> mapIndex;
	LinearLayout indexLayout;
	ListView lv;
	/**
	 * Database rows behind the list, filled by GetSearchResults; it holds no heading entries, so
	 * list positions must be shifted to index it.
	 */
	private static String[][] checklist;
	String searchString;
	/**
	 * 0 gives the full listing from getInfoListing; any other value uses the search query with
	 * searchString.
	 */
	Integer searchFlag;
	/**
	 * Parsed from the string extra "parentID"; it selects the query, the label column, whether the
	 * index shows and which screen a tap opens.
	 */
	Integer parentID;
    /**
     * The adapter's entries; after GetSearchResults returns it is the same list object as results.
     */
    ArrayList<SpeakerListingSearch> search;
    ArrayList<SpeakerListingSearch> results;
	Integer onlineFlag;
	EditText input;
    AlertDialog dialog;
	SharedPreferences settings;
	/**
	 * Rows loaded in onCreate with the search string, read only to derive mListContent.
	 */
	private static String[][] info;
	MySpeakerAdapter adapter;
	// file url to download
	String url;
	/**
	 * Local copy of the abstract, built as dataPath plus docName; the download tasks and the
	 * viewer both use it.
	 */
	File file;
	String docName;
	/**
	 * Passed on to the search restart and to NavigationFull2 so their headers match.
	 */
	String title;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.navigationfull);

		ImageButton logoButton= (ImageButton) findViewById(R.id.logo);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

		    Intent intent = new Intent().setClass(NavigationFullSpeaker.this,
                                                  insightApp.class);
		    startActivity(intent);
		    finish();
			}
		});
		 // Extras must be present: parentID is read as a string and parsed, throwing if it isn't
		 // numeric, while "search" is an int that getInt reads as 0 when absent.
		 Bundle extras = getIntent().getExtras();
		 
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		parentID = Integer.parseInt(extras.getString("parentID"));

		title = extras.getString("title");
		searchFlag=extras.getInt("search");
		searchString=extras.getString("searchString");
		TextView tv= (TextView)findViewById(R.id.titleInfo);
		tv.setText(title);	
		TextView tv2= (TextView)findViewById(R.id.subTitle);
		tv2.setVisibility(View.GONE);
		DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		db.openDataBase();
		// get the data from localdb, with the list rows' search, so the index matches the rows
		if(parentID==6 || parentID==5)
		{
			// Ids 5 and 6 are companies; every other id uses the speaker query.
			info = db.getCompanyListing(parentID, searchString,settings.getInt("eventID", 1));
		}
		else
		{
			info = db.getSpeakerListing(parentID, searchString, settings.getInt("eventID", 1));
		}
		db.close();
		 
        // Labels come from column 2 for speaker ids 3, 4, 9 and 10, from column 16 for id 5 and
        // from column 4 otherwise.
        mListContent = new String[info.length];

        for(int r=0; r<info.length; r++){

            if(!(info[r][0] == null)){

            	
            	 if(parentID==4 ||parentID==3 ||parentID==9 ||parentID==10){
            		 mListContent[r] = info[r][2];
            	 } 
            	
            	 else if(parentID==5)
                 {
                   // Remove the digits 1-4 from the heading
                   String headToUse = info[r][16].replace("1", "").replace("2", "").replace("3", "").replace("4", "");

                   mListContent[r] = headToUse;
                }
                else{


            		 mListContent[r] = info[r][4];
            	 }
		        }
		        
		}


	// lv must be set before setListAdapter, which installs the adapter and click listener on it.
	lv = (ListView)findViewById(android.R.id.list);
	setListAdapter();
	
	indexLayout=(LinearLayout)findViewById(R.id.side_index);
	 // The map is built for every id, but the letters are shown only for speaker ids and 6; the
	 // other ids still get mapIndex, with the side layout hidden.
	 getIndexList(mListContent);
	 if(parentID==4 ||parentID==3 ||parentID==9 ||parentID==10||parentID==6) {
		 
        displayIndex();		}
	 else {indexLayout.setVisibility(View.GONE);}

	 ImageButton searchButton= (ImageButton) findViewById(R.id.searchButton);
	 // Id 5 has no search, so the button is hidden and gets no listener.
	 if(parentID==5)
	 {
		 searchButton.setVisibility(View.GONE);
	 } else {
	 	searchButton.setOnClickListener(new View.OnClickListener() {
		   	public void onClick(View v) {
		   	AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFullSpeaker.this);
		   	alert.setTitle("Search");
		   	alert.setIcon(R.drawable.icon);
		   	if(parentID==4 ||parentID==3 ||parentID==9 ||parentID==10) {alert.setMessage("Search by name or company:");} else
		   		if(parentID==3) {alert.setMessage("Search by name or description:");}
		   		else alert.setMessage("Search by name:");
				 // Set an EditText view to get user input
		   	input = new EditText(NavigationFullSpeaker.this);
		   	alert.setView(input);
		   	
		  	alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		   	public void onClick(DialogInterface dialog, int whichButton) {

		   				// OK starts a fresh copy of this activity with search=1 and the typed
		   				// text; this one isn't finished, so back returns to the unfiltered list.
		   				Intent intent = new Intent(NavigationFullSpeaker.this,NavigationFullSpeaker.class);
		   				intent.putExtra("search", 1);
						intent.putExtra("title", title);
		   				intent.putExtra("parentID",  String.valueOf(parentID));
		   				intent.putExtra("backParent",  "-2");
		   				intent.putExtra("homeParent",  "-99");
		   				intent.putExtra("searchString",input.getText().toString());
		   				startActivity(intent);

		   			}
		   		});
		  	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		   	public void onClick(DialogInterface dialog,int whichButton) {

		   			}
		   		});


		   	alert.show();
		   	
		   }
	});
	 }

	 ImageButton backButton= (ImageButton) findViewById(R.id.backButton);
	 backButton.setOnClickListener(new View.OnClickListener() {
		   	public void onClick(View v) {
		   		// The on-screen back button follows the same rules as the hardware back key.
		   		onBackPressed();

		   	}
	 });
	
	
	}


	 /**
	  * Builds mapIndex from the labels. For id 5 the whole label is the key; otherwise its first
	  * character, so an empty label would throw StringIndexOutOfBoundsException.
	  */
	 private void getIndexList(String[] labels) {
	        mapIndex = new LinkedHashMap<>();
	        for (int i = 0; i < labels.length; i++) {
	        	 String label = labels[i];
	        	String index;
	        	 
	        	 
	        	 if(parentID==5)
	        	 {
	        		index=label;
	        	 }
	        	 else
	        	 {
	        		 index = label.substring(0, 1);
	        	 }
	           

	            // Only the first occurrence is kept, so a letter that repeats later does not move
	            // the jump target. Speaker lists hold a heading row above each letter, so there the
	            // target is the letter's heading: its row plus the headings above it.
	            if (mapIndex.get(index) == null)
	                mapIndex.put(index, (parentID==4 ||parentID==3 ||parentID==9 ||parentID==10) ? i + mapIndex.size() : i);
	        }
	    }

	    /**
	     * Inflates one TextView from R.layout.index per key, in map order, and routes each tap to
	     * this activity's onClick.
	     */
	    private void displayIndex() {
		 List<String> indexList = new ArrayList<>(mapIndex.keySet());
	        for (String index : indexList) {

	            TextView textView = (TextView) getLayoutInflater().inflate(
	                    R.layout.index, null);
	           

	            textView.setText(index);
	            textView.setOnClickListener(this);
	            indexLayout.addView(textView);

	        }
	    }
	    
	    @Override
	    public void onClick(View view) {
	    	

	        TextView selectedIndex = (TextView) view;
	        // The tapped view's text is looked up in mapIndex, and the list scrolls so that
	        // position is at the top.
	        lv.setSelection(mapIndex.get(selectedIndex.getText()));
	      
	    }
		
		
	
	public void onResume(Bundle savedInstanceState)
	{

		// Re-runs the query and replaces the adapter, so the list reflects the current database
		// rows.
		setListAdapter();
	}

	/**
	 * Rebuilds the entries through GetSearchResults and installs a fresh MySpeakerAdapter plus the
	 * tap handler that dispatches by menu type.
	 */
	public void setListAdapter()
	{
		
		search=GetSearchResults();
		adapter = new MySpeakerAdapter(this, search);
		lv.setAdapter(adapter);
		
		lv.setClickable(true);
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			
			Object o = lv.getItemAtPosition(position);
			SpeakerListingSearch fullObject = (SpeakerListingSearch) o;
			// checklist holds no heading rows, so the tapped entry's checklist row is its position
			// less the headings above it.
			int row = position;
			// Example: with entries heading A, Adams, heading B, Brown, tapping position 3 counts
			// headings at 0 and 2, so row becomes 1, Brown's checklist row.
			for (int i = 0; i < position; i++) if (search.get(i).getContactID() == -1) row--;

		   // Checks run in order: abstract, parent, internal-feedback, then heading rows (menu
		   // type "none"), then external or detail pages.
		   if (fullObject.getMenuType().contains("abstract")) {
			   DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFullSpeaker.this, getString(R.string.dataPath));
			   db.openDataBase();
			   // The entry's PDF field is parsed as an abstract id, and the URL is column 2 of the
			   // first row that lookup returns.
			   url = db.getAbstractID(Integer.parseInt(fullObject.getPDF()), "")[0][2];
			   db.close();

			   // The file name is the text after the last slash, e.g. a URL ending in
			   // /files/talk.pdf gives talk.pdf.
			   String[] documentName = url.split("[/]");
			   int lastItem = documentName.length - 1;
			   docName = documentName[lastItem];

			   Log.d("URL",url);
			   Log.d("docName",docName);
			   file = new File(getString(R.string.dataPath) + docName);
			   // get() blocks the UI thread until the download task ends; any exception is only
			   // printed, and the viewer opens afterwards either way.
			   if (!file.exists()) {
				   //Start the download

				   try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}

			   }

			   // The PDF viewer gets the path as a plain string Uri built from dataPath and
			   // docName.
			   Uri path = Uri.parse(getString(R.string.dataPath) + docName);
			   Intent intent = new Intent(NavigationFullSpeaker.this, MuPDFActivity.class);
			   intent.setAction(Intent.ACTION_VIEW);
			   intent.setData(path);
			   startActivity(intent);

		   } 
		   else if(fullObject.getMenuType().contains("parent")) {
				 // Opens NavigationFull2 with the current search state and title, and finishes
				 // this list, so back doesn't return here.
				 Intent nextscreen = new Intent(NavigationFullSpeaker.this, NavigationFull2.class);
				 nextscreen.putExtra("pageID", fullObject.getContactID().toString());
			     nextscreen.putExtra("parentID",fullObject.getMenuID().toString());
				 nextscreen.putExtra("backParent", String.valueOf(parentID));
				 nextscreen.putExtra("search", searchFlag);
				 nextscreen.putExtra("searchString", searchString);
				 nextscreen.putExtra("title",title);
			     startActivity(nextscreen);
			     finish();
			 }
			 
		   else if (fullObject.getMenuType().contains("internal-feedback")) {
		   	DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFullSpeaker.this, getString(R.string.dataPath));
		   	db.openDataBase();
		   	 Intent nextscreen1 = new Intent(NavigationFullSpeaker.this, whatsOn.class);
		   	 // Column 12 of the tapped entry's own checklist row.
		   	 nextscreen1.putExtra("link", getString(R.string.CMS_URL) + "/feedback/view/"+ String.valueOf(checklist[row][12]));
		   	 db.close();
		   	 nextscreen1.putExtra("id", "twitter");
		   	 startActivity(nextscreen1);
		   	
		   
              }
			 else if (fullObject.getContactID() == -1) {
				 // A letter heading row opens nothing.
			 }
			 else {
				 // Column 10 of the tapped row holds the link opened in whatsOn; this list is
				 // finished afterwards.
				 if (fullObject.getMenuType().contains("external")) {
						 Intent nextscreen1 = new Intent(NavigationFullSpeaker.this, whatsOn.class);
						 // The tapped entry's own checklist row, as the heading rows are not in checklist.
						 nextscreen1.putExtra("link", checklist[row][10]);
						 nextscreen1.putExtra("id", "twitter");
					     startActivity(nextscreen1);
						 finish();

				 } else {
	     		
					 getSharedPreferences("releaseInfo", MODE_PRIVATE);
		     		
		     		
		     		
		         	Intent nextscreen;
					 // Speaker-type ids, 5 and 6 open the speaker page with this list's id; others
					 // pass the row's own menu id.
					 if(parentID==4 ||parentID==3 ||parentID==9 ||parentID==10 ||parentID==5 ||parentID==6) {
					    nextscreen = new Intent(NavigationFullSpeaker.this, pageLayoutSpeaker.class);
					    nextscreen.putExtra("parentID",  parentID.toString());
	                     }
					 else 
		     		{
		         	    nextscreen = new Intent(NavigationFullSpeaker.this, pageLayoutFull.class);
		         	    nextscreen.putExtra("parentID",  fullObject.getMenuID().toString());
		         	    
		     		}
		     		// Both detail screens receive the contact id as pageID and source 1.
		     		nextscreen.putExtra("pageID", fullObject.getContactID().toString());
		        	nextscreen.putExtra("source", 1);
		     	    startActivity(nextscreen);
				 }
	     }

    }
    
});
	}
	
/**
 * Loads checklist, then walks its rows, adding a heading entry before each new group and one entry
 * per row. tmp starts empty, so the first row always starts a group. Example: Adams, allen, Brown
 * give heading A, Adams, allen (same letter ignoring case), heading B, Brown.
 */
private ArrayList<SpeakerListingSearch> GetSearchResults(){

		
	   results = new ArrayList<>();

	    // A new object is created after each add, so no two entries share one instance.
	    SpeakerListingSearch sr1 = new SpeakerListingSearch();

		DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		db.openDataBase();
		if(searchFlag==0) {
			checklist= db.getInfoListing(parentID,settings.getInt("eventID", 1));
		}
		else {
			if (parentID==5 || parentID==6) {
				checklist= db.getCompanyListing(parentID,searchString,settings.getInt("eventID", 1));

			} else {
				checklist = db.getSpeakerListing(parentID, searchString,settings.getInt("eventID", 1));
			}
		}

	    String tmp="";
	    for(int r=0; r<checklist.length; r++){
	        	if ((parentID==4 ||parentID==3 ||parentID==9 ||parentID==10) && !tmp.equalsIgnoreCase(checklist[r][2].substring(0, 1))) {
	        		tmp=checklist[r][2].substring(0, 1); 
	        		//Populate Header Sections
	        		 sr1.setContactID(-1);
	     	        sr1.setType(0);
	     	        sr1.setName(checklist[r][2].substring(0, 1));
	     	       	sr1.setCompany("");
	     	       	sr1.setImage("off");
					sr1.setPosition("off");
	     	        sr1.setAgendaID(0);
	     	        sr1.setMenuID(0);
					sr1.setPDF("off");
					sr1.setMenuType("none");

		     	    results.add(sr1);
		     	    sr1 = new SpeakerListingSearch();		
					
	        		
	        		
	        	} //end new header
	        	else {
	        		// For id 5 a heading starts wherever column 16 differs from the previous row,
	        		// so a value that reappears after another one gets a second heading.
	        		if (parentID==5 && !tmp.equalsIgnoreCase(checklist[r][16])) {
	        			tmp=checklist[r][16]; 
		        		//Populate Header Sections
		        		 sr1.setContactID(-1);
		     	         sr1.setType(0);

			             // Heading text drops "1 ", "2 ", "3 " and "4", e.g. "2 Exhibitors"
			             // becomes "Exhibitors".
			             String headToUse = checklist[r][16].replace("1 ", "").replace("2 ", "").replace("3 ", "").replace("4", "");



		     	        sr1.setName(headToUse);
		     	       	sr1.setCompany("");
		     	       	sr1.setImage("off");
						sr1.setPosition("off");
		     	        sr1.setAgendaID(0);
		     	        sr1.setMenuID(0);
						sr1.setPDF("off");
						sr1.setMenuType("none");

			     	    results.add(sr1);
			     	    sr1 = new SpeakerListingSearch();		
					
			        }
	        		
	        	}


				 	// Column 0 must be numeric; heading entries use -1, which real rows must not,
				 	// since -1 marks taps that open nothing.
				 	sr1.setContactID(Integer.parseInt(checklist[r][0]));
			        sr1.setType(0);

					// Column 9 is the menu type that the tap handler matches with contains.
					sr1.setMenuType(checklist[r][9]);
					
			        if(parentID==4 ||parentID==3 ||parentID==9 || parentID==10){
			        	// Speaker entries show column 2, a comma, then column 1; company and
			        	// position hold columns 4 and 8 in opposite orders.
			        	sr1.setName(checklist[r][2] +", "+checklist[r][1]);
			        	sr1.setCompany(checklist[r][4]+"\n"+checklist[r][8]);
			        	sr1.setPosition(checklist[r][8]+"\n"+checklist[r][4]);
			        }
			        else
			        {
			        	sr1.setName(checklist[r][4]);
			       		sr1.setCompany(checklist[r][8]);
			       		sr1.setPosition(checklist[r][8]);
			        }
                    sr1.setImage(checklist[r][6]);
					sr1.setPDF(checklist[r][11]);

                    // Column 7 is the default menu id, replaced by parentID for listed ids so
                    // detail screens receive the list's id.
                    sr1.setMenuID(Integer.parseInt(checklist[r][7]));
                    
 				    if(parentID==4 ||parentID==3 ||parentID==9 || parentID==10||parentID==6 ||parentID==5){
			        	sr1.setMenuID(parentID);
			        }
                    sr1.setAgendaID(0);

                    results.add(sr1);
                    sr1 = new SpeakerListingSearch();
	
        }
	db.close();  
	return results;

}


	    
public void showPdf() 
{
  // A missing file is downloaded first; the wait ends when the download does, whether it
  // worked or not.
  if (!file.exists())
  {
      try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
  }
  
  // Opens the file only if some installed activity handles ACTION_VIEW for application/pdf;
  // otherwise it shows a toast.
  PackageManager packageManager = getPackageManager();
  Intent testIntent = new Intent(Intent.ACTION_VIEW);
  testIntent.setType("application/pdf");
  if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
    Intent intent = new Intent();
    intent.setAction(android.content.Intent.ACTION_VIEW);
    Uri uri = Uri.fromFile(file);
    intent.setDataAndType(uri, "application/pdf");
    startActivity(intent);
  } else {
    Toast.makeText(NavigationFullSpeaker.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
  }
} 

@Override
public void onBackPressed() {

		// Except for id 5, back goes to insightApp; for id 5 finishing returns to whatever screen
		// started this one.
		if(parentID != 5) {

			Intent intent = new Intent().setClass(this, insightApp.class);
			startActivity(intent);
		}

		finish();

}

/**
 * Inner task reading the outer url and docName; it returns "success" whether or not
 * DownloadFromUrl threw, so a caller waiting on get() learns only that it ended.
 */
class downloadPDF4App extends AsyncTask<String, String, String> {

	@Override
	protected String doInBackground(String... burl) {
		try {
				DownloadManager dm = new DownloadManager();

				dm.DownloadFromUrl(url, docName);
				

		} catch (Exception e) {
			e.printStackTrace();
		}


		return "success";
	}
}
/**
 * Downloads url into file with a plain HTTP GET, using the outer activity's url, docName and file.
 */
class downloadPDF4Email extends AsyncTask<String, String, String> {

	@Override
	protected String doInBackground(String... burl) {


			try {
				// Skips the download if the file is already there. The bytes go to a ".part" file that
				// is renamed only when complete, so a failed download leaves no file behind.
				if (!file.exists()) {
					File part = new File(getString(R.string.dataPath) + docName + ".part");
					FileOutputStream f = new FileOutputStream(part);

					URL u = new URL(url);
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					c.setRequestMethod("GET");
					c.setDoOutput(true);
					c.connect();
					// Any status other than 200 throws into the catch, so the rename below never
					// runs.
					if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());

					InputStream in = c.getInputStream();

					final int len1 = 1024;
					byte[] buffer = new byte[len1];
					int len2 = 0;
					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					while ((len2 = in.read(buffer)) > 0) {
						f.write(buffer,0, len2);
					}
					f.close();
					part.renameTo(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		return "success";
	}
}




}
