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

public class right_L2 extends ListActivity {
private static String[][] info;
private static String[] mListContent;
SharedPreferences settings;

AlertDialog dialog;

String test;
String url;
String docName;
Integer onlineFlag;
Integer abstractID;

File file;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.leveltwo);
    settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);   
    Bundle bundle = this.getIntent().getExtras();
  
    // The parentID extra must be a numeric string; a missing extras bundle or a non-numeric value
    // throws here.
    Integer parentID = Integer.parseInt(bundle.getString("parentID"));

    
 // This is here as it is part of the loading sequence
	DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
	db.openDataBase();
	info = db.getChildList(parentID);
	db.close();
	
	// mListContent shares its indices with info; rows with a null title stay null.
	mListContent = new String[info.length];
	for(int r=0;r<info.length;r++){
		if (info[r][0]!=null){
					mListContent[r] = (Html.fromHtml(info[r][0])).toString();
		}
    }
   		
	
    ListView lv = (ListView) findViewById(android.R.id.list); 
    ArrayList<listSearch> search = GetSearchResults();
    lv.setAdapter(new ListAdapterLeft2(this,search));
  
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
     public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    	 
	        //if this is a drill down list - then we pass to the calling activity
	    	if (info[position][3].equalsIgnoreCase("parent")){
		        // The list is hosted inside a TabGroupActivity, so the parent is used as the
		        // context and must be castable to TabGroupActivity for the child to open within
		        // the same tab.
		        Intent previewMessage = new Intent(right_L2.this.getParent(), right_L3.class);
		        previewMessage.putExtra("pageID", info[position][1]);
				previewMessage.putExtra("sponsorID", info[position][4]);
				previewMessage.putExtra("parentID", info[position][2]);
		        TabGroupActivity parentActivity = (TabGroupActivity)right_L2.this.getParent();
					parentActivity.startChildActivity("right_L3", previewMessage);		    		
	    	}else if(info[position][3].contains("list-users")){
		    	Intent i = new Intent( right_L2.this  , NavigationFullSpeaker.class );
				i.putExtra("parentID", info[position][18]);
		
			// A parentID of 4 titles the list "Speakers"; any other value gives "Sponsors". The
			// value must be numeric or parseInt throws.
			if  (Integer.parseInt(info[position][18])==4){
				i.putExtra("title", "Speakers");
			}else{
				 i.putExtra("title", "Sponsors");
			}
		
			i.putExtra("backParentID", "-2");
			i.putExtra("search", 1);
			i.putExtra("searchString", "");
			startActivity(i);
			
	    	}else if(info[position][3].contains("abstract")){
	    		SharedPreferences checklistSettings = getSharedPreferences("checklist", MODE_PRIVATE);
	    		final SharedPreferences.Editor prefEditor = checklistSettings.edit();
	    		// Stores the clicked page id under "optionID" in the checklist preferences before
	    		// the abstract is looked up.
	    		prefEditor.putInt("optionID", Integer.parseInt(info[position][1]));
	    		prefEditor.commit();
	    		   		
	    		
	    		DataBaseHelperNEW db = new DataBaseHelperNEW(right_L2.this,getString(R.string.dataPath));
    			db.openDataBase();
    			
    			//1 picks up the PDF link and the abstract
    			url = (db.getAbstractID(Integer.parseInt(info[position][12]),""))[0][2];
    			db.close();
    			
    			//Google Analytics screen view
    			Tracker t = CommonUtilities.getDefaultTracker(right_L2.this);
    	        // The screen name sent to Analytics is the document URL itself.
    	        t.setScreenName(url);
	            t.send(new HitBuilders.ScreenViewBuilder().build());
    			
   
    			
    			if(url.contains(".pdf")){
    				// The document name is the last path segment of the URL; ".../uploads/a.pdf"
    				// gives "a.pdf".
    				String[] documentName = url.split("[/]");
	    			int lastItem = documentName.length - 1;
	    			docName = documentName[lastItem];
	    			
	    			//need to set this just in case we add an offline store - it is used in 2. to update the database
	    			abstractID = Integer.parseInt(info[position][12]);
    			
	    			//2. is the ability to turn on and off an offline document
	    			//is it already set for offline?
	    			DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(right_L2.this,getString(R.string.dataPath));
	    			dbC.openDataBase();
	    			onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
	    			
	    			//just in case this is the first time for the application we need to download the PDF
	    			new downloadPDF4App().execute();
	    			
	    			// A flag of 0 means no offline row exists yet. The row is inserted and then
	    			// read back, so onlineFlag becomes non-zero and the popup shows the document
	    			// as stored offline.
	    			if (onlineFlag == 0){
	    				//published docs are always added to the offline document list
	    				//although you now get the option of removing
	    		
	    				// we need to know what to insert into the db...
	    				dbC.insertOnlineOffline(Integer.parseInt(info[position][12]), docName);
	    				//finds the actual entry in the database
	    				//should only run first time the document is clicked on
	    				onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
	    			}
	    			dbC.close();
	    			
	    			
	    			//3. next we send the download of the PDF to the email string
	    		
	    			new downloadPDF4Email().execute();
	    		
	    			   // Built on the parent activity so the dialog can attach inside the tab
	    			   // host.
	    			   AlertDialog.Builder builder = new AlertDialog.Builder(right_L2.this.getParent());  
	    	    
			    	    
			    			 builder.setTitle("Document Options");
			    			 ListView list = new ListView(right_L2.this);
			    			 list.setAdapter(new CustomListAdapter(right_L2.this));
			    		
			    			 list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			    		    
			    			 @Override
			    			 public void onItemClick(AdapterView<?> arg0, View arg1, int positionPopup,
			    		                                long arg3) {
			    		//if offline then toggle on or off
			    		
			    		if (positionPopup== 0){
			    		
			    			DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(right_L2.this,getString(R.string.dataPath));
			    			dbC.openDataBase();
			    			 // A positive flag means the document is stored offline. Choosing this
			    			 // option removes the row and the local copy under dataPath; otherwise
			    			 // the row is added again.
			    			 if (onlineFlag.intValue() > 0){
			    				 dbC.deleteOnlineOffline(abstractID);
			    				// delete the local file
			    				 File fileLocal = new File(getString(R.string.dataPath) + docName);
			    				 fileLocal.delete();
			    			} else {
			    				dbC.insertOnlineOffline(abstractID, docName);
			    			
			    				//remember to change the variable in the code - to change the image
			    				onlineFlag = abstractID;
			
			    			}
			    			dbC.close();
			    			
			    		}else if (positionPopup == 1){
			    			String[] documentName = url.split("[/]");
			    			int lastItem = documentName.length - 1;
			    			docName = documentName[lastItem];
			    			Log.d("URL", url);
			    			
			    			Log.d("docName", docName);
			    			file = new File(getString(R.string.dataPath) + docName); 
			    		
			    			if (!file.exists()){
			    				//need to check that this task has finished before moving forward
			    				try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
			    			}
			    				
			    				Uri uri = Uri.parse(getString(R.string.dataPath) + docName);

			                	Intent intent = new Intent(right_L2.this, MuPDFActivity.class);
						    	intent.setAction(Intent.ACTION_VIEW);
						    	intent.setData(uri);
						    	startActivity(intent);  
						
			    		}else if(positionPopup == 5){
					    	Intent previewMessage = new Intent(right_L2.this , postcardText.class);
					    	// The abstract id is negated so postcardText gets a document note key, for
					    	// example 57 becomes "-57".
					    	previewMessage.putExtra("pageID", Integer.toString(-(Integer.parseInt(info[position][12]))));			
					    	previewMessage.putExtra("edit", "no");
					    	previewMessage.putExtra("noteID", "0");
					    	previewMessage.putExtra("origin","doc");
						
						    startActivity(previewMessage);	
			    		}else if (positionPopup == 2){
					    			showPdf(); 
			    		}else if (positionPopup == 3) {
				    		//add this to the applications briefcase
			    			DataBaseHelperChecklist db = new DataBaseHelperChecklist(right_L2.this,getString(R.string.dataPath));
			    			db.openDataBase();
			    			// A non-empty result means the abstract is already in the briefcase,
			    			// so it is not added twice.
			    			Integer[] existing = db.getAbstract(abstractID);
			    		
							if(existing.length > 0){
								Toast.makeText(right_L2.this, "This abstract already exists in your personal briefcase",
					    				Toast.LENGTH_SHORT).show();
				    		
							}else {
 							   // The briefcase row is tagged with the current eventID, or 0 if
 							   // none is stored.
 							   db.insertBriefcase(abstractID,settings.getInt("eventID", 0));
 							   //track the insert in Google Analytics
	 								Tracker t = CommonUtilities.getDefaultTracker(right_L2.this);

	 						     	t.send(new HitBuilders.EventBuilder()
	 						     	.setCategory("MyBriefcase")
	 						     	.setAction("Add to MyBriefcase")
	 						     	.setLabel(url)
	 						     	.build());
							   
 							   Toast.makeText(right_L2.this, "This entry has been added to your personal briefcase which you can view in the side button called 'Abstracts'",
						    				Toast.LENGTH_LONG).show();
							}
					    	db.close();
			    		}
			    		
			    		// The popup closes after any choice, including positions that match no
			    		// branch.
			    		if (dialog.isShowing()){
			    		    dialog.dismiss();
			    		}
			    		}
			    		     });
			    		builder.setView(list);
			    		dialog = builder.show();
			    		dialog.setCanceledOnTouchOutside(true);
			    		dialog.show(); 	
	    			}
	    			
	    		

	    	}else if (info[position][3].contains("external")){
	    		
	    		SharedPreferences.Editor prefEditor = getSharedPreferences("releaseInfo", MODE_PRIVATE).edit();
				// The tweet preference is reset to 0 before whatsOn opens the external link.
				prefEditor.putInt("tweet",0);
				prefEditor.commit();
				
	    		Intent intent = new Intent(right_L2.this,whatsOn.class);
				//we set an id so the same load method can be used but content inserted just once
				intent.putExtra("id","twitter");
				intent.putExtra("link", info[position][16]);
				startActivity(intent);	
	    	}else {
	    		
				//we need to find out if there is anything to list if not do not drill down
				DataBaseHelperNEW db = new DataBaseHelperNEW(right_L2.this.getParent(),getString(R.string.dataPath));
	    		db.openDataBase();
	    		String[][] text = db.getPageText(Integer.parseInt(info[position][1]));
	    		db.close();
	    	
	    		// Pages with no rows, or a null first text, show a toast instead of opening
	    		// pageLayout.
	    		if (text.length<1 || (text[0][0]==null)){
	    			Toast.makeText(right_L2.this.getParent(), "No further info available.",
	    				Toast.LENGTH_SHORT).show();
	    		}else{
			        Intent previewMessage = new Intent(right_L2.this.getParent(), pageLayout.class);
			        previewMessage.putExtra("pageID", info[position][1]);
					previewMessage.putExtra("sponsorID", "0");
					previewMessage.putExtra("parentID", "0");
					previewMessage.putExtra("type","0");
			        TabGroupActivity parentActivity = (TabGroupActivity)right_L2.this.getParent();
						parentActivity.startChildActivity("pageLayout", previewMessage);
	    			}
	    	}
    	}
    });
    
    ImageButton backButton = (ImageButton)this.findViewById(R.id.backButton);
	
  	backButton.setOnClickListener(new View.OnClickListener() {
  		public void onClick(View v) {
  	 		finish();
  		}
  	});
    
}

/**
 * Builds one listSearch per row of info, in the same order, and adds an empty one when the title
 * is null, so list positions always match info indices in the click handler.
 */
private ArrayList<listSearch> GetSearchResults(){
	ArrayList<listSearch> results = new ArrayList<listSearch>();
    listSearch sr1 = new listSearch();
    for(int r=0;r<info.length;r++){
    		if (info[r][0]!=null){
        	sr1.setSort(Integer.parseInt(info[r][7]));
        	sr1.setTitle((Html.fromHtml(info[r][0])).toString());
        	sr1.setImage(info[r][4]);
        	
        	sr1.setBackground(info[r][9]);
        	
        	if(info[r][3].equalsIgnoreCase("parent")){
        		sr1.setDescription((Html.fromHtml(info[r][5])).toString());
        	}else{
        		if (info[r][10].contains("session")){
        			// For session rows, characters 11 to 16 of the start and end values give the
        			// time; a value shaped like "2017-07-03 09:30:00" yields "09:30", so the line
        			// reads "09:30 - 10:15 text".
        			sr1.setDescription((info[r][5].substring(11, 16))+ " - "+(info[r][6].substring(11, 16))+ " "+(Html.fromHtml(info[r][8])).toString());
        		} else {
        			sr1.setDescription((Html.fromHtml(info[r][8])).toString());
        		}
        	}
    		}
        // The item is added outside the null check, which keeps one entry per info row.
        results.add(sr1); 
        sr1 = new listSearch();
    }
    return results;
}

public void showPdf()
{
    // The copy in the external pdfInsight folder is used, the one downloadPDF4Email writes
    // there. While it is missing, a fresh task runs after the queued one and this waits for it.
    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

    File folder = new File(extStorageDirectory, "pdfInsight");
    folder.mkdir();
    
    file = new File(folder, docName);
    
    if (!file.exists()){
    	try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
    }
    
    

    PackageManager packageManager = this.getPackageManager();
    Intent testIntent = new Intent(Intent.ACTION_VIEW);
    testIntent.setType("application/pdf");
    if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The file field was set above on this thread, to the external copy.
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    } else {
        Toast.makeText(right_L2.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
    }
    
    
    
}

class downloadPDF4App extends AsyncTask<String, String, String> {


	@Override
	 protected String doInBackground(String... burl) {
		try {
			
			//5. need to download the File - to open the file - so it is always downloaded to local phone even if type is email
			File file = new File(getString(R.string.dataPath) + docName);
			// The document is fetched only when it is not already under dataPath, so repeated
			// clicks do not download it again.
			if (!file.exists()){
				DownloadManager dm = new DownloadManager();
	      	   	dm.DownloadFromUrl(url,docName);
			}
	      	   
	     
		 } catch (Exception e) {
					e.printStackTrace();
		 }
	      // Returns "success" whether or not the download worked; exceptions are only printed.
	      return "success";
	 }
}

class downloadPDF4Email extends AsyncTask<String, String, String> {

	@Override
	 protected String doInBackground(String... burl) {
		try {
			//4. download the PDF from the CMS uploads for email or opening
			      
			      String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			    
			      File folder = new File(extStorageDirectory, "pdfInsight");
			      folder.mkdir();
			    
				 // A local, so the UI thread's file field is not changed from this thread; showPdf
				 // sets its own.
				 File file = new File(folder, docName);
				
				// An existing file is never downloaded again, even if it is out of date. It is
				// written to docName.part and renamed when complete, so it exists only then.
				if(!file.exists()){
				      File part = new File(folder, docName + ".part");
				      FileOutputStream f = new FileOutputStream(part);
				      URL u = new URL(getString(R.string.CMS_URL) + "/uploads/" + docName);
				      HttpURLConnection c = (HttpURLConnection) u.openConnection();
				      // Redirects are not followed, so a redirected URL fails the status check
				      // below.
				      c.setInstanceFollowRedirects(false); 
				      c.setRequestMethod("GET");
				      c.setDoOutput(false);
				      c.connect();
				      if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());
				      
				      
				      InputStream in = c.getInputStream();
				      byte[] buffer = new byte[1024];
				      int len1 = 0;
				      while ( (len1 = in.read(buffer)) != -1 ) {
				        f.write(buffer,0, len1);
				        }
				      f.flush();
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
