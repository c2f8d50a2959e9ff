/*
 * Shows one level of a content tree as a list and routes each tap by the row's type column.
 * onCreate loads the children of the parentID extra into info, and GetSearchResults turns each row
 * into a list entry at the same index, so a tapped position indexes info directly. Parent rows
 * open another copy of this screen inside the hosting TabGroupActivity. Abstract rows with a PDF
 * link open a document dialog. Other rows open a user list, an external link or a text page. The
 * two AsyncTask classes fetch the document named by the docName and url fields, one copy to app
 * data and one to external storage.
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
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class right_L4 extends ListActivity {
	
	/**
	 * Held as a field so the option click handler, which is built before the dialog exists, can
	 * dismiss it; it is assigned just before show.
	 */
	AlertDialog dialog;
    SharedPreferences settings;
    /**
     * Rows from getChildList; row r backs list position r, and columns are read by fixed index, as
     * the column note in the click handler lists.
     */
    private String[][] info;
    String test;
    /**
     * Last path segment of url, set when a PDF abstract is tapped; both download tasks and showPdf
     * read it when they run, so it must be set before they start.
     */
    String docName;
    File file;
    /**
     * Document link read from the abstract record; downloadPDF4App passes it on, while
     * downloadPDF4Email builds its own address from docName.
     */
    String url;
    /**
     * Result of getOnlineOffline for the tapped abstract; option 0 tests it against zero to choose
     * between delete and insert.
     */
    Integer onlineFlag;
    private static String[] mListContent;

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.leveltwo);
		
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		
		// parentID arrives as a String extra and is parsed here; a missing or non-numeric value
		// throws, so callers must supply it.
		Integer parentID = Integer.parseInt(getIntent().getExtras().getString("parentID"));
		
        DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
        
        db.openDataBase();
        
		info = db.getChildList(parentID);        
        
        db.close();
         
        mListContent = new String[info.length]; 
        
    	for (int r=0; r<info.length; r++){
		
			if (info[r][0]!=null){
				
				mListContent[r] = Html.fromHtml(info[r][0]).toString();
				
			}
		}
        
        ListView lv = (ListView) findViewById(android.R.id.list);
		
		ArrayList<listSearch> search = GetSearchResults();
		
        // The adapter gets one entry per info row, empty ones included, which keeps positions
        // aligned for the click handler below.
        lv.setAdapter(new ListAdapterLeft2(this, search));

        // Listening to single list item on click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
            	// Columns used below: 0 title, 1 page id, 2 parent id, 3 type, 4 sponsor or image,
            	// 12 abstract id, 16 link, 18 user-list parent id.
            	if (info[position][3].equalsIgnoreCase("parent")){
            		
            		// Nested levels stay inside the tab host; of the ids passed, the onCreate of
            		// the new screen reads only parentID.
            		Intent previewMessage = new Intent(getParent(), right_L4.class);
            		previewMessage.putExtra("pageID", info[position][1]);
            		previewMessage.putExtra("sponsorID", info[position][4]);
            		previewMessage.putExtra("parentID", info[position][2]);
            		TabGroupActivity parentActivity = (TabGroupActivity)getParent();
            		parentActivity.startChildActivity("right_L5", previewMessage);
                }
                else{
                	if (info[position][3].contains("list-users")){
                		
                		Intent intent1 = new Intent(getParent(), NavigationFull.class);
                		intent1.putExtra("parentID", info[position][18]);
						// Column 18 picks the list: parent id 4 is titled Speakers and every other
						// id Sponsors; a non-numeric value throws here.
						if (Integer.parseInt(info[position][18]) == 4){
							
							intent1.putExtra("title", "Speakers");        							
							
						}
						else{
							
							intent1.putExtra("title", "Sponsors");
							
						}  
						intent1.putExtra("backParent", "-2");
						intent1.putExtra("search", 1);
						intent1.putExtra("searchString", "");
						startActivity(intent1);
                		
                	}
                	else{
                		if (info[position][3].contains("abstract")){

                			// The abstract id from column 12 is stored as optionID in the
                			// checklist preferences first, and commit writes it synchronously.
                			SharedPreferences checklistSettings = getSharedPreferences("checklist", MODE_PRIVATE);
    						SharedPreferences.Editor prefEditor = checklistSettings.edit();  				 				
    						prefEditor.putInt("optionID", Integer.parseInt(info[position][12]));
    						prefEditor.commit();
    						
    						DataBaseHelperNEW db = new DataBaseHelperNEW(right_L4.this,getString(R.string.dataPath));
    						
    						db.openDataBase();
    						
    						// Reads column 2 of the first row returned for this abstract; an empty
    						// result throws before anything is shown.
    						url = db.getAbstractID(Integer.parseInt(info[position][12]),"")[0][2];
    						
    						db.close();
    						
    						Tracker newTracker = CommonUtilities.getDefaultTracker(right_L4.this);
							newTracker.setScreenName(url);
							newTracker.send(new HitBuilders.ScreenViewBuilder().build());

    						// Only links containing .pdf go further; for any other abstract link
    						// the tap ends after the screen view is recorded.
    						if (url.contains(".pdf")){
    							
    							// Splitting on / and taking the last piece gives the file name, so
    							// a link ending in docs/a.pdf gives a.pdf; a link with no slash
    							// gives the whole string.
    							String[] documentName = url.split("[/]");
    		    				   				
    		    				int lastItem = (documentName.length - 1);
    		    				                    			
    		    				docName = documentName[lastItem];	
    		    				
    		    				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(right_L4.this,getString(R.string.dataPath));
    		    				    		    				
    		    				dbC.openDataBase();  
    		    				
    		    				// dbC stays open across the task start below and is closed after
    		    				// the insert, so the flag is read and written in one session.
    		    				onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
    		    				
    		    				// The task reads url and docName only when it runs and skips the
    		    				// fetch if the app-storage file already exists.
    		    				new downloadPDF4App().execute();	
    		    				
    		    				// With no offline record yet, one is inserted and the flag reread,
    		    				// so a first tap marks the document offline at once.
    		    				if (onlineFlag == 0){
    			    					
    			    				dbC.insertOnlineOffline(Integer.parseInt(info[position][12]),docName);
    								
    								onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
    			    				
    			    			}	
    		    				
    		    				dbC.close();
    		    				
    		    				// A second task queues the external-storage copy used by option 2,
    		    				// so both copies start fetching as soon as the dialog opens.
    		    				new downloadPDF4Email().execute();	
    		    					    		    				
    	    					// The dialog is built on the parent activity, the same host that
    	    					// starts child screens here.
    	    					AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
    	    					builder.setTitle("Document Options");

    	    					ListView list = new ListView(right_L4.this);
    	    					list.setAdapter(new CustomListAdapter(right_L4.this));
    	    					
    	    					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    		   
    	    						public void onItemClick(AdapterView<?> parent, View view,
    	    								int option, long id) {

    	    							// toggle offline availability of the document
    	    							if (option == 0){

    	    								DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(right_L4.this,getString(R.string.dataPath));

    	    								dbC.openDataBase();
    	    								
    	    								// A positive flag means an offline record exists, so
    	    								// it is deleted along with the copy under dataPath.
    	    								// Otherwise a record is inserted and the flag is set
    	    								// to the abstract id, which the next tap tests against
    	    								// zero.
    	    								if (onlineFlag > 0){
    		    								
    	    									dbC.deleteOnlineOffline(Integer.parseInt(info[position][12]));
	    								
    	    									File fileLocal = new File(getString(R.string.dataPath)+docName);

    	    									fileLocal.delete();
    	    									
    		    							}	
    	    								else{
    	    									
    	    									dbC.insertOnlineOffline(Integer.parseInt(info[position][12]),docName);				

    	    									onlineFlag = Integer.parseInt(info[position][12]);
    	    									
    	    								}	
    	    								dbC.close();
    	    								
    	    							}
    	    							else{

    	    								// Option 1 opens the local copy in MuPDF and starts a
    	    								// download if the file is not there yet, waiting for it
    	    								// to end.
    	    								if (option == 1){

    	    									// docName is rebuilt from url in the same way as on
    	    									// the first tap, so it keeps the same value unless
    	    									// url has changed.
    	    									String[] documentName = url.split("[/]");
    	        			    				   				
    	        			    				int lastItem = (documentName.length - 1);
    	        			    				                    			
    	        			    				docName = documentName[lastItem];
    	    									
    	        			    				Log.d("URL",url);

    	        			    				Log.d("docName",docName);
    	        			    				
        			    						file = new File(getString(R.string.dataPath)+docName);
            									
            									if (!file.exists()){
            									 
            				    				// get() blocks this thread until the task finishes;
            				    				// any exception from the wait is only printed, and
            				    				// the viewer opens either way.
            				    				try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
            				    				
            				    			}	
            									
            									// The path under dataPath is handed to MuPDFActivity
            									// as a plain string URI with ACTION_VIEW.
            									Uri uri = Uri.parse(getString(R.string.dataPath)+docName);

            									Intent intent= new Intent(right_L4.this, MuPDFActivity.class);
            									intent.setAction(Intent.ACTION_VIEW);
                          					  	
            									intent.setData(uri);
            									
            									startActivity(intent);
    	        			    				   				
    								        }
    	    								else{

    	    									// Option 5 opens a note; the page id is the negated
    	    									// abstract id, so abstract 12 gives "-12", which
    	    									// keeps it apart from ordinary page ids.
    	    									if (option == 5){

    	    										Intent intent = new Intent(right_L4.this, postcardText.class);

    	    										intent.putExtra("pageID", Integer.toString(-Integer.parseInt(info[position][12])));
    	    										intent.putExtra("edit", "no");
    	    										intent.putExtra("noteID", "0");
    	    										intent.putExtra("origin", "doc");
    	    										startActivity(intent);

    	    									}
    	    									else{

    	    										// Option 2 opens the external-storage copy in
    	    										// another installed PDF app.
    	    										if (option == 2){		    								

    	    											showPdf();

    	    										}	
    	    										else{

    	    											if (option == 3){				    									
    					        			    											        			    					    
    					        			    					DataBaseHelperChecklist db = new DataBaseHelperChecklist(right_L4.this,getString(R.string.dataPath));

    					        			    					db.openDataBase();

    					        			    					// A non-empty result means the abstract is already
    					        			    					// in the briefcase, so no duplicate row is inserted.
    					        			    					Integer[] existing = db.getAbstract(Integer.parseInt(info[position][12]));

    					        			    					if (existing.length > 0){

    					        			    						Toast.makeText(right_L4.this, "This abstract already exists in your personal briefcase", Toast.LENGTH_SHORT).show();

    					        			    					}	
    					        			    					else{

    					        			    						// The row pairs the abstract id with eventID from
    					        			    						// releaseInfo, or 0 if that key is unset, and the
    					        			    						// analytics event is sent only after the insert.
    					        			    						db.insertBriefcase(Integer.parseInt(info[position][12]), settings.getInt("eventID", 0));
    					        			    						
    					        			    						Tracker newTracker = CommonUtilities.getDefaultTracker(right_L4.this);
    														    		  newTracker.send(new HitBuilders.EventBuilder()
    														    				    .setCategory("MyBriefcase")
    														    				    .setAction("Add to MyBriefcase")
    														    				    .setLabel("")
    														    				    .build());

    					        			    						Toast.makeText(right_L4.this, "This entry has been added to your personal briefcase which you can view in the side button called 'Documents'", Toast.LENGTH_LONG).show();

    					        			    					}	

    					        			    					db.close();

    	    											}	
    	    										}	
    	    									}	
    	    								}	
    	    							}
    	    							// Every option, and any index not matched above, ends by
    	    							// dismissing the dialog.
    	    							if (dialog.isShowing()){
						 					dialog.dismiss();
						 				}
    	    						
    	    						}
    	    						
    	    					});
    	    					builder.setView(list );
    	    					
    	    					dialog = builder.create();
    	    					dialog.setCanceledOnTouchOutside(true);
    	    					dialog.show();

    						}	
    		    						
    					} 
                		else{
                			
                			// External rows reset the tweet value in releaseInfo to 0 and open
                			// whatsOn with the link from column 16.
                			if (info[position][3].contains("external")){
								
								SharedPreferences.Editor prefEditor = getSharedPreferences("releaseInfo", MODE_PRIVATE).edit();		    				 				
								prefEditor.putInt("tweet", 0);
								prefEditor.commit();

								Intent intent1 = new Intent(right_L4.this, whatsOn.class);
								intent1.putExtra("id", "twitter");
								intent1.putExtra("link", info[position][16]);

								startActivity(intent1);
								
							}
							else{	
							
								// Any other type is a text page; it opens only if the page has at
								// least one row with non-null text, otherwise a toast is shown.
								DataBaseHelperNEW db = new DataBaseHelperNEW(getParent(),getString(R.string.dataPath));
	        	        		
	        	        		db.openDataBase();
	        	        		
	        	        		String[][] text = db.getPageText(Integer.parseInt(info[position][1]));
	        	        		
	        	        		db.close();
								
	        	        		if (text.length <1 || text[0][0]==null){
	        	        			
	        	        			Toast.makeText(getParent(), "No further info available.", Toast.LENGTH_SHORT).show();
	        	        			
	        	        		}	
	        	        		else{
	        	        			
	        	        			Intent previewMessage = new Intent(getParent(), pageLayout.class);
	                    			previewMessage.putExtra("pageID", info[position][1]);
	                    			previewMessage.putExtra("sponsorID", "0");
	                    			previewMessage.putExtra("parentID", "0");
	                    			previewMessage.putExtra("type", "0");
	                    			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
	                    			parentActivity.startChildActivity("pageLayout", previewMessage);	        	        				
	        	        			
	        	        		}	
							}	
                		}	
                	}	
                }
            }
        });
        
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();	

            }
        });
	}

	/**
	 * Builds one listSearch per info row; a row with a null title still adds an empty entry, so
	 * list positions match info indices.
	 */
	private ArrayList<listSearch> GetSearchResults(){
		ArrayList<listSearch> results = new ArrayList<listSearch>(); 

		listSearch sr1 = new listSearch();

		for (int r=0; r<info.length; r++){
			
			if (info[r][0] != null){
				
				// Column 7 is the sort value and must parse as an integer, or the build throws.
				sr1.setSort(Integer.parseInt(info[r][7]));

				sr1.setTitle(Html.fromHtml(info[r][0]).toString());					
					
				sr1.setImage(info[r][4]);
					
				sr1.setBackground(info[r][9]);

				// Parent rows show column 5 as the description; other rows show column 8, and
				// session rows put a time span before it.
				if (info[r][3].equalsIgnoreCase("parent")){
					
					sr1.setDescription(Html.fromHtml(info[r][5]).toString());
					
				} else {
					if (info[r][10].contains("session")){

						// Characters at index 11 to 15 of columns 5 and 6 form the span: for
						// values laid out as yyyy-MM-dd HH:mm:ss, a start ending 09:30:00 and an
						// end ending 10:15:00 give 09:30 - 10:15. Values shorter than 16
						// characters throw.
						sr1.setDescription(info[r][5].substring(11, 16)+" - "+info[r][6].substring(11, 16)+" "+Html.fromHtml(info[r][8]).toString());
					}
					else{
						sr1.setDescription(Html.fromHtml(info[r][8]).toString());
					}

				}
				
			}	
			
			results.add(sr1); 
				
			// A fresh object per row stops later rows from overwriting entries already in the
			// list.
			sr1 = new listSearch();	
				
		}	
				
		return results; 
	}		

	/**
	 * Opens the external copy; while it is missing, a fresh download task runs after the queued
	 * one and the calling thread waits for it to end, whether it worked or not.
	 */
	public void showPdf()
	{

		// The pdfInsight folder is created if absent; an existing folder is left as it is.
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		File folder = new File(extStorageDirectory, "pdfInsight");
		folder.mkdir();

		// The file field now points at the external copy, replacing any app-storage path set by
		// option 1.
		file = new File(folder, docName);
		
		if (!file.exists()){
			
			try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
			
		}	
        
		PackageManager packageManager = getPackageManager();
    	// The probe intent carries only the PDF MIME type and checks whether any activity can view
    	// PDFs before one is started.
    	Intent testIntent = new Intent(Intent.ACTION_VIEW);
    	testIntent.setType("application/pdf");
    	// The viewer is started only if this query finds a PDF app.
    	if (packageManager.queryIntentActivities(testIntent,PackageManager.MATCH_DEFAULT_ONLY).size() > 0){
			Intent intent = new Intent();
	        intent.setAction(android.content.Intent.ACTION_VIEW);
	        Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "application/pdf");
	    	startActivity(intent);
    	}
    	else{
    		Toast.makeText(right_L4.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
    	}
		
    }		

	/**
	 * Fetches the app-storage copy through DownloadManager only when no file exists under
	 * dataPath. It returns success in every case and only prints exceptions, so a caller gets the
	 * same result whether or not the fetch worked.
	 */
	class downloadPDF4App extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... burl) {

			try {

				// A local shadows the file field, so this background thread leaves the field to
				// the UI thread.
				File file = new File(getString(R.string.dataPath)+docName);

				if (!file.exists()){

					DownloadManager dm = new DownloadManager();        	     
					dm.DownloadFromUrl(url, docName);

				}

			} catch (Exception e) {

				e.printStackTrace();

			}
			return "success";
		}

	}

	/**
	 * Fetches the document from the CMS uploads folder into "pdfInsight" on external storage. It
	 * keeps its file in a local and leaves the field to the UI thread.
	 */
	class downloadPDF4Email extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... burl) {

			try {

				// copy of the document on external storage
				String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				File folder = new File(extStorageDirectory, "pdfInsight");
				folder.mkdir();

				File file = new File(folder, docName);

				if (!file.exists()){

					// The download goes to docName.part and is renamed when complete, so the file
					// exists only then and a failed download leaves none to stop a retry.
					File part = new File(folder, docName + ".part");
					
					FileOutputStream f = new FileOutputStream(part);
					// The address is built from CMS_URL and docName, not from url, so the document
					// must sit in the uploads folder under the same name.
					URL u = new URL(getString(R.string.CMS_URL)+"/uploads/"+docName);

					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					// Redirects are not followed, so a redirect response fails the status check.
					c.setInstanceFollowRedirects(false);
					c.setRequestMethod("GET");
					c.setDoOutput(false);
					c.connect();
					// Any status other than 200 throws before the body is read, and the catch
					// below prints it; the next attempt opens the part file again, which truncates
					// it.
					if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());

					InputStream in = c.getInputStream();
					byte[] buffer = new byte[1024];
					int len1 = 0;
					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					while ( (len1 = in.read(buffer)) != -1) {
						f.write(buffer, 0, len1);
					}
					f.flush();
					// Syncs to disk before closing, and renames after, so that readers opening the
					// file see the whole content.
					f.getFD().sync();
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
