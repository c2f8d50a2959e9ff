/*
 * Lists conference abstracts or events read from a local database and lets the user open, save or
 * share each entry's document. onCreate picks a query from the "id" extra through
 * GetSearchResults, which fills the static checklist rows and one briefcaseSearch per row for the
 * list adapter. A tap on an entry whose link holds ".pdf" sets the shared url, docName and
 * onlineFlag fields, starts both download tasks and then either shows an options dialog or opens
 * the app copy in MuPDFActivity; other entries open as HTML in abstractOfflineView.
 * downloadPDF4App keeps a copy under the dataPath string, and downloadPDF4Email keeps another in
 * an external "pdfInsight" folder that showPdf opens; both read docName when they run in the
 * background. sendQuestionAsync posts a vote and records the entry when the post goes through.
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
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class briefcase extends ListActivity{
	
	private ImageButton doneButton;
 	/**
 	 * onlineFlag holds what getOnlineOffline returned for the tapped entry, or that entry's sort
 	 * after dialog option 0 inserts a row; a value above 0 makes option 0 delete instead of
 	 * insert.
 	 */
 	Integer num, onlineFlag;
	private DataBaseHelperNEW db;
	/**
	 * url and docName are set on each PDF tap and read later by the download tasks and dialog
	 * handlers, so they refer to the most recently tapped entry; abstractID is the value
	 * sendQuestionAsync posts.
	 */
	String url, identifier, searchString, abstractID, orig, docName;
	/**
	 * Rows of the last query. The field is static, so every instance of this activity shares one
	 * array. Row r matches list position r, because GetSearchResults adds one item per row.
	 */
	private static String[][] checklist;  
	SharedPreferences settings; 
	briefcaseSearch fullObject;
	AlertDialog dialog;
	EditText input;
	Boolean flag = false;
	/**
	 * Set by sendQuestionAsync once the POST returns without an exception, and read in its
	 * onPostExecute.
	 */
	Boolean submitted = false;
	File file;
	String[] listContent;
	ListView myList;
    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.documents);

	    // The releaseInfo preferences supply the eventID used by the queries and by the briefcase
	    // insert.
	    settings =  getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    
    	// The starting intent must carry the id, orig and info extras; identifier must not be
    	// null, because the equals checks below call a method on it.
    	Bundle extras = getIntent().getExtras();
    	identifier = extras.getString("id");
    	orig = extras.getString("orig");
    	searchString = extras.getString("info");
    	

    	TextView header = (TextView) findViewById(R.id.HeadingLabel);
    	TextView infoText = (TextView) findViewById(R.id.infoTextOne);
    	
    	// For "Events" no branch in GetSearchResults matches, so the list comes from
    	// getAllAbstracts.
    	if(identifier.equals("Events")){
    		header.setText("Events:");
    		infoText.setText("Please find here a listing of upcoming events:");
    	}else{
	    	// Every orig value gives the same "Abstracts" header, and the info line is hidden in
	    	// this case even though its text is set.
	    	if(orig.equalsIgnoreCase("abstract")){
				header.setText("Abstracts");
			}else if(orig.equalsIgnoreCase("presentation")){
				header.setText("Abstracts");
			}else{
				header.setText("Abstracts");
			}
	    	infoText.setVisibility(View.GONE);
	    	infoText.setText("Please click on each item to view it. You need to be online to view these documents");
    		
    	}
	    	
    	// The click handler below reads checklist by list position, so this call must fill it
    	// before any tap can happen.
    	final ArrayList<briefcaseSearch> search = GetSearchResults();
    	final ListView lv1 = (ListView) findViewById(android.R.id.list);

    	lv1.setAdapter(new MyCustomBaseAdapter2(this, search));
    	lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,
    				long id) {
    			Object o = lv1.getItemAtPosition(position);
    			fullObject = (briefcaseSearch)o;
		    	// The tapped entry's sort number is stored as optionID in the checklist
		    	// preferences before either branch runs.
		    	SharedPreferences checklistSettings =  getSharedPreferences("checklist", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = checklistSettings.edit();
    			prefEditor.putInt("optionID", fullObject.getSort());
	    		prefEditor.commit();
	    		
	    		url = fullObject.getLink();
	    		
	    		
	    		// Any link containing ".pdf" anywhere counts as a document. docName is the text
	    		// after the last slash, so a link ending in files/talk.pdf gives talk.pdf.
	    		if(url.contains(".pdf")){
	    			//split
	    			String[] documentName = url.split("[/]");
	    			//the last one is the document we want
	    			int lastItem = (documentName.length - 1);
	    			docName = documentName[lastItem];
	    		
	    			
	    		    // The online/offline lookup is keyed by the entry's sort. When it yields 0, a
	    		    // row is inserted with docName and read back, so onlineFlag reflects the new
	    		    // row before the dialog uses it.
	    		    DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(briefcase.this, getString(R.string.dataPath));
	    		    dbC.openDataBase();
	    		    onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
	    		    // The app-copy download starts here without waiting, so the file may still be
	    		    // missing when a dialog option runs; option 1 waits on its own run of this
	    		    // task.
	    		    new downloadPDF4App().execute();
	    		    if(onlineFlag == 0){
			    		//add to list
			    		dbC.insertOnlineOffline(fullObject.getSort(), docName);
			    		onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
		    		} 
		    		
		    		dbC.close();
	    				    			   
		    		// The external copy used by showPdf is started as well; showPdf waits on
		    		// another run if the file is still absent.
		    		new downloadPDF4Email().execute();
	    		
		    		// Entries whose add value is 1, as set for every non-null row, get the options
		    		// dialog. Any other value opens the app copy at once, whether or not its
		    		// download has finished.
		    		if(fullObject.getAdd() == 1){
		    			AlertDialog.Builder builder = new AlertDialog.Builder(briefcase.this);
						
		    			builder.setTitle("Document Options");
						ListView list = new ListView(briefcase.this);

						  list.setAdapter(new CustomListAdapter(briefcase.this));
						  list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				                @Override
				                public void onItemClick(AdapterView<?> parent, final View view,
				                    int position, long rowId) {
				                    // Option 0 toggles the offline state. With onlineFlag above 0
				                    // it deletes the row and the local file under dataPath.
				                    // Otherwise it inserts a row and sets onlineFlag to the sort:
				                    // for sort 42, the insert sets onlineFlag to 42, and the next
				                    // tap on this option deletes.
				                    if(position == 0){
				                    	DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(briefcase.this, getString(R.string.dataPath));
				    		    		dbC.openDataBase();
				    		    		if(onlineFlag > 0){
				    		    			dbC.deleteOnlineOffline(fullObject.getSort());
				    		    			File fileLocal = new File(getString(R.string.dataPath) +docName);
				    		    			fileLocal.delete();
 				    		    		}else{
				    			    		//add to list
				    			    		dbC.insertOnlineOffline(fullObject.getSort(), docName);
				    			    		onlineFlag = fullObject.getSort();
				    			    		
				    			    	
				    		    		}
				    		    		
				    		    		dbC.close();
				                    }
				                    else if(position == 1){
				                    	
				                    	try{
				                    		// Option 1 opens the app copy in MuPDFActivity. If the
				                    		// copy is missing and a connection is found, it blocks
				                    		// on get() until downloadPDF4App ends, then passes the
				                    		// dataPath path as the intent data. Any exception in
				                    		// this branch is ignored.
				                    		File fileLocal = new File(getString(R.string.dataPath) +docName);
				                    		if(!fileLocal.exists()){

					    		    		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		    		
				    		    			
					    		    		if(cd.isConnectingToInternet()){
					    		    			try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
					    		    			
					    		    		    Uri uri = Uri.parse(getString(R.string.dataPath) +docName);
		    					                Intent intent = new Intent(briefcase.this, MuPDFActivity.class);
		    					                intent.setAction(Intent.ACTION_VIEW);
		    					                intent.setData(uri);
		    					                startActivity(intent);
					    		    		}else
					    		    			Toast.makeText(briefcase.this, "Your internet connection is not strong " +
				    		    					"enough to view this documents.", Toast.LENGTH_SHORT).show();

				    		    		}else{
				    		    			Uri uri = Uri.parse(getString(R.string.dataPath) +docName);
				    		                Intent intent = new Intent(briefcase.this, MuPDFActivity.class);
		    					                intent.setAction(Intent.ACTION_VIEW);
		    					                intent.setData(uri);
		    					                startActivity(intent);
				    		    	}
				    		    	
				                	}catch(Exception e){
				                		
				                	}
				                }else if(position == 5){
				                	Intent intent = new Intent(briefcase.this, postcardText.class);
						    		// The page id is the negated sort as text, so sort 42 is sent
						    		// as "-42".
						    		intent.putExtra("pageID", Integer.toString(-fullObject.getSort()));
						    		intent.putExtra("edit", "no");
				                    intent.putExtra("noteID", "0");
						    		intent.putExtra("origin", "doc");
						    		startActivity(intent);
						    		
				                }
				                else if(position == 2)
				                	showPdf();
				                else if(position == 3){
				                	// Option 3 adds the entry to the personal briefcase only once:
				                	// if getAbstract already returns any ids for this sort, only a
				                	// toast is shown. The insert uses eventID 0 when none is
				                	// stored.
				                	DataBaseHelperChecklist db = new DataBaseHelperChecklist(briefcase.this, getString(R.string.dataPath));
									db.openDataBase();
									
									Integer[] existing = db.getAbstract(fullObject.getSort());
									
									if(existing.length  > 0){
										Toast.makeText(briefcase.this, "This abstract already exists in your personal briefcase", Toast.LENGTH_SHORT).show();

									}else{
										
										db.insertBriefcase(fullObject.getSort(), settings.getInt("eventID", 0));
										Toast.makeText(briefcase.this, "This entry has been added to your personal briefcase", Toast.LENGTH_SHORT).show();
	
										
									}
									db.close();
				                }
				               
				                    
				                    // Whatever option was chosen, including one with no branch
				                    // above, the dialog is closed afterwards.
				                    if(dialog.isShowing()){
				            			dialog.dismiss();
				            		}
					
				                
				            }

				        });
						  builder.setView(list);
						  dialog = builder.create();
						  // The dialog field is assigned before the dialog is shown, and the item
						  // handler above reads it to dismiss it.
						  dialog.setCanceledOnTouchOutside(true);
						  dialog.show();
	
		    		}else{
		    			
		    			Uri uri = Uri.parse(getString(R.string.dataPath) +docName);
		    			 
		    				 Intent intent = new Intent(briefcase.this, MuPDFActivity.class);
	    		                intent.setAction(Intent.ACTION_VIEW);
	    		                intent.setData(uri);
	    		                startActivity(intent);
		    		}
	    		}else{
	    			// Non-PDF entries reset the tweet value to 0 in releaseInfo and show the row
	    			// as HTML: column 8 as the heading, column 7 in italics, then column 9. For
	    			// example, title T, authors A and body B give
	    			// <h3>T</h3></br><i>A</i></br></br>B inside the body.
	    			SharedPreferences settingsurl = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
	    			SharedPreferences.Editor prefEditorurl = settingsurl.edit();

	    			prefEditorurl.putInt("tweet", 0);
	    			prefEditorurl.commit();
	    			
					Intent intent = new Intent(briefcase.this, abstractOfflineView.class);
					// checklist[position] matches the tapped item only because GetSearchResults
					// adds exactly one item per row.
					intent.putExtra("content", "<html><head></head><body><h3>" + checklist[position][8] + "</h3></br>"
							+ "<i>" +  checklist[position][7] + "</i></br></br>"
							+checklist[position][9] + "</body></html>");
					intent.putExtra("link", url);	                				
					startActivity(intent);
	    		}
	    			
    		}
    	});

        doneButton = (ImageButton) findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                		onBackPressed();
                }
        });
        
        ImageButton searchButton = (ImageButton) findViewById(R.id.searchButton);
        // The search button is hidden; its listener goes to HolidayCountdown with orig and
        // finishes this activity, as back does.
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                		Intent intent = new Intent(briefcase.this,HolidayCountdown.class);
	        			intent.putExtra("orig", orig);
	        			startActivity(intent);
	        			finish();
                
                }
        });
        
        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);  
        logoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
  						Intent intent = new Intent(briefcase.this, insightApp.class);    		        
		        		startActivity(intent);
		        		finish();
                }
        });
        
        ImageButton briefcaseButton = (ImageButton) findViewById(R.id.briefcaseButton);
		briefcaseButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	// The briefcase button opens briefcasePersonal with id "briefcase", the
		        	// current orig and an empty info string, and does not finish this activity.
		        	Intent intent = new Intent(briefcase.this, briefcasePersonal.class);
		        	intent.putExtra("id", "briefcase");
		        	intent.putExtra("orig", orig);
	        		intent.putExtra("info", "");
		        	startActivity(intent);
		        }
		});
        

    }

    /**
     * Posts the vote through sendQuestionAsync to the voteURL string; the post body is built from
     * abstractID.
     */
    private void sendQuestion(){
    	String url = getString(R.string.voteURL);
    	new sendQuestionAsync().execute(url);
    }
    
    /**
     * Opens the external pdfInsight copy in any app that can view application/pdf.
     * queryIntentActivities with MATCH_DEFAULT_ONLY decides whether such an app exists; if none
     * does, only a toast is shown.
     */
    public void showPdf()
    {
    	// The copy in the external "pdfInsight" folder is named here from the tapped document, and
    	// while it is missing this waits for downloadPDF4Email to end.
    	String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    	File folder = new File(extStorageDirectory, "pdfInsight");
    	// mkdir returns false and changes nothing when the folder already exists, so it can run on
    	// every call.
    	folder.mkdir();
    	file = new File(folder, docName);
    	if(!file.exists()){
    		try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
    	}
    	 PackageManager packageManager = getPackageManager();
         Intent test = new Intent(Intent.ACTION_VIEW);
         test.setType("application/pdf");
         if (packageManager.queryIntentActivities(test, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
             Intent intent = new Intent();
             intent.setAction(Intent.ACTION_VIEW);
             // The file URI is passed together with the MIME type so the chosen viewer opens it as
             // a PDF.
             Uri uri = Uri.fromFile(file);
             intent.setDataAndType(uri, "application/pdf");
             startActivity(intent);
         } else {
             Toast.makeText(briefcase.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
         }
     
    }

    
    /**
     * Fills checklist from one DataBaseHelperNEW query chosen by identifier and maps each row to a
     * briefcaseSearch for the adapter. Column 3 must parse as an int, or parseInt throws.
     */
    private ArrayList<briefcaseSearch> GetSearchResults(){
   	 			ArrayList<briefcaseSearch> results = new ArrayList<briefcaseSearch>();
		    	briefcaseSearch sr1 = new briefcaseSearch();
		    
		    	db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
	        	db.openDataBase();
	        	
	        	DataBaseHelperChecklist dbConf = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
	        	dbConf.openDataBase();
	        	
	        	
	        	// Each known identifier selects its own query with searchString, orig and the
	        	// stored eventID, or 1 when none is stored. Any other value, such as "Events",
	        	// lists all abstracts, with orig passed before searchString.
	        	if(identifier.equals("author"))
		   				checklist = db.getAuthor(searchString, orig, settings.getInt("eventID", 1));
	       		else if(identifier.equals("title"))
	       			checklist = db.getTitle(searchString, orig, settings.getInt("eventID", 1));
	       		else if(identifier.equals("pagetitle"))
	       			checklist = db.getPageTitles(searchString, orig, settings.getInt("eventID", 1));
	       		else if(identifier.equals("key"))
	       			checklist = db.getKey(searchString, orig, settings.getInt("eventID", 1));
	       		else if(identifier.equals("poster"))
	       			checklist = db.getPoster(searchString, orig, settings.getInt("eventID", 1));
	       		else if(identifier.equals("freeAuthor"))
	   				checklist = db.getFreeSearchAbstracts(searchString, orig, settings.getInt("eventID", 1));
	       		else
	       			checklist = db.getAllAbstracts(orig, searchString, settings.getInt("eventID", 1));

	       		// The database is closed right after the query; the rows stay in checklist.
	       		db.close();
 
	       		// One item is added per row even when column 0 is null; such a row gives an empty
	       		// briefcaseSearch, which keeps list positions equal to checklist indexes. Columns
	       		// map as 3 to sort, 2 to link, 5 to meta, 0 to des and 1 to title.
	       		for(int r  = 0; r < checklist.length; r++){
					
					if(checklist[r][0] != null){
							sr1.setSort(Integer.parseInt(checklist[r][3])); 
							sr1.setLink(checklist[r][2]); 
							sr1.setMeta(checklist[r][5]);
							sr1.setDes(checklist[r][0]);
							sr1.setTitle(checklist[r][1]);
							
							sr1.setAdd(1);

					}
					
					results.add(sr1);
					sr1 = new briefcaseSearch();
			    		 					  
			    		
			    	}

	       		dbConf.close();
	       		
	       		return results;
}
  	
  	/**
  	 * Back always goes to HolidayCountdown with orig and finishes this activity, rather than
  	 * returning to the previous screen.
  	 */
  	@Override
    public void onBackPressed() {

    	 
			Intent intent = new Intent(briefcase.this,HolidayCountdown.class);
			intent.putExtra("orig", orig);
			startActivity(intent);
			finish();
	}
	
	/**
	 * Downloads the app copy of docName from the tapped link url through
	 * DownloadManager.DownloadFromUrl, but only when no file exists under the dataPath string.
	 * Errors are printed, and the task still returns "success".
	 */
	class downloadPDF4App extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... args) {
			
				try {
					File file = new File(getString(R.string.dataPath) +docName);
		    		
		    		
		    		if(!file.exists()){
					
								DownloadManager dm = new DownloadManager();
								dm.DownloadFromUrl(url,docName);
						
			        }
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return "success";
	        }
	}
		
	
/**
 * Keeps the external pdfInsight copy used by showPdf. It fetches the file by name from the uploads
 * path of the CMS_URL string, not from the tapped link.
 */
class downloadPDF4Email extends AsyncTask<String, String, String>{
		@Override
	    protected String doInBackground(String... args) {
			
	    	try {
	    		
	    			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
					File folder = new File(extStorageDirectory, "pdfInsight");
					folder.mkdir();
					File file = new File(folder, docName);
	    		
		    	// An existing file is complete (it is written as docName.part and renamed at the
		    	// end), so it is reused as it is and not downloaded again.
		    	if(!file.exists()){
					File part = new File(folder, docName + ".part");
	
		    		FileOutputStream fos = new FileOutputStream(part);
		    		    URL pdfUrl  = new URL(getString(R.string.CMS_URL) + "/uploads/" +docName);
		    		    HttpURLConnection connection = (HttpURLConnection) pdfUrl.openConnection();
		    		    // With redirects off, a 3xx reply reaches the status check and is raised
		    		    // as an IOException, like any status other than 200.
		    		    connection.setInstanceFollowRedirects(false);
		    		    connection.setRequestMethod("GET");
		    		    connection.setDoOutput(false);
		    		    connection.connect();
		    		    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + connection.getResponseCode());
		    		
		    	         InputStream	fileInput = connection.getInputStream();
		    	         // The body is copied 1024 bytes at a time until read returns -1.
		    	         byte[] buffer   = new byte[1024];
		    	         int  bufferLength = 0; 
							
									
		    	         while ( (bufferLength = fileInput.read(buffer)) != -1 ){
		    	             fos.write(buffer, 0, bufferLength);
		    	         }
		    	         fos.flush();
		    	         // The sync forces the bytes to storage before close and the rename, so a
		    	         // reader that finds the file sees its contents.
		    	         fos.getFD().sync();
		    	         fos.close();        
		    	         part.renameTo(file);
					
						
	        }
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
			
			return "success";
	    }
	}
	
/**
 * Posts a pageID form field to the URL given as the first argument and reports the outcome in a
 * toast.
 */
class sendQuestionAsync extends AsyncTask<String, String, String> {
    	
    	@Override
    	protected void onPreExecute(){
    		super.onPreExecute();
    	}
    	
    	@Override
	    protected String doInBackground(String... args) {
	    	
    			String paramName = "pageID";

    			HttpClient client = new DefaultHttpClient();
	    		HttpPost postMethod = new HttpPost(args[0]);
	    		
	    		// The single pair carries abstractID under the name pageID, form-URL-encoded.
	    		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
	    		
	    		nameValuePairs.add(new BasicNameValuePair(paramName, abstractID));
		        try {
		            // Add your data
		            postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		     
		            // Execute HTTP Post Request
		            client.execute(postMethod);
		    		// submitted becomes true as soon as execute returns, whatever HTTP status the
		    		// server sent.
		    		submitted = true;
		            
		    	} catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
		    	
		    	return null;
	    	}
	    
	    	@Override
	    	protected void onPostExecute(String result){
	    		// On success the current entry's sort and docName are inserted as an
	    		// online/offline row. onPostExecute runs on the UI thread, so the toast can be
	    		// shown here.
	    		if(submitted){
	    			Toast.makeText(briefcase.this, "Submission successful.", Toast.LENGTH_LONG).show();
	    			DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(briefcase.this, getString(R.string.dataPath));
		    		dbC.openDataBase();
		    		
		    		//add to list
		    		dbC.insertOnlineOffline(fullObject.getSort(), docName);
		    		
					dbC.close();
	    		}else
	    			Toast.makeText(briefcase.this, 
	    					"There was a problem submitting your vote. Please check your internet connection and try again.", Toast.LENGTH_LONG).show();

	    	}
}
}
