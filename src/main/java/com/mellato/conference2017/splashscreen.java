/*
 * Startup screen that, when a connection is present, registers the device for push messages, posts
 * its token to the CMS and, one second later, checks the server's release number. When that number
 * differs from the stored one, or is 0, it downloads the content databases, then opens insightApp
 * and fetches missing images in the background. Without a connection it opens insightApp if the
 * user is registered or conference data were fetched earlier, and otherwise shows a dialog whose
 * OK closes the activity. All steps share the "releaseInfo" preferences held in settings:
 * registered, checklist, releaseVersion, bcID and chatIDLogin. onCreate sets regId before the
 * token task reads it.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;

public class splashscreen extends Activity {

	// GCM sender id
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	ProgressBar Progress;
	Intent mainIntent;
	private String TAG = "** pushAndroidActivity **";
	
	/**
	 * The "releaseInfo" preferences, read by onCreate and by every task; DownloadFilesTask is the
	 * only code here that writes them.
	 */
	SharedPreferences settings;
	SharedPreferences checklistSettings;
	DataBaseHelperContent dbCon;
	DataBaseHelperNEW dbNEW;
	
	/**
	 * Server release number; DownloadFilesTask resets it to 0 on each run, so it stays 0 when the
	 * request fails before parsing.
	 */
	Integer releaseNo;
	 
	protected boolean _active = true;
    protected int _splashTime = 2;
    /**
     * Delay in milliseconds before getXML runs, so 1000 means the release check starts one second
     * after the token post.
     */
    protected int _dbDownloadTime = 1000;
    
    /**
     * Registration id read from GCMRegistrar in onCreate and placed into the device-post URL by
     * sendDeviceTokenAsync.
     */
    String regId;
    String xml = "error";
    
    public void onCreate(Bundle icicle) {
          super.onCreate(icicle);
          setContentView(R.layout.main);
          checkNotNull(SENDER_ID, "SENDER_ID");
          
          settings = getSharedPreferences("releaseInfo",Context.MODE_PRIVATE);
          
          Progress = (ProgressBar) findViewById(R.id.ProgressBar);
          ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	      boolean isInternetPresent = cd.isConnectingToInternet();
	      if(isInternetPresent){
	    	
	    	// Make sure the device has the proper dependencies.
	    	try{
	          // Any exception from the device or manifest check or from registration is dropped,
	          // so startup still goes on to the token post and the release check.
	          GCMRegistrar.checkDevice(this);
	 
	          // Make sure the manifest was properly set.
	          GCMRegistrar.checkManifest(this);
	          
	          regId = GCMRegistrar.getRegistrationId(this);
	          Log.i(TAG, "registration id =====  "+regId);
	          // An empty id means nothing is stored yet; register does not assign regId here, so
	          // this launch's token post sends the empty value.
	          if (regId.equals("")) {
	              // Automatically registers application on startup.
	              GCMRegistrar.register(this, SENDER_ID);
	          } else {
	              Log.v(TAG, "Already registered");
	          }
	    	}
	    	catch(Exception e)
	    	{
	    		
	    	}
	    	
	    	// The token post and the delayed release check each start their own background task,
	    	// so neither waits for the other.
	    	sendDeviceToken();
	    	new Handler().postDelayed(new Runnable(){
                  
		      @Override                
		      public void run() {  
		    	  getXML();
		      }
		    }, _dbDownloadTime);
	      }
	      else
	      {
	    	  boolean registered = false;
	    	  // Offline, a registered user goes straight to insightApp and no data are checked or
	    	  // downloaded.
	    	  if (settings.getString("registered", "no").equals("yes"))
	    	      
	    		  registered = true;
	    	  if(registered)
	    	  {
	    		  
            	  startActivity(new Intent(this,insightApp.class));
	    	  }
	    	  else
	    	  {
	    		  // When offline, a device with checklist 20 (data fetched before) opens insightApp
	    		  // with that data, as an online start does; without it the dialog closes the App.
	    		  if(settings.getInt("checklist", 0)!=20)
	    		  {
	    			  
		    		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 		      builder.setMessage("No Internet Connection available,the App will close. Please try again later.")
		 		           .setCancelable(false)
		 		           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		 		               public void onClick(DialogInterface dialog, int id) {
		 		                splashscreen.this.finish();
		 		               }
		 		           });
	    		    AlertDialog alert = builder.create();
	    		    alert.setTitle("Internet Error");
	    		    alert.show();
	    		  }
	    		  else
	    			  startActivity(new Intent(this,insightApp.class));
	    	  }
	      }
	 }
	
	 @SuppressWarnings("deprecation")
	private void sendDeviceToken()
	  {
		String url = getString(R.string.registerURL);
	    
	    sendDeviceTokenAsync sendDeviceToken = new sendDeviceTokenAsync();
	    sendDeviceToken.execute(url);
	  }
	 
	/**
	 * Posts the device token to the CMS in the background and, for a registered user who is still
	 * online, opens the chat connection.
	 */
	class sendDeviceTokenAsync extends AsyncTask<String, String, String> {

		@Override
		  protected void onPreExecute()
	      {
	            super.onPreExecute(); 
	      }


		@Override
	    protected String doInBackground(String... aurl) {
	        try {
				 
				 
				 DataLoader dl = new DataLoader();
					//Load the data using the address
					String url = getString(R.string.CMS_URL) + "/device/post/" + getString(R.string.AppAPIKey) + "/" + regId.toString() + "/ANDROID/" + settings.getInt("bcID", 0);
					HttpResponse response = dl.secureLoadData(url);
					
			        BufferedReader in = new BufferedReader(
			        new InputStreamReader(response.getEntity().getContent()));
			        StringBuffer sb = new StringBuffer("");
			        String line = "";
			        String NL = System.getProperty("line.separator");
			        while ((line = in.readLine()) != null) {
			            sb.append(line + NL);
			        }
			        in.close();
			 
			        // The body is only logged; its content does not decide anything that follows.
			        String result = sb.toString().replace("\n", "");
			        Log.d("My Response :: ", result);
			        
			        // Connectivity is checked again inside the background task before the chat
			        // connection is opened.
			        if(settings.getString("registered", "no").equals("yes")){
			        	
			        	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				        boolean isInternetPresent = cd.isConnectingToInternet();
				        if (isInternetPresent)
				        {
				        	try
				        	{
				        		// A failed Smack init is printed and the connection is still
				        		// attempted.
				        		SmackAndroid.init(splashscreen.this);
				        	 } 
				        	 catch(Exception e) 
				        	 { 
				        		 e.printStackTrace(); 
				        	 }
			        		// Logs in with the stored "chatIDLogin" ("none" when absent); the
			        		// filter passes only chat-type messages to MyPacketListener.
			        		CommonUtilities.setConnection(splashscreen.this, settings.getString("chatIDLogin", "none"));
			        		CommonUtilities.connection.addPacketListener(new MyPacketListener(getApplicationContext()), new MessageTypeFilter(Message.Type.chat));
				        }
			        }
				 
	        	} catch (Exception e) {
	            e.printStackTrace();
	        	}
	        return null;
	    }
	 
	    @Override
	    protected void onPostExecute(String unused) {
	       
	    	
	    	
	    }
	}
	 
    private void checkNotNull(Object reference, String name) {
        
      }

    /**
     * Splits on "/" or "\" and rejects a name with any segment exactly "..": "img/../x.png" gives
     * false, while "a..b.png" gives true because no segment equals "..".
     */
    private boolean staysInDataPath(String name) {
        for (String part : name.split("[/\\\\]")) {
            if (part.equals(".."))
                return false;
        }
        return true;
    }

	/**
	 * Shows the progress bar and, when online, starts DownloadFilesTask, whose onPostExecute opens
	 * insightApp or shows the error dialog.
	 */
	public void getXML() {
  		

  		Progress=(ProgressBar) findViewById(R.id.ProgressBar);
        Progress.setVisibility(View.VISIBLE);
        
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet();
        
        if(isInternetPresent){
        
	        DownloadFilesTask release = new DownloadFilesTask();
	        release.execute();
        }
        else
        {
        	// Offline with checklist 20, this branch starts nothing and shows no dialog.
        	if(settings.getInt("checklist", 0)!=20)
      	  	{
      		Progress=(ProgressBar) findViewById(R.id.ProgressBar);
	        Progress.setVisibility(View.GONE);
      	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
      	 		      builder.setMessage("No Internet Connection available,the App will close. Please try again later.")
      	 		           .setCancelable(false)
      	 		           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
      	 		               public void onClick(DialogInterface dialog, int id) {
      	 		                splashscreen.this.finish();
      	 		               }
      	 		           });
      		    AlertDialog alert = builder.create();
      		    alert.setTitle("Internet Error");
      		    alert.show();
      	  	}
        }
   	}
    
    
    /**
     * Compares the server release number with the stored one, downloads the databases when they
     * differ, and reports "success" or "error" to onPostExecute.
     */
    private class DownloadFilesTask extends AsyncTask<String, String, String> {
    	
        protected String doInBackground(String... params) 
        {
        	
        	String message="error";
        	try
        	{
        		releaseNo = 0;
	              DataLoader dl = new DataLoader();
					
					
					String url = getString(R.string.CMS_URL) + "/device/api/release";
					
					HttpResponse response = dl.secureLoadData(url);
					
			        BufferedReader in = new BufferedReader(
			        new InputStreamReader(response.getEntity().getContent()));
			        StringBuffer sb = new StringBuffer("");
			        String line = "";
			        String NL = System.getProperty("line.separator");
			        while ((line = in.readLine()) != null) {
			            sb.append(line + NL);
			        }
			        in.close();
			 
			        String xml = sb.toString().replace("\n", "");
			        Log.d("My Response :: ", xml);
			        
			        // The trimmed body must be a plain integer; a non-numeric body throws here, is
			        // caught, and the task returns "error", so the download-error dialog appears.
			        releaseNo = Integer.parseInt(xml);
			        
			        // Example: stored 5 and server 6 downloads, server 5 skips, server 0 always
			        // downloads; with nothing stored the default 0 makes any non-zero release
			        // download.
			        if((releaseNo != settings.getInt("releaseVersion", 0))||(releaseNo==0))
			        {
			        	DownloadManager dm = new DownloadManager();
					    // These three databases are fetched on every changed release;
					    // conferenceInfo.sqlite only while checklist is not yet 20.
					    dm.DownloadFromUrl(getString(R.string.databaseURL), "MHL_Content.sqlite");
					    dm.DownloadFromUrl(getString(R.string.contentURL), "content.sqlite");
					    dm.DownloadFromUrl(getString(R.string.newDatabaseURL), "database-download.sqlite");
					    
					    // download updated Conference Info saved in local database  - checklist
					    checklistSettings= getSharedPreferences("checklist",Context.MODE_PRIVATE);
					    if(settings.getInt("checklist", 0)!=20)
					    	dm.DownloadFromUrl(getString(R.string.checklistURL), "conferenceInfo.sqlite");
					
					    // The new releaseVersion and the checklist marker are committed only after the
					    // DownloadFromUrl calls return, so a failure part way leaves the old values stored
					    // and the download is retried next launch.
					    SharedPreferences.Editor prefEditor = settings.edit();
			        	prefEditor.putInt("releaseVersion", releaseNo);
						prefEditor.putInt("first", 1);
						prefEditor.putInt("eventID", 1);
						prefEditor.putString("eventAPIKey", getString(R.string.EventAPIKey));
						prefEditor.commit();
					    
					    
			        	// The commit above does not touch checklist, so this test gives the same
			        	// result as the one before the conferenceInfo download.
			        	if(settings.getInt("checklist", 0)!=20)
				  	    {
				  		   
				  		   prefEditor = settings.edit();
					       prefEditor.putInt("checklist", 20);
					       prefEditor.putInt("agendaID", -1);
					       prefEditor.putInt("appID", 1);
					       prefEditor.putInt("eventID", 1);
					       prefEditor.putString("eventAPIKey", getString(R.string.EventAPIKey));
					       prefEditor.commit();
				  	    }
			           
			        }
			        // Also reached when the release is unchanged and nothing was downloaded, so
			        // the app still opens.
			        message="success";
			        	
        	} catch (Exception e) {
            
        	}	
			
		return message;
        }
 
        protected void onPostExecute(String result) 
        {
        	// On "success" the activity opens insightApp whether or not the user is registered;
        	// any other result shows the download-error dialog, whose OK closes this activity.
        	if(result=="success")
        	{
	            Progress.setVisibility(View.GONE);
	            boolean registered = false;
	            
	            if (settings.getString("registered", "no").equals("yes"))
	            	registered = true;
	            if(registered)
	            	startActivity(new Intent(splashscreen.this,insightApp.class));
	            else
	            	startActivity(new Intent(splashscreen.this,insightApp.class));
	            
	            // Images are fetched only if still online, after insightApp has already been
	            // started.
	            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		        boolean isInternetPresent = cd.isConnectingToInternet();
		        if (isInternetPresent)
		        {
		        	 downloadImages imageDown = new downloadImages();
	        		 imageDown.execute();
		        }
        	}
        	else
        	{
        		AlertDialog.Builder builder = new AlertDialog.Builder(splashscreen.this);
	 		      builder.setMessage("There was a fault downloading the data. Please re-try.")
	 		           .setCancelable(false)
	 		           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	 		               public void onClick(DialogInterface dialog, int id) {
	 		                splashscreen.this.finish();
	 		               }
	 		           });
	 		    AlertDialog alert = builder.create();
	 		    alert.setTitle("Data Download Error");
	 		    alert.show();
        	}
        }
    }

	
	/**
	 * Reads image paths from the content and new databases and downloads each missing file into
	 * dataPath, skipping names that leave that folder.
	 */
	class downloadImages extends AsyncTask<String, String, String> {
	
            protected String doInBackground(String... burl) 
	        {
	      
            String message = "error";
	    		
	            // An exception at any step stops the remaining downloads and leaves the result as
	            // "error".
	            try 
	        	{
		        	DownloadManager dm = new DownloadManager();
		        	
		        	dbCon = new DataBaseHelperContent(splashscreen.this,getString(R.string.dataPath));
		        	dbCon.openDataBase();
		        	
		        	String[] info = dbCon.getImages();
		        	dbCon.close();
		        	
		        	// Names containing agenda, plan, xml, css or html are deleted and fetched
		        	// again on every run; other names are fetched only when absent. The second
		        	// exists check then skips a file the first branch has just written.
		        	for(int r=0;r<info.length;r++){
		        		if(!staysInDataPath(info[r]))
		        			continue;
		        		File file = new File(getString(R.string.dataPath) + info[r]);
		        		if(info[r].contains("agenda") || info[r].contains("plan") || info[r].contains("xml") || info[r].contains("css") || info[r].contains("html")){
		        			
		        			if(file.exists())
		            			file.delete();
		        			
		        			String url = getString(R.string.imageURL) + info[r];
		        			dm.DownloadFromUrl(url, info[r]);
		        		}
		        		
		        		if(!file.exists())
		        		{
			        		String url = getString(R.string.imageURL) + info[r];
			        		dm.DownloadFromUrl(url, info[r]);
		        		}
		        	}
		        	
		            //start new download manager
		        	dbNEW = new DataBaseHelperNEW(splashscreen.this, getString(R.string.dataPath));
		        	dbNEW.openDataBase();
		        	
		        	String filename;
		        	// Local name is the path with its known prefix removed, while the URL keeps
		        	// the full path: "/img/profiles/a.jpg" is saved as "a.jpg" from CMS_URL +
		        	// "/img/profiles/a.jpg".
		        	info = dbNEW.getUserImages();
		        	for(int r=0;r<info.length;r++)
		        	{
		        		//download images for user
		        		filename = info[r].replace("/img/profiles/", "").replace("/img/uploads/", "").replace("/uploads/", "");
		        		if(!staysInDataPath(filename))
		        			continue;
		        		File file = new File(getString(R.string.dataPath) + filename);
		        		
		        		if(!file.exists())
		        		{
			        		String url = getString(R.string.CMS_URL) + info[r];
			        		dm.DownloadFromUrl(url, filename);
		        		}
		        	}
		        	
		        	// Page images follow the same rule with "/img/pages/" as the prefix removed.
		        	info = dbNEW.getPageImages();
		        	for(int r=0;r<info.length;r++)
		        	{
		        		//download images for page
		        		filename = info[r].replace("/img/pages/", "").replace("/img/uploads/", "").replace("/uploads/", "");
		        		if(!staysInDataPath(filename))
		        			continue;
		        		File file = new File(getString(R.string.dataPath) + filename);
		        		
		        		if(!file.exists())
		        		{
			        		String url = getString(R.string.CMS_URL) + info[r];
			        		dm.DownloadFromUrl(url, filename);
		        		}
		        	}
		        	
		        	// Only the returned array is needed for the last loop, so the database is
		        	// closed before it runs.
		        	info = dbNEW.getItemImages();
		        	dbNEW.close();
		        	for(int r=0;r<info.length;r++)
		        	{
		        		//download images for item
		        		filename = info[r].replace("/img/menus/", "").replace("/img/uploads/", "").replace("/uploads/", ""); 
		        		if(!staysInDataPath(filename))
		        			continue;
		        		File file = new File(getString(R.string.dataPath) + filename);
		        		
		        		if(!file.exists())
		        		{
			        		String url = getString(R.string.CMS_URL) + info[r];
			        		dm.DownloadFromUrl(url, filename);
		        		}
		        	}
		        	
		        	message = "success";
		            
	        	} catch (Exception e) {
	            
	        	}        
	            return message;
    	}
    }
}
