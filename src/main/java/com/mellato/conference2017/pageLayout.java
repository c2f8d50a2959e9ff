/*
 * Shows one conference page. onCreate loads the page's row from the local database and uses that
 * row's flag columns to decide which toolbar buttons appear. It renders the text and an optional
 * image as HTML in a WebView, then lists linked speakers and documents built by GetSearchResults.
 * Tapping a document sets the shared fields url, docName, file, filePDF, onlineFlag and
 * fullObject, then opens an options dialog whose actions read them. Two AsyncTask subclasses
 * download the document, one into the data path and one into a folder on external storage, and
 * showPdf hands the external copy to an outside PDF viewer.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;


/**
 * Intents and dialogs here often use getParent() as their context, so the activity is meant to run
 * embedded in a parent activity; when it is not embedded, getParent() returns null.
 */
public class pageLayout extends Activity {
	private ImageButton thumbButton;
	private ImageButton feedbackButton;
	private ImageButton wwwButton;
	private ImageButton kvButton;
	private ImageButton scanButton;
	private ImageButton pdfButton;
	private ImageButton callButton;
	private ImageButton mapButton;
	private ImageButton backButton;
	private ImageButton agendaButton;
	private ImageButton questionButton;
	
	private static final String TAG = "Touch";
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
	private static final float maxZoom = 1f;
	private static final float minZoom = 1f;
	SharedPreferences settings;
	/**
	 * Rows from getPageText. onCreate reads only row 0, addressing its columns by index: for
	 * example 3 is the title and 13 and 14 are the start and end timestamps. Being static, the
	 * array is shared by every instance and replaced by each onCreate.
	 */
	private static String[][] info;
	private static String[][] checklist;
	Integer pageID;
	Integer sponsorID;
	Integer parentID;
	/**
	 * Result of getOnlineOffline for the tapped document: 0 means no offline record, and the
	 * dialog's first option flips between having and not having one.
	 */
	Integer onlineFlag;
	Integer mapID;
	String pageInfo;
	Bundle extras;
	String searchString;
	private static String[] mListContent;
	String[] finalData;
	/**
	 * url and docName are set when a document row is tapped and read later by both download tasks
	 * and the dialog options, so they always refer to the document tapped last.
	 */
	String url;
	String docName;
	String newTextString = "";
	int boldCounter = 0;
	int italicCounter = 0;
	int fontCounter = 0;
	/**
	 * file is the copy under the data path opened in MuPDFActivity; filePDF is the
	 * external-storage copy that showPdf hands to another app.
	 */
	File file;
	File filePDF;
	AlertDialog dialog;
	/**
	 * The list row last tapped; every dialog option uses its sort value as the document id.
	 */
	AP_ListingSearch fullObject;
	boolean exhibitionflag = false;
	
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SC_REQUEST = 2;
    
    
    //returning from child activities
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, a cancel included, shows a short Fail toast; successful
        // results are ignored.
        if (resultCode != RESULT_OK) {
			Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//for saving user details to phone
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

		extras = getIntent().getExtras(); 
		// pageID arrives as a string extra, so an absent or non-numeric value throws here before
		// anything is drawn.
		pageID = Integer.parseInt(extras.getString("pageID"));
		sponsorID=0;
		parentID=0;
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
        db.openDataBase();
        // The database stays open only long enough to read the page rows and the map id; both are
        // kept in fields so the listeners below need no open helper.
        info = db.getPageText(pageID);

        mapID=db.getTopMapID(pageID);
        
        db.close();	    
		
		mListContent = new String[info.length]; 
	    for(int r=0;r<info.length;r++){
	    	if(info[r][0]!=null){
	        	mListContent[r] = info[r][0];
	        }
       }
        

		setContentView(R.layout.pagetextlayout);
		ScrollView mainScrollView = (ScrollView) findViewById(R.id.ScrollView01);
		mainScrollView.fullScroll(View.FOCUS_UP);
		mainScrollView.smoothScrollTo(0, 0);		
		
		thumbButton = (ImageButton) findViewById(R.id.thumbButton);		
		feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);			
		kvButton = (ImageButton) findViewById(R.id.kvButton);
		questionButton = (ImageButton) findViewById(R.id.questionButton);		
		wwwButton = (ImageButton) findViewById(R.id.wwwButton);			
		pdfButton = (ImageButton) findViewById(R.id.pdfButton);	
		pdfButton.setVisibility(View.GONE);	
		scanButton = (ImageButton) findViewById(R.id.scanButton);
		scanButton.setVisibility(View.GONE);


		ImageButton mapTopButton = (ImageButton) findViewById(R.id.mapTopButton);
        // A map id above 0 makes the top map button open mapPageAll for that map; 0 or less hides
        // the button.
        if (mapID > 0){
            mapTopButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(pageLayout.this, mapPageAll.class);
                    intent.putExtra("origin", "page");
                    intent.putExtra("mapID", mapID);
                    startActivity(intent);
                }
            });
        }else{
        	mapTopButton.setVisibility(View.GONE);
        }
        
		
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setVisibility(View.GONE);
		
		// Column 16 equal to 1 enables booking, but the listener is attached only when getAgenda
		// finds no agenda row for this page (first element null). The booking link carries the
		// stored bcToken, or the text none when no token is saved.
		if(Integer.parseInt(info[0][16]) == 1){
			DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
			dbC.openDataBase();
			String[] agendaEntry = dbC.getAgenda(pageID);
			
			if (agendaEntry[0] == null) {
				pdfButton = (ImageButton) findViewById(R.id.pdfButton);
				pdfButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(pageLayout.this, whatsOn.class);
						intent.putExtra("id", "twitter");
						intent.putExtra("link", getString(R.string.CMS_URL)+"/web/session/book/"+pageID.toString()+"?userAPIKey="+settings.getString("bcToken", "none")+"&eventID=1");
						startActivity(intent);
					}
				});
			}
			dbC.close();
		}else{
			pdfButton.setVisibility(View.GONE);	
		}
		
		// Column 11 equal to 1 enables the web button, which opens the link held in column 12 in
		// whatsOn.
		if(Integer.parseInt(info[0][11]) == 1){
			wwwButton = (ImageButton) findViewById(R.id.wwwButton);			
			wwwButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getParent(), whatsOn.class);
					intent.putExtra("id", "twitter");
					intent.putExtra("link", info[0][12]);
					startActivity(intent);
				}
			});
		}else{
			wwwButton.setVisibility(View.GONE);	
		}
		
		// Column 4 equal to 1 lets the button open postcardText for this page with a new note
		// (noteID 0); any other value hides it.
		if(Integer.parseInt(info[0][4]) == 1){
			thumbButton = (ImageButton) findViewById(R.id.thumbButton);
			thumbButton.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
					Intent newActivity1 = new Intent(getParent(), postcardText.class);
					newActivity1.putExtra("pageID",pageID.toString());
					newActivity1.putExtra("edit", "no");
					newActivity1.putExtra("origin", "Main");
					newActivity1.putExtra("noteID", "0");
					startActivity(newActivity1);			
				}
			});
		}else{
			thumbButton.setVisibility(View.GONE);	
		}
		
        // The test is inverted here: column 8 equal to 0 hides the button, and any other value
        // opens the link in column 18.
        if (Integer.parseInt(info[0][8])==0){    
	    	kvButton.setVisibility(View.GONE);    	
        }else{
			kvButton.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
					Intent intent = new Intent(pageLayout.this, whatsOn.class);
					intent.putExtra("id", "twitter");
					intent.putExtra("link", info[0][18]);	
					startActivity(intent);						
				}
			});
        }
        
	    if (Integer.parseInt(info[0][5])==0){   
	            
	    	feedbackButton.setVisibility(View.GONE);
	    	
	    }else{
			feedbackButton.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
					
					Intent intent = new Intent(pageLayout.this, whatsOn.class);
					intent.putExtra("id", "twitter");
					// Page id and token are appended as a query string to the base in column 6: a
					// base ending in /feedback becomes /feedback?pageID=12&userAPIKey=none when no
					// token is saved.
					intent.putExtra("link", info[0][6]+"?pageID="+pageID.toString()+"&userAPIKey="+settings.getString("bcToken", "none"));
					startActivity(intent);
				}
			});
	    }
	    
	    // Column 9 equal to 1 opens emailcontact with a preset prompt text and qTo set to na;
	    // other values hide the button.
	    if (Integer.parseInt(info[0][9])==1){   
			questionButton.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
					Intent newActivity1 = new Intent(getParent(), emailcontact.class);
					newActivity1.putExtra("pageID",pageID.toString());
					newActivity1.putExtra("qTo", "na");
					newActivity1.putExtra("info", "If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
					startActivity(newActivity1);
				}
			});
	    }else{
	    	questionButton.setVisibility(View.GONE);
	    }

	    TextView ti = (TextView) findViewById(R.id.titleInfo);
	    ti.setText(info[0][3]);
	    
		
	    Tracker newTracker = CommonUtilities.getDefaultTracker(this);
  		// Sends a screen view named after the page title to Google Analytics.
  		newTracker.setScreenName(info[0][3]);
  		newTracker.send(new HitBuilders.ScreenViewBuilder().build());

	    // Strips the known folder prefixes so the image name is relative to the data path:
	    // /img/pages/photo.jpg becomes photo.jpg, which the WebView then resolves against its file
	    // base URL.
	    String profileImage = info[0][19].replace("/img/pages/","");
	    profileImage = profileImage.replace("/img/uploads/","");
		profileImage = profileImage.replace("/uploads/","");
	    
	    DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthInt = 200;
		
		// The image edge is 200 pixels or a fifth of the screen width, whichever is smaller. A
		// 720-pixel screen gives 144; a 1080-pixel screen gives 216, so 200 is kept.
		if((int) (dm.widthPixels * 0.2) < 200){
			widthInt = (int) (dm.widthPixels * 0.2);			
		}

		
		//info[0][14] - end date
		//info[0][13] - start date
		//info[0][3] - title
		
		String htmlString = "";
		// A name longer than 2 characters counts as an image; shorter values, an empty column
		// included, take the text-only branch.
		if (profileImage.length() > 2){
			// Session pages get the formatted start date and times before the body. A non-session
			// page with any type text gets the image and column 15. A page with an empty type gets
			// no head or body HTML at all, only the closing tags added below.
			if (info[0][17].contains("session")){

				//display start time etc.
				String dateString = "";
	            String inputPattern = "yyyy-MM-dd HH:mm:ss";
	            String outputPattern = "EEEE dd MMM yyyy";
	            final SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
	            final SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
	    		// If column 13 fails to parse, dateString stays empty and the times are still
	    		// shown.
	    		try {
	    			Date date = inputFormat.parse(info[0][13]);
	    			dateString = outputFormat.format(date);
	    			} catch (android.net.ParseException e1) {
	    				e1.printStackTrace();
	    			} catch (java.text.ParseException e1) {
	    				e1.printStackTrace();
	    			}
				htmlString = "<html><head><meta name='viewport' content='width=device-width' /><style>body{font-family: Helvetica, Arial, 'Lucida Grande', sans-serif;size: 18px;color:#005b76; background-color:#ffffff; a:#333333}</style></head>" +
						"<body>" +						"<img style='float: left; margin: 0px 15px 15px 0px;' src='"+profileImage+"' width='"+widthInt+"' height='"+widthInt+"' /></br></br>";
				
				// Column 20 chooses the times: text containing all shows start and end, start
				// shows only the start, and anything else only the end. substring(11,16) takes
				// HH:mm from a yyyy-MM-dd HH:mm:ss value, so a value ending 09:30:00 gives 09:30;
				// a value shorter than 16 characters throws.
				if (info[0][20].contains("all")){ //means show start and end times
					htmlString = htmlString + dateString+" "+info[0][13].substring(11,16)+" - "+ info[0][14].substring(11,16) +" "+info[0][15]+"\n\n"+ info[0][0];
				}else if (info[0][20].contains("start")){
					htmlString = htmlString + dateString+" "+info[0][13].substring(11,16)+" "+info[0][15] +"\n\n"+ info[0][0];
				}else{
					htmlString = htmlString + dateString+" "+info[0][14].substring(11,16)+" " +info[0][15] +"\n\n"+ info[0][0];
				}
				
			}else if(info[0][17].length() > 0){
				htmlString = "<html><head><meta name='viewport' content='width=device-width' /><style>body{font-family: Helvetica, Arial, 'Lucida Grande', sans-serif;size: 18px;color:#005b76; background-color:#ffffff; a:#333333}</style></head>" +
						"<body>" +						"<img style='float: left; margin: 0px 15px 15px 0px;' src='"+profileImage+"' width='"+widthInt+"' height='"+widthInt+"' /></br></br>";
				htmlString = htmlString + info[0][15].toString() +"\n\n"+ info[0][0];
			}
		}else{//there are no pictures come from the database
			
			htmlString = "<html><head><meta name='viewport' content='width=device-width' /><style>body{font-family: Helvetica, Arial, 'Lucida Grande', sans-serif;size: 18px; color:#005b76; background-color:#ffffff; a:#333333}</style></head>" +
					"<body>";
			// Without an image, the same choice of times is made but no date line is added.
			if (info[0][17].contains("session")){
				
				if (info[0][20].contains("all")){ //means show start and end times
					htmlString = htmlString + info[0][13].substring(11,16)+" - "+ info[0][14].substring(11,16)+" "+info[0][15] +"\n\n"+ info[0][0];
				}else if (info[0][20].contains("start")){
					htmlString = htmlString + info[0][13].substring(11,16)+" "+info[0][15] +"\n\n"+ info[0][0];
				}else{
					htmlString = htmlString + info[0][14].substring(11,16)+" "+info[0][15] +"\n\n"+ info[0][0];
				}
			}else{
				htmlString = htmlString + info[0][15].toString() +"\n\n"+ info[0][0];
			}
		}
		
        
		// The clearing break ends the image float, so the page height also covers the floated
		// picture.
		htmlString = htmlString + "<br style='clear: both;' /></body></html>";
		WebView webview = (WebView) findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.setBackgroundColor(Color.TRANSPARENT);
       	// The file base URL lets bare image names resolve inside the data path; the empty last
       	// argument is the history URL.
       	webview.loadDataWithBaseURL("file:///"+getString(R.string.dataPath), htmlString, "text/html", "UTF-8", "");
	    
	    // Speakers come before documents, and each group starts with a header row of origin 99.
	    ArrayList<AP_ListingSearch> search = GetSearchResults();
	    
	    final ListView lv1 = (ListView) findViewById(android.R.id.list);
	  	if (search.isEmpty()){
	  		lv1.setVisibility(View.GONE);
	  	}
	     lv1.setAdapter(new AP_ListingSearchAdapater(this, search));
	     
	     if (search.isEmpty()){
	    	 lv1.setVisibility(View.GONE);
	     }
	     
	    // Rows are dispatched by origin. Origin 99 is a header and does nothing; 3 is a document
	    // and opens the options dialog; any other origin with a positive sort opens
	    // pageLayoutSpeaker for origin 1 and pageLayoutFull otherwise.
	    lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			 	 Object o = lv1.getItemAtPosition(position);
			 	 fullObject = (AP_ListingSearch) o;
			 	 		 	
			 	 if (fullObject.getOrigin()!=99){

				 	 if (fullObject.getOrigin() == 3) { 
				    		//abstract button pressed
				    		
				    		SharedPreferences checklistSettings = getSharedPreferences("checklist", MODE_PRIVATE);
				    		SharedPreferences.Editor prefEditor = checklistSettings.edit();
				    		prefEditor.putInt("optionID", fullObject.getSort());
				    		// commit writes synchronously, so the stored optionID is in place
				    		// before the dialog appears.
				    		prefEditor.commit();

				    		AlertDialog.Builder builderAd = new AlertDialog.Builder(pageLayout.this.getParent());

							 url = fullObject.getLink();

							 // The local file name is the last path segment of the link:
							 // /uploads/guide.pdf gives guide.pdf.
							 String[] parts = url.split("[/]");
							 int len = parts.length;
							 int lastItem = len - 1;
							 docName = parts[lastItem];

							 file = new File(getString(R.string.dataPath)+docName);
							 DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(pageLayout.this.getParent(), getString(R.string.dataPath));
							 dbC.openDataBase();
							 onlineFlag = dbC.getOnlineOffline(fullObject.getSort());

							 // With no offline record, a background download into the data path
							 // starts and a record is inserted at once. The flag is then reread
							 // from that record while the file may still be arriving.
							 if (onlineFlag == 0){
								 new downloadPDF4App().execute();	
								 dbC.insertOnlineOffline(fullObject.getSort(),docName);
								 onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
							 }	
		
							 dbC.close();
							 // The external copy is requested on every document tap; the task
							 // itself skips the work when that file already exists or the device
							 // is offline.
							 new downloadPDF4Email().execute();	
							 
				         		builderAd.setTitle("Document Options");
				         		
				         		ListView list = new ListView(pageLayout.this.getParent());
				         		
				         		list.setAdapter(new CustomListAdapter(pageLayout.this.getParent()));
				         		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				         	     @Override
				         	     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				         	       // Option 0 toggles offline keeping. With a record, it deletes
				         	       // the record and the local copy. Without one, it inserts a
				         	       // record and sets onlineFlag to the document id, so a second
				         	       // tap in the same dialog deletes again.
				         	       if (position==0) {
				     					DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(pageLayout.this.getParent(), getString(R.string.dataPath));
				    					dbC.openDataBase();
				    					if (onlineFlag > 0){
				    						dbC.deleteOnlineOffline(fullObject.getSort());		
				    						File file = new File(getString(R.string.dataPath)+docName);
				    						file.delete();		
				    					}else{
				    						dbC.insertOnlineOffline(fullObject.getSort(),docName);
				    						onlineFlag = fullObject.getSort();
				    					}
					             		dbC.close();
	
				         	       }
				     						         		
				         	       if (position==1) {
					         			  Tracker newTracker = CommonUtilities.getDefaultTracker(pageLayout.this);
					         			  newTracker.setScreenName(url);
					         			  newTracker.send(new HitBuilders.ScreenViewBuilder().build());
					         			  file = new File(getString(R.string.dataPath)+docName);
					         			  
							    		  if(!file.exists()){
							    			  
										      // execute().get() makes this tap wait for the
										      // download task to end, so the existence check below
										      // sees its result; offline, the task does nothing
										      // and the toast is shown.
										      try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
							    		  }
									      
							    		  if (file.exists()){
										      Uri uri = Uri.parse(getString(R.string.dataPath)+docName);
									          Intent intent = new Intent(pageLayout.this,MuPDFActivity.class);
									          intent.setAction(Intent.ACTION_VIEW);
									          intent.setData(uri);
									          startActivity(intent);
							    		  }else{
							      				Toast.makeText(pageLayout.this,"You need internet connection to download the document.", Toast.LENGTH_SHORT).show();	
							    			  
							    		  }


				         	       } 
				         	       
				         	       // The note's page id is the document id negated, so document 42
				         	       // is passed as -42, keeping it apart from page ids.
				         	       if (position==5) {
				     					Intent newActivity1 = new Intent(pageLayout.this, postcardText.class);
				     					newActivity1.putExtra("pageID",Integer.toString(-fullObject.getSort()));
				     					newActivity1.putExtra("edit", "no");
				     					newActivity1.putExtra("noteID", "0");
				     					newActivity1.putExtra("origin", "doc");
				    					startActivity(newActivity1);
					         		}
					         		
				         	       
				         	       // Option 2 opens only an external copy that already exists. It
				         	       // sets filePDF first because showPdf reads that field whenever
				         	       // onlineFlag is not 0.
				         	       if (position==2) {
				     					String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				    					File folder = new File(extStorageDirectory, "pdfInsight2");
				    					folder.mkdir();
						    			filePDF = new File(folder, docName);
						    			
				    		    		if (filePDF.exists()){
				    		    			showPdf();
				    		            }else{
						      				Toast.makeText(pageLayout.this,"You need internet connection to download the document.", Toast.LENGTH_SHORT).show();	
				    		    		}

				         	       }
				     					
					         		// getAbstract returns the briefcase entries for this document.
					         		// An empty array adds the document under the stored eventID,
					         		// default 0, and reports the add to Analytics.
					         		if (position==3) {
					         			
						         		DataBaseHelperChecklist db = new DataBaseHelperChecklist(pageLayout.this, getString(R.string.dataPath));
										db.openDataBase();
										Integer[] existing = db.getAbstract(fullObject.getSort());
										if(existing.length >0){
											Toast.makeText(pageLayout.this,"This abstract already exists in your personal documents", Toast.LENGTH_SHORT).show();
										}else{
											Tracker newTracker = CommonUtilities.getDefaultTracker(pageLayout.this);
											newTracker.send(new HitBuilders.EventBuilder()
													.setCategory("MyBriefcase")
													.setAction("Add to MyBriefcase")
													.setLabel(fullObject.getTitle())
													.build());
											
											db.insertBriefcase(fullObject.getSort(),settings.getInt("eventID", 0));
											Toast.makeText(pageLayout.this,"This entry has been added to your documents", Toast.LENGTH_SHORT).show();
										}
										db.close();
							     		
					         		}

				         	        // Every tap closes the dialog, including taps on rows that
				         	        // match no option, such as position 4.
				         	        if (dialog.isShowing()) {
				         	        	dialog.dismiss();
				         	        }
				         	        
				         	       }
				         	     });
				     			
				     			builderAd.setView(list);
				     			
				 				dialog = builderAd.create();
				             
				         		dialog.setCanceledOnTouchOutside(true);

				         		dialog.show();

				    	} else {
				    		
				    		// Only rows with a positive sort open a page; the id and this page's
				    		// source extra are passed on.
				    		if (fullObject.getSort()>0){		
			
				    			Intent newActivity1;
				    			
				    			if (fullObject.getOrigin()==1){
				    				newActivity1 = new Intent(getParent(), pageLayoutSpeaker.class);
				    			}else{
				    				newActivity1 = new Intent(getParent(), pageLayoutFull.class);
				    			}
				    			
					    		newActivity1.putExtra("pageID",fullObject.getSort().toString());
					    		newActivity1.putExtra("parentID", "0");
					    		// source is read with getInt, so it is forwarded as 0 unless the
					    		// starting intent stored it as an int.
					    		newActivity1.putExtra("source", extras.getInt("source"));				
								startActivity(newActivity1);
									
				    		} 
				    	}  
					}          		 
			 
			}
	    	
	    });
		

	     mapButton = (ImageButton) findViewById(R.id.mapButton);
	     mapButton.setVisibility(View.GONE);
	     
	     callButton = (ImageButton) findViewById(R.id.callButton);
	     callButton.setVisibility(View.GONE);
	     
	     agendaButton = (ImageButton) findViewById(R.id.agendaButton);

	     // Page-type entries never show the agenda button. Other entries show it only when column
	     // 13, the start timestamp, holds more than one character.
	     if (info[0][17].contains("page")){
	    	 agendaButton.setVisibility(View.GONE);

	     }else if (info[0][13].length() > 1){
			    SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

		    	agendaButton.setOnClickListener(new View.OnClickListener() {	
			 			public void onClick(View v) {

							DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(pageLayout.this.getParent(), getString(R.string.dataPath));
							dbC.openDataBase();
							String[] agendaEntry = dbC.getAgenda(pageID);
							// An existing agenda row for this page blocks a second insert and
							// shows a toast instead.
							if (agendaEntry[0] != null) {
								Toast.makeText(pageLayout.this.getParent(),"This entry already exists in your personal agenda.", Toast.LENGTH_SHORT).show();
							}else{	
								//convert end date
								String dateString = "";
					            String inputPattern = "yyyy-MM-dd HH:mm:ss";
					            // Unlike the header date, this pattern spells out the month
					            // (MMMM). A parse failure leaves dateString empty, and the row is
					            // still inserted.
					            String outputPattern = "EEEE dd MMMM yyyy";
					            final SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
					            final SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
					    		try {
					    			Date date = inputFormat.parse(info[0][14]);
					    			dateString = outputFormat.format(date);
					    			} catch (android.net.ParseException e2) {
					    				e2.printStackTrace();
					    			} catch (java.text.ParseException e2) {
					    				e2.printStackTrace();
					    			}
					    		//insert row to the database
									dbC.insertAgenda(pageID,info[0][14].substring(11,16).trim(),info[0][13].substring(11,16).trim(),dateString.trim(),"session",info[0][3],info[0][13].trim(),settings.getInt("eventID", 0));
									
						     		
									AlertDialog.Builder alert = new AlertDialog.Builder(pageLayout.this.getParent());
									alert.setTitle("My agenda");
									alert.setIcon(R.drawable.icon);
									alert.setMessage("This has been added to your personal agenda which you can view in the side button on the main screen. Do you also want to add it to the device calendar?");
									alert.setPositiveButton("YES",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
										    Date start = null;
											Date end = null;
											SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
											String dtStart = info[0][13].trim();
											String dtEnd = info[0][14].trim();
											
											try{
												start = format.parse(dtStart);
												end = format.parse(dtEnd);
												}catch(Exception e){
												
												e.printStackTrace();
												}
											
											// Hands the session to a calendar app as an edit-event
											// intent with begin and end in epoch milliseconds, so
											// the user confirms it there.
											Intent intent = new Intent(Intent.ACTION_EDIT);
											intent.setType("vnd.android.cursor.item/event");
											intent.putExtra("beginTime", start.getTime());
											intent.putExtra("endTime", end.getTime());
											
											intent.putExtra("title", info[0][3]);
											intent.putExtra("description", getString(R.string.app_name));
										
											startActivity(intent);
													
										}
									});
									// Declining leaves the local agenda row in place and only
									// closes the alert.
									alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										
									}
									});
									
									alert.show();
						    	
						    		
								}		
								dbC.close();

			 			}
			 		});
		    }else{
		    	agendaButton.setVisibility(View.GONE);
		    }
	     
	     backButton = (ImageButton) findViewById(R.id.backButton);
	     backButton.setOnClickListener(new View.OnClickListener() {	
			 	public void onClick(View v) {
			 		// Resets the stored agenda value to none when the page is left through this
			 		// button; the system back key finishes without this reset.
			 		SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
			        SharedPreferences.Editor prefEditor = settings.edit();
	           		prefEditor.putString("agenda", "none");
		    		prefEditor.commit();
			 		finish();
			 	}
			});
	     
	     if(sponsorID==1){
	    	 Intent intent = new Intent(getParent(), SponsorScreenFinish.class);
    			intent.putExtra("pageID", pageID);
    			startActivity(intent);	
	     }
	} // end onCreate(Bundle savedInstanceState)
	
   

	
	/**
	 * Walks every network from getAllNetworkInfo and returns true when any WIFI or MOBILE one is
	 * connected; other network types are not counted.
	 */
	private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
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
	
	/**
	 * Downloads into the data path through the DownloadManager class in this package. It acts only
	 * when ConnectionDetector reports a connection and the file is absent. Any exception is
	 * printed and the task still returns success, so callers learn the outcome only by checking
	 * whether the file exists.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... burl) {
			
			try{
		    		 
	    		  ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

	    		  if(cd.isConnectingToInternet()){

					  File file = new File(getString(R.string.dataPath)+docName);
    		    		if (!file.exists()){    		    			
					      	DownloadManager dm = new DownloadManager();
					      	dm.DownloadFromUrl(url, docName);
    		    		}
	           	 }

			}catch(Exception e){e.printStackTrace();} 
			
			return "success";
		}
	}	
	
			
	
	/**
	 * Fetches the document from the CMS uploads folder into pdfInsight2 on external storage, where
	 * showPdf and option 2 look for it.
	 */
	class downloadPDF4Email extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... burl) {
			
			try{
		    		 
	    		  ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

	    		  if(cd.isConnectingToInternet()){

						  String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			    		  File folder = new File(extStorageDirectory, "pdfInsight2");
			    		  folder.mkdir();
			    		  
			    		  // A local of its own: showPdf reads the field, which the UI thread sets.
			    		  File filePDF = new File(folder, docName);

			    		  if (!filePDF.exists()){
			    		    		 
				    		  // Written under a ".part" name and renamed when complete, so the file exists only whole.
				    		  File part = new File(folder, docName + ".part");
					      
						      FileOutputStream f = new FileOutputStream(part);	
						      URL u = new URL(getString(R.string.CMS_URL)+"/uploads/"+docName);
	
						      HttpURLConnection c = (HttpURLConnection) u.openConnection();
	
						      // Redirects are not followed, so a 3xx answer fails the status check
						      // below and nothing is renamed.
						      c.setInstanceFollowRedirects(false);
						      c.setRequestMethod("GET");
						      c.setDoOutput(false);
						      c.connect();  
						      // Any status other than 200 throws; the catch below prints it, and
						      // the final name is not created.
						      if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());
	
						      // open file stream
						      InputStream in = c.getInputStream();   
						      
						      // write file out
						      byte[] buffer = new byte[1024];
						      int len1 = 0;
						      // Copies 1024 bytes at a time until read returns -1 at the end of
						      // the stream.
						      while ( (len1 = in.read(buffer)) != -1 ) {
						        f.write(buffer, 0, len1);
						      }	    
						      
						      f.flush();  
						      // sync forces the bytes to storage before the rename, so the final
						      // name never points at unwritten data.
						      f.getFD().sync();  
						      f.close();     
						      part.renameTo(filePDF);
	    		    		}
	    		    	
	    		    	
	           	 }

			}catch(Exception e){e.printStackTrace();} 
			
			// Returns success whether or not a file was written, like downloadPDF4App.
			return "success";
		}
	}		

	/**
	 * When onlineFlag is 0, it sets filePDF itself and waits for the external download if the file
	 * is absent. Otherwise filePDF must already be set by the caller, as dialog option 2 does.
	 */
	public void showPdf(){

		if(onlineFlag == 0){
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    		  File folder = new File(extStorageDirectory, "pdfInsight2");
    		  folder.mkdir();
    		  
    		  filePDF = new File(folder, docName);
    		  if (!filePDF.exists()){
    			  try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
    		  }
		}
		

		  PackageManager packageManager = getPackageManager();
		  Intent testIntent = new Intent(Intent.ACTION_VIEW);
		  testIntent.setType("application/pdf");
		  // Checks that some activity accepts application/pdf before launching, so a device
		  // without a viewer gets a toast instead of an ActivityNotFoundException.
		  if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			  Intent intent = new Intent();
			  intent.setAction(android.content.Intent.ACTION_VIEW);
			  
			  Uri uri = Uri.fromFile(filePDF);
			  intent.setDataAndType(uri, "application/pdf");
			  startActivity(intent);
		  } else {
			  Toast.makeText(pageLayout.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
		  }

	}
	
	/**
	 * Returns whether the package manager reports the camera system feature.
	 */
	public boolean isCameraAvailable() {
	    PackageManager pm = getPackageManager();
	    return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}	
	
	/**
	 * Builds the rows for the page's list from getSpeakerIDs and getAbstractIDs, read with the
	 * stored eventID (default 0). Null arrays and rows whose id is null are skipped.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults(){
	    ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
	    
	    AP_ListingSearch sr1 = new AP_ListingSearch();
	    
    	DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
        db.openDataBase();
        int speakerHeaderAdded = 0;
        int documentHeaderAdded = 0;
        getIntent().getExtras(); 
        String[][] speakerArray = db.getSpeakerIDs(pageID,settings.getInt("eventID", 0));//for page use page ID
        db.getSessionIDs(pageID,settings.getInt("eventID", 0)); //result not used
        String[][] abstractArray = db.getAbstractIDs(pageID);
        db.close();

	        //for page search for speakers
	        if (speakerArray != null){
		        for(int r=0;r<speakerArray.length;r++){
		        	if (speakerArray[r][0] != null){
			        	 // The header is added once, just before the first speaker with a non-null
			        	 // id, so an array whose ids are all null adds no header. Headers use
			        	 // origin 99 with sort -3001 for speakers and -3000 for documents, and the
			        	 // click handler ignores them.
			        	 if (speakerHeaderAdded==0){
				        	 sr1.setSort(-3001);
			    	 		 sr1.setLink("");
			    	 		 sr1.setTitle("View speakers:");
			    	 		 sr1.setOrigin(99);
			    	 		 sr1.setSort(-3001);
					    	 results.add(sr1);
					    	 // A new object follows each add because the list keeps references;
					    	 // reusing one would change rows already added.
					    	 sr1 = new AP_ListingSearch();
					    	 speakerHeaderAdded = 1;
			        	 }
				    	 // The speaker id must be numeric, or parseInt throws and no list is
				    	 // built.
				    	 sr1.setSort(Integer.parseInt(speakerArray[r][0]));
						 sr1.setTitle(speakerArray[r][1]);
						 sr1.setOrigin(1);
						 sr1.setLink("none");
				    	 results.add(sr1);
				    	 sr1 = new AP_ListingSearch();
			        }
		        }
	        }
	        
	        if (abstractArray != null){
		 	 //add the documents
		        for(int r=0;r<abstractArray.length;r++){	
		        	if (abstractArray[r][0] != null){
	
			        	 if (documentHeaderAdded==0){
				        	 sr1.setSort(-3000);
			    	 		 sr1.setLink("");
			    	 		 sr1.setTitle("View documents:");
			    	 		 sr1.setOrigin(99);
			    	 		 sr1.setSort(-3000);
					    	 results.add(sr1);
					    	 sr1 = new AP_ListingSearch();
					    	 documentHeaderAdded = 1;
			        	 }
	        	 
				    	 // Document rows carry the id as sort, the title, origin 3 and the link
				    	 // from column 2, which the click handler later uses as the download URL.
				    	 sr1.setSort(Integer.parseInt(abstractArray[r][0]));
						 sr1.setTitle(abstractArray[r][1]);
						 sr1.setOrigin(3);
						 sr1.setLink(abstractArray[r][2]);
				    	 results.add(sr1);
				    	 sr1 = new AP_ListingSearch();
		        	}
				}
		        
	        }

	    return results;
	}   	

}
