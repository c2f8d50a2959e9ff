/*
 * Shows one level of a conference listing (info items, companies or speakers) read from the local
 * database and opens the right screen for a tapped row. onCreate reads the intent extras, then
 * GetSearchResults fills the static checklist array and builds one SpeakerListingSearch per row
 * for the adapter. The item click handler later reads checklist by list position, so its rows must
 * stay aligned with the adapter's items. Abstracts are fetched by an AsyncTask that reads the url
 * and docName fields, which the click handler sets before starting it.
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

public class NavigationFull2 extends ListActivity
{
	// Member variables for the view and adapter and data structure
	Integer parentID, onlineFlag, homeParent, backParent;
	private static String[] mListContent;
    /**
     * Static, so both arrays are shared by every instance of this screen; checklist is reassigned
     * by each GetSearchResults call, and its column 9 holds the menu type used to route clicks.
     */
    private static String[][] info,checklist;
    String url,searchString,docName,title;
    SharedPreferences settings;
    AlertDialog dialog;
    File file;
    ArrayList<SpeakerListingSearch> results;
    Integer searchFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigationfull);
        //set up the SharedPreferences
       	settings = this.getSharedPreferences("releaseInfo",MODE_PRIVATE);       
	      
		Bundle extras = getIntent().getExtras();
		// parentID and backParent arrive as String extras and are parsed here, so a missing or
		// non-numeric value throws; homeParent starts from the same parentID extra.
		parentID = Integer.parseInt(extras.getString("parentID")); 
		homeParent = Integer.parseInt(extras.getString("parentID")); 
		backParent = Integer.parseInt(extras.getString("backParent")); 
		// getInt returns 0 when the "search" extra is absent or not an int, which makes
		// GetSearchResults use the info listing.
		searchFlag = extras.getInt("search");
		searchString = extras.getString("searchString");
		title = extras.getString("title");

		TextView tv = (TextView) findViewById(R.id.titleInfo);
		tv.setText(title);
		
		TextView sub = (TextView) findViewById(R.id.subTitle);
		sub.setVisibility(View.GONE);
		
		ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
        logoButton.setOnClickListener(new View.OnClickListener()
    	{
		 public void onClick(View v) 
			{
			Intent intent = new Intent().setClass(NavigationFull2.this, insightApp.class);
			startActivity(intent);
			finish();
			}
		});

		DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		db.openDataBase();
		info = db.getSpeakerListing(parentID,"",settings.getInt("eventID", 1));
		db.close();
        mListContent = new String[info.length];
        for (int r=0; r<info.length; r++)
        {
        	if(info[r][0]!=null)
        	{
        		// For parentID 4 the entry joins columns 1 and 2 with a space, otherwise it takes
        		// column 4; a row whose column 0 is null leaves a null entry.
        		if(parentID == 4)
        			mListContent[r]=info[r][1]+" "+info[r][2];
        		else
        			mListContent[r]=info[r][4];
        	}
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.side_index);
        ll.setVisibility(View.GONE);
        
        // Besides returning the rows, this call assigns checklist, which the click listener below
        // depends on.
        final ArrayList<SpeakerListingSearch> search = GetSearchResults();
        final ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setAdapter(new MySpeakerAdapter(NavigationFull2.this,search));
        lv.setClickable(true);
        /** Listening to list item click */
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
        	public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
            	Object o = lv.getItemAtPosition(position);
            	SpeakerListingSearch fullObject = (SpeakerListingSearch)o;

            	// The list has one item per checklist row in the same order, so position indexes
            	// both; the first matching substring in column 9 decides the branch.
            	if (checklist[position][9].contains("abstract"))
            	{
            		DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull2.this,getString(R.string.dataPath));
            		db.openDataBase();
    				// The row's PDF value is parsed as an abstract ID, and column 2 of the first
    				// returned row is taken as the document URL.
    				url = db.getAbstractID(Integer.parseInt(fullObject.getPDF()),"")[0][2];
    		        db.close();
    		        int lastItem;
    		        // The file name is the last "/" segment, e.g. "files/abc.pdf" gives
    		        // ["files","abc.pdf"] and docName "abc.pdf".
    		        String[] documentName = url.split("[/]");
    		        lastItem = documentName.length - 1;
    		        docName = documentName[lastItem];
    		        Log.d("URL",url);
    		        Log.d("docName",docName);
    		        file = new File(getString(R.string.dataPath)+docName);
    		        
    		        if(!file.exists())
    		        {
    		        	// get() waits for the task to finish before the viewer starts; any
    		        	// exception is printed and the viewer is still launched.
    		        	try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
    		        }
    		        
    		        Uri uri = Uri.parse(getString(R.string.dataPath)+docName);
    		        Intent intent = new Intent(NavigationFull2.this, MuPDFActivity.class);
    		        intent.setAction(Intent.ACTION_VIEW);
    		        intent.setData(uri);
    		        startActivity(intent);
            		
            	}
        		else if (checklist[position][9].contains("parent"))
        		{
        			//Initialize vars
        			Intent previewMessage = new Intent(NavigationFull2.this, NavigationFull3.class);      	
        			previewMessage.putExtra("pageID", fullObject.getContactID().toString());
        			previewMessage.putExtra("parentID",fullObject.getMenuID().toString());
        			// The next screen gets this screen's parentID as its backParent and this
        			// screen's backParent as its homeParent.
        			previewMessage.putExtra("backParent",String.valueOf(parentID));
        			previewMessage.putExtra("homeParent",String.valueOf(backParent));
        			previewMessage.putExtra("search","");
        			previewMessage.putExtra("searchString","");
        			previewMessage.putExtra("title", title);
        				
        			NavigationFull2.this.startActivity(previewMessage);

        			NavigationFull2.this.finish();
        			
        		}
            	else if (checklist[position][9].contains("internal-feedback"))
            	{
            		DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull2.this,getString(R.string.dataPath));
                    db.openDataBase();
            		Intent previewMessage = new Intent(NavigationFull2.this, whatsOn.class);
            		// The feedback page address is CMS_URL plus "/feedback/view/" plus column 12
            		// of the row.
            		String feedbacklink = getString(R.string.CMS_URL) + "/feedback/view/" + checklist[position][12];    
            		previewMessage.putExtra("link", feedbacklink);
            		db.close();
            		
            		previewMessage.putExtra("id", "twitter");
            		startActivity(previewMessage);
            	}
            	else if (checklist[position][9].contains("external"))
            	{
            		Intent previewMessage = new Intent(NavigationFull2.this, whatsOn.class);
            		previewMessage.putExtra("link", checklist[position][10]);
            		previewMessage.putExtra("id", "twitter");
            		startActivity(previewMessage);
            	}
				else
				{
	        		//Get the prefs
        			getSharedPreferences("releaseInfo",MODE_PRIVATE);
	        		//open the detail page
	        		if((parentID == 4||parentID == 5||parentID == 6||parentID == 7)&&searchFlag == 1)
	        		{
	        			Intent previewMessage = new Intent(NavigationFull2.this, pageLayoutSpeaker.class); 
	        			previewMessage.putExtra("parentID",parentID.toString());
	        			previewMessage.putExtra("pageID", fullObject.getContactID().toString()); 
	        			previewMessage.putExtra("source",1);
	        			startActivity(previewMessage); 
	        		}
	        		else
	        		{
	        			Intent previewMessage = new Intent(NavigationFull2.this, pageLayoutFull.class); 
	        			previewMessage.putExtra("parentID",fullObject.getMenuID().toString());
	        			previewMessage.putExtra("pageID", fullObject.getContactID().toString());
	        			previewMessage.putExtra("source",1);      			
	        			startActivity(previewMessage);
	        		}
				}
			}
		});
					
        ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);
        searchButton.setVisibility(View.GONE);
        
        final ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
	}
	/**
	 * Picks the query from searchFlag and parentID, then maps each row's columns into a
	 * SpeakerListingSearch; any nonzero flag that is not 1 falls through to the speaker listing.
	 */
	private ArrayList<SpeakerListingSearch> GetSearchResults() 
	{		
		results=new ArrayList<SpeakerListingSearch>();
		SpeakerListingSearch sr1=new SpeakerListingSearch();
		DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull2.this,getString(R.string.dataPath));
		db.openDataBase();
		if(searchFlag == 0)
			checklist = db.getInfoListing(parentID,settings.getInt("eventID", 1));
		else
		{
			if((parentID == 5||parentID == 6||parentID == 9)&&searchFlag == 1)
				checklist = db.getCompanyListing(parentID,searchString,settings.getInt("eventID", 1));
			else
				checklist = db.getSpeakerListing(parentID,searchString, settings.getInt("eventID", 1));
		}
		for(int r=0;r<checklist.length;r++) 
		{
			// Columns 0 and 7 are parsed as ints, so a non-numeric value throws
			// NumberFormatException and aborts the whole listing.
			sr1.setContactID(Integer.parseInt(checklist[r][0]));
			sr1.setType(0);
			sr1.setMenuType((checklist[r][9]));		
			sr1.setEventID(settings.getInt("eventID", 1));
			
			//check if it is featured
			if(checklist[r][13].length()>0)
			{
				sr1.setType(Integer.parseInt(checklist[r][13]));
				sr1.setPosition(checklist[r][8]);			
			}
			
			if(parentID == 4&&searchFlag == 1)
			{
				// Speaker search rows are named "last, first" from columns 2 and 1, e.g. "B, A";
				// in every other case column 8 fills both company and position.
				sr1.setName(checklist[r][2]+", "+checklist[r][1]);
				sr1.setCompany(checklist[r][4]);
				sr1.setPosition(checklist[r][8]);
			}
			else
			{
				sr1.setName(checklist[r][4]);
				sr1.setCompany(checklist[r][8]);
				sr1.setPosition(checklist[r][8]);
			}
			sr1.setImage(checklist[r][6]);
			sr1.setPDF(checklist[r][11]);
			sr1.setMenuID(Integer.parseInt(checklist[r][7]));
			// For parents 4, 5 and 6 in search mode, the row's menu ID is replaced by parentID,
			// which the "parent" and detail branches pass on.
			if((parentID == 4||parentID == 5||parentID == 6)&&searchFlag == 1)
				sr1.setMenuID(parentID);
			if(checklist[r][14].contains("session"))
				sr1.setAgendaID(1);
			else
				sr1.setAgendaID(0);
			results.add(sr1);
			// A new object is made after each add; reusing sr1 would put the same object in the
			// list many times, all showing the last row.
			sr1=new SpeakerListingSearch();
		} 
		db.close();
		return results;	
	}
	
	/**
	 * Instead of simply closing, this reopens NavigationFull at backParent with both back extras
	 * set to "-1", then finishes this screen.
	 */
	public void onBackPressed() 
    {
		Intent previewMessage = new Intent(this, NavigationFull.class);      	
    	previewMessage.putExtra("pageID", 0);
    	previewMessage.putExtra("parentID",String.valueOf(backParent));
    	previewMessage.putExtra("backParent","-1");
		previewMessage.putExtra("homeParent","-1");
    	previewMessage.putExtra("title", title);
    	previewMessage.putExtra("search","");
		previewMessage.putExtra("searchString","");
    	NavigationFull2.this.startActivity(previewMessage);

		NavigationFull2.this.finish();
    }
	
	/**
	 * Uses the url and docName fields as they are when it runs, so they must be set before
	 * execute; its parameters are ignored.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String> 
	{
		@Override
		protected String doInBackground(String... burl) 
		{	
			try
			{
				DownloadManager dm = new DownloadManager();
				dm.DownloadFromUrl(url, docName);	

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// "success" is returned even when the download threw, so the result says nothing about
			// whether the file exists.
			return "success";
		}
		
	}
	
	class downloadPDF4Email extends AsyncTask<String, String, String> 
	{
		@Override
		protected String doInBackground(String... burl) 
		{	
			try
			{
				// An existing file is never downloaded again. The bytes go to a ".part" file that is
				// renamed only when complete, so a failed attempt leaves no file behind.
				if(!file.exists())
				{
					// The partial file sits beside the final one, named as docName plus ".part".
					File part = new File(getString(R.string.dataPath) + docName + ".part");
					FileOutputStream f = new FileOutputStream(part);
					
					URL u = new URL(url);
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					c.setRequestMethod("GET");
					c.setDoOutput(true);
					c.connect();
					if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());
																
					InputStream in = c.getInputStream();	
					byte[] buffer = new byte[1024];
					int len1 = 0;				
					// read returns -1 at end of stream, which ends the loop; each pass writes only
					// the len1 bytes actually read.
					while ((len1 = in.read(buffer)) > 0) 
					{
						f.write(buffer, 0, len1);
					}			
					
					f.close();
					part.renameTo(file);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return "success";
		}		
	}
	
	/**
	 * Waits for the download when the file is missing, then hands it to a PDF viewer through a
	 * file: URI.
	 */
	public void showPdf()
	{
		// file must already be set, which the abstract click branch does; otherwise file is null
		// here.
		if(!file.exists())
		{
			try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
		}
		PackageManager packageManager = getPackageManager();				
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		// The check uses a type-only intent; if no activity can handle PDFs, a toast is shown
		// instead of launching.
		if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0)
		{
			        Intent intent = new Intent();
			        intent.setAction(android.content.Intent.ACTION_VIEW);
			        Uri uri = Uri.fromFile(file);
			        intent.setDataAndType(uri, "application/pdf"); 
			        startActivity(intent); 
		}
		else
		{
			Toast.makeText(NavigationFull2.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
		}
	}
}
