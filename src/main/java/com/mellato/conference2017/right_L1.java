/*
 * Shows a menu screen inside a tab group. It loads the current event's "Bottom right" menu rows
 * and a header image from local databases, lists the rows, and on a tap opens a child page, a
 * speaker list, an external link, a profile page or a document options dialog. The rows stay in
 * the static info array, and list position equals row index, so the item click handler reads each
 * row straight from info. A document row sets url, docName, abstractID and onlineFlag, which the
 * options dialog and the two download tasks read later. dialogBox is a separate login flow that
 * saves the member's profile, copies their agenda, registers for chat and listens for messages.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

public class right_L1 extends ListActivity {

	/**
	 * Static, so these arrays are shared by every instance of this screen; the latest onCreate
	 * overwrites them.
	 */
	private static String [] welcomeText,agenda;
	private static String [] mListContent;
	/**
	 * One row per menu entry, as returned by getMenu. Column 0 is the HTML title, 1 the page id, 5
	 * the entry kind, 11 the description, 12 the abstract id. The click handler and
	 * GetSearchResults index it by the same row number.
	 */
	private static String [][] info;
	private static String [][] infoText;
	private static String imInfo;
	/**
	 * One drawable is set on both the small header button and the enlarged image button.
	 */
	private Drawable d;
	private ImageButton imBig;
	DataBaseHelperContent dbCon;
	/**
	 * url and docName describe the document chosen last. The options dialog and both download
	 * tasks read them when they run, not when they are created.
	 */
	String test, url, docName;
	/**
	 * Held so the popup's item listener can dismiss the dialog that contains it.
	 */
	AlertDialog dialog;
	File file;
	SharedPreferences settings;
	/**
	 * Set when a document row is tapped. A positive onlineFlag means a record for this abstract
	 * exists in the checklist database; zero means it does not.
	 */
	Integer onlineFlag, abstractID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levelone);
		DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));	
		db.openDataBase();
		settings   = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// The event id comes from preferences, with 1 as the fallback when none is stored.
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		info = db.getMenu(settings.getInt("eventID", 1),"Bottom right");
		// Titles are turned from HTML to plain text. Rows with a null title keep a null slot, so
		// indices still line up with info.
		mListContent = new String[info.length];
		for(int r = 0; r < info.length; r++)
		{
			if(info[r][0] != null)
			{
				mListContent[r] = Html.fromHtml(info[r][0]).toString();
			}
		}
		imInfo = "11123icon512.png";
		db.close();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ImageButton img = (ImageButton) findViewById(R.id.infoImage);
		DataBaseHelperContent dbCON = new DataBaseHelperContent(this,getString(R.string.dataPath));
		dbCON.openDataBase();
		// Wide screens get a different image and a height scaled from a 1536 px wide base of 426
		// px, so the aspect ratio is kept. For a 1080 px display: 426 × 1080 / 1536 = 299.5,
		// rounded to 300. Narrower screens scale 213 from a 640 base; at 480 px this gives 159.75,
		// rounded to 160.
		if(dm.widthPixels > 640)
		{
			imInfo = dbCON.getInfoImage(1,-97);
			img.getLayoutParams().height = Math.round(426*((float)dm.widthPixels/1536));
		}else
		{
			imInfo = dbCON.getInfoImage(1,-96);
			img.getLayoutParams().height = Math.round(213*((float)dm.widthPixels/640));
		}
		img.getLayoutParams().width = dm.widthPixels;
		dbCON.close();
		
		// The image name read from the database is a file name relative to the data path. The
		// drawable is decoded from disk once and reused below.
		d = BitmapDrawable.createFromPath(getString(R.string.dataPath) + imInfo);
		img.setImageDrawable(d);
		
		imBig = (ImageButton) findViewById(R.id.sectionBig);
		imBig.setImageDrawable(d);
		// The enlarged copy starts hidden, and both click listeners below only hide it again.
		imBig.setVisibility(View.GONE);
		
		imBig.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				imBig.setVisibility(View.GONE);
			}
		});
		img.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				imBig.setVisibility(View.GONE);
			}
		});
		
		ListView lv = (ListView) findViewById(android.R.id.list);
		// Builds one list item per info row, so the adapter's positions match the row indices used
		// in onItemClick.
		ArrayList <listSearch> search = GetSearchResults();
		
		lv.setAdapter(new ListAdapter(this, search));
        
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) 
			{
				// The entry kind in column 5 picks the branch: "parent" opens a sub-menu inside
				// the tab group, and the later tests use contains or equals on the same column.
				if(info[position][5].equalsIgnoreCase("parent"))
				{
					// Started through the parent TabGroupActivity so the new screen stays inside
					// the current tab rather than replacing it.
					Intent previewMessage = new Intent(right_L1.this.getParent(), right_L2.class);
					previewMessage.putExtra("pageID", info[position][1]);
					previewMessage.putExtra("parentID", info[position][2]);
					previewMessage.putExtra("sponsorID", info[position][4]);
					previewMessage.putExtra("type", info[position][3]);
					TabGroupActivity parentActivity = (TabGroupActivity)right_L1.this.getParent();
					parentActivity.startChildActivity("right_L2", previewMessage);   
				}
				else if(info[position][5].contains("list-users"))
				{
					Intent previewMessage = new Intent(right_L1.this, NavigationFullSpeaker.class);
					previewMessage.putExtra("parentID", info[position][8]);
					// Column 18 picks the title: 4 gives "Speakers", 6 gives "Sponsors", and any
					// other number gives the combined title.
					if(Integer.parseInt(info[position][18])==4)
					{
						previewMessage.putExtra("title", "Speakers");
					}else if(Integer.parseInt(info[position][18])==6)
					{
						previewMessage.putExtra("title", "Sponsors");
					}else
					{
						previewMessage.putExtra("title", "Exhibitors & Sponsors");
					}
					previewMessage.putExtra("backParentID", "-2");
	   		    	previewMessage.putExtra("search",1);
	   		    	previewMessage.putExtra("searchString","");
	   		    	startActivity(previewMessage);
				}
								
				else if(info[position][5].contains("abstract"))
				{
					// The chosen option id is saved to the "checklist" preferences before the
					// document lookup.
					SharedPreferences checklistSettings = getSharedPreferences("checklist", MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = checklistSettings.edit();
					prefEditor.putInt("optionID", Integer.parseInt(info[position][1]));
					prefEditor.commit();
					
					DataBaseHelperNEW db = new DataBaseHelperNEW(right_L1.this,getString(R.string.dataPath));
				    db.openDataBase();			    
				    // Column 12 is the abstract id. The first result row's third column is the
				    // document URL.
				    String [][] docInfo = db.getAbstractID(Integer.parseInt(info[position][12]),"");	
				    url = docInfo[0][2];
				    db.close();
				    
				    Tracker t = CommonUtilities.getDefaultTracker(right_L1.this);
				    // Each opened document is reported as a screen view named by its URL.
				    t.setScreenName(url);
					t.send(new HitBuilders.ScreenViewBuilder().build());
				    
				    if(url.contains(".pdf"))
				    {
					    // The last path segment becomes the local file name. For example,
					    // "a/uploads/guide.pdf" gives "guide.pdf".
					    String [] documentName = url.split("[/]");    
				        int lastItem = documentName.length - 1;
				        docName = documentName[lastItem];
				        abstractID = Integer.parseInt(info[position][12]);
				        
				        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(right_L1.this,getString(R.string.dataPath));
						dbC.openDataBase();
						
				        // Reads the stored state for this abstract before the download is queued.
				        onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
				        // Starts a background copy into the app data path. The task does nothing
				        // if that file is already there.
				        new downloadPDF4App().execute();
				        
				        // With no record yet, one is inserted and the flag read again, so
				        // onlineFlag holds the stored value from then on.
				        if(onlineFlag==0)
				        {
				        	dbC.insertOnlineOffline(Integer.parseInt(info[position][12]), docName);
				        	onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
				        }
				        dbC.close();
				        
				        // Also queues the external-storage copy that showPdf opens.
				        new downloadPDF4Email().execute();
	 		  		    
				        AlertDialog.Builder builder = new AlertDialog.Builder(right_L1.this.getParent());
	 		    
				        builder.setTitle("Document Options");
	 		    		 		    
		 		        ListView list = new ListView(right_L1.this);
		 		        // Popup positions map to actions below: 0 toggles the offline copy, 1
		 		        // opens the in-app viewer, 2 an external PDF app, 3 adds to the briefcase,
		 		        // 5 opens a note.
		 		        list.setAdapter(new CustomListAdapter(right_L1.this));
		 		 		
		 		        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		 		        {
		 		        	public void onItemClick(AdapterView<?> arg0, View arg1,
		 		        			int positionPopup, long arg3) 
		 		        	{    	
		 		        		
		 		        		if(positionPopup==0)
		 		        		{
		 		        			DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(right_L1.this,getString(R.string.dataPath));
		 		        			dbC.openDataBase();
		 		        			
		 		        			// With a record present, it and the local file are removed.
		 		        			// Otherwise a record is added and onlineFlag is set to the
		 		        			// abstract id, so the next tap on this entry takes the removal
		 		        			// path.
		 		        			if(onlineFlag>0)
		 		        			{
		 		        				dbC.deleteOnlineOffline(abstractID);
		 		        				
		 		        				File fileLocal = new File(getString(R.string.dataPath) + docName);
		 		        				fileLocal.delete();
		 		        			}else
		 		        			{
		 		        				dbC.insertOnlineOffline(abstractID, docName);
		 		        				onlineFlag = abstractID;
		 		        			}   
		 		        			dbC.close();    			 
		 		        		}
		 		        		else if(positionPopup==1)
		 		        		{
		 		        			// docName is derived again from url, the same way as above.
		 		        			String [] documentName = url.split("[/]");    
		 		        		    int lastItem = documentName.length - 1;
		 		        		    docName = documentName[lastItem];
		 		        		    
		 		        		    Log.d("URL",url);
		 		        		    Log.d("docName", docName);
		 		        		    
		 		        		    file = new File(getString(R.string.dataPath) + docName);

		 		        		    // The download starts only if the file is missing, and the screen
		 		        		    // waits for it to end, whether it worked or not.
		 		        		    if(!file.exists())
		 		        		    {
		 		        		    	// get() blocks this thread until the task has finished.
		 		        		    	try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
		 		        		    }
		 		        		    
		 		        		    // The viewer gets a URI built from the local path in the data
		 		        		    // directory.
		 		        		    Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
		 		        		    Intent intent = new Intent(right_L1.this, MuPDFActivity.class);
		 		        		    intent.setAction(Intent.ACTION_VIEW);
		 		        			intent.setData(uri);
		 		        			startActivity(intent);

		 		        			
		 		        		}else if(positionPopup==5)
		 		        		{
		 		        			Intent previewMessage = new Intent(right_L1.this, postcardText.class);
		 		        			// The abstract id is sent negated to mark a document note rather
		 		        			// than a page note. For example, "12" becomes "-12".
		 		        			previewMessage.putExtra("pageID", Integer.toString(-Integer.parseInt(info[position][12])));
		 		        			previewMessage.putExtra("edit", "no");
		 		        			previewMessage.putExtra("noteID", "0");
		 		        			previewMessage.putExtra("origin", "doc");
		 		        			startActivity(previewMessage);
		 		        		}else if(positionPopup==2)
		 		        		{
		 		        			showPdf();
		 		        		}else if(positionPopup==3)
		 		        		{
		 		        			DataBaseHelperChecklist db = new DataBaseHelperChecklist(right_L1.this,getString(R.string.dataPath));
		 		        			db.openDataBase();
		 		        			// A non-empty result means the abstract is already in the
		 		        			// briefcase, so nothing is inserted.
		 		        			Integer [] existing = db.getAbstract(abstractID);
		 		        			if(existing.length>0)
		 		        			{
		 		        				Toast.makeText(right_L1.this, "This abstract already exists in your personal briefcase", Toast.LENGTH_SHORT).show();
		 		        			}else{
		 		        				// The event id fallback here is 0, not the 1 used in
		 		        				// onCreate.
		 		        				db.insertBriefcase(abstractID, settings.getInt("eventID", 0));
		 		        				
		 		        				Tracker t = CommonUtilities.getDefaultTracker(right_L1.this);
			 		        			// A briefcase add is reported as an event labelled with
			 		        			// the document URL.
			 		        			t.send(new HitBuilders.EventBuilder()
					 		        	 .setCategory("MyBriefcase")
					 		        	 .setAction("Add to MyBriefcase")
					 		        	 .setLabel(url)
					 		        	 .build());
		 		        				
		 		        				Toast.makeText(right_L1.this, "This entry has been added to your personal briefcase which you can view in the side button called 'Abstracts'",Toast.LENGTH_LONG).show();
		 		        			}
		 		        			db.close();
		 		        		}

		 		        		// Every popup choice ends by closing the options dialog.
		 		        		if(dialog.isShowing())
		 		        		{
		 		        			dialog.dismiss();
		 		        		}
		 		        	}	
		 		        });
					    
					    builder.setView(list);
					    // Its outside-touch setting lets a tap outside the dialog cancel it.
					    dialog = builder.show();
					    dialog.setCanceledOnTouchOutside(true);
					    dialog.show();
							  
				    }
				}else if(info[position][5].contains("external"))
				{
					// Resets the "tweet" preference before the link screen opens.
					SharedPreferences.Editor prefEditor = getSharedPreferences("releaseInfo", MODE_PRIVATE).edit();
					prefEditor.putInt("tweet", 0);
		        	prefEditor.commit();

					Intent previewMessage = new Intent(right_L1.this, whatsOn.class);
					previewMessage.putExtra("id", "twitter");
					// Column 16 holds the link that whatsOn is given.
					previewMessage.putExtra("link", info[position][16]);
					startActivity(previewMessage);
				}else if(info[position][5].equals("user"))
				{
					Intent previewMessage = new Intent(right_L1.this.getParent(), pageLayoutSpeaker.class);
					// The page id is fixed at "16", whatever row was tapped.
					previewMessage.putExtra("pageID", "16");
					previewMessage.putExtra("parentID", "0");
					previewMessage.putExtra("source", 1);
					TabGroupActivity parentActivity = (TabGroupActivity)right_L1.this.getParent();
					parentActivity.startChildActivity("pageLayoutSpeaker", previewMessage);  
				}else
				{
					DataBaseHelperNEW db = new DataBaseHelperNEW(right_L1.this.getParent(),getString(R.string.dataPath));
					db.openDataBase();
					String [][] text = db.getPageText(Integer.parseInt(info[position][1]));
					db.close();

					// A page with no text rows, or whose first text is null, gets a toast instead
					// of an empty page.
					if(text.length<1 || text[0][0] == null)
					{
						Toast.makeText(right_L1.this.getParent(),"No further info available.",Toast.LENGTH_SHORT).show();
					}else
					{
						Intent previewMessage = new Intent(right_L1.this.getParent(), pageLayout.class);
						previewMessage.putExtra("pageID", info[position][1]);
						previewMessage.putExtra("parentID", "0");
						previewMessage.putExtra("sponsorID", "0");
						previewMessage.putExtra("type", "0");
						TabGroupActivity parentActivity = (TabGroupActivity)right_L1.this.getParent();
						parentActivity.startChildActivity("pageLayout", previewMessage);
					}
				}
			}
		});
		
		
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The on-screen back button closes only this activity. The hardware back key is
				// routed to the tab group in onKeyUp.
				finish();
			}
			});
		
	   }
		
		 /**
		  * Produces exactly info.length items. A row with a null title still adds an empty
		  * listSearch, because the add sits outside the null check, and this keeps positions
		  * aligned with info rows.
		  */
		 private ArrayList<listSearch> GetSearchResults(){
		      ArrayList<listSearch> results = new ArrayList<listSearch>();
		      
		      listSearch sr1 = new listSearch();
		      
		      for(int r = 0; r < info.length; r++)
		      {
		    	if(info[r][0] != null)
		    	{
		    		// Column 3 is parsed as the sort value, so it must hold an integer for every
		    		// titled row.
		    		sr1.setSort(Integer.parseInt(info[r][3]));
		    		// Titles are turned into plain text; any literal "<br>" left after that step
		    		// is also removed.
		    		sr1.setTitle(Html.fromHtml(info[r][0]).toString().replace("<br>", ""));
		         	sr1.setImage(info[r][6]);
		         	sr1.setBackground(info[r][7]);
		         		         	
		         	if(info[r][5].equalsIgnoreCase("parent"))
		         	{
		         		sr1.setDescription(Html.fromHtml(info[r][11]).toString());
		         	}else if(info[r][15].contains("session")){
		         		// Session rows are prefixed with the characters at positions 11 to 15 of
		         		// the start and end values. For values laid out as date, space, then hours
		         		// and minutes, a session from 09:30 to 10:15 becomes "09:30 - 10:15 " plus
		         		// the description.
		         		sr1.setDescription(info[r][13].substring(11,16) + " - " + info[r][14].substring(11,16) + " " + Html.fromHtml(info[r][11]).toString());
		         	}else
		         	{
		         		sr1.setDescription(Html.fromHtml(info[r][11]).toString());
		         	}
		        }
			    results.add(sr1);
			    // A fresh object for each row, so items in the list do not share state.
			    sr1 = new listSearch();
		      }
		     
			 return results;
		   }
		 
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
	      // Back-key presses are consumed here so that only the key-up below acts on them.
	      if (keyCode == KeyEvent.KEYCODE_BACK) 
	       {
	         return true;
	       } 
	      return super.onKeyDown(keyCode, event);
		}
		
		public boolean onKeyUp(int keyCode, KeyEvent event) 
		{
	    	boolean result=false;
	    	
	    	if (keyCode == KeyEvent.KEYCODE_BACK) 
	    	{
	    		// The back action goes to the enclosing tab group, which decides what screen to
	    		// show.
	    		TabGroupActivity parentActivity = (TabGroupActivity)this.getParent();
	        	parentActivity.onBackPressed();
	        	result = true;
			}else
			{
				result = super.onKeyUp(keyCode, event);
			}
			return result;
			 
		}
	    
	    /**
	     * Shows a login dialog; the message passed in is kept in msg so a failed attempt can
	     * reopen the dialog with the same text.
	     */
	    public void dialogBox(String message)
	    {
	        final String msg=message;
	        AlertDialog.Builder alert = new AlertDialog.Builder(this);

	        alert.setTitle("Activation");
	    	alert.setIcon(R.drawable.icon);
	    	alert.setMessage(message);
	    	final EditText input = new EditText(this);
	    	input.setHint("Your login");
	    	input.setLines(1);
	    	final EditText pw = new EditText(this);
	    	pw.setHint("Your passcode");
	    	pw.setLines(1);
	    	LinearLayout ll = new LinearLayout(this);
	    	ll.setOrientation(LinearLayout.VERTICAL);
	    	ll.addView(input);
	    	ll.addView(pw);
	    	alert.setView(ll);

	    	alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int whichButton) {
	    				dbCon = new DataBaseHelperContent(right_L1.this,getString(R.string.dataPath));	
		    		    dbCon.openDataBase();	
		    		    // The lookup key is login and passcode, each lowercased and trimmed,
		    		    // joined with no separator. For example, " Ann " and "XY1" give "annxy1".
		    		    String [] memberInfo = dbCon.getMemberID(input.getText().toString().toLowerCase().trim() + pw.getText().toString().toLowerCase().trim());
		    		    dbCon.close();
		    		    
		    		    // A null first field means no member matched.
		    		    if(memberInfo[0]!=null)
		    		    {
		    			    SharedPreferences.Editor prefEditor = settings.edit();
				        	
				        	prefEditor.putString("userName", memberInfo[0] + " " + memberInfo[1]);
				        	prefEditor.putString("firstname", memberInfo[0]);
				        	prefEditor.putString("lastname", memberInfo[1]);
				        	prefEditor.putString("userEmail", memberInfo[2]);
				        	prefEditor.putString("userLogin", memberInfo[5]);
				        	prefEditor.putString("bcToken", memberInfo[8]);
				        	prefEditor.putString("chatIDComplete", memberInfo[4]);
				        	prefEditor.putInt("bcID", Integer.parseInt(memberInfo[3]));
				        	// The chat login is the part of the full chat id before the first "@".
				        	prefEditor.putString("chatIDLogin", memberInfo[4].split("@")[0]);
				        	prefEditor.putString("memberID","yes");
				        	prefEditor.putString("chatAdd","yes");
				        	prefEditor.putInt("delegateID",Integer.parseInt(memberInfo[7]));
				        	prefEditor.commit();
				        	
				        	dbCon.openDataBase();
			        	    // Read back from preferences just committed, so it sees the new
			        	    // member's chat id.
			        	    String [] result = dbCon.getPersonalAgenda(settings.getString("chatIDComplete", "no"));
			        		dbCon.close();
			        		
			        		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(right_L1.this,getString(R.string.dataPath));	
			        		dbC.openDataBase();
			        		for(int r = 0; r < result.length; r++)
			        		{
			        			// Only agenda items missing from the checklist database are copied
			        			// from the main database, so repeat logins do not add duplicates.
			        			if(dbC.getAgenda(Integer.parseInt(result[r]))[0] == null)
			        		    {
				        			DataBaseHelper db = new DataBaseHelper(right_L1.this,getString(R.string.dataPath));
				        		    db.openDataBase();
				        			agenda = db.getAgenda(Integer.parseInt(result[r]));
				        			// Items the main database does not know are skipped.
				        			if(agenda[0]!=null)
				        			{
				        				dbC.insertAgenda(Integer.parseInt(agenda[0]), agenda[1], agenda[2], agenda[3], agenda[4], agenda[5]);
				        			}
				        			db.close();	
				        		}
		        			}
			        		dbC.close();	
			        		
			        		registerChat();
				    		startActivity(new Intent(right_L1.this, insightApp.class));
		    				return;
		    		    }else
		    		    {
		    		    	Toast.makeText(right_L1.this, "Your login has not been recognised. Please try again.", Toast.LENGTH_SHORT).show();
		    		    	// A failed login reopens the dialog with the original message.
		    		    	dialogBox(msg);
		    		    }   
	    			}
	    			
	    			private void registerChat(){
	    				// The registration URL comes from resources and is posted to in the
	    				// background task below.
	    				String url = getString(R.string.chatRegister);
	    				
	    				new removeChatAsync().execute(url);
	    			}
	    			
	    			class removeChatAsync extends AsyncTask<String, String, String> {
	    				@Override
	    				protected void onPreExecute() {
	    					super.onPreExecute();
	    				}
	    				
	    				@Override
	    				protected String doInBackground(String... aurl) {
	    				    // A local lookup that shadows the activity's settings field and reads
	    				    // the same "releaseInfo" file.
	    				    SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

	    					final HttpClient hc = new DefaultHttpClient();
	    					HttpPost postMethod = new HttpPost(aurl[0]);
	    					List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
	    					// The saved login is posted as the "email" form field; "none" is sent
	    					// if none is stored.
	    					nameValuePairs.add(new BasicNameValuePair("email", settings.getString("userLogin", "none")));
	    					
	    					try {
	    						postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	    						hc.execute(postMethod);

	    						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	    						// The chat connection is set up only after the POST and only when
	    						// the device reports connectivity.
	    						if (cd.isConnectingToInternet()) {

	    							SmackAndroid.init(right_L1.this);
	    							
	    							SharedPreferences settingsNew = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    							// Uses the chat login saved in dialogBox, with "none" as the
	    							// fallback.
	    							String connectID = settingsNew.getString("chatIDLogin", "none");
	    					        
	    							CommonUtilities.setConnection(right_L1.this, connectID);
	    							
	    						}

	    					} catch (UnsupportedEncodingException e) {
	    						// Encoding and network errors are only logged, and the task still
	    						// returns null.
	    						e.printStackTrace();
	    					} catch (IOException e) {
	    						e.printStackTrace();
	    					}

	    					return null;
	    				}
	    				
					@Override
					protected void onPostExecute(String result) {
	    					// Runs after doInBackground, so the connection set up there is in
	    					// place before a listener is added to CommonUtilities.connection.
	    					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	    					if (cd.isConnectingToInternet()) 
	    					{
	    						// Only messages of chat type reach the listener.
	    						PacketFilter filter = new MessageTypeFilter(
	    								Message.Type.chat);
	    						CommonUtilities.connection.addPacketListener(
	    								new PacketListener() {
	    									public void processPacket(Packet packet) {
	    										Message message = (Message) packet;
	    										// Packets without a body, such as state notices, are
	    										// ignored.
	    										if (message.getBody() != null) {
	    											String fromName = StringUtils
	    													.parseBareAddress(message.getFrom());
	    											String Body = message.getBody();
	    											DelayInformation inf = null;

	    											try {
	    												// A delayed message carries its original send time
	    												// in this extension. Any error reading it leaves inf
	    												// null.
	    												inf = (DelayInformation) packet
	    														.getExtension("x", "jabber:x:delay");
	    											} catch (Exception e) {
	    											}

	    											// The timestamp is the current time unless a delay
	    											// stamp exists, in which case the original send time
	    											// is used. Both are formatted as day-month-year
	    											// hours:minutes.
	    											SimpleDateFormat formatter = new SimpleDateFormat(
	    													"dd-MM-yyyy HH:mm");
	    											String s = formatter.format(Calendar
	    													.getInstance().getTime());
	    											if (inf != null) {
	    												Date date = inf
	    														.getStamp();
	    												s = formatter.format(date);
	    											}
	    											
	    											DataBaseHelperChecklist db = new DataBaseHelperChecklist(right_L1.this,getString(R.string.dataPath));
	    											db.openDataBase();
	    											// Each message is written both to the chat history
	    											// and to the offline message store, marked as not
	    											// from this user.
	    											db.insertHistory(s, Body, fromName, "notYou");
	    											db.insertOfflineMessages(s, Body, fromName, "notYou");
	    											db.close();
	    											
	    											CommonUtilities.CreateNotificacion(right_L1.this);
	    				    					    // runOnUiThread lets the toast be shown whichever
	    				    					    // thread delivers the packet.
	    				    					    runOnUiThread(new Runnable() { public void run() { Toast.makeText(right_L1.this, "You have new chat messages", Toast.LENGTH_SHORT).show(); } });
	    										}
	    										}
	    								}, filter);
	    						}
					}
	    			}
	    			
	    		});
	    		
	    	alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    			// Opens an email chooser with a prefilled recipient, a subject naming the app,
	    			// and a body asking for login details.
	    			Intent email = new Intent(Intent.ACTION_SEND);
	    			email.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@vendor.example"});   
	    			email.putExtra(Intent.EXTRA_SUBJECT, "Login Help: " + getString(R.string.app_name));
	    			email.putExtra(Intent.EXTRA_TEXT, "Please confirm your login details here and we will get back to you as soon as possible:");   
	    			email.setType("message/rfc822");
	    			startActivity(Intent.createChooser(email, "Choose an Email client :"));
	    			}
	    		});
	    		
	    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
	    	{
	    		public void onClick(DialogInterface dialog, int whichButton) 
	    		{
	    			
	    			// Cancelling still leads to the main screen, and this one is finished.
	    			startActivity(new Intent(right_L1.this, insightApp.class));
	    			finish();
	    		}
	    	});
	    			
	    	alert.show();
	    }
	    
	    public void showPdf()
	    {
	    	// The external copy comes from downloadPDF4Email. While it is missing, a fresh task runs
	    	// after the queued one and the screen waits for it to end.
	    	String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	    	File folder = new File(extStorageDirectory, "pdfInsight");
	    	// mkdir leaves an existing folder as it is, so repeated calls are harmless.
	    	folder.mkdir();
	    	file = new File(folder, docName);
	    	if(!file.exists())
	    	{
	    		// get() blocks the UI thread until the download task has finished.
	    		try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
	    	}
		    
	 		PackageManager packageManager = getPackageManager();
	 		Intent testIntent = new Intent(Intent.ACTION_VIEW);
	 		testIntent.setType("application/pdf");
	 		// Asks the package manager for activities that accept a PDF view intent.
	 		List<?> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
	 		Intent intent = new Intent();
	 		intent.setAction(android.content.Intent.ACTION_VIEW);
	 		
	 		// file is the external copy set above. The viewer is started only if the query above
	 		// found a PDF app.
	 		Uri uri = Uri.fromFile(file);
	 		intent.setDataAndType(uri, "application/pdf");
	 		if (list.size() > 0) {
	 			startActivity(intent);
	 		} else {
	 			Toast.makeText(right_L1.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
	 		}
	    }
	    
	    /**
	     * Copies the chosen document into the app data path through DownloadManager, using the url
	     * and docName fields as they are when the task runs.
	     */
	    class downloadPDF4App extends AsyncTask<String, String, String> {

	        @Override
	        protected String doInBackground(String... burl) 
	        {
		         	try 
		         	{
		         		File file = new File(getString(R.string.dataPath) + docName);
			    		    
			    		// An existing file is taken as already downloaded and is not fetched
			    		// again.
			    		if(!file.exists())
			    		{	
			        		DownloadManager dm = new DownloadManager();
			        		dm.DownloadFromUrl(url,docName);
			    		}
		         		
		         	} catch (Exception e) 
		             {
		         		e.printStackTrace();
		             }

	              // Returns "success" even when an exception was caught, so callers cannot tell
	              // the outcome from the result.
	              return "success";
	        }
	    }
	    
	    /**
	     * Downloads the PDF from CMS_URL/uploads/docName into external storage. It is written to
	     * docName.part and renamed when complete, so a failed download leaves no file that later
	     * checks treat as present.
	     */
	    class downloadPDF4Email extends AsyncTask<String, String, String> {

	        @Override
	        protected String doInBackground(String... burl) 
	        {
		         	try 
		         	{
		         		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		        		File folder = new File(extStorageDirectory, "pdfInsight");
		        		// Creates the external pdfInsight folder if it is missing.
		        		folder.mkdir();
		        		File file = new File(folder, docName);
		        		
		        		// An existing file is taken as already downloaded, so it is not fetched
		        		// again.
		        		if(!file.exists())
			    		{	
		        		
		        			File part = new File(folder, docName + ".part");

			        		InputStream is = null;
			                // The response is copied in chunks of up to 1024 bytes. read returns
			                // -1 at end of stream, which ends the loop.
			                byte[] buffer = new byte[1024];
			                int len1 = 0;

			                FileOutputStream f = new FileOutputStream(part);

			                // The source is CMS_URL plus "/uploads/" plus the file name, not the
			                // url field.
			                URL u = new URL(getString(R.string.CMS_URL) + "/uploads/" + docName);
			                HttpURLConnection c = (HttpURLConnection) u.openConnection();
			                // Redirects are not followed, so a redirect response fails the
			                // status check below.
			                c.setInstanceFollowRedirects(false);
			                c.setRequestMethod("GET");
			                c.setDoOutput(false);
			                c.connect();
			                // Any status other than 200 is thrown as an IOException and caught
			                // below, so no rename happens.
			                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + c.getResponseCode());
			              
			                is = c.getInputStream();

			                while ((len1 = is.read(buffer))!= -1) {
			                    f.write(buffer, 0, len1);
			                }
			                f.flush();
			                // The data is synced to disk before close, and the file gets its name
			                // only then, so a reader finds it complete or not at all.
			                f.getFD().sync();
			                f.close();
			                // Renaming the finished part file produces the name that exists()
			                // checks look for.
			                part.renameTo(file);
			    		}   
		         		
		         	} catch (Exception e) 
		             {
		         		e.printStackTrace();
		             }

	              // Returns "success" whatever happened. Callers that block on get() only know the
	              // task has ended.
	              return "success";
	        }
	    }
}
