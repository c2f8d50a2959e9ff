/*
 * Shows the saved briefcase entries for the current event as a list, built from the local
 * checklist and abstract databases, and lets the user open, store offline, remove, annotate or
 * email each entry. Tapping a PDF entry stores the tapped entry, its link and file name in fields,
 * then starts two background downloads, one into the data path and one into a pdfInsight2 folder
 * on external storage. It then either opens MuPDFActivity directly or shows an options dialog
 * whose handlers read those same fields. Tapping any other entry builds HTML from the abstract's
 * database row and hands it to abstractOfflineView. The send button checks connectivity and the
 * list, asks for an email address, and a background task sends the briefcase IDs to the CMS and
 * reports back through the submitted field.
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
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class briefcasePersonal extends ListActivity {
	String[] listContent;
	SharedPreferences settings;
	ListView myList;
	/**
	 * Rows returned by the most recent getAbstractID lookup; being static, it is shared by every
	 * instance of this screen and replaced by each lookup.
	 */
	private static String[][] checklist;
	Boolean flag = false;
	private DataBaseHelperNEW db;
	/**
	 * url and docName describe the entry tapped last and are read later by the download tasks and
	 * the dialog handlers, so a new tap changes what a pending task fetches.
	 */
	String url, docName,abstractID, orig,identifier;
	/**
	 * The entry tapped last; the options dialog and sendQuestionAsync read its sort ID.
	 */
	briefcaseSearch fullObject;
	/**
	 * Briefcase IDs for the current event, filled by GetSearchResults; the list has one row per
	 * element and sendBriefcaseAsync sends them all.
	 */
	Integer[] abstractIDs;
	String BriefcaseIDs,searchString;
	boolean send;
	private ImageButton doneButton;
	/**
	 * Written by the background tasks and read in their onPostExecute to choose the success or
	 * failure toast.
	 */
	Boolean submitted = false;
	/**
	 * The options dialog that is open, dismissed by its own item handler after any choice.
	 */
	AlertDialog dialog;
	File file, filePDF;
	Integer num;
	/**
	 * The text field of the dialog shown last; sendBriefcaseAsync reads its text in the
	 * background, so it must hold the address typed into the send dialog.
	 */
	EditText input;
	/**
	 * Online/offline record for the tapped entry as returned by getOnlineOffline; 0 is treated as
	 * no record, and option 0 of the dialog toggles it.
	 */
	Integer onlineFlag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.documentspersonal);
		// Callers must start this screen with the id, orig and info extras; with no extras at all
		// getExtras returns null and the next line throws.
		Bundle extras = getIntent().getExtras(); 
		identifier = extras.getString("id");
		orig = extras.getString("orig");
		// Passed to getAbstractID as a filter; the search dialog relaunches this screen with the
		// typed text here, other callers pass an empty string.
		searchString = extras.getString("info");
		 settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);	
		TextView header = (TextView) findViewById(R.id.HeadingLabel);
		TextView infoText = (TextView) findViewById(R.id.infoTextOne);	
		
		 // Assign the header text and info text.
	    header.setText("Your Briefcase:");
	    infoText.setText("Please click on each item to view it. You can email the list by pressing the submit button below. ");	    		
	 // Create the list view.       
        final ArrayList<briefcaseSearch> search = GetSearchResults();
        final ListView lv1 = (ListView) findViewById(android.R.id.list); 
        lv1.setAdapter(new MyCustomBaseAdapter2(this, search));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
					Object o = lv1.getItemAtPosition(position);
					fullObject = (briefcaseSearch)o;		
					// The tapped entry's sort ID is saved as optionID in the checklist preferences
					// for other screens to read.
					SharedPreferences checklistSettings = getSharedPreferences("checklist", MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = checklistSettings.edit();
					prefEditor.putInt("optionID", fullObject.getSort());
					prefEditor.commit();
					url = fullObject.getLink();
					// Any link containing ".pdf" anywhere is treated as a document; all other
					// links are shown as abstracts.
					if (url.contains(".pdf")){   		
						// The file name is the last slash-separated segment, so a link ending
						// "docs/c.pdf" gives docName "c.pdf".
						String[] documentName = url.split("[/]");
						int lastItem = documentName.length-1;
						docName = documentName[lastItem];
						DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(briefcasePersonal.this, getString(R.string.dataPath));
						dbC.openDataBase();
						// The record is read before the download starts, so onlineFlag reflects
						// the state from before this tap.
						onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
						// Runs asynchronously; the lines after it do not wait for the file to
						// arrive.
						new downloadPDF4App().execute();
						// With no record yet, one is inserted and the flag re-read, so the dialog
						// sees the entry as stored offline.
						if (onlineFlag == 0){
							dbC.insertOnlineOffline(fullObject.getSort(), docName);
							onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
						}
						dbC.close();
						// Fetches a second copy into external storage, which option 2 and showPdf
						// use.
						new downloadPDF4Email().execute();						
						// Only entries whose database row had a title were given add 1 in
						// GetSearchResults; other PDF entries skip the dialog and open in the
						// viewer.
						if (fullObject.getAdd() == 1){
							AlertDialog.Builder builder = new AlertDialog.Builder(briefcasePersonal.this);
							builder.setTitle("Document Options");
							ListView list = new ListView(briefcasePersonal.this); 
							list.setAdapter(new CustomPersonalListAdapter(briefcasePersonal.this));
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								public void onItemClick(AdapterView<?> parent,
										final View view, int position, long id) {
									// Option 0 toggles offline storage: a positive flag deletes
									// the record and the local file, otherwise a record is
									// inserted and onlineFlag set to the sort ID so the next
									// toggle deletes it.
									if (position == 0){

										DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(briefcasePersonal.this, getString(R.string.dataPath));
										dbC.openDataBase();

										if (onlineFlag > 0){

											dbC.deleteOnlineOffline(fullObject.getSort());
											File fileLocal = new File(getString(R.string.dataPath) + docName);
											fileLocal.delete();
										}
										else{

											dbC.insertOnlineOffline(fullObject.getSort(), docName);
											onlineFlag = fullObject.getSort();
										}
										dbC.close();

									}
									else if (position == 1){
										// Option 1 opens the data-path copy in MuPDF, downloading
										// it first if it is missing and a connection exists; any
										// exception here is swallowed and nothing opens.
										try{
											File fileLocal = new File(getString(R.string.dataPath) + docName);
											if(!fileLocal.exists()){
												ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
												if(cd.isConnectingToInternet()) {
													// get() blocks until the download task finishes so
													// the viewer is not started before the file is
													// written.
													try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
													Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
													Intent intent = new Intent(briefcasePersonal.this, MuPDFActivity.class);
													intent.setAction(Intent.ACTION_VIEW);
													intent.setData(uri);
													startActivity(intent);
												}
												else
													Toast.makeText(briefcasePersonal.this, "Your internet connection is not strong enough to view this documents.", Toast.LENGTH_SHORT).show();
											}
											else{
												Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
												Intent intent = new Intent(briefcasePersonal.this, MuPDFActivity.class);
												intent.setAction(Intent.ACTION_VIEW);
												intent.setData(uri);
												startActivity(intent);
											}
										}
										catch(Exception e){
										}
									}
									else if (position == 5){
										// Option 5 opens the note editor; a sort ID of 42 is
										// passed as pageID "-42".
										Intent i = new Intent(briefcasePersonal.this, postcardText.class);
										// Convert the database entry ID to a negative number.
										i.putExtra("pageID", Integer.toString((-1* fullObject.getSort())));		
										i.putExtra("edit", "no");
										i.putExtra("noteID", "0");
										i.putExtra("origin", "doc");									
										startActivity(i);										
									}
									else if (position == 2){                   	
										// Option 2 hands the external-storage copy to an outside
										// PDF app, and only if downloadPDF4Email has already
										// written it.
										String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
										File folder = new File(extStorageDirectory, "pdfInsight2");
										folder.mkdir();							        
										filePDF = new File(folder, docName);
										if (filePDF.exists()){
											showPdf();
										}
										else{
											Toast.makeText(briefcasePersonal.this, "You need internet connection to download the document.", Toast.LENGTH_SHORT).show();												

										}

									}
									// If item to remove is selected
									else if (position == 3){
										// Option 3 removes the entry only when getAbstract returns
										// at least one row, then starts a new instance of this
										// screen with an empty search so the list is rebuilt from
										// the database.
										DataBaseHelperChecklist db = new DataBaseHelperChecklist(briefcasePersonal.this, getString(R.string.dataPath));		
										db.openDataBase();	
										// As this is a PDF there may not be abstracts associated with it.									
										Integer[] existing = db.getAbstract(fullObject.getSort());							

										if (existing.length > 0){
											db.deleteBriefcase(fullObject.getSort());
											Toast.makeText(briefcasePersonal.this, "This entry has been removed from your personal briefcase", Toast.LENGTH_SHORT).show();
											Intent i = new Intent(briefcasePersonal.this,briefcasePersonal.class);	
											i.putExtra("id", "briefcase");	
											i.putExtra("orig", orig);	
											i.putExtra("info", "");
											startActivity(i);
										}
										db.close();										
									}	
									// Runs after every option, including positions with no handler
									// of their own, which only close the dialog.
									if(dialog.isShowing())dialog.dismiss();
								}
							});
							builder.setView(list);
							dialog = builder.create();
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
						}
						else{
							// Entries without the options dialog open the data-path copy directly
							// in MuPDF.
							Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
							Intent intent = new Intent(briefcasePersonal.this, MuPDFActivity.class);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							startActivity(intent);
						}							
					}
					else{
						// Sets the tweet flag in releaseInfo to 0 before opening the abstract
						// viewer.
						SharedPreferences settingsurl = getSharedPreferences("releaseInfo", MODE_PRIVATE);
						SharedPreferences.Editor prefEditorurl = settingsurl.edit();							
						prefEditorurl.putInt("tweet", 0);					
						prefEditorurl.commit();					
						Intent i = new Intent(briefcasePersonal.this, abstractOfflineView.class);
						// Pass HTML built from the tapped abstract's row to the intent.
						db = new DataBaseHelperNEW(briefcasePersonal.this, getString(R.string.dataPath));
						db.openDataBase();
						// An empty search string is passed so the tapped entry's row is returned
						// whatever filter built the list.
						checklist = db.getAbstractID(fullObject.getSort(), "");
						db.close();
						// The heading comes from column 8, the italic line from column 7 and the
						// body from column 9 of the first row.
						String content = "<html><head></head><body><h3>" + checklist[0][8] + "</h3></br><i>" + checklist[0][7] + "</i></br></br>" + checklist[0][9] + "</body></html>";						
						i.putExtra("content", content);
						i.putExtra("link", url);							
						startActivity(i);						
					}		           			
          }
      });        
	  ImageButton searchButton = (ImageButton) findViewById(R.id.searchButton);	
	  // The search button is hidden but still wired.
	  searchButton.setVisibility(View.GONE);	 
	  // Its OK button restarts this screen with the typed text as the info extra, which becomes
	  // searchString and filters GetSearchResults.
	  searchButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
          	AlertDialog.Builder alert = new AlertDialog.Builder(briefcasePersonal.this);		
          	alert.setTitle("Search Briefcase"); 				
      		alert.setIcon(R.drawable.icon);
      		alert.setMessage("Search by author or title:");
      		input = new EditText(briefcasePersonal.this);		
      		alert.setView(input);		   	
      		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      		public void onClick(DialogInterface dialog, int whichButton) {   			
      				Intent i = new Intent(briefcasePersonal.this, briefcasePersonal.class);	
                  	i.putExtra("id", "briefcase");	
        			i.putExtra("orig", orig);
        			i.putExtra("info", input.getText().toString());   			
                    startActivity(i);
          	    }  			
      		});		   	
      		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              	public void onClick(DialogInterface dialog, int whichButton) {		            		 		          						  	      						  
          	}  			
      		});		  
      		alert.show();	
		}
      }); 		  
    // When the done button is selected, the activity is finished and the main screen is reloaded.  
	  doneButton = (ImageButton) findViewById(R.id.doneButton);
	  // Delegates to onBackPressed so Done and the back key leave the same way.
	  doneButton.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View view) { 
			  onBackPressed();	  			  
		  }
      });
	  ImageButton sendButton = (ImageButton) findViewById(R.id.sendButton);
	  sendButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
         		// Connectivity is checked first so no dialog opens when nothing can be sent.
         		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            	if(!cd.isConnectingToInternet()) {
            		Toast.makeText(briefcasePersonal.this, "No internet connection detected. Please try again later.", Toast.LENGTH_SHORT).show();
            		return;
            	}
        	  	send = false;
    			// send becomes true whenever the briefcase has at least one entry.
    			for (int i=0;i<abstractIDs.length;i++){	
    				send = true;		
    			}	
    			if (send){
    		    	AlertDialog.Builder alert = new AlertDialog.Builder(briefcasePersonal.this);			 		 								   			
    		    	alert.setTitle("Send Briefcase"); 				
    				alert.setIcon(R.drawable.icon);
    				alert.setMessage("Please enter the email you would like to send your selected documents to");
    				input = new EditText(briefcasePersonal.this);		
    				alert.setView(input);						   	
    				alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {	   			
    					public void onClick(DialogInterface dialog, int whichButton) {
    						// The only check is for an '@': "a@b" is sent, "ab" shows the error
    						// dialog instead.
    						if (input.getText().toString().indexOf("@") != -1){
    							// Sending runs in the background and reads the address from input,
    							// which still holds this dialog's field here.
    							sendBriefcase();		          						  	
    						}
    						else{
    					    	AlertDialog.Builder alert = new AlertDialog.Builder(briefcasePersonal.this);			 		 								   			
    					    	alert.setTitle("Submission Error"); 				
    							alert.setIcon(R.drawable.icon);
    							alert.setMessage("Please enter a valid email.");
    							input = new EditText(briefcasePersonal.this);		
    							alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		  				      		public void onClick(DialogInterface dialog, int whichButton) {		              		    											  
    					    	      	}  			
    								});				   											  	      						  
    						alert.show();	
    						}	          	    
    					}  			
    				});				   											  	
    				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              			public void onClick(DialogInterface dialog, int whichButton) {		            		 		          						  	      						  
          	  			}  			
    				});				   											  	      						  
    				alert.show();					   			    				
    			}
    			else{
    				Toast.makeText(briefcasePersonal.this, "Submission error - please select documents first.", Toast.LENGTH_SHORT).show();
    			}    			 
          }
      }); 		
	}
	// When the document has downloaded, display it.
	  public void showPdf(){	   	
		   // With no online/offline record it waits, polling without pause, until the external
		   // copy exists; when called from option 2 the file already exists, so the loop ends at
		   // once.
		   if (onlineFlag == 0){
		    	String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				File folder = new File(extStorageDirectory, "pdfInsight2");
				folder.mkdir();					        
				filePDF = new File(folder, docName);
				boolean fileCheck = false;
				while(fileCheck == false){
					if (filePDF.exists()){
						fileCheck = true;
					}
				}	  
		   }
		     // A viewer for application/pdf is looked up first because startActivity throws when
		     // no activity can handle the intent.
		     PackageManager packageManager = getPackageManager();
		     Intent testIntent = new Intent(Intent.ACTION_VIEW);
		     testIntent.setType("application/pdf");
		     if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
		    	 Intent intent = new Intent();
		    	 intent.setAction(Intent.ACTION_VIEW);
		    	 // The external file is passed as a file Uri with the PDF type so the outside app
		    	 // opens that copy.
		    	 Uri uri = Uri.fromFile(filePDF);
		    	 intent.setDataAndType(uri, "application/pdf");
		    	 startActivity(intent);
		     } else {
		    	 Toast.makeText(briefcasePersonal.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
		     }
	   }
	// Send the details of the abstracts to the CMS 
    private void sendBriefcase(){       
        // The address from briefcaseURL is handed to the task, which builds its own request from
        // CMS_URL and the entered email.
        String url = getString(R.string.briefcaseURL);  	    
		new sendBriefcaseAsync().execute(url);	        
    }	
	 // Create an instance of the class so the abstract details can be stored for viewing in the list view.
    private ArrayList<briefcaseSearch> GetSearchResults(){
    	ArrayList<briefcaseSearch> results = new ArrayList<briefcaseSearch>();
    	briefcaseSearch sr1 = new briefcaseSearch();
    	DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
    	dbCheck.openDataBase();
    	// Uses the eventID stored in releaseInfo, or 0 when none is stored.
    	abstractIDs = dbCheck.getBriefcase(settings.getInt("eventID", 0));
    	dbCheck.close();
    	for (int k=0;k<abstractIDs.length;k++){
    		// The database is opened and closed once per ID.
    		db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
    		db.openDataBase();
    		// The static checklist is overwritten on every pass, so after the loop it holds only
    		// the last abstract's row.
    		checklist = db.getAbstractID(abstractIDs[k], searchString);  
    		db.close();
    		// A row whose first column is null still produces an entry, added with none of these
    		// fields set here.
    		if (checklist[0][0] != null){
    			// Column 3 must hold an integer sort ID, or parseInt throws and the screen fails
    			// to build.
    			sr1.setSort(Integer.parseInt(checklist[0][3]));	
    			sr1.setLink(checklist[0][2]);
    			sr1.setDes(checklist[0][1]);
    			sr1.setTitle(checklist[0][0]);	
    			sr1.setAdd(1);
    		}
    		results.add(sr1);
        	// A fresh object for each pass keeps every list row a separate entry.
        	sr1 = new briefcaseSearch();   		
    	}
    	return results;

    } 

    
    /**
     * Posts abstractID as pageID to voteURL; sendQuestionAsync reports the result.
     */
    private void sendQuestion(){	    	  
        String voteURL = getString(R.string.voteURL);	    	
		new sendQuestionAsync().execute(voteURL);		    			        
    }	
    
	/**
	 * Downloads the tapped document into the data path that MuPDF reads.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String>{
				
		 /**
		  * Nothing happens when offline or when the file already exists; errors are printed, and
		  * the same result string is returned in every case, so callers cannot tell from it
		  * whether a file arrived.
		  */
		 protected String doInBackground(String... burl) {
		        try {
		           	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	            	if(cd.isConnectingToInternet()) {

		           	File file = new File(getString(R.string.dataPath) + docName);
		           	if (!file.exists()){
						// The project's DownloadManager is given url and docName as they stand
						// when this runs, not when the task was started.
						DownloadManager dm = new DownloadManager();
						dm.DownloadFromUrl(url, docName);  		
		           	}	            	
	            	}

		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        return ("success");
		    }		
	}
	
	/**
	 * Downloads the tapped document into the pdfInsight2 folder on external storage for the
	 * outside viewer.
	 */
	class downloadPDF4Email extends AsyncTask<String, String, String>{
				
		 /**
		  * Skipped when offline or when the external file exists; any failure is printed and the
		  * result string is returned as usual.
		  */
		 protected String doInBackground(String... burl) {
		        try {
		           	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	            	if(cd.isConnectingToInternet()) {
	            		
				    	String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
						File folder = new File(extStorageDirectory, "pdfInsight2");
						folder.mkdir();					        
						File filePDF = new File(folder, docName);
			           	if (!filePDF.exists()){
			        		// The transfer goes to docName.part, renamed only when complete, so an
			        		// interrupted download leaves no file here and is tried again.
			        		File part = new File(folder, docName + ".part");
		
			                // A .part file left by a failed attempt is truncated when this stream
			                // reopens it.
			                FileOutputStream out = new FileOutputStream(part);
			                // The source is CMS_URL plus "/uploads/" and the file name, not the
			                // tapped link, so docName "c.pdf" is fetched from CMS_URL +
			                // "/uploads/c.pdf".
			                URL fileUrl = new URL(getString(R.string.CMS_URL) + "/uploads/" + docName);
			                HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
			                // Redirects are not followed, so a redirect reply fails the status check
			                // below and leaves no file.
			                connection.setInstanceFollowRedirects(false);
			                connection.setRequestMethod("GET");
			                // A plain GET with no request body.
			                connection.setDoOutput(false);
			                connection.connect();
			                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + connection.getResponseCode());
			                InputStream in = connection.getInputStream();
			                byte[] buffer = new byte[1024];
			                int len1 = 0;
			                // Copied in 1024-byte chunks until read returns -1 at end of stream.
			                while ((len1 = in.read(buffer)) != -1){
			                    out.write(buffer, 0, len1);
			                }
			                out.flush();
			                // The bytes are synced to disk before the rename so the final name
			                // never points at unwritten data.
			                out.getFD().sync();
			                out.close();
			                part.renameTo(filePDF);

		           	}	            	
	            	}

		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        return ("success");
		    }		
	}
	
	// Asynchronous class to send the completed briefcase.
    class sendBriefcaseAsync extends AsyncTask<String, String, String> {

		@Override
    	protected void onPreExecute(){
    		super.onPreExecute();    		
    		// Reset on the UI thread so a result from an earlier send cannot carry over.
    		submitted = false;
    	}
		 protected String doInBackground(String... aurl) {			 
			 String idList = "";
			// IDs 12 and 7 give "12,7,", with a trailing comma; null IDs are skipped.
			for (int i=0;i<abstractIDs.length;i++){
				if (abstractIDs[i] != null){
					String newItem = abstractIDs[i].toString() + ",";
					idList = idList + newItem;
				}			   
			 }
		    // A local copy of the releaseInfo preferences; missing keys are sent as "off" and a
		    // missing eventID as 0.
		    SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		 	DefaultHttpClient httpclient = new DefaultHttpClient();
			// The address the user entered, trimmed, becomes one encoded path segment (a space as
			// %20, since a '+' in a path is not a space).
			String urlToTake = getString(R.string.CMS_URL) + "/device/briefcase-send/" + settings.getString("eventAPIKey", "off") +"/" +  URLEncoder.encode(input.getText().toString().trim()).replace("+", "%20") + "/Briefcase/" + idList + "?userAPIKey=" + settings.getString("bcToken", "off") + "&eventID=" + String.valueOf(settings.getInt("eventID", 0));
			// For IDs 12 and 7 and the entry " a b@c ", the path ends with
			// "a%20b%40c/Briefcase/12,7,".
			HttpGet httpget = new HttpGet(urlToTake);
	
			try {
			    HttpResponse response = httpclient.execute(httpget);
	
			    BufferedReader in = new BufferedReader
			    (new InputStreamReader(response.getEntity().getContent()));
				// The whole reply is read line by line and logged; only the status code decides
				// success.
				StringBuffer sb = new StringBuffer("");
			    String line="";
			    String newLine = System.getProperty("line.separator");
			    while ((line = in.readLine()) != null) 
			    {sb.append(line + newLine);
			    } 
			    in.close();
			    String result = sb.toString();
			    Log.v("My Response :: ", result);
				// Reset before each send and set only when the server answers 200 OK;
				// onPostExecute reports success from this field alone.
				submitted = response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK;
			} catch (ClientProtocolException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}			
			// The return value is unused; the outcome travels through submitted.
			return null;
		 }
		 @Override
		    protected void onPostExecute(String result){
			// Runs on the UI thread after doInBackground, so showing toasts here is allowed.
			if (submitted){
				Toast.makeText(briefcasePersonal.this, "Your documents have been successfully submitted.", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(briefcasePersonal.this, "Your documents failed to send. Please try again.", Toast.LENGTH_SHORT).show();	
			}		 
		 }
    }    
    // Asynchronous class to send a vote for the current page.
    class sendQuestionAsync extends AsyncTask<String, String, String> {

		@Override
    	protected void onPreExecute(){
    		super.onPreExecute();    		
    	}
		 /**
		  * Sends one form field, pageID, taken from abstractID.
		  */
		 protected String doInBackground(String... aurl) {
			 HttpClient client = new DefaultHttpClient();
			 HttpPost postMethod = new HttpPost(aurl[0]);
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1); 
				nameValuePairs.add(new BasicNameValuePair("pageID", abstractID));    
			 try {
					postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					client.execute(postMethod);
					// Set once the POST completes without an exception, whatever status code the
					// server returns.
					submitted = true;	
				} 
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				}
			catch (IOException e) {
				e.printStackTrace();
				}
			return null;
		 }
		 @Override
		    protected void onPostExecute(String result){
			if (submitted){
				Toast.makeText(briefcasePersonal.this, "Submission successful.", Toast.LENGTH_LONG).show();
				// After a successful vote an online/offline record is inserted for the tapped
				// entry and its file name.
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(briefcasePersonal.this, getString(R.string.dataPath));
				dbC.openDataBase();
				dbC.insertOnlineOffline(fullObject.getSort(), docName);
				dbC.close();
			}
			else{
				Toast.makeText(briefcasePersonal.this, "There was a problem submitting your vote. Please check your internet connection and try again.", Toast.LENGTH_LONG).show();	
			}		 
		 }
    }
    
	@Override
	public void onBackPressed() {
		// Starts HolidayCountdown with id "all", an empty info and the orig value received, then
		// finishes so this screen leaves the back stack.
		Intent i = new Intent(this,HolidayCountdown.class);
		i.putExtra("id", "all");	
		i.putExtra("info", "");
		i.putExtra("orig", orig);		        		
		startActivity(i);
		finish();	
	}

}
