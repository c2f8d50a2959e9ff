/*
 * Shows one speaker's profile page. onCreate reads the page and parent IDs from the launching
 * intent, loads the speaker's fields from the local database into the static info array, and uses
 * them to show or hide contact buttons, set the title, log a screen view and build the HTML body
 * shown in the WebView. GetSearchResults builds the list of linked sessions and documents under
 * header rows. Tapping a document sets url, docName and onlineFlag and opens an options dialog
 * whose choices toggle an offline marker, open the PDF in the bundled viewer or an external one,
 * or add it to the briefcase. Two AsyncTasks fetch the PDF into the app data path and into a
 * folder on external storage; they and showPdf read the url and docName fields, so a tap must set
 * those first.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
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

public class pageLayoutSpeaker extends Activity {
	
	private static final String TAG = "Touch";
    private ImageButton backButton;
    private ImageButton questionButton;
    
    
    Bundle extras;
    Integer pageID;
    Integer parentID;
    Integer onlineFlag;
    String url;
    String pageInfo;
    String docName;
    SharedPreferences settings;
    private ImageButton emailButton;
    private ImageButton twitterButton;
    private ImageButton facebookButton;
    private ImageButton linkedInButton;
    private ImageButton phoneButton;
    private ImageButton webButton;
    AlertDialog dialog;
    /**
     * Filled by a database query that is not shown in this activity.
     */
    private static String[][] checklist;
    /**
     * Speaker fields from getUserInfo; only row 0 is read, and the code indexes it up to column 20
     * and calls length() on the values. It is static, so every instance of this activity shares it
     * and each onCreate replaces it. The click handlers read it when clicked, not when they are
     * registered.
     */
    private static String[][] info;
    /**
     * Local copy of the tapped document under the app data path, which R.string.dataPath names.
     */
    File file;
    /**
     * Copy of the tapped document in the pdfInsight2 folder on external storage; showPdf opens
     * whatever this points to.
     */
    File filePDF;
    DisplayMetrics dm;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    private static final float MAX_ZOOM = 1f;
    private static final float MIN_ZOOM = 1f;
    String newTextString="";
    
    int boldCounter = 0;
    int italicCounter = 0;
    int fontCounter = 0;
    /**
     * The list entry tapped last; the dialog handlers read its sort id and title after the tap
     * that set it.
     */
    AP_ListingSearch fullObject;
    boolean exhibitionflag = false;
    
    
    
    
    	
	@Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // The scroll view is forced to the top, so the page always opens at its header rather than
        // at a restored scroll position.
        setContentView(R.layout.pagetextlayoutspeaker);
        ScrollView mainScrollView = (ScrollView)findViewById(R.id.ScrollView01);
        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
        mainScrollView.smoothScrollTo(0,0);
               
        emailButton = (ImageButton)findViewById(R.id.email);
        twitterButton = (ImageButton)findViewById(R.id.twitter);
        facebookButton = (ImageButton)findViewById(R.id.facebook);
        linkedInButton = (ImageButton)findViewById(R.id.linkedin);
        phoneButton = (ImageButton)findViewById(R.id.phone);
        webButton = (ImageButton)findViewById(R.id.web);
        questionButton = (ImageButton)findViewById(R.id.question);
        // These three buttons are hidden whatever the data holds; the rest are hidden only when
        // their field is empty.
        twitterButton.setVisibility(View.GONE);
        linkedInButton.setVisibility(View.GONE);
        phoneButton.setVisibility(View.GONE);

        
        ImageButton logoButton = (ImageButton)findViewById(R.id.logo);

        // The logo returns to the insightApp screen and finishes this page, so Back does not come
        // back here.
        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
        		Intent pageLayoutMenu = new Intent(pageLayoutSpeaker.this, insightApp.class);
        		startActivity(pageLayoutMenu);
        		finish();
        	}
        });   
        
        
        
        
        Bundle extras = getIntent().getExtras();
        
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        
        // Both extras must be strings of digits, or parseInt throws and the activity fails to
        // start. The launcher further down passes them as strings for this reason.
        pageID = Integer.parseInt(extras.getString("pageID"));
        parentID = Integer.parseInt(extras.getString("parentID"));
		DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		db.openDataBase();
		info = db.getUserInfo(pageID);
		db.close();
		
		//only enable button if there is info contained in it, if not disable it
        if(info[0][9].length() > 0)
        {
	        // Opens a tweet intent whose text is the event hashtag with any '#' removed, then a
	        // space, then column 9. For example, "#abc" and "xyz" give "hashtags=abc xyz".
	        questionButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	DataBaseHelperNEW db = new DataBaseHelperNEW(pageLayoutSpeaker.this,getString(R.string.dataPath));
					db.openDataBase();
					// Falls back to event 1 here, while GetSearchResults and the briefcase insert
					// fall back to event 0.
					String[] welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
					db.close();	            	
	            	String tweetUrl =
	                        "https://twitter.com/intent/tweet?hashtags="+welcomeText[4].replace("#", "")+" "+info[0][9];
	                Uri uri = Uri.parse(tweetUrl);
	                startActivity(new Intent(Intent.ACTION_VIEW, uri));
	        	}
	        }); 
        }
        else{
        	questionButton.setVisibility(View.GONE);
        }
        
        
        
        
        //only enable button if there is info contained in it, if not disable it
        if(info[0][7].length() > 0)
        {
        	// Both this button and the web button open whatsOn with id "twitter"; only the link
        	// differs, column 7 here and column 5 below.
        	facebookButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
        			Intent twitterLayout = new Intent(pageLayoutSpeaker.this, whatsOn.class);
        			twitterLayout.putExtra("id", "twitter");
        			twitterLayout.putExtra("link", info[0][7]);
        			
        			startActivity(twitterLayout);
        		}
        	}); 
        }
        else {
        	facebookButton.setVisibility(View.GONE);
        }
        
        //only enable button if there is info contained in it, if not disable it
        if(info[0][5].length() > 0)
        {
        	webButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
        			Intent twitterLayout = new Intent(pageLayoutSpeaker.this, whatsOn.class);
        			twitterLayout.putExtra("id", "twitter");
        			twitterLayout.putExtra("link", info[0][5]);
        			
        			startActivity(twitterLayout);
        		}
        	}); 
        }
        else {
        	webButton.setVisibility(View.GONE);
        }
                
        //only enable button if there is info contained in it, if not disable it
        if(info[0][20].length() > 0 && !info[0][20].contains("fakeemail"))
        {
	        emailButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	        		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        			
	        		// EXTRA_EMAIL takes an array of recipients, so the single address is wrapped
	        		// in one.
	        		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { info[0][20] });
	        		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	        		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	        		emailIntent.setType("message/rfc822");
	        		
	        		startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
	        	}
	        }); 
        }
        else{
        	emailButton.setVisibility(View.GONE);
        }
        
        
        
        
        TextView ti = (TextView)findViewById(R.id.titleInfo);
        ti.setText(info[0][3]);
        TextView tsub = (TextView)findViewById(R.id.subTitleInfo);
        
        
        // The subtitle is hidden, yet its text is still set below, so making it visible again
        // shows the right content.
        tsub.setVisibility(View.GONE);
        
        // With parent 5 the subtitle is column 12 alone. Any other parent, including the "0"
        // passed when one speaker page opens another, gets column 12, a newline and column 17.
        if(parentID == 5)
        {
        	tsub.setText(info[0][12]);
        }	
        else
        {
        	tsub.setText(info[0][12]+"\n"+info[0][17]);
        }

        Tracker newTracker = CommonUtilities.getDefaultTracker(this);
    	// The screen view is named after column 3, the same value used as the page title.
    	newTracker.setScreenName(info[0][3]);//name of page
    	newTracker.send(new HitBuilders.ScreenViewBuilder().build()); 
        
    	
    	
        // Strips known path prefixes so that the image src is a bare file name, resolved against
        // the base URL given to loadDataWithBaseURL. "/img/uploads/" is removed before
        // "/uploads/"; in the other order "/img/uploads/b.png" would become "/imgb.png" instead of
        // "b.png".
        String profileImage = info[0][10].replace("/img/profiles/","");
        profileImage = profileImage.replace("/img/uploads/","");
        profileImage = profileImage.replace("/uploads/","");
        
        DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // The image is 20% of the screen width, capped at 200 px. For example, 1080 px gives 216
	    // and is capped to 200, while 720 px gives 144.
	    int imageSize = (int)(dm.widthPixels * 0.2);
	    
	    if (imageSize > 200)
	    {
	    	imageSize = 200;
	    }
	    else
	    {
	    	imageSize = (int)(dm.widthPixels * 0.2);
	    }
        
        String htmlString = "";
        
        // A name of more than two characters counts as a picture; shorter values fall through to
        // the image-less layouts.
        if (profileImage.length() > 2)
        {
            // Column 0 is inserted as markup, not escaped, so any HTML it holds is rendered.
            htmlString = "<html><head><meta name='viewport' content='width=device-width' />" +
    				"<style>body{font-family: sans-serif-light, 'HelveticaNeue-Light', 'Helvetica Neue Light', 'Helvetica Neue', Helvetica, Arial, 'Lucida Grande', sans-serif;size: 18px;color:#016ab7; " +
    						 "background-color:#ffffff; a:#333333}" +
    				"</style>"+
    				"</head>" +
    				"" +
    				"<body>" +
    				"<div align='center'>" +
    					"<img src='"+profileImage+"' width='"+imageSize+"' height='"+imageSize+"' />"+
					"</div>"+
    				
    				"</br></br>"+info[0][0]+"</br>"+
    				"</body>" +
    				"</html>";
            // When column 12 or 18 has text, column 13 chooses the layout: 5, 6 or 10 shows column
            // 12 alone in italics, and any other value shows column 12 and column 18. parseInt
            // throws if column 13 is not a number.
            if(info[0][12].length() > 0 || info[0][18].length() > 0)
            {
            	if(Integer.parseInt(info[0][13]) == 5 || Integer.parseInt(info[0][13]) == 6 || Integer.parseInt(info[0][13]) == 10)
            	{
		    		htmlString = "<html><head><meta name='viewport' content='width=device-width' />" +
		    				"<style>body{font-family: sans-serif-light, 'HelveticaNeue-Light', 'Helvetica Neue Light', 'Helvetica Neue', Helvetica, Arial, 'Lucida Grande', sans-serif;size: 18px;color:#016ab7; " +
		    						 "background-color:#ffffff; a:#333333}" +
		    				"</style>"+
		    				"</head>" +
		    				"" +
		    				"<body>" +
		    				"<div align='center'>" +
		    					"<img src='"+profileImage+"' width='"+imageSize+"' height='"+imageSize+"' />"+
							"</div>"+
		    				
		    				"</br></br><i>"+info[0][12]+""+
		    				"</i></br></br>"+info[0][0]+"</br>"+
		    				"<br style='clear: both;' />"+
		    				"</body>" +
		    				"</html>";
            	}
            	else
            	{
	            	htmlString = "<html><head><meta name='viewport' content='width=device-width' />" +
	        				"<style>body{font-family: sans-serif-light, 'HelveticaNeue-Light', 'Helvetica Neue Light', 'Helvetica Neue', Helvetica, Arial, 'Lucida Grande', sans-serif;size: 18px;color:#016ab7; " +
	        						 "background-color:#ffffff; a:#333333}" +
	        				"</style>"+
	    		    		"</head>" +
	        				"" +
	        				"<body>" +
	        				"" +
	        				"<div align='center'>" +
	        					"<img src='"+profileImage+"' width='"+imageSize+"' height='"+imageSize+"' />"+
	    					"</div>"+
	    					
	    					"</br></br><i>"+info[0][12]+"</br>"+info[0][18]+
	        				"</i></br></br>"+info[0][0]+"</br>"+
	        				"<br style='clear: both;' />"+
	        				"</body>" +
	        				"</html>";
            	}
            }
        }
        else
        {
        	// With no picture the default is column 0 alone. Column 18 is shown only when column
        	// 12 also has text, and both branches below build the same markup, so column 13 does
        	// not change the output here.
        	htmlString = "<html><head><meta name='viewport' content='width=device-width' />" +
    				"<style>body{font-family: sans-serif-light, 'HelveticaNeue-Light', 'Helvetica Neue Light', 'Helvetica Neue', Helvetica, Arial, 'Lucida Grande', sans-serif;size: 18px;color:#016ab7; " +
    						 "background-color:#ffffff; a:#333333}" +
    				"</style>"+
    				"</head>" +
    				"" +
    				"<body>" +
    				
    				info[0][0]+"</br>"+
    				"<br style='clear: both;' />"+
    				"</body>" +
    				"</html>";
            if(info[0][12].length() > 0)
            {
            	if(Integer.parseInt(info[0][13]) == 5 || Integer.parseInt(info[0][13]) == 6)
            	{
		    		htmlString = "<html><head><meta name='viewport' content='width=device-width' />" +
		    				"<style>body{font-family: sans-serif-light, 'HelveticaNeue-Light', 'Helvetica Neue Light', 'Helvetica Neue', Helvetica, Arial, 'Lucida Grande', sans-serif;size: 18px;color:#016ab7; " +
		    						 "background-color:#ffffff; a:#333333}" +
		    				"</style>"+
		    				"</head>" +
		    				"" +
		    				"<body>" +
		    				"<i>"+info[0][12]+"</br>"+info[0][18]+
		    				"</i></br></br>"+info[0][0]+"</br>"+
		    				"<br style='clear: both;' />"+
		    				"</body>" +
		    				"</html>";
            	}
            	else
            	{
	            	htmlString = "<html><head><meta name='viewport' content='width=device-width' />" +
	        				"<style>body{font-family: sans-serif-light, 'HelveticaNeue-Light', 'Helvetica Neue Light', 'Helvetica Neue', Helvetica, Arial, 'Lucida Grande', sans-serif;size: 18px;color:#016ab7; " +
	        						 "background-color:#ffffff; a:#333333}" +
	        				"</style>"+
	        				"</head>" +
	        				"" +
	        				"<body>" +
	        				
	        				"<i>"+info[0][12]+"</br>"+info[0][18]+
	        				"</i></br></br>"+info[0][0]+"</br>"+
	        				"<br style='clear: both;' />"+
	        				"</body>" +
	        				"</html>";
            	}
            }

        }
        
        
        
        WebView webview = (WebView)findViewById(R.id.webView);
        // JavaScript and DOM storage are turned on for the generated page.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.setBackgroundColor(Color.TRANSPARENT);
        // The base URL is the app data directory, so the bare image name built above loads from
        // that folder.
        webview.loadDataWithBaseURL("file:///"+getString(R.string.dataPath), htmlString,"text/html","UTF-8", "");
        
        ArrayList<AP_ListingSearch> search_results = GetSearchResults();
        
        final ListView lv1 = (ListView) findViewById(android.R.id.list);

        //if there are no records
        if (search_results.isEmpty()){lv1.setVisibility(View.GONE);}
        
        lv1.setAdapter(new AP_ListingSearchSpeakerAdapater(this, search_results));
        
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		// Header rows (origin 99) do nothing. Documents (origin 3) open the options dialog.
    		// Any other origin with a positive sort id opens that page.
    		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    			Object o = lv1.getItemAtPosition(position);
    			fullObject = (AP_ListingSearch)o;
				
    			if (fullObject.getOrigin() != 99){
    				if (fullObject.getOrigin() == 3)
    				{
	    				// The tapped document's id is stored as "optionID" in the "checklist"
	    				// preferences before any of the dialog work.
	    				SharedPreferences checklistSettings  = getSharedPreferences("checklist", MODE_PRIVATE);
	
						SharedPreferences.Editor prefEditor = checklistSettings.edit();
						prefEditor.putInt("optionID", fullObject.getSort() );
						prefEditor.commit();
						
						url = fullObject.getLink();

						// docName is the last path segment of the link; for example,
						// ".../uploads/a.pdf" gives "a.pdf". Java's split drops trailing empty
						// strings, so a link ending in "/" yields the segment before the slash.
						String documentName[] = url.split("[/]");
						int lastItem = documentName.length - 1;
						docName = documentName[lastItem];
						file = new File(getString(R.string.dataPath)+docName);
						DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(pageLayoutSpeaker.this,getString(R.string.dataPath));
						dbC.openDataBase();
						onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
						// A flag of 0 means the document is not yet marked for offline use. The
						// download is only started here, so the dialog may appear before the file
						// exists. The marker is then inserted and the flag re-read, so it no
						// longer reads 0.
						if (onlineFlag == 0){
							new downloadPDF4App().execute();
							dbC.insertOnlineOffline(fullObject.getSort(), docName);//insert in database to mark the fact that you have used the PDF
							onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
						}
						dbC.close();	
			    	 	// The external-storage copy is requested on every document tap; the task
			    	 	// returns early if the file is already there.
			    	 	new downloadPDF4Email().execute();

	    	 	    	AlertDialog.Builder builder = new AlertDialog.Builder(pageLayoutSpeaker.this);
	    	        	builder.setTitle("Document Options");
	    	        	ListView modeList = new ListView(pageLayoutSpeaker.this);
	    	        	
	    	        	modeList.setAdapter(new CustomListAdapter(pageLayoutSpeaker.this));
	    	    		modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    			        public void onItemClick(AdapterView<?> parent, View view, int position,
	    			                long id) {
	    			        	// Position 0 toggles the offline marker. A positive flag removes
	    			        	// the marker and deletes the app-data copy. Otherwise it inserts
	    			        	// the marker and sets the flag to the sort id, so a second tap
	    			        	// removes it.
	    			        	if(position == 0){
	    							
	    							DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(pageLayoutSpeaker.this,getString(R.string.dataPath));
	    							dbC.openDataBase();
	    							if (onlineFlag > 0){
	    								dbC.deleteOnlineOffline(fullObject.getSort());
	    								File file = new File(getString(R.string.dataPath)+docName);
	    								file.delete();
	    							}
	    							else{
	    								dbC.insertOnlineOffline(fullObject.getSort(),docName);//insert in database to mark the fact that you have used the PDF
	    								onlineFlag = fullObject.getSort();
	    							}
	    							dbC.close();
	    						}
	    			        	
	    			        	else if(position == 1){
	    			        		Tracker newTracker = CommonUtilities.getDefaultTracker(pageLayoutSpeaker.this);
	    							newTracker.setScreenName(url);
	    							newTracker.send(new HitBuilders.ScreenViewBuilder().build());
	    			        		file = new File(getString(R.string.dataPath)+docName);
	    			        		if (!file.exists()){
	    			        			// get() blocks the UI thread until the download task
	    			        			// returns. When there is no connection the task returns
	    			        			// without a file, and the Toast below is shown.
	    			        			try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
	    			        		}

	    			        		if (file.exists()){
	
	
	    			        			Uri uri = Uri.parse(getString(R.string.dataPath)+docName);
	    			        			Intent intent = new Intent (pageLayoutSpeaker.this, MuPDFActivity.class);
	    			        			intent.setAction(Intent.ACTION_VIEW); 
	    			        			intent.setData(uri);
	    			        			startActivity(intent);
	    			        		}
	    			        		else{
	    			        			Toast.makeText(pageLayoutSpeaker.this, "You need internet connection to download the document.", Toast.LENGTH_SHORT).show();
	    			        		}
	    			        	}
	    			        	else if(position == 5){
									Intent intent = new Intent(pageLayoutSpeaker.this,postcardText.class);
									// For example, sort id 42 is sent as "-42".
									intent.putExtra("pageID", Integer.toString(-fullObject.getSort())); //as page ID is negative
									intent.putExtra("edit","no");
									intent.putExtra("noteID","0");
									intent.putExtra("origin","doc");
									startActivity(intent);
	    			        	}
	    			        	else if(position == 2){
						        	// This is the same folder and file name that downloadPDF4Email
						        	// writes, so position 2 only checks whether that earlier
						        	// download produced the file.
						        	String extStorageDirectory = Environment.getExternalStorageDirectory().toString(); 
									File folder = new File(extStorageDirectory, "pdfInsight2");
									folder.mkdir();
									filePDF = new File(folder, docName); 

									if (filePDF.exists())
									{
										showPdf();
									}
									else
									{
										Toast.makeText(pageLayoutSpeaker.this, "You need internet connection to download the document.", Toast.LENGTH_SHORT).show();
									}
						        }
	    			        	else if(position == 3){
	    			        		DataBaseHelperChecklist db = new DataBaseHelperChecklist(pageLayoutSpeaker.this,getString(R.string.dataPath)); 
	    							db.openDataBase();
	    							// A non-empty result means the document is already in the
	    							// briefcase, and nothing is inserted.
	    							Integer existing[] = db.getAbstract(fullObject.getSort());
	    							
    								if (existing.length > 0){
    									Toast.makeText(pageLayoutSpeaker.this, "This abstract already exists in your personal documents", Toast.LENGTH_SHORT).show();
    								}
    								else{
    		    					
    		    						Tracker newTracker = CommonUtilities.getDefaultTracker(pageLayoutSpeaker.this);
    		    						newTracker.send(new HitBuilders.EventBuilder().setCategory("MyBriefcase").setAction("Add to MyBriefcase").setLabel(fullObject.getTitle()).build());
    			    					
    								
    									db.insertBriefcase(fullObject.getSort(), settings.getInt("eventID", 0));
    									Toast.makeText(pageLayoutSpeaker.this, "This entry has been added to your documents", Toast.LENGTH_SHORT).show();
    								}
								
    								db.close();
	    			        	}
	    			        	
	    			        	// dialog is assigned before show(), so it is set by the time any
	    			        	// row can be clicked. Every handled position, and position 4 which
	    			        	// has no branch, ends by closing the dialog.
	    			        	if(dialog.isShowing()){
    								dialog.dismiss();	
    							}
	    			        	
	    			        }});
	    	
	    	
	    				builder.setView(modeList);
	    	        
	    				dialog = builder.create();
	    				dialog.setCanceledOnTouchOutside(true);
	    				dialog.show();       
    				}
    				else if (fullObject.getSort() > 0)
    				{
						// Origin 1 opens another speaker page; other origins open pageLayoutFull.
						// The IDs are sent as strings because onCreate parses them with parseInt.
						Intent intent;
	    				if (fullObject.getOrigin() == 1)
	    				{
	    					intent = new Intent(pageLayoutSpeaker.this,pageLayoutSpeaker.class);
	    				} 
	    				else
	    				{
	    					intent = new Intent(pageLayoutSpeaker.this,pageLayoutFull.class);
	    				}
						intent.putExtra("pageID", fullObject.getSort().toString());
						intent.putExtra("parentID","0");
						intent.putExtra("source",0);
						startActivity(intent);
    				}
    			}
    		}
        });   
        
        
        
        
        
        ImageButton mapButton = (ImageButton)findViewById(R.id.mapButton);
        
        // The map button appears only when column 13 is 5, and it opens offlineMap on a fixed
        // local HTML file.
        if (Integer.parseInt(info[0][13]) != 5)
        {
        	mapButton.setVisibility(View.GONE);
        }
        else
        {	
        	// setOnClickListener does not throw, so the catch below does not affect the outcome.
        	try {
            	
	        	mapButton.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View view) {
	        			Intent intent = new Intent(pageLayoutSpeaker.this, offlineMap.class);
	        			intent.putExtra("id", "page");
	        			
						intent.putExtra("link", "file:///data/data/com.mellato.conference2017/exhibition.html");
	
	        			startActivity(intent);
	        		}
	        		
	        	});
    		}
    		catch (Exception e) {
    			
    			}
    	}
        
        backButton = (ImageButton)findViewById(R.id.backButton);


        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
        		
        		// "agenda" is reset to "none" in the shared releaseInfo preferences before the
        		// page closes.
        		final SharedPreferences prefs = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    	    SharedPreferences.Editor prefEditor = prefs.edit();
	    		prefEditor.putString("agenda", "none");
	    		prefEditor.commit();
	    		
        		finish();
        	}
        }); 
        
    }

	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Returns true when any network whose type name is WIFI or MOBILE reports itself connected;
	 * other network types are ignored.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}	
	
	public void showPdf(){
    	
    	// When the document is not marked offline, filePDF is rebuilt from docName and fetched
    	// synchronously if it is missing. Otherwise the caller's filePDF is used as it stands.
    	if (onlineFlag == 0){
    		String extStorageDirectory = Environment.getExternalStorageDirectory().toString(); 
    		File folder = new File(extStorageDirectory, "pdfInsight2");
    		folder.mkdir();
    		filePDF = new File(folder, docName); 
    		
    	
    	if (!filePDF.exists())
    	{
    		try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
    	}}
    	
    	PackageManager pm = getPackageManager();
    	Intent intent2 = new Intent(Intent.ACTION_VIEW);
    	intent2.setType("application/pdf");
    	// The PDF is opened only if some installed app handles ACTION_VIEW for "application/pdf";
    	// otherwise a Toast says none is installed.
    	if (pm.queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
    		Intent intent = new Intent();
    		intent.setAction(Intent.ACTION_VIEW);
    		Uri uri = Uri.fromFile(filePDF);
    		intent.setDataAndType(uri, "application/pdf");
    		startActivity(intent);
    	} else {
    		Toast.makeText(pageLayoutSpeaker.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
    	}
    	
    	
    }
	
	
	
	
	
	
	
	
	/**
	 * Builds the list in a fixed order: sessions first, then documents. Each group gets its header
	 * once, just before its first row, and rows whose first column is null are skipped. For
	 * example, session rows {"12","A"}, {null,…}, {"15","B"} give the header, then 12, then 15.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults(){
		ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
		int r;
		
		AP_ListingSearch sr1 = new AP_ListingSearch();
	    
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));		        
		//Open the database
		db.openDataBase();

		Bundle extras = getIntent().getExtras();
		
		//Start of pulling out the session information
		
		
		//get all the speakerIDs for sessions
		db.getSpeakerIDs(pageID, settings.getInt("eventID", 0));
		
		
		String sessionArray[][] = db.getSessionIDs(pageID, settings.getInt("eventID", 0));
		String abstractArray[][] = db.getAbstractSpeakerIDs(pageID);
		
		db.close();
	    
		int sessionHeaderAdded = 0;
		int documentHeaderAdded = 0;
		
		if(sessionArray != null)
		{
			for(r = 0; r < sessionArray.length; r++){
				if (sessionArray[r][0] != null){
					if(sessionHeaderAdded == 0)
					{
						// Header rows get negative sort ids and origin 99, so the click handler
						// ignores them.
						sr1.setSort(-3001);
			    		sr1.setLink("");
						sr1.setTitle("View programme:");
						sr1.setOrigin(99);
						sr1.setSort(-3001);
						results.add(sr1);
						// A new object is created after each add, so every list row is a separate
						// instance rather than the same object changed again.
						sr1=new AP_ListingSearch();
						sessionHeaderAdded = 1;
					}
					
					// parseInt throws if a session id is not numeric, and that aborts building the
					// whole list.
					sr1.setSort(Integer.parseInt(sessionArray[r][0]));
					sr1.setTitle(sessionArray[r][1]);
					sr1.setOrigin(2);//Sessions
					sr1.setLink("none");
					results.add(sr1);
					sr1=new AP_ListingSearch();
				}
			}
		}
		
		
		if(abstractArray != null)
		{
			for(r = 0; r < abstractArray.length; r++){
				// Document rows keep the link from column 2; the click handler splits it to get
				// docName.
				if (abstractArray[r][0] != null){
					if(documentHeaderAdded == 0)
					{
						sr1.setSort(-3000);
			    		sr1.setLink("");
						sr1.setTitle("View documents:");
						sr1.setOrigin(99);
						sr1.setSort(-3000);
						results.add(sr1);
						sr1=new AP_ListingSearch();
						documentHeaderAdded = 1;
					}
					
					sr1.setSort(Integer.parseInt(abstractArray[r][0]));
					sr1.setTitle(abstractArray[r][1]);
					sr1.setOrigin(3);//Abstracts
					sr1.setLink(abstractArray[r][2]);
					results.add(sr1);
					sr1=new AP_ListingSearch();
				}
			}
		}
		else
		{
			// With no documents, the list holds only the sessions, if there are any.
			return results;
		}
		
		return results;
	}
	
	
	 /**
	  * Downloads the document into the app data path through DownloadManager, using the url and
	  * docName fields as they stand when the task runs. It returns "success" even on failure;
	  * exceptions are only printed.
	  */
	 class downloadPDF4App extends AsyncTask<String, String, String> {
	        @Override
	        protected String doInBackground(String... burl) 
	        {
	       
	            try {
	            	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	            	// Without a connection the task does nothing, and callers detect this by
	            	// checking whether the file exists afterwards.
	            	if (cd.isConnectingToInternet())
	            	{
	            			        		
	        		File file = new File(getString(R.string.dataPath)+docName);
	        		
	        		if (!file.exists()){
		        		DownloadManager dm = new DownloadManager();
						dm.DownloadFromUrl(url,docName);
	        		}
	            	}
	            } catch (Exception e) 
	            {
	                e.printStackTrace();
	            }
				return "success";
	        }
	    }
	    
	 /**
	  * Fetches the document into the external pdfInsight2 folder from the CMS_URL uploads path
	  * plus docName, rather than from url. It returns "success" even on failure; exceptions are
	  * only printed.
	  */
	 class downloadPDF4Email extends AsyncTask<String, String, String> {
	        @Override
	        protected String doInBackground(String... burl) 
	        {
	       
	            try {
	            	
	            	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	            	if (cd.isConnectingToInternet())
	            	{
	
			        	String extStorageDirectory = Environment.getExternalStorageDirectory().toString(); 
						File folder = new File(extStorageDirectory, "pdfInsight2");
						folder.mkdir();
						// A local of its own: showPdf reads the field, which the UI thread sets.
						File filePDF = new File(folder, docName); 
			
							
						if (!filePDF.exists())
						{
		            		// Written under a ".part" name and renamed when complete, so the file exists only whole.
		            		File part = new File(folder, docName + ".part");
		    		    	FileOutputStream f = new FileOutputStream(part);
		    		    	
		    		    	URL u = new URL(getString(R.string.CMS_URL)+"/uploads/"+docName);
	
		    		    	HttpURLConnection c = (HttpURLConnection) u.openConnection();
		    		    	
		    		    	// With redirects turned off, a 3xx reply fails the status check below
		    		    	// and nothing is written to the final name.
		    		    	c.setInstanceFollowRedirects(false);
		    		    	c.setRequestMethod("GET");
		    		    	c.setDoOutput(false);
		    		    	c.connect();
		    		    	if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());
		    		    	InputStream in = c.getInputStream();
		    		    	
		    		    	final byte[] buffer = new byte[1024];
		    		    	int len1 = 0;
		    		    	// Copies the body in chunks of up to 1024 bytes, writing only the
		    		    	// count that each read returned.
		    		    	while ((len1 = in.read(buffer)) != -1) {
		    		    	f.write(buffer, 0, len1);
		    		    	}
		    		    	f.flush();
		    		    	// sync() forces the bytes to storage before the rename, so the renamed
		    		    	// file holds the whole download.
		    		    	f.getFD().sync();
		    		    	f.close();
		    		    	part.renameTo(filePDF);
						}
	            	}
	            } catch (Exception e) 
	            {
	                e.printStackTrace();
	            }
				return "success";
	        }
	    }
}
