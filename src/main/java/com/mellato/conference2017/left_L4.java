/*
 * Shows one level of a content tree as a list and routes each tap by the row's type. onCreate
 * loads the child rows of the parentID extra into info and builds the adapter entries in the same
 * order, so a tapped position indexes info directly. The tap handler either pushes left_L5 into
 * the enclosing TabGroupActivity, opens the people navigator, opens a document-options dialog for
 * PDF abstracts, opens an external link, or opens the row's page. The PDF path shares url,
 * docName, file and onlineFlag across the dialog, the two download tasks and showPdf. These fields
 * must be set by an abstract tap before any dialog option reads them.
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

public class left_L4 extends ListActivity  {

	private static String[] mListContent;
	/**
	 * Rows from getChildList, read by column index. The code uses 0 as the title, 1 as the page
	 * id, 3 as the row type and 12 as the abstract id. Being static, it is shared by every
	 * instance of this activity.
	 */
	private static String info[][]; 
	/**
	 * Set by the abstract tap to the external-storage copy and by the view-in-app option to the
	 * app-data copy. showPdf opens whichever path it holds at the time.
	 */
	File file;
	String docName;
	SharedPreferences settings;
	AlertDialog dialog;
	/**
	 * Offline record for the tapped abstract, as returned by getOnlineOffline; 0 means no record.
	 * The first dialog option toggles it.
	 */
	Integer onlineFlag;
	/**
	 * Document URL of the tapped abstract, read later by downloadPDF4App and the dialog options.
	 */
	String url;
	
	
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leveltwo);
		
		// The same "releaseInfo" preferences supply eventID when an entry is added to the
		// briefcase.
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		
	    Bundle extras = getIntent().getExtras();
	    // The parentID extra must be a numeric string; parseInt throws when it is absent or not a
	    // number.
	    Integer parentID = Integer.parseInt(extras.getString("parentID"));
		
		// read child list from SQLite database
		DataBaseHelperNEW dbI = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		dbI.openDataBase();
		info = dbI.getChildList(parentID); 
		dbI.close();
		
		
		mListContent = new String[info.length];
	     
		// Rows with a null title leave a null slot, so indexes stay aligned with info.
		// Html.fromHtml turns markup into plain text, so "&amp;" becomes "&".
		for (int r = 0; r < info.length; r++) 
		{		
			if (info[r][0]!=null)
				mListContent[r] = Html.fromHtml(info[r][0]).toString();
	     
		}
		
	    ListView lv = (ListView) findViewById(android.R.id.list);
	    // One entry per row, so the adapter position passed to the click handler is also the info
	    // row index.
	    ArrayList<listSearch> search = GetSearchResults();
	    lv.setAdapter(new ListAdapterLeft2(this, search));
	    		
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
		      @Override
		      public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
		    	  
		    	  
		    	  	// The exact "parent" test runs first, followed by substring tests in the order
		    	  	// "list-users", "abstract" and "external". A type containing several of these
		    	  	// takes the first match.
		    	  	if (info[position][3].equalsIgnoreCase("parent"))
		    	  	{
		    	  		
		    	  		// The intent is started through the tab group's startChildActivity, so the
		    	  		// next level stays inside the same tab. left_L5 reads the parentID extra
		    	  		// to load its rows.
		    	  		Intent previewMessage = new Intent(left_L4.this.getParent(), left_L5.class);
			            previewMessage.putExtra("pageID",info[position][1]); 
			            previewMessage.putExtra("sponsorID",info[position][4]); 
			            previewMessage.putExtra("parentID",info[position][2]);
			            TabGroupActivity parentActivity = (TabGroupActivity)left_L4.this.getParent();
			            parentActivity.startChildActivity("left_L5",previewMessage);
		    	  		

		    	  	}
		    	  	
		    	  	else if (info[position][3].contains("list-users"))
		    	  	{
		    	  		
		    	  		
		    	  		
	  					Intent intent = new Intent(left_L4.this, NavigationFullSpeaker.class);
	  					
	  					intent.putExtra("parentID",info[position][18]); // speakers parent
	  					
	  					// Column 18 must be numeric. The value 4 gives the title "Speakers"; any
	  					// other number gives "Sponsors".
	  					if (Integer.parseInt(info[position][18])==4) // speakers
	  						intent.putExtra("title", "Speakers");
	  					else  // sponsors
	  						intent.putExtra("title", "Sponsors");
	  					
	  					intent.putExtra("backParentID","-2");
				    	intent.putExtra("search",1);
				    	intent.putExtra("searchString","");
				    	startActivity(intent);
	  			        
		    	  	}
		    	  	
		    	  	
		    	  	else if (info[position][3].contains("abstract"))
		    	  	{
		    	  		
		    	  		// The abstract id from column 12 is stored as optionID. commit writes it
		    	  		// synchronously before the database lookups below.
		    	  		SharedPreferences checklistSettings = getSharedPreferences("checklist", MODE_PRIVATE);
		    			SharedPreferences.Editor prefEditor = checklistSettings.edit();
		    			prefEditor.putInt("optionID",Integer.parseInt(info[position][12]));
		    			prefEditor.commit();
		    		  
		    			DataBaseHelperNEW db = new DataBaseHelperNEW(left_L4.this,getString(R.string.dataPath));
		    			db.openDataBase();
		    			// Only column 2 of the first returned row is used. An empty result makes
		    			// this index throw.
		    			url = db.getAbstractID(Integer.parseInt(info[position][12]),"")[0][2];
		    			db.close();
		    		
		    		
		    			Tracker t = CommonUtilities.getDefaultTracker(left_L4.this);
		        
		    			// Screen Name
				        t.setScreenName(url);
				        t.send(new HitBuilders.ScreenViewBuilder().build());
		    	  		
		    			
		    			// Only URLs containing ".pdf" open the options dialog. Any other abstract
		    			// stops after the preference write and the tracking hit.
		    			if (url.contains(".pdf")) 
		    			{
		    				String[] documentName;

		    				// docName is the last "/"-separated segment, so "x/uploads/a.pdf"
		    				// gives "a.pdf".
		    				documentName = url.split("[/]");
		    				int lastItem = documentName.length-1;
		    				docName = documentName[lastItem];
		    				
		    				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(left_L4.this,getString(R.string.dataPath));
		    	    		dbC.openDataBase();
		    				// Read before any record is inserted, so a 0 here means this abstract
		    				// had no offline record yet.
		    				onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
		    					    				
		    				// check file exists as not in db
		    				new downloadPDF4App().execute();
		    				
		    				
			                // With no record, one is inserted and re-read so that onlineFlag holds
			                // the stored value rather than 0.
			                if (onlineFlag == 0)
			                { 
			                	dbC.insertOnlineOffline(Integer.parseInt(info[position][12]), docName);
			                	
			                	onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
			                }
			                dbC.close();

			                // This copy goes to external storage under "pdfInsight", and showPdf
			                // waits for its download to end.
			                file = new File(new File(Environment.getExternalStorageDirectory().toString(), "pdfInsight"), docName);
			                // Runs asynchronously. It builds its own target path from docName,
			                // which this tap has already set.
			                new downloadPDF4Email().execute();
			                
		    				// The dialog is built on the parent activity's context.
		    				AlertDialog.Builder builder = new AlertDialog.Builder(left_L4.this.getParent());
		    				builder.setTitle("Document Options");
		    				
		    				ListView list = new ListView(left_L4.this);
		    				// The option listener handles positions 0 to 3 and 5. Any other
		    				// position only closes the dialog.
		    				list.setAdapter(new CustomListAdapter(left_L4.this));
		    				
		    				// row of the tapped abstract, used by the document options below
		    				final int abstractPosition = position;
		    				
		    				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    				
		    				    // Here position is the option row; the abstract row comes from
		    				    // abstractPosition.
		    				    @Override
		    				    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		    				    
		    				    	if (position == 0) 
		    				    	{
		    				    		
		    				    		// insert the id into the database
						            	DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(left_L4.this,getString(R.string.dataPath));
						        		dbC.openDataBase();
		    				    		
		    				    		// This toggles the record. A positive flag deletes the
		    				    		// record and the app-data copy. Otherwise a record is
		    				    		// inserted and onlineFlag is set to the abstract id, so
		    				    		// the next tap takes the delete branch.
		    				    		if (onlineFlag > 0) // currently available ------------------- remove it 
			    				    	{
		    				    			dbC.deleteOnlineOffline(Integer.parseInt(info[abstractPosition][12]));
		    				    			
		    				    			// Only the app-data copy is deleted; the
		    				    			// external-storage copy stays.
		    				    			File fileLocal = new File(getString(R.string.dataPath) + docName);
		    							    fileLocal.delete();
		    				    		}
		    				    		else 
		    				    		{
		    				    			dbC.insertOnlineOffline(Integer.parseInt(info[abstractPosition][12]), docName);
		    				    			
		    				    			onlineFlag = Integer.parseInt(info[abstractPosition][12]);
		    				    			}
		    				    		dbC.close();

		    				    	}
		    				    	
		    				    	else if (position == 1) // view in app
		    				    	{
		    				    		String[] documentName;
		    	    					
		    	    					// docName is recomputed from url in the same way as the
		    	    					// abstract tap.
		    	    					documentName = url.split("[/]");
		    				            int lastItem = documentName.length-1;
		    				            docName = documentName[lastItem];
		    				            
		    				            Log.d("URL", url);
		    				            Log.d("docName", docName);
		    				            
		    				            
		    				            file = new File(getString(R.string.dataPath) + docName);
			    				    		
			    				    	// Downloads again only when the file is absent from the
			    				    	// app data path.
			    				    	// Waits for the download to end, whether it worked or not.
			    				    	if (!file.exists()) // need to download
			    		        		{ 
			    				    		try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
			    		        		}
								        

					                    // Reconstruct the file Uri
					                    Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
					                    
					                    // Create an intent using ACTION_VIEW and the file Uri
					                    Intent intent = new Intent(left_L4.this, MuPDFActivity.class);
					                    // The app-data path goes to the in-app PDF viewer as the
					                    // ACTION_VIEW data.
					                    intent.setAction(Intent.ACTION_VIEW);
					                    intent.setData(uri);
			    				    	startActivity(intent);

		    				    	}
		    				    	
		    				    	else if (position == 5) // get note
		    				    	{
		    				    		Intent intent = new Intent(left_L4.this, postcardText.class);
			    				    	// The note is keyed by the negated abstract id, so id 37
			    				    	// becomes pageID "-37".
			    				    	intent.putExtra("pageID",Integer.toString(-Integer.parseInt(info[abstractPosition][12])));
			    				    	intent.putExtra("edit", "no");
			    				    	intent.putExtra("noteID", "0");
			    				    	intent.putExtra("origin", "doc");
			    				        startActivity(intent); // open it
		    							
		    				    	}
		    				    	
		    				    	else if (position == 2) // view other app
		    				    	{
		    				    		// showPdf relies on the docName, file and onlineFlag left
		    				    		// by the abstract tap or by earlier options.
		    				    		showPdf();
		    							
		    				    	}
		    				    	
		    				    	else if (position == 3) // add to briefcase
		    				    	{
		    				    		DataBaseHelperChecklist db = new DataBaseHelperChecklist(left_L4.this,getString(R.string.dataPath));
									    db.openDataBase();
									    // A non-empty result means the entry is already in the
									    // briefcase.
									    Integer existing[] = db.getAbstract(Integer.parseInt(left_L4.this.info[abstractPosition][12])); // docID
									    	
									    if (existing.length > 0)
									    {
									    	Toast.makeText(left_L4.this, "This abstract already exists in your personal briefcase", Toast.LENGTH_SHORT).show();
									    }
									    else 
									    {
							  			    // The briefcase entry records the eventID from
							  			    // "releaseInfo", or 0 when that key is absent.
							  			    db.insertBriefcase(Integer.parseInt(left_L4.this.info[abstractPosition][12]),
							  			    					left_L4.this.settings.getInt("eventID", 0));
							  			    
							  			    // tracker Briefcase
									        Tracker t = CommonUtilities.getDefaultTracker(left_L4.this);

									        // Build and send an Event.
									        t.send(new HitBuilders.EventBuilder()
									            .setCategory("MyBriefcase")
									            .setAction("Add to MyBriefcase")
									              .setLabel("")
									            .build());
			                				
			                				Toast.makeText(left_L4.this, "This entry has been added to your personal briefcase which you can view in the side button called 'Documents'" , Toast.LENGTH_LONG).show();
									    }
									    db.close();
				
		    				    	}
		    				    	
		    				    	
		    	    		    	// Every option ends here. dialog was assigned before the list
		    	    		    	// could be shown, so it is non-null when an option is tapped.
		    	    		    	if (dialog.isShowing()) dialog.dismiss();
		    				        
		    				    }
		    				});
		    				
		    				
		    				builder.setView(list);
		    		
		    				// Kept in a field so the option listener above can dismiss it.
		    				dialog = builder.create();
		    				dialog.setCanceledOnTouchOutside(true);
		    				dialog.show();
		    			}
		    			
		    	  	} 
		    	  	
		    	  	
		    	  	
		    	  	else if (info[position][3].contains("external"))
		    	  	{
		    	  		
		    	  		// Resets the "tweet" preference to 0 before whatsOn opens the link in
		    	  		// column 16.
		    	  		SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		    			SharedPreferences.Editor prefEditor = settings.edit();
		    			prefEditor.putInt("tweet",0);
		    			prefEditor.commit();
		    			
		    	  		Intent i = new Intent(left_L4.this, whatsOn.class);
			            i.putExtra("id", "twitter");
			            i.putExtra("link",info[position][16]);
			            startActivity(i);
		    	  		
		    	  		
		    	  	}
		    	  	else
		    	  	{
		    	  		// Other types look up page text by the page id in column 1. A page is
		    	  		// opened only when that text exists.
		    	  		DataBaseHelperNEW db = new DataBaseHelperNEW(left_L4.this.getParent(),getString(R.string.dataPath));
					    db.openDataBase();
					    String pageText[][] = db.getPageText(Integer.parseInt(info[position][1])); // now do find of NO MORE FURTHER INFO AVAILABLE
					    db.close();

					    	
					    // The length test runs first, so an empty result never gets indexed.
					    if (pageText.length < 1 || pageText[0][0] == null)
					    {
					        Toast.makeText(left_L4.this.getParent(), "No further info available.", Toast.LENGTH_SHORT).show();
					    	
					    }
					    else
					    {
					       		  	
					      	// The page is pushed into the tab group with zeroed sponsor, parent
					      	// and type extras.
					      	Intent previewMessage = new Intent(left_L4.this.getParent(), pageLayout.class);
					        previewMessage.putExtra("pageID",info[position][1]); 
					        previewMessage.putExtra("sponsorID","0"); 
					        previewMessage.putExtra("parentID","0"); 
					        previewMessage.putExtra("type","0"); 
					        TabGroupActivity parentActivity = (TabGroupActivity)left_L4.this.getParent();
					        parentActivity.startChildActivity("pageLayout",previewMessage);
					    }

					    
		    	  	}
		    	  	
		    	    

		      }});
	    
	    
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		// Finishing removes only this level.
		backButton.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) { 
	    		
	    		// go back
	    	    left_L4.this.finish(); 
	    	}
	    });
    }
	  
      
	  /**
	   * Builds one list entry per row, in row order, so that adapter positions line up with the
	   * indexes of info. Rows with a null title still add a blank entry.
	   */
	  private ArrayList<listSearch> GetSearchResults(){
		    
		    ArrayList<listSearch> results = new ArrayList<listSearch>();
  
		    listSearch sr1 = new listSearch();

		    
		    for (int r = 0; r < info.length; r++) 
			{
		    	if (info[r][0]!=null)
				{
			    	// Column 7 must be numeric, or parseInt throws for that row.
			    	sr1.setSort(Integer.parseInt(info[r][7]));
			    	sr1.setTitle(Html.fromHtml(info[r][0]).toString());
			    	sr1.setImage(info[r][4]);
			    	sr1.setBackground(info[r][9]);
			    	
		    		// Parent rows show column 5. Rows whose column 10 contains "session" show a
		    		// time range and then column 8; all other rows show column 8. For values laid
		    		// out as yyyy-MM-dd HH:mm:ss, substring(11,16) gives the HH:mm part, for
		    		// example "09:30 - 10:15 Hall A". Strings shorter than 16 characters throw.
		    		if (info[r][3].equalsIgnoreCase("parent"))
				    	sr1.setDescription(Html.fromHtml(info[r][5]).toString());
		    		else if (info[r][10].contains("session"))
				    	sr1.setDescription(info[r][5].substring(11,16) + " - " + info[r][6].substring(11,16)+ " " + Html.fromHtml(info[r][8]).toString());
				    else
				    	sr1.setDescription(Html.fromHtml(info[r][8]).toString());
				}
		    	results.add(sr1);
		    	// Each row gets a fresh object, because results keeps references and a reused
		    	// object would make every entry identical.
		    	sr1 = new listSearch();
			}
				   
		    
		    return results;
		  }
	  
	
	  /**
	   * Fetches the document into the app data path through DownloadManager when the file is
	   * absent. It reads url and docName at run time on the background thread. Errors are only
	   * printed, and the result is "success" either way.
	   */
	  class downloadPDF4App extends AsyncTask<String, String, String> 
		{

			@Override
		   protected String doInBackground(String... burl) {
		        try 
		        {
		        	 
		        	 // This local shadows the field, so the task never changes the path that the
		        	 // activity holds.
		        	 File file = new File(getString(R.string.dataPath) + docName);
					    
					    if (!file.exists()) // need to download
			        		{ 
			        			DownloadManager dm = new DownloadManager();
			        			dm.DownloadFromUrl(url, docName);
			        		}
					   
		        	
				}catch (Exception ce) {
					ce.printStackTrace();
				}
			    	 
			    	 
		        return "success";
		   }
		
		}
	  
	   /**
	    * Fetches the document into external storage under "pdfInsight" when it is absent. Its URL
	    * is CMS_URL plus "/uploads/" plus docName rather than the url field. Errors are only
	    * printed, and the result is "success" either way.
	    */
	   class downloadPDF4Email extends AsyncTask<String, String, String> 
	   	{

			@Override
		   protected String doInBackground(String... burl) {
		        try 
		        {
		    	    
		    	    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		    	    File folder = new File(extStorageDirectory, "pdfInsight");
		    	    // mkdir's result is ignored, since the folder may already exist.
		    	    folder.mkdir();
		    	    // A local of its own: the field that showPdf reads is set on the UI thread.
		    	    File file = new File(folder, docName);
		    	    
		    	    if (!file.exists())
		    	    {

			    	    // Written under a ".part" name and renamed when complete, so a failed
			    	    // connection leaves no file that counts as already downloaded.
			    	    File part = new File(folder, docName + ".part");
			    	    
			    	    FileOutputStream f = new FileOutputStream(part); 

						URL u = new URL(getString(R.string.CMS_URL) + "/uploads/" + docName);
						HttpURLConnection c = (HttpURLConnection) u.openConnection();
						// Redirects are not followed, so a 3xx answer fails the 200 check below.
						c.setInstanceFollowRedirects(false);
						c.setRequestMethod("GET");
						c.setDoOutput(false);
						c.connect();
						// Any status other than 200 goes to the catch block and the rename never
						// happens. A later call therefore sees no file and tries again.
						if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());

						InputStream in = c.getInputStream(); 

						byte[] buffer = new byte[1024]; 
						int len1 = 0; 
						// read returns -1 at the end of the stream. Each pass writes only the len1
						// bytes actually read into the 1024-byte buffer.
						while ( (len1 = in.read(buffer)) != -1 ) { 
						    f.write(buffer,0, len1); 
						} 
						f.flush(); 
						// sync forces the bytes to storage before the rename makes the file
						// visible under its final name.
						f.getFD().sync();
						f.close(); 
						part.renameTo(file);
		        	 } 
				 
		        }catch (Exception ce) {
		        	ce.printStackTrace();
		        }

		        return "success";
		   }
		
		}
	   
	   /**
	    * Opens the external-storage copy in any PDF viewer. With a zero flag, it waits on the UI
	    * thread until its download ends.
	    */
	   public void showPdf() 
		{

			// The external copy is set up and fetched only when onlineFlag is 0. Otherwise file
			// keeps whatever path it last held.
			if (onlineFlag == 0) // currently not available
    		{
				String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			    File folder = new File(extStorageDirectory, "pdfInsight");
			    folder.mkdir();
			    file = new File(folder, docName);
			    
    		
			    if (!file.exists())
			    	try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
			}
		    
		    PackageManager packageManager = getPackageManager();
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			// The probe intent carries only a type, and is used to ask whether any activity
			// handles PDFs.
			testIntent.setType("application/pdf");
			// When no PDF viewer is installed, a toast says so.
			if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0)
			{
				Intent target = new Intent();
				target.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(file);
			  	target.setDataAndType(uri,"application/pdf");
			  	startActivity(target);
			}
			else
				Toast.makeText(left_L4.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
	
		}
	
}
