/*
 * Shows a list of menu entries, or of people and companies, read from the local database for the
 * parentID, search flag and search string passed as intent extras. onCreate builds sidebar labels
 * from one query. Then setListAdapter runs GetSearchResults, which queries again, inserts letter
 * heading rows and stores the raw rows in the static checklist that the click handler reads by
 * position. A tap dispatches on the row's menu type to a PDF viewer (downloading the file first if
 * needed), a web view, a detail page or a fresh list activity. onBackPressed picks the return
 * screen from the backParent sentinel.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * This Activity provides the layout for the speaker biographies and the menu system, both of which use the same control to display a collection of elements.
 */


public class NavigationFull extends ListActivity implements View.OnClickListener {

  String title;
  /**
   * Listing to show, passed to every database query; the code titles 4, 5 and 6 as Speakers,
   * Exhibitors and Sponsors and uses this value to decide headings, the sidebar and row layout.
   */
  Integer parentID;
  /**
   * Where back navigation leads. onBackPressed treats negative values as sentinels: -99 after a
   * search, -1 and -2 the main menu, -3 and -11 the at-a-glance screens, -4 abstract selection.
   * Any other value is a listing ID to reopen.
   */
  Integer backParentID;
  /**
   * 0 for a plain menu listing (getInfoListing, search button hidden), 1 for a searchable speaker
   * or company listing.
   */
  Integer searchFlag;
  /**
   * Filter passed to the listing queries; set to empty by navigation that clears a search.
   */
  String searchString;
  ListView lv;
  MySpeakerAdapter adapter;
  File file;
  String url;
  String docName;
  /**
   * Text field of the search dialog, kept in a field so the OK handler can read it when the button
   * is pressed.
   */
  EditText input;
  AlertDialog dialog;
  ArrayList<SpeakerListingSearch> results;
  Integer onlineFlag;
	  
  ArrayList<SpeakerListingSearch> search;
  /**
   * Rows used only to build the sidebar labels in onCreate; static, so shared by every instance of
   * this activity.
   */
  private static String[][] info;
  /**
   * Rows behind the current list, refilled by GetSearchResults; the click handler reads link
   * columns from it by list position.
   */
  private static String[][] checklist;
  /**
   * One label per info row, fed to getIndexList for the sidebar.
   */
  private static String[] mListContent;

  /**
   * First character of a label, mapped to the list position the sidebar scrolls to.
   */
  Map<String, Integer> mapIndex;
  LinearLayout indexLayout;
  /**
   * Preferences holding the selected event ID that each query uses, defaulting to 1.
   */
  SharedPreferences settings;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
	  
    super.onCreate(savedInstanceState);
    setContentView(R.layout.navigationfull);
    
    this.settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
    
    /**
     * Display logo image and return to main menu.
     */
    ImageButton logoButton =(ImageButton)findViewById(R.id.logo);
    logoButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent().setClass(NavigationFull.this, insightApp.class);
			startActivity(intent);
			finish();
		}   	
    });
    
    //Set parameters from calling class
    Bundle extras = getIntent().getExtras();
    // Both extras must be numeric strings, because Integer.parseInt throws on a missing or
    // non-numeric value. "search" is an int extra and reads as 0 when absent.
    this.parentID = Integer.parseInt(extras.getString("parentID"));
    this.backParentID = Integer.parseInt(extras.getString("backParent"));
    this.title = extras.getString("title");
    this.searchFlag = extras.getInt("search");
    this.searchString = extras.getString("searchString");
    
    TextView tv = (TextView)findViewById(R.id.titleInfo);
    tv.setText(this.title);
    
    //no subtitle is required, utilise layout for searching
    tv = (TextView)findViewById(R.id.subTitle);
    tv.setVisibility(View.GONE);
    
    //obtain data for list
    DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
    db.openDataBase();
    // The same query as the list rows in GetSearchResults, so the index matches the rows.
    if((parentID == 5 || parentID == 6) && searchFlag == 1) {
      info = db.getCompanyListing(parentID, searchString, this.settings.getInt("eventID", 1));
    } else {
      info = db.getSpeakerListing(parentID, searchString, this.settings.getInt("eventID", 1));
    }
    db.close();
	    
    //return as a list
    mListContent = new String[info.length];
    // Person listings (4, 9, 7 and 3 in search mode) label a row as column 2, a comma, then column
    // 1. Their first character is then the same letter GetSearchResults uses for headings. Other
    // listings use column 4.
    for(int r=0; r<info.length; r++) {
      if (info[r][0] != null) {
        if((parentID == 4 || parentID == 9 || parentID == 7 || parentID ==3) && searchFlag == 1) {
          mListContent[r] = info[r][2] + ", " + info[r][1];
        } else {
          mListContent[r] = info[r][4];
        }
      }
    }
    // The list view must be found before setListAdapter, which binds the adapter to it.
    lv = (ListView)findViewById(android.R.id.list);
      
    setListAdapter();
    
    //Set A-Z sideBar for company listings
    indexLayout = (LinearLayout) this.findViewById(R.id.side_index);
    // Sponsors (6) are not in this set, so their lists get heading rows but no sidebar.
    if((parentID == 4 || parentID == 9 || parentID == 5 || parentID == 7 || parentID ==3) && searchFlag == 1) {
      getIndexList(mListContent);
      displayIndex();	
    } else {
      indexLayout.setVisibility(View.GONE);
    }
    
    //Setup if search or back function is set
    ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);
	// In menu mode the button is hidden; its listener is still attached below.
	if (searchFlag == 0) {
	  searchButton.setVisibility(View.GONE);
	}
     
    // The dialog message depends on parentID. OK restarts this activity in search mode with the
    // typed text and backParent -99, so back from the results returns to the unfiltered listing;
    // this instance finishes rather than staying on the stack.
    searchButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFull.this);
    		alert.setTitle("Search");
    		alert.setIcon(R.drawable.icon);
    		if(NavigationFull.this.parentID == 4) {
    		  alert.setMessage("Search by speaker name or biography.");
    		} else if(NavigationFull.this.parentID == 5) {
    		  alert.setMessage("Search by exhibitor name or description.");
    		} else if(NavigationFull.this.parentID == 6) {
    		  alert.setMessage("Search by sponsor name or description.");
    		} else if(NavigationFull.this.parentID == 10) {
	    	  alert.setMessage("Search by information desks");
    		} else {
    		  alert.setMessage("Please enter your search term.");
    		}
    		NavigationFull.this.input = new EditText(NavigationFull.this);
    		alert.setView(NavigationFull.this.input);
    		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    			  Intent intent = new Intent(NavigationFull.this, NavigationFull.class);
    				intent.putExtra("search", 1);
    				intent.putExtra("title", NavigationFull.this.title);
    				intent.putExtra("parentID",String.valueOf(NavigationFull.this.parentID));
    				intent.putExtra("backParent", "-99");
    				intent.putExtra("homeParent", "-2");
    				intent.putExtra("searchString", NavigationFull.this.input.getText().toString());
    			
    				startActivity(intent);
    				finish();
    			}
    		});

    		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    				// Canceled.
    			}
    		});
    		alert.show();
    	}
    });
     
    //if back button is pressed, return same as android back button
    ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
    backButton.setOnClickListener(new View.OnClickListener(){  	
	  @Override
	  public void onClick(View v) {
	    // Routes through onBackPressed so the on-screen button and the device back key follow the
	    // same sentinel rules.
	    NavigationFull.this.onBackPressed();
  	  }
    });
  }
  
  private void getIndexList(String[] labels) 
  {
	mapIndex = new LinkedHashMap<String, Integer>();
	for (int i = 0; i < labels.length; i++) {
	  String label = labels[i];
	  // Only the first occurrence of each first character is kept. The LinkedHashMap preserves the
	  // order in which letters first appear, so the sidebar follows the list order. For example,
	  // labels "Adams, J", "Allen, K" and "Brown, L" give A->0 and B->2. Speaker lists hold a
	  // heading row above each letter, so there the target is the letter's heading: its row plus
	  // the headings above it. An empty label makes substring throw.
	  String index = label.substring(0, 1);
		
	  // Worked example for speakers: labels "Adams, J" (row 0) and "Brown, L" (row 1) give
	  // A->0+0=0 and B->1+1=2. This matches the displayed rows [A heading, Adams, B heading,
	  // Brown]. Other listings have no headings, so the label row is used as it is.
	  if (mapIndex.get(index) == null)
	    mapIndex.put(index, ((parentID == 4 || parentID == 3) && searchFlag == 1) ? i + mapIndex.size() : i);
	 }
  }
	
  /**
   * Adds one tappable letter to the sidebar per mapIndex key, in the order getIndexList stored
   * them, so getIndexList must run first; taps go to this activity's onClick.
   */
  private void displayIndex() 
  {
	TextView textView;
	List<String> indexList = new ArrayList<String>(mapIndex.keySet());
	for (String index : indexList) {
	  textView = (TextView) getLayoutInflater().inflate(R.layout.index, null);
	  textView.setText(index);
	  textView.setOnClickListener(this);
	  indexLayout.addView(textView);
	}
  }
  
  @Override
  public void onClick(View view) {
    TextView selectedIndex = (TextView) view;
    // Scrolls so the mapped row sits at the top; the tapped view's text is the key displayIndex
    // gave it.
    lv.setSelection(mapIndex.get(selectedIndex.getText()));
  }
    
  public void onResume(Bundle savedInstanceState) {
    setListAdapter();
  }
  
  /**
   * Rebuilds the rows through GetSearchResults, so each call queries again and replaces checklist,
   * then binds them to lv and installs the row click handler. Menu types are tested with contains
   * in a fixed order and the first match wins. Heading rows carry type "none" and contact ID -1,
   * so they fall through to the branch that does nothing.
   */
  @SuppressWarnings("unused")
  public void setListAdapter() {
    search = GetSearchResults();
	  
    // Bind our adapter to our listview
    adapter = new MySpeakerAdapter(this, search);
    lv.setAdapter(adapter);
    lv.setClickable(true);
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {	  
      @Override
	  public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
        Object o = lv.getItemAtPosition(position);
	    SpeakerListingSearch fullObject = (SpeakerListingSearch)o;
	    //it's a PDF document to be viewed within the app
	    if (fullObject.getMenuType().contains("abstract")) {
	      DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull.this, getString(R.string.dataPath));
	      db.openDataBase();
	      // The row's PDF field holds the abstract ID; column 2 of the first result row is the
	      // document URL.
	      url = db.getAbstractID(Integer.parseInt(fullObject.getPDF()), "")[0][2];
	      db.close();
  		      
	      // The file name is the last path segment of the URL (a URL ending in /docs/a12.pdf gives
	      // a12.pdf) and is stored under the app's data path.
	      String[] aname = url.split("[/]");
		  docName = aname[aname.length-1];
	      Log.d("URL", url);
	      Log.d("docName", docName);
	      file = new File(getString(R.string.dataPath)+docName);
  		      
	      //Check if file exists, if so start new intent. If not, download
   	      if(!file.exists()){
   	        // get() waits for the background download so the file is written before the viewer is
   	        // launched; a failed download is only printed and the viewer still opens.
   	        try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
   	      } 
	      Uri path = Uri.parse(getString(R.string.dataPath)+docName);
	      Intent pdfIntent = new Intent(NavigationFull.this, MuPDFActivity.class);
	      pdfIntent.setAction(Intent.ACTION_VIEW);
	      pdfIntent.setData(path);
	      startActivity(pdfIntent);
	    } else if(fullObject.getMenuType().contains("list-users")) {
  		  //replace existing view with searched view and request correct information using existing variable
  		  SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);  
  		  SharedPreferences.Editor prefEditor = settings.edit();
  		  prefEditor.putInt("keypad", 0);
  		  prefEditor.commit();
  		  // Opens a fresh search-mode listing for the row's menu ID with an empty filter, after
  		  // resetting the stored "keypad" value. backParent is the current listing, so for an
  		  // ordinary ID the back key reopens it in menu mode. Menu IDs 4 to 6 get fixed titles;
  		  // others keep this title.
  		  Intent previewMessage = new Intent(NavigationFull.this, NavigationFull.class);
   		  previewMessage.putExtra("pageID", fullObject.getContactID().toString());
   		  previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
   		  previewMessage.putExtra("backParent", String.valueOf(NavigationFull.this.parentID));
   		  previewMessage.putExtra("search", 1);
   		  previewMessage.putExtra("searchString", "");
   		  if(fullObject.getMenuID() == 4) {
   		    previewMessage.putExtra("title", "Speakers");
   		  } else if(fullObject.getMenuID() == 5) {
  		    previewMessage.putExtra("title", "Exhibitors");
   		  } else if(fullObject.getMenuID() == 6) {
  		    previewMessage.putExtra("title", "Sponsors");
   		  } else {
   		    previewMessage.putExtra("title", title);
   		  }
   		  startActivity(previewMessage);
   		  finish();
  	    } else if(fullObject.getMenuType().contains("parent")) {
  		  //replace existing view with searched view and request correct information using existing variable
  		  Intent previewMessage = new Intent(NavigationFull.this, NavigationFull2.class);
   		  previewMessage.putExtra("pageID", fullObject.getContactID().toString());
   		  previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
   		  previewMessage.putExtra("backParent", String.valueOf(NavigationFull.this.parentID));
   		  previewMessage.putExtra("search", NavigationFull.this.searchFlag);
   		  previewMessage.putExtra("searchString", NavigationFull.this.searchString);
   		  previewMessage.putExtra("title", NavigationFull.this.title);
   		  startActivity(previewMessage);
   		  finish();
   		  
  	    } else if(fullObject.getMenuType().contains("internal-feedback")) {
  		  DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull.this, getString(R.string.dataPath));
  		  db.openDataBase();
  		  Intent previewMessage = new Intent(NavigationFull.this, whatsOn.class);
  		  // The feedback link is the CMS base URL plus /feedback/view/ and column 12 of the
  		  // checklist row at the tapped position; whatsOn receives it with the id "twitter".
  		  String feedbacklink = getString(R.string.CMS_URL)+"/feedback/view/"+NavigationFull.checklist[position][12];
  		  previewMessage.putExtra("link", feedbacklink);
  		  db.close();
  		  previewMessage.putExtra("id", "twitter");
   		  startActivity(previewMessage);
  		
  	    } else if(fullObject.getMenuType().contains("external")) {
  		  //replace existing view with searched view and request correct information using existing variable
  		  Intent previewMessage = new Intent(NavigationFull.this, whatsOn.class);
  		  // Column 10 of the tapped checklist row is the link opened in whatsOn.
  		  previewMessage.putExtra("link", NavigationFull.checklist[position][10]);
  		  previewMessage.putExtra("id", "twitter");
   		  startActivity(previewMessage);
  	    } else if(fullObject.getContactID() == -1) {
  	      // A letter heading row opens nothing.
  	    } else {
	      //it's a single page for viewing
   		  SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);   		
   		  //remember to display company if list
   		  if(NavigationFull.this.searchFlag == 1) {
   			Intent previewMessage = new Intent(NavigationFull.this, pageLayoutSpeaker.class);
       		previewMessage.putExtra("parentID", NavigationFull.this.parentID.toString());
       		previewMessage.putExtra("pageID", fullObject.getContactID().toString());
       		previewMessage.putExtra("source", 1);
       		startActivity(previewMessage);
   		  } else {
   		    Intent previewMessage = new Intent(NavigationFull.this, pageLayoutFull.class);
   		    previewMessage.putExtra("pageID", fullObject.getContactID().toString());
   		    previewMessage.putExtra("parentID", fullObject.getMenuID().toString());
   		    previewMessage.putExtra("source", 1);
   		    startActivity(previewMessage);
   		  }
   	    }
      }
    });
  }
	
  /**
   * Builds the adapter rows from a fresh query and keeps the raw rows in checklist. Menu mode uses
   * getInfoListing; search mode uses getCompanyListing for 5 and 6 and getSpeakerListing
   * otherwise. Columns used: 0 contact ID, 1 and 2 names, 4 and 8 text, 6 image, 7 menu ID, 9 menu
   * type, 11 PDF or abstract ID, 13 type, 14 session marker, 15 sponsor letter.
   */
  private ArrayList<SpeakerListingSearch> GetSearchResults() {
    results = new ArrayList<SpeakerListingSearch>();
	    
    // tmp holds the last heading written; it starts empty, so a non-empty first letter always
    // differs from it and opens a heading.
    String tmp = "";
    SpeakerListingSearch sr1 = new SpeakerListingSearch();
    DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
    db.openDataBase();
    //perform different query if searching for companies or people
    if(searchFlag == 0) {
      checklist = db.getInfoListing(parentID, this.settings.getInt("eventID", 1));
    } else {
      if((parentID == 5 || parentID == 6) && searchFlag == 1) {
        checklist = db.getCompanyListing(parentID, searchString,this.settings.getInt("eventID", 1));
      } else {
        checklist = db.getSpeakerListing(parentID, searchString,this.settings.getInt("eventID", 1));
      }
    }
    
    for(int r=0; r<checklist.length; r++) {
      
  	  //for companies, the first letter is required in the list background
      if(parentID == 6 & searchFlag == 1) {
    	if(! tmp.equalsIgnoreCase(checklist[r][15])) {
  		  tmp = checklist[r][15];
  		  sr1.setContactID(-1);
  		  sr1.setType(0);
  		  sr1.setName(checklist[r][15]);
  		  sr1.setCompany("");
  		  sr1.setImage("off");
  		  sr1.setPosition("off");
  		  sr1.setAgendaID(0);
  		  sr1.setMenuID(0);
  		  sr1.setPDF("off");
		  results.add(sr1);
		  // These setters still reach the heading, because results holds the same object; sr1 is
		  // replaced only on the next line.
		  sr1.setEventID(0);
		  sr1.setMenuType("none");
		  sr1 = new SpeakerListingSearch();
    	}
      }
    	  
      //for speakers, the first letter is required in the list background  
      if((parentID == 4 || parentID == 3) & searchFlag == 1) {
    	// Speaker listings (4 and 3) start a heading at each change in the uppercased first letter
    	// of column 2. For example, "adams", "Allen", "brown" give headings A and B, with Allen
    	// under A. An empty column 2 makes substring throw.
    	if(! tmp.equalsIgnoreCase(checklist[r][2].substring(0,1).toUpperCase())) {
    	  tmp = checklist[r][2].substring(0,1).toUpperCase();
    	  sr1.setContactID(-1);
    	  sr1.setType(0);
    	  sr1.setName(checklist[r][2].substring(0,1).toUpperCase() );
    	  sr1.setCompany("");
    	  sr1.setImage("off");
    	  sr1.setPosition("off");
    	  sr1.setAgendaID(0);
     	  sr1.setMenuID(0);
    	  sr1.setPDF("off");
    	  sr1.setEventID(0);
    	  sr1.setMenuType("none");
    	  results.add(sr1);
    	  sr1 = new SpeakerListingSearch();
    	}
      }
      
      // Column 0 must be numeric; it becomes the contact ID that detail pages are opened with.
      sr1.setContactID(Integer.parseInt(checklist[r][0]));
	  sr1.setType(0);
      sr1.setMenuType(checklist[r][9]);
      sr1.setEventID(this.settings.getInt("eventID", 1));
	  // Type stays 0 unless column 13 is non-empty, in which case it must be numeric.
	  if(checklist[r][13].length() > 0){
		sr1.setType(Integer.parseInt(checklist[r][13]));
	  }
	    	  
	  // Person rows show columns 1 and 2 joined as the name, with column 8 and column 4 on two
	  // lines below.
	  if((parentID == 4 || parentID == 7 || parentID == 3) && searchFlag == 1) {
	    sr1.setName(checklist[r][1]+" "+checklist[r][2]);
        sr1.setCompany(checklist[r][4]);
	    sr1.setPosition(checklist[r][8]+"\n"+checklist[r][4]);
	  } else if (checklist[r][9].contains("abstract")){
	    // Abstract rows take their title from column 0 of the first abstract row found for the ID
	    // in column 11; this needs db still open, so db is closed only after the loop.
	    sr1.setName(db.getAbstractID(Integer.parseInt(checklist[r][11]), "")[0][0]);
	    sr1.setCompany("");
		sr1.setPosition(checklist[r][8]);
	  } else {
	    sr1.setName(checklist[r][4]);
	    sr1.setCompany(checklist[r][8]);
		sr1.setPosition(checklist[r][8]);
      }
      sr1.setImage(checklist[r][6]);
      sr1.setPDF(checklist[r][11]);
      sr1.setMenuID(Integer.parseInt(checklist[r][7]));
      // In search mode these listings replace the row's menu ID with the listing's own, so a
      // clicked row reports the current listing.
      if((parentID == 4 || parentID == 5 || parentID == 6 || parentID == 9 || parentID == 7 || parentID == 3) && searchFlag == 1) {
    	sr1.setMenuID(parentID);
      }

	  // A column 14 containing "session" gives the row agenda ID 1, otherwise 0.
	  if(checklist[r][14].contains("session")) {
	    sr1.setAgendaID(1);
	  } else {
	    sr1.setAgendaID(0);
	  }
      results.add(sr1);
      sr1 = new SpeakerListingSearch();
    }
    db.close();
    return results;
  } 
   
  /**
   * Downloads the document into file if it is absent, waiting for the task, then opens it with an
   * installed app that handles application/pdf, or shows a toast if none does. file, url and
   * docName must already be set, as the abstract click branch sets them.
   */
  public void showPdf() {
    if(!file.exists()){
      try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
    }
     
	PackageManager packageManager = getPackageManager();
	Intent testIntent = new Intent(Intent.ACTION_VIEW);
	testIntent.setType("application/pdf");
	// The test intent checks for a handler first, since starting an intent no activity handles
	// throws ActivityNotFoundException.
	if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
	  Intent intent = new Intent();
	  intent.setAction(Intent.ACTION_VIEW);
	  Uri uri = Uri.fromFile(file);
	  intent.setDataAndType(uri , "application/pdf");
	  startActivity(intent); 
	} else {
	  Toast.makeText(NavigationFull.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
	}
  }
  /**
   * This method provides navigation within the application *
   */
  @Override	
  public void onBackPressed() {
	    
	// After a search, the same listing reopens unfiltered with backParent -2, so the next back
	// goes to the main menu.
	if(backParentID == -99) {
      SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);   		
      SharedPreferences.Editor prefEditor = settings.edit();
      prefEditor.putInt("keypad", 0);
      prefEditor.commit();
      Intent intent = new Intent(NavigationFull.this, NavigationFull.class);
      intent.putExtra("parentID",String.valueOf(this.parentID));
      intent.putExtra("backParent","-2");
      intent.putExtra("title",this.title);
      intent.putExtra("search", 1);
      intent.putExtra("searchString", "");
      startActivity(intent);
      finish();
    } else if(backParentID == -1) {
      //previous back link was from main menu
	  Intent intent = new Intent(NavigationFull.this, insightApp.class);
	  startActivity(intent);
	  finish();
	} else if (parentID == 2) {
	  Intent intent = new Intent(NavigationFull.this, AtAGlance.class);
	  startActivity(intent);
	  finish();  
	} else if (backParentID == -11) {
	  Intent intent = new Intent(NavigationFull.this, AtAGlanceSpeaker.class);
	  startActivity(intent);
	  finish();    
	} else if (backParentID == -2) {
	  Intent intent = new Intent(NavigationFull.this, insightApp.class);
	  startActivity(intent);
	  finish();    
	} else if (backParentID == -3) {
	  Intent intent = new Intent(NavigationFull.this, AtAGlance.class);
	  startActivity(intent);
	  finish();    
	} else if (backParentID == -4) {
	  Intent intent = new Intent(NavigationFull.this, AbstractSelection.class);
	  startActivity(intent);
	  finish();    
	} else {		  
	  // Any other value is a listing ID: it reopens in menu mode with backParent -1, so the back
	  // after that returns to the main menu; the current title is passed on.
	  Intent previewMessage = new Intent(NavigationFull.this, NavigationFull.class);
	  previewMessage.putExtra("pageID", 0);
	  previewMessage.putExtra("parentID", String.valueOf(backParentID));
	  previewMessage.putExtra("backParent", String.valueOf(-1));
	  previewMessage.putExtra("homeParent", String.valueOf(-1));
	  previewMessage.putExtra("title", title);
	  previewMessage.putExtra("search", 0);
	  previewMessage.putExtra("searchString", "");
	  startActivity(previewMessage);
	  finish();
	}    
  }
	  
  /**
   * Passes the url and docName fields to DownloadManager.DownloadFromUrl off the main thread, so
   * both must be set before execute. Errors are printed and the result is "success" either way, so
   * only file.exists shows whether the download worked.
   */
  class downloadPDF4App extends AsyncTask<String, String, String> {
    @Override
    protected String doInBackground(String... aurl) {
      try {
        DownloadManager dm = new DownloadManager();
        dm.DownloadFromUrl(url, docName); //String url, String toFile		
      } catch (Exception e) {
        e.printStackTrace();
      }
      return "success";
    }
  }

  /**
   * Fetches url itself over HttpURLConnection into file, using the fields set by the click
   * handler.
   */
  class downloadPDF4Email extends AsyncTask<String, String, String> {
    @Override
    protected String doInBackground(String... aurl) {
      try {
        // An existing file is not downloaded again. The bytes go to a ".part" file that is renamed
        // only when complete, so a failed attempt leaves no file behind.
        if(!file.exists()){
          File part = new File(getString(R.string.dataPath) + docName + ".part");
          FileOutputStream f = new FileOutputStream(part);
          URL u = new URL(url);
          HttpURLConnection c = (HttpURLConnection)u.openConnection();
          c.setRequestMethod("GET");
          c.setDoOutput(true);
          c.connect();
          // Any status other than 200 jumps to the catch before a byte is read, so the final file
          // is not created.
          if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());
          InputStream in = c.getInputStream();
          byte[] buffer = new byte[1024];
          int len1 = 0;
          // Copies up to 1024 bytes at a time until read returns no more bytes.
          while ((len1 = in.read(buffer)) > 0) {
            f.write(buffer,0, len1);
          }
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
