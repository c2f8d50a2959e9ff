/*
 * Shows one agenda page read from the local database: its title, an optional date and time header,
 * HTML body text, and a list of linked speakers and documents, plus buttons whose visibility
 * depends on flag columns of the page row. onCreate reads the page rows through DataBaseHelperNEW,
 * wires each button, then builds the list from GetSearchResults. Tapping a document row opens an
 * options dialog whose choices toggle, view, export or bookmark a PDF. Two AsyncTask inner classes
 * fetch that PDF, one into the app data path and one into a folder on external storage. The fields
 * url, docName, file, filePDF and onlineFlag are set by the list click and then read by the
 * dialog, showPdf and both tasks, so that click must run before any of them.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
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

public class MyAgendaDisplay extends Activity {

	private ImageButton thumbButton;
	private ImageButton mapButton;
	/**
	 * Top map id for this page from getTopMapID; a value above zero shows the top map button and
	 * is passed on as the mapID extra.
	 */
	Integer mapID;
	private ImageButton callButton;
	private ImageButton agendaButton;
	private ImageButton kvButton;
	private ImageButton feedbackButton;
	private ImageButton backButton;
    private ImageButton wwwButton;
    private ImageButton questionButton;
	AP_ListingSearch fullObject;
	SharedPreferences settings;
	private static final String TAG = "Touch";
	/**
	 * Page rows from getPageText. onCreate reads only row 0: column 0 is body HTML, 3 the title,
	 * 15 intro HTML, 13 and 14 start and end timestamps, 17 the page type, 4, 5, 8, 9 and 11
	 * button flags, and 6, 12 and 18 links. Static, so every instance shares it and each onCreate
	 * replaces it.
	 */
	private static String[][] checklist;
	private static String[][] info;
	String[][] speakerArray;
	String[][] sessionArray;
	String[][] abstractArray;
	String docName;
	Integer pageID;
	Integer sponsorID;
	Integer parentID;
	Bundle extras;
	/**
	 * Result of getOnlineOffline for the tapped document; zero takes the branch that records and
	 * downloads an offline copy, and dialog option 0 toggles it.
	 */
	Integer onlineFlag;
	String pageInfo;
	
    /**
     * Options dialog for the last tapped document; the item listener dismisses it after any
     * choice.
     */
    AlertDialog dialog;
    
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    String url;
    File file;
    File filePDF;
        
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;
    
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

	
    private static final float MIN_ZOOM = 1f,MAX_ZOOM = 1f;
    private static String[] mListContent;
    String searchString;
	String newTextString = "";
	int boldCounter = 0;
	int italicCounter = 0;
	int fontCounter = 0;
	boolean exhibitionflag = false;
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        // Supplies eventID, which filters the speaker and session queries and is stored with
        // briefcase entries.
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    extras = getIntent().getExtras();
	    // If the intent has no extras, or pageID is absent or not a decimal string, this line
	    // throws and the activity does not start.
	    pageID = (Integer.parseInt(extras.getString("pageID")));
	    sponsorID = 0;
	    parentID = 0;
		
		// The database stays open only long enough to read the page rows and map id, and is closed
		// before any view is built. Everything below assumes getPageText returned at least one
		// row, because it reads info[0] directly.
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));

		db.openDataBase();
		int r;
		info = db.getPageText(pageID);
		mapID = db.getTopMapID(pageID);
		db.close();
		
		// mListContent mirrors column 0 of each row; a row whose column 0 is null leaves a null
		// slot.
		mListContent = new String[info.length];
		for ( r = 0; r < info.length; r++) {
			if (info[r][0] != null) {
				mListContent[r] = info[r][0];
			}
		}

	    setContentView(R.layout.agendatextlayout);

		// Scrolls to the top, both instantly and smoothly, so the page opens at its title.
		ScrollView mainScrollView = (ScrollView) findViewById(R.id.ScrollView01);
	    mainScrollView.fullScroll(ScrollView.FOCUS_UP);
	    mainScrollView.smoothScrollTo(0, 0);

        thumbButton = (ImageButton) findViewById(R.id.thumbButton);
        feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);
        kvButton = (ImageButton) findViewById(R.id.kvButton);
        questionButton = (ImageButton) findViewById(R.id.questionButton);

        ImageButton mapTopButton = (ImageButton) findViewById(R.id.mapTopButton);
        if (mapID > 0) {
        	mapTopButton.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
                    Intent intent = new Intent(MyAgendaDisplay.this, mapPageAll.class);
                    intent.putExtra("origin", "page"); 
                    intent.putExtra("mapID", mapID);
                    startActivity(intent);
                }
            });
		} else {

		mapTopButton.setVisibility(View.GONE);
		}
        
        wwwButton = (ImageButton) findViewById(R.id.wwwButton);
		// Each flag column is parsed as an int: zero hides its button and any other value wires
		// it, while a null or non-numeric flag throws NumberFormatException. Column 11 controls
		// the web button, which opens column 12 in whatsOn.
		if (Integer.parseInt(info[0][11]) == 0) {
			wwwButton.setVisibility(View.GONE);
		} else {
	        wwwButton = (ImageButton) findViewById(R.id.wwwButton);
	        wwwButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
	                Intent intent = new Intent(MyAgendaDisplay.this, whatsOn.class);
    			     intent.putExtra("id", "twitter");
    			     intent.putExtra("link", info[0][12]); 
                    startActivity(intent);
	            }
	        });
		}

		// Column 4 controls the postcard button, which opens postcardText for this page in
		// read-only mode.
		if (Integer.parseInt(info[0][4]) == 0) {
			thumbButton.setVisibility(View.GONE);
		} else {
	        thumbButton = (ImageButton) findViewById(R.id.thumbButton);
	        thumbButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
	                Intent intent = new Intent(MyAgendaDisplay.this, postcardText.class);
    	            intent.putExtra("pageID", pageID.toString());
    	            intent.putExtra("edit", "no"); 
    	            intent.putExtra("origin", "Main"); 
    	            intent.putExtra("noteID", "0"); 
                    startActivity(intent);
	            }
	        });
		}
		
		// Column 8 controls this button, which opens the column 18 link in whatsOn.
		if (Integer.parseInt(info[0][8]) == 0) {
			kvButton.setVisibility(View.GONE);
		} else {
       
	        kvButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
	                Intent intent = new Intent(MyAgendaDisplay.this, whatsOn.class);
    			     intent.putExtra("id", "twitter");
    			     intent.putExtra("link", info[0][18]); 
                    startActivity(intent);
	            }
	        });
		}

		// The feedback link is column 6 with the page id appended as a query, so a link ending in
		// /form on page 42 becomes /form?pageID=42.
		if (Integer.parseInt(info[0][5]) == 0) {
			feedbackButton.setVisibility(View.GONE);
		} else {
       
		    feedbackButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
	                Intent intent = new Intent(MyAgendaDisplay.this, whatsOn.class);
    			     intent.putExtra("id", "twitter");
    			     intent.putExtra("link", info[0][6] + "?pageID=" + pageID.toString()); 
	                startActivity(intent);
	            }
	        });
		}
		
		
		// Column 9 controls the question button, which opens the contact form with this page id
		// and fixed intro text.
		if (Integer.parseInt(info[0][9]) == 0) {
			questionButton.setVisibility(View.GONE);
		} else {
	        
			questionButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Intent intent = new Intent(MyAgendaDisplay.this, emailcontact.class);
	                intent.putExtra("pageID", pageID.toString()); 
    			     intent.putExtra("qTo", "na"); 
    			     intent.putExtra("info", "If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n"); 
	                startActivity(intent);
	            }
	        });
		}
		
		TextView ti = (TextView) findViewById(R.id.titleInfo);
        ti.setText(info[0][3]);
		TextView tv = (TextView) findViewById(R.id.pageInfo);
		// Pages whose type column contains "session" get a header of date, start and end times and
		// the column 15 text; other pages get only the column 15 text. Both then add the column 0
		// body after a blank line.
		if (info[0][17].contains("session"))
		{
			String dateString = "";
			// The date shown comes from the end timestamp in column 14, reformatted as day,
			// abbreviated month and year in the UK locale; if parsing fails the date part stays
			// empty and the rest is still shown.
			String inputPattern = "yyyy-MM-dd HH:mm:ss";
			String outputPattern = "dd MMM yyyy";
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, java.util.Locale.UK);
        	SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, java.util.Locale.UK);
		    try {
		        Date date = inputFormat.parse(info[0][14]);
		        dateString = outputFormat.format(date);
		    } catch (android.net.ParseException e) {
				e.printStackTrace();
			}  catch (java.text.ParseException e) {
				e.printStackTrace();
			}
					
	        // substring(11,16) takes HH:mm from yyyy-MM-dd HH:mm:ss values, so columns 13 and 14
	        // must each be at least 16 characters or this throws. Concatenation turns the parsed
	        // HTML into plain text, dropping its styling.
	        tv.setText(dateString + " " +  info[0][13].substring(11,16) + " - " + info[0][14].substring(11,16) + " " + Html.fromHtml(info[0][15]).toString() 	 + "\n\n" + Html.fromHtml(info[0][0])); 
		} else {
			tv.setText(Html.fromHtml(info[0][15]).toString() 	 + "\n\n" + Html.fromHtml(info[0][0])); 

		}
		
		final ArrayList<AP_ListingSearch> search = GetSearchResults();
		final ListView lv1 = (ListView) findViewById(android.R.id.list);
		// An empty result hides the list, though the adapter is still attached.
		if (search.isEmpty() ) {lv1.setVisibility(View.GONE);}
		lv1.setAdapter(new AP_ListingSearchAdapater(this, search));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		     Object o = lv1.getItemAtPosition(position);
		     fullObject = (AP_ListingSearch) o;
			 // Origin 99 marks the header rows from GetSearchResults, so taps on them do nothing.
			 // Origin 3 is a document; other rows open a page only when their sort value is
			 // positive.
			 if (fullObject.getOrigin() != 99) {
				 if (fullObject.getOrigin() == 3) {
		      		// The tapped document's sort value is saved as optionID in the checklist
		      		// preferences before the dialog is built.
		      		SharedPreferences checklistSettings = getSharedPreferences("checklist", MODE_PRIVATE);
		      		SharedPreferences.Editor prefEditor = checklistSettings.edit();
		      		prefEditor.putInt("optionID", fullObject.getSort());
		      		prefEditor.commit();
		      		
		      		// docName is the last slash-separated segment of the link, so docs/guide.pdf
		      		// gives guide.pdf; file points at that name in the data path.
		      		url = fullObject.getLink();
		      		String[] documentName = url.split("[/]");
		      		int lastItem = documentName.length - 1;
		      		docName = documentName[lastItem];
		      		file = new File(getString(R.string.dataPath) + docName);
		      		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(MyAgendaDisplay.this, getString(R.string.dataPath));
		      		dbC.openDataBase();
		      		// With no offline record, a download into the data path starts and the record
		      		// is inserted at once without waiting for it, then the flag is read again.
		      		onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
		    		if (onlineFlag == 0){
		    			new downloadPDF4App().execute();
		    	        dbC.insertOnlineOffline(fullObject.getSort(), docName);
		    	        onlineFlag = dbC.getOnlineOffline(fullObject.getSort());
		      		}
		     	    dbC.close();
		     	    // Starts filling the external pdfInsight2 copy in the background as soon as a
		     	    // document is tapped, before any dialog choice.
		     	    new downloadPDF4Email().execute();
		     	    AlertDialog.Builder builder = new AlertDialog.Builder(MyAgendaDisplay.this);
		     	    builder.setTitle("Document Options");
		     	    ListView list = new ListView(MyAgendaDisplay.this);
		     	    // The listener below acts on positions 0, 1, 2, 3 and 5; the row labels come
		     	    // from CustomListAdapter.
		     	    list.setAdapter(new CustomListAdapter(MyAgendaDisplay.this));

		     	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		     	        @Override
		     	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		     	            // Position 0 toggles the offline copy: with a record it deletes the
		     	            // record and the data path file, otherwise it inserts a record and
		     	            // sets onlineFlag to the sort value, so a positive sort value makes
		     	            // the next toggle take the delete branch.
		     	            if (position == 0) {
		      		      		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(MyAgendaDisplay.this, getString(R.string.dataPath));
		      		      		dbC.openDataBase();
		   			    		if (onlineFlag > 0) {
		   			    	        dbC.deleteOnlineOffline(fullObject.getSort());
		   			    	     	File file = new File(getString(R.string.dataPath) + docName);
		   			    	        file.delete(); 
		   			    		} else {
		 			    	        dbC.insertOnlineOffline(fullObject.getSort(), docName);
		   			    	        onlineFlag = fullObject.getSort();
		   			    		}
		      		      		dbC.close();
		   			    	} else if (position == 1) {
		   			    		// Position 1 logs the link as a screen view, then opens the data
		   			    		// path copy in MuPDFActivity. If the file is absent, get() makes
		   			    		// this listener wait for downloadPDF4App to finish before checking
		   			    		// again.
		   			    		Tracker newTracker = CommonUtilities.getDefaultTracker(MyAgendaDisplay.this);
			      		    	newTracker.setScreenName(url);
			      				newTracker.send(new HitBuilders.ScreenViewBuilder().build());
			      				
		   			    		file = new File(getString(R.string.dataPath) + docName);
		   			    		if (file.exists() == false) {
		   			    			try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
		   			    		}
		   			    		
			      		    			// A file still missing after that wait means no download
			      		    			// happened, so the toast asks for a connection.
			      		    			if (file.exists()) {
		   						    		Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
		   						            Intent intent = new Intent(MyAgendaDisplay.this,MuPDFActivity.class);
		   							        intent.setAction(Intent.ACTION_VIEW);
		   							        intent.setData(uri);
		   							        startActivity(intent);
		   							    	} else {
		   			       	      		    Toast.makeText(MyAgendaDisplay.this, "You need internet connection to download the document." , Toast.LENGTH_SHORT).show();
		   			    				    }
		   			    	} else if (position == 5) {
		   			    		Intent intent = new Intent(MyAgendaDisplay.this, postcardText.class);
		   			    		intent.putExtra("pageID", Integer.toString(-fullObject.getSort()));
		   			    		intent.putExtra("edit", "no"); 
		   			    		intent.putExtra("noteID", "0"); 
		   			    		intent.putExtra("origin", "doc");
		   			    		startActivity(intent);
				            } else if (position == 2) {
		   			    		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		      		    		File folder = new File(extStorageDirectory, "pdfInsight2");
		      		    		folder.mkdir();
		      		    		filePDF = new File(folder, docName);
		      		    		if (filePDF.exists()) {
		      		    			showPdf();
		      		    		} else {
		      		    			Toast.makeText(MyAgendaDisplay.this, "You need internet connection to download the document." , Toast.LENGTH_SHORT).show();
		      		    		}
				            } else if (position == 3) {
			      		      		// Position 3 adds a document to the briefcase at most once: a
			      		      		// non-empty getAbstract result counts as already present,
			      		      		// otherwise an analytics event is sent and a row is inserted
			      		      		// with the stored eventID.
			      		      		DataBaseHelperChecklist db = new DataBaseHelperChecklist(MyAgendaDisplay.this, getString(R.string.dataPath));
			     		    		db.openDataBase();
			      		      		Integer[] existing = db.getAbstract(fullObject.getSort());
			      		      		if (existing.length > 0) {
			      		      			Toast.makeText(MyAgendaDisplay.this, "This abstract already exists in your personal documents" , Toast.LENGTH_SHORT).show();
			      		      		} else {
			    			    		Tracker newTracker = CommonUtilities.getDefaultTracker(MyAgendaDisplay.this);
			    		      		    newTracker.send(new HitBuilders.EventBuilder()
			    		      		        .setCategory("MyBriefcase")
			    		      		        .setAction("Add to MyBriefcase")
			    		      		        .setLabel(fullObject.getTitle())
			    		      		        .build());
			      		      			db.insertBriefcase(fullObject.getSort(), settings.getInt("eventID", 0));  
				      		      		Toast.makeText(MyAgendaDisplay.this, "This entry has been added to your documents" , Toast.LENGTH_SHORT).show();
				      		      		}
				      		      		db.close();
				            }
		     	            
		     	           // Every choice, including positions with no action, ends by closing the
		     	           // dialog.
		     	           if (dialog.isShowing()) {
		     	                 dialog.dismiss();
		     	            }
		     	            
		     	        }
		     	    });
		     	    builder.setView(list);
		     	    // dialog is assigned before show, so the item listener's reference to the
		     	    // field is set by the time a row can be tapped.
		     	    dialog = builder.create();
		     	    dialog.setCanceledOnTouchOutside(true);
                     dialog.show();		  			    		
		      		}else if (fullObject.getSort() > 0) {
			        	Intent intent;
			        	if (fullObject.getOrigin() == 1) {
			        		intent = new Intent(MyAgendaDisplay.this, pageLayoutSpeaker.class);
			        	} else {
			        		intent = new Intent(MyAgendaDisplay.this, MyAgendaDisplay.class);
			        	}
	  	            	intent.putExtra("pageID", fullObject.getSort().toString());
	  	            	intent.putExtra("parentID", "0"); 
		  	            // source is read with getInt, so a missing value is forwarded as 0.
		  	            intent.putExtra("source", extras.getInt("source")); 
	  	            	startActivity(intent);
		        }
		      }
		  }
		}); 

        // The map and call buttons are always hidden on this screen.
        mapButton = (ImageButton) findViewById(R.id.mapButton);
        mapButton.setVisibility(View.GONE);
        callButton = (ImageButton) findViewById(R.id.callButton);
        callButton.setVisibility(View.GONE);

        agendaButton = (ImageButton) findViewById(R.id.agendaButton);
        getSharedPreferences("releaseInfo", MODE_PRIVATE);
        agendaButton = (ImageButton) findViewById(R.id.agendaButton);
        agendaButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Removes this page from the personal agenda, then returns to the level-2 listing
        		// for the date extra and finishes, so back navigation does not land on the removed
        		// entry.
        		DataBaseHelperChecklist dbC2 = new DataBaseHelperChecklist(MyAgendaDisplay.this, getString(R.string.dataPath));
      		  dbC2.openDataBase();
      		  dbC2.deleteAgenda(pageID);

      		  dbC2.close();
    	    	
	            Intent intent = new Intent(MyAgendaDisplay.this, MyAgendaListing.class);
	            intent.putExtra("level", 2);
	            intent.putExtra("date", extras.getString("date")); 
	            startActivity(intent);
	            finish();
            }
        });
        backButton = (ImageButton) findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Resets the agenda preference to "none" before returning to the same level-2
            	// listing and finishing.
            	SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
            	SharedPreferences.Editor prefEditor = settings.edit();
            	prefEditor.putString("agenda", "none");
            	prefEditor.commit();

	            Intent intent = new Intent(MyAgendaDisplay.this, MyAgendaListing.class);
	              intent.putExtra("level", 2);
	              intent.putExtra("date", extras.getString("date")); 
	            startActivity(intent);
    	    	finish();
            }
        });

		if (sponsorID == 1) {
	        Intent intent = new Intent(this, SponsorScreenFinish.class);
	        intent.putExtra("pageID", pageID);
	        startActivity(intent);
		}

	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE, ignoring case, reports
	 * connected; other network types are not counted.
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


/**
 * Opens filePDF in an external PDF viewer. When onlineFlag is zero it rebuilds filePDF and, if
 * that file is absent, waits on the calling thread for downloadPDF4Email; otherwise it uses the
 * filePDF the caller set. It checks that some activity handles application/pdf before starting the
 * view, showing a toast if none does.
 */
public void showPdf()
{
	if (onlineFlag == 0) {
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		File folder = new File(extStorageDirectory, "pdfInsight2");
		folder.mkdir();
		filePDF = new File(folder, docName);
		if (!filePDF.exists()) {
			try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
		}
	}
	PackageManager packageManager = getPackageManager();
	Intent testIntent = new Intent(Intent.ACTION_VIEW);
	testIntent.setType("application/pdf");
	if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Uri.fromFile gives a file-scheme URI pointing into the external pdfInsight2 folder.
		Uri uri = Uri.fromFile(filePDF);
		intent.setDataAndType(uri, "application/pdf");
		startActivity(intent);
	} else {
		Toast.makeText(MyAgendaDisplay.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
	}
}

/**
 * Downloads url into the data path under docName through DownloadManager, but only when
 * ConnectionDetector reports a connection and the file is absent. Exceptions are printed and
 * "success" is returned in every case, so callers check whether the file exists rather than
 * reading the result.
 */
class downloadPDF4App extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... burl) {
        try {
        	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            if (cd.isConnectingToInternet()) {
		  		File file = new File(getString(R.string.dataPath) + docName);
		  		if (file.exists() == false) {
					DownloadManager dm = new DownloadManager();
					dm.DownloadFromUrl(url, docName);
		  		}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "success";
    }
}

/**
 * Fetches CMS_URL plus /uploads/ plus docName into pdfInsight2 on external storage; it does not
 * read url, so the document must be reachable under that uploads path. Redirects are not followed,
 * and any status other than 200 throws, leaving a .part file rather than docName.
 */
class downloadPDF4Email extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... burl) {
        try {
        	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            if (cd.isConnectingToInternet()) {
	   			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	      		File folder = new File(extStorageDirectory, "pdfInsight2");
	      		folder.mkdir();
	      		// A local of its own: showPdf reads the field, which the UI thread sets. The bytes go
	      		// to a ".part" file that is renamed only when complete.
	      		File filePDF = new File(folder, docName);
	      		if (filePDF.exists() == false) {
	      		    File part = new File(folder, docName + ".part");
	      			FileOutputStream f = new FileOutputStream(part);
	        	      URL u = new URL(getString(R.string.CMS_URL) + "/uploads/" + docName);
	        	      HttpURLConnection c = (HttpURLConnection) u.openConnection();
	        	      c.setInstanceFollowRedirects(false);
	        	      c.setRequestMethod("GET");
	        	      c.setDoOutput(false);
	        	      c.connect();
	        	      // Throwing here skips the rename, so a failed response never takes the final
	        	      // name.
	        	      if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());
	        	      InputStream in = c.getInputStream();

	        	      byte[] buffer = new byte[1024];
	        	      int len1 = 0;
	        	      while ( (len1 = in.read(buffer)) != -1 ) {
	        	        f.write(buffer, 0, len1);
	        	      }
	        	      f.flush();
	        	      // sync pushes the bytes to storage before the rename gives the file its
	        	      // final name.
	        	      f.getFD().sync();
	        	      f.close();	  
	        	      part.renameTo(filePDF);
	      		}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "success";
    }
}

	/**
	 * Builds the list shown under the page text: a "View speakers:" header with origin 99 and sort
	 * -3001, one origin 1 row per speaker, then a "View documents:" header with sort -3000 and one
	 * origin 3 row per abstract carrying its link in column 2. Each header is added only before
	 * its section's first non-null row, so a section with no ids gets no header. Column 0 of each
	 * row must be an integer string.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults(){
		ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
	    AP_ListingSearch sr1 = new AP_ListingSearch();

	    DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
        db.openDataBase();
		getIntent().getExtras();
	    DataBaseHelperNEW db1 = new DataBaseHelperNEW(this, getString(R.string.dataPath));

		db1.openDataBase();
		// Speaker and session queries are filtered by the stored eventID, 0 when none is saved;
		// abstracts are filtered only by page.
		speakerArray = db1.getSpeakerIDs(pageID, settings.getInt("eventID", 0));
		sessionArray = db1.getSessionIDs(pageID, settings.getInt("eventID", 0));
		abstractArray = db1.getAbstractIDs(pageID);
		db1.close();
		int r;
		int speakerHeaderAdded = 0;
		int documentHeaderAdded = 0;

		/////////SPEAKERS//////////
		if (speakerArray != null) {		
	    for ( r = 0; r < speakerArray.length; r++) {
			if (speakerArray[r][0] != null) {
	     		if (speakerHeaderAdded == 0) {
	     			sr1.setSort(-3001);
	     			sr1.setLink("");
	     			sr1.setTitle("View speakers:");
	     			sr1.setOrigin(99);
	     			sr1.setSort(-3001);
	    		    results.add(sr1);
	    		    // A fresh object follows each add, since the list holds references and reusing
	    		    // sr1 would make rows share one object.
	    		    sr1 = new AP_ListingSearch();
	    		    speakerHeaderAdded = 1;
	     		}
	     		
	     		sr1.setSort(Integer.parseInt(speakerArray[r][0]));
	     		sr1.setTitle(speakerArray[r][1]);
	     		sr1.setOrigin(1);
	     		sr1.setLink("none");
	    		results.add(sr1);
				sr1 = new AP_ListingSearch();
	    	}
	     }
		}
		/////////DOCUMENTS/////////////
		if (abstractArray != null) {		
			for ( r = 0; r < abstractArray.length; r++) {
				if (abstractArray[r][0] != null) {
		     		if (documentHeaderAdded == 0) {
		     			sr1.setSort(-3000);
		     			sr1.setLink("");
		     			sr1.setTitle("View documents:");
		     			sr1.setOrigin(99);
		     			sr1.setSort(-3000);
		    		    results.add(sr1);
		    		    sr1 = new AP_ListingSearch();
		    		    documentHeaderAdded = 1;
		    		}
		     		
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
