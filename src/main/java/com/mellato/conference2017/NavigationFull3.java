/*
 * Shows a list of entries read from a local database for one parent menu, and opens the matching
 * screen or document when an entry is tapped. onCreate reads the navigation ids and search
 * settings from the intent extras. GetSearchResults then fills the static checklist table and
 * builds the adapter rows from it. The click handler reads checklist again by row position, so
 * rows and table must stay in the same order. Back navigation reopens NavigationFull2 with its
 * parent ids moved one level up.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

public class NavigationFull3 extends ListActivity {
		
	String docName;
	String title;
        SharedPreferences settings;
        AlertDialog dialog;
	private static String[] mListContent;
        /**
         * Set by the click handler before a download starts, and read by both download tasks when
         * they run.
         */
        String url;
        Integer parentID;
        Integer homeParent;
        Integer backParent;
        /**
         * Rows of the unfiltered listing query; they are read only to build mListContent.
         */
        private static String[][] info;
        /**
         * Rows behind the list: column 9 holds the menu type that the click handler tests, column
         * 10 a link and column 12 a feedback id; row i matches adapter position i.
         */
        private static String[][] checklist;
        File file;
        ArrayList<SpeakerListingSearch> results;
        String searchString;
        /**
         * A value of 0 selects the plain info listing; 1 selects the search queries in
         * GetSearchResults.
         */
        Integer searchFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.navigationfull);
		
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		Bundle extras = getIntent().getExtras(); 
		// The ids arrive as strings, so a missing or non-numeric extra makes parseInt throw;
		// "search" is read with getInt, which gives 0 when the key is absent or holds a string.
		parentID = Integer.parseInt(extras.getString("parentID"));
		homeParent = Integer.parseInt(extras.getString("homeParent"));
		backParent = Integer.parseInt(extras.getString("backParent"));
		searchFlag = extras.getInt("search");
		searchString = extras.getString("searchString");
		title = extras.getString("title");
		
        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        logoButton.setOnClickListener(new View.OnClickListener(){
        	
    		@Override
    		public void onClick(View v)
    		{
    			 // Starting insightApp and finishing this screen replaces it rather than stacking
    			 // a new screen on top.
    			 Intent intent = new Intent().setClass(NavigationFull3.this, insightApp.class);
    			 startActivity(intent);
    			 finish();   				
    		}
    		});

        TextView tv = (TextView)findViewById(R.id.titleInfo);
        tv.setText(title);

        TextView tv2 = (TextView)findViewById(R.id.subTitle);
        tv2.setVisibility(View.GONE);       
	 	
	 	//LETS GET DATA!!
		DataBaseHelperNEW listingDbHelper = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		listingDbHelper.openDataBase();
		// If no eventID has been stored, event 1 is used here and in every later query.
		info = listingDbHelper.getSpeakerListing(parentID, "", settings.getInt("eventID", 1));   //GET ALL SUBMENU ITEMS FOR THE CLICKED BUTTON
		listingDbHelper.close();
		
		mListContent = new String[info.length];
		
		for (int i = 0; i < info.length; i++) {
			// Rows whose first column is null leave their mListContent slot null.
			if(info[i][0] != null)
		    {
				if(parentID == 4){
			        // For parent 4 the first two name columns are joined with a space, so "Ann"
			        // and "Lee" give "Ann Lee".
			        mListContent[i] = info[i][1] + " " + info[i][2];
				}else{
			        mListContent[i] = info[i][4]; 
				}
		    }
		}
				
		ImageButton searchButton = (ImageButton) findViewById(R.id.searchButton);
        searchButton.setVisibility(View.GONE);
           
		LinearLayout sideIndex = (LinearLayout)findViewById(R.id.side_index);
		sideIndex.setVisibility(View.GONE);

		// This call fills checklist, which the click listener below depends on, so it has to run
		// before any tap.
		ArrayList<SpeakerListingSearch> MyListing = GetSearchResults();
		
	    final ListView lv = (ListView) findViewById(android.R.id.list);
	    lv.setAdapter(new MySpeakerAdapter(this, MyListing));
	    lv.setClickable(true);
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	
	      public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					Object o = lv.getItemAtPosition(position);
					SpeakerListingSearch fullObject = (SpeakerListingSearch)o;
					// The type is tested with contains, and the branches run in this order, so a
					// type matching several words takes the first match.
					if(checklist[position][9].contains("abstract")){
				        DataBaseHelperNEW dbHelper2 = new DataBaseHelperNEW(NavigationFull3.this, getString(R.string.dataPath));
				        dbHelper2.openDataBase();
				        
				        // The row's PDF field is parsed as an abstract id, and column 2 of the
				        // first result is the document URL.
				        String[][] paperInfo = dbHelper2.getAbstractID(Integer.parseInt(fullObject.getPDF()), "");
				        NavigationFull3.this.url = paperInfo[0][2];  
				        dbHelper2.close();
				        
				        String[] fileSplit = NavigationFull3.this.url.split("[/]");
				        // The file name is the last path segment, so ".../docs/paper.pdf" gives
				        // "paper.pdf".
				        NavigationFull3.this.docName = fileSplit[fileSplit.length-1];
					  	Log.d("URL",NavigationFull3.this.url);
						Log.d("docName",NavigationFull3.this.docName);
						NavigationFull3.this.file = new File(getString(R.string.dataPath) + NavigationFull3.this.docName);
					  	if (!NavigationFull3.this.file.exists()) {
							// get() blocks the UI thread until the download task ends; errors are
							// only printed, and the viewer is started anyway.
							try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
					  	}	    
					        
		        		Uri uri = Uri.parse(getString(R.string.dataPath) + NavigationFull3.this.docName);  
		        		Intent intent = new Intent(NavigationFull3.this, MuPDFActivity.class);  
		        		intent.setAction(Intent.ACTION_VIEW);
		        		intent.setData(uri);                  
		        		startActivity(intent); 	        	  
					  } else if(checklist[position][9].contains("parent")){
				            Intent previewMessage = new Intent(NavigationFull3.this,NavigationFull2.class);
				            previewMessage.putExtra("pageID", fullObject.getContactID().toString());
				            previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
				            // Passing this screen's parentID as backParent and its backParent as
				            // homeParent moves both ids one level down for the child list.
				            previewMessage.putExtra("backParent", String.valueOf(parentID));
				            previewMessage.putExtra("homeParent", String.valueOf(backParent));
				            previewMessage.putExtra("search", "");
				            previewMessage.putExtra("searchString", "");
				            previewMessage.putExtra("title", title);
				    	    startActivity(previewMessage);
				    	    finish();		
					  } else if(checklist[position][9].contains("internal-feedback")){
					  		DataBaseHelperNEW dbHelper2 = new DataBaseHelperNEW(NavigationFull3.this, getString(R.string.dataPath));
					  		dbHelper2.openDataBase();					  		
					        Intent previewMessage = new Intent(NavigationFull3.this,whatsOn.class);
					        // The feedback page is addressed by CMS_URL + "/feedback/view/" + the
					        // row's column 12.
					        String feedbacklink = getString(R.string.CMS_URL) + "/feedback/view/" + checklist[position][12];
					        previewMessage.putExtra("link", feedbacklink);						    
					        dbHelper2.close();				
					        previewMessage.putExtra("id", "twitter");
						    startActivity(previewMessage);
					  } else if(checklist[position][9].contains("external")){
					        Intent previewMessage = new Intent(NavigationFull3.this,whatsOn.class);
					        previewMessage.putExtra("link", checklist[position][10]);						
					        previewMessage.putExtra("id", "twitter");
						    startActivity(previewMessage);
					  } else {
						  SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
						  Intent previewMessage;
						  // For parents 4–7 in search mode, the speaker page is given this
						  // screen's parentID; otherwise pageLayoutFull gets the row's own menu
						  // id.
						  if((parentID == 4 || parentID == 5 || parentID == 6 || parentID == 7) && searchFlag == 1){
							  previewMessage = new Intent(NavigationFull3.this, pageLayoutSpeaker.class);
							  previewMessage.putExtra("parentID", String.valueOf(parentID));
						  }else{
							  previewMessage = new Intent(NavigationFull3.this, pageLayoutFull.class);
							  previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
						  }
				          previewMessage.putExtra("pageID", fullObject.getContactID().toString());
				          previewMessage.putExtra("source", 1);
				          startActivity(previewMessage); 
					  }	
	      }
	    }); 
	    
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 onBackPressed();			
			}
		});   	 
	}
  
/**
 * Picks one of three queries, then maps each row's columns onto a SpeakerListingSearch, which the
 * adapter shows.
 */
private ArrayList<SpeakerListingSearch> GetSearchResults()
{ 
	results = new ArrayList<SpeakerListingSearch>();
	SpeakerListingSearch sr = new SpeakerListingSearch();
		    	
	//LETS GET THE DATABASE INFORMATION!!!
	DataBaseHelperNEW dbHelper2 = new DataBaseHelperNEW(this, getString(R.string.dataPath));
	dbHelper2.openDataBase();
	// searchFlag 0 lists everything under the parent; parents 5, 6 and 9 in search mode use the
	// company query; every other case uses the speaker query filtered by searchString.
	if(searchFlag == 0){
		checklist = dbHelper2.getInfoListing(parentID, settings.getInt("eventID", 1));
	}else{
		if((parentID == 5 || parentID == 6 || parentID == 9) && searchFlag == 1){
			checklist = dbHelper2.getCompanyListing(parentID, searchString, settings.getInt("eventID", 1));
		}else{
			checklist = dbHelper2.getSpeakerListing(parentID, searchString, settings.getInt("eventID", 1));
		}
	}
	
	for (int i = 0; i < checklist.length; i++) {
		sr.setContactID(Integer.parseInt(checklist[i][0]));	
		sr.setType(0);
		sr.setMenuType(checklist[i][9]);
		sr.setEventID(settings.getInt("eventID", 1));
		// An empty column 13 leaves the type at 0; otherwise the column must parse as an integer.
		if(checklist[i][13].length() > 0){
			sr.setType(Integer.parseInt(checklist[i][13]));	
			sr.setPosition(checklist[i][8]);
		}
		if(parentID == 4 && searchFlag == 1){
			// Parent 4 in search mode shows the name as "Lee, Ann" from columns 2 and 1.
			sr.setName(checklist[i][2] + ", " + checklist[i][1]);
			sr.setCompany(checklist[i][4]);
			sr.setPosition(checklist[i][8]);
		} else {		
			sr.setName(checklist[i][4]);
			sr.setCompany(checklist[i][8]);
			sr.setPosition(checklist[i][8]);
		}
		sr.setImage(checklist[i][6]);	
		sr.setPDF(checklist[i][11]);
		sr.setMenuID(Integer.parseInt(checklist[i][7]));
		// In search mode under parents 4, 5 or 6, the menu id is replaced by this screen's
		// parentID, so taps pass that id on.
		if((parentID == 4 || parentID == 5 || parentID == 6) && searchFlag == 1){
			sr.setMenuID(parentID);
		}
		// A column 14 that contains "session" marks the row with agenda id 1; anything else gives
		// 0.
		if(checklist[i][14].contains("session")){
			sr.setAgendaID(1);
		}else{
			sr.setAgendaID(0);
		}	
		
		results.add(sr);
		// A new object after each add keeps every row a separate instance in the list.
		sr = new SpeakerListingSearch();
	}	
	
	dbHelper2.close();
	return results;

}	
	       @Override
	        public void onBackPressed() {
			    // Goes one level up: backParent becomes the parent, homeParent becomes backParent,
			    // and homeParent is reset to "-1".
			    Intent previewMessage = new Intent(NavigationFull3.this,NavigationFull2.class);
			    // pageID is sent as an int here, while the click handler sends it as a string.
			    previewMessage.putExtra("pageID", 0);						    
			    previewMessage.putExtra("parentID", String.valueOf(backParent));
			    previewMessage.putExtra("backParent", String.valueOf(homeParent));
			    previewMessage.putExtra("homeParent", "-1");
			    previewMessage.putExtra("title", title);
			    previewMessage.putExtra("search", "");
			    previewMessage.putExtra("searchString", "");						    
			    startActivity(previewMessage);
			    finish();
	        }    
	        
    /**
     * The file field must already be set, as the click handler does, before this runs.
     */
    public void showPdf()  
    {  
    	// A missing file is downloaded first; the wait ends when the download does.
    	if (!file.exists()) {
    		try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
    	}
            
      PackageManager packageManager = getPackageManager();  
      Intent testIntent = new Intent(Intent.ACTION_VIEW);  
      testIntent.setType("application/pdf");
      // Starting the view only when some activity can handle application/pdf avoids launching an
      // intent with no receiver; otherwise a toast is shown.
      if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
        Intent intent = new Intent();  
        intent.setAction(Intent.ACTION_VIEW);  
        Uri uri = Uri.fromFile(file);  
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
      } else {
        Toast.makeText(NavigationFull3.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
      }
    } 	  
    
    /**
     * Delegates the download to DownloadManager using the outer url and docName at the moment it
     * runs; it returns "success" whether or not the download worked.
     */
    class downloadPDF4App extends AsyncTask<String, String, String>{
    	  
		@Override
		protected String doInBackground(String... burl) {
		  	try {
		  		DownloadManager dlManager = new DownloadManager();	    
				dlManager.DownloadFromUrl(NavigationFull3.this.url, NavigationFull3.this.docName);
	
		  	} catch (Exception e) {
		  			e.printStackTrace();
		  	}
	    
		  	return "success";
		}		 
    }
    
    class downloadPDF4Email extends AsyncTask<String, String, String>{
  	  
	@Override
	protected String doInBackground(String... burl) {
	  	try {
			// Any existing file is kept as it is. The bytes go to a ".part" file that is renamed only
			// when complete, so a failed download leaves no file behind.
			if (!NavigationFull3.this.file.exists()) {
		    	File part = new File(getString(R.string.dataPath) + NavigationFull3.this.docName + ".part");
		    	FileOutputStream fos = new FileOutputStream(part);
		    	URL url = new URL(NavigationFull3.this.url);
		    	HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
     
		    	urlConnection.setRequestMethod("GET");
		    	urlConnection.setDoOutput(true);
			    //connect
		    	urlConnection.connect();	
		    	// A non-200 response throws before any bytes are read, and the catch below ends
		    	// the task.
		    	if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + urlConnection.getResponseCode());
		    	InputStream inputStream = urlConnection.getInputStream();

		    	byte[] buffer = new byte[1024];
		    	int bufferLength = 0; //used to store a temporary size of the buffer

		    	// The loop copies up to 1024 bytes per pass and stops when read reports the end of
		    	// the stream.
		    	while ( (bufferLength = inputStream.read(buffer)) > 0 ) { 
		    		fos.write(buffer, 0, bufferLength);
		    	}
		    	//close the output stream when complete //
		    	fos.close();
		    	// Renaming after the stream is closed means the target name appears only once all
		    	// bytes are written.
		    	part.renameTo(NavigationFull3.this.file);
    	}
	  	} catch (Exception e) {
  			e.printStackTrace();
	  	}
    
	  	return "success";
	}		 
}
}
