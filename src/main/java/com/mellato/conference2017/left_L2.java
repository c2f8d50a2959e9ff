/*
 * Shows a second-level list of programme entries read from a local database by the parent ID
 * passed in, and routes a tap on a row by the row's type: a search dialog, a deeper list or page
 * inside the tab group, a speaker or sponsor list, an external link, or a menu of options for an
 * abstract's PDF. The static info table is filled in onCreate and read by GetSearchResults and the
 * tap handler, and list positions match its row indexes. A PDF tap sets the url, docName,
 * abstractID, onlineFlag and file fields, starts two background downloads, and opens an options
 * dialog whose handlers read those fields later. Options that need a file not yet present start a
 * new task and block on its result.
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
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class left_L2 extends ListActivity implements View.OnClickListener {


	String test;
	/**
	 * Static, so these belong to the class rather than one instance; each onCreate overwrites
	 * them.
	 */
	private static String[] mListContent;
	private static String[][] info;
	/**
	 * Set on a PDF tap to the pdfInsight copy, by option 1 to the data-path copy, and by showPdf
	 * when onlineFlag is 0; showPdf opens whatever it holds when it runs.
	 */
	File file;

	/**
	 * Column 2 of the first abstracts row for the tapped entry; both download tasks and the
	 * options read it.
	 */
	String url;
	Integer abstractID;

	AlertDialog dialog;
	SharedPreferences settings;
	/**
	 * Result of getOnlineOffline; 0 means no stored record. Option 0 deletes the record when this
	 * is above 0 and inserts one otherwise.
	 */
	Integer onlineFlag;
	/**
	 * Last segment of url split on "/", so "a/b/x.pdf" gives "x.pdf"; it is the file name in both
	 * the data path and pdfInsight.
	 */
	String docName;   //name of document

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leveltwo);

		//get the extras that were passed in
		Bundle extras = getIntent().getExtras();

		//open the SharedPreferences
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

		//get the parent id
		Integer parentID = Integer.parseInt(extras.getString("parentID"));


		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath)); 	    
		db.openDataBase();
		// Each row of info is indexed by column: 0 title, 1 page ID, 2 parent ID, 3 type, 4
		// sponsor/image, 5 and 6 start/end, 7 sort, 8 description, 9 background, 10 kind, 12
		// abstract ID, 16 link, 18 list parent ID.
		info = db.getChildList(parentID);
		db.close();

		// One slot per info row; rows with a null title leave their slot null.
		mListContent  = new String[info.length];
		for(int r=0; r < info.length; r++) {
			if(info[r][0] != null) {
				mListContent[r] = Html.fromHtml(info[r][0]).toString();
			}
		}

		ListView lv = (ListView)findViewById(android.R.id.list);

		// Builds exactly one entry per info row, so a clicked position indexes info directly.
		ArrayList<listSearch> search = GetSearchResults();

		//Pass results to ListViewAdapter Class
		ListAdapterLeft2 adapter = new ListAdapterLeft2(this, search);

		//Bind the ListView to the adapter
		lv.setAdapter(adapter);

		//set the on click listener
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				//show an alert dialog if search is selected

				if ("Search Programme".equalsIgnoreCase(info[position][0])){

					// getParent() is the hosting TabGroupActivity (cast as such below) and serves
					// as the dialog's context.
					AlertDialog.Builder alert = new AlertDialog.Builder(getParent()); 

					alert.setTitle("Search Programme");
					alert.setIcon(R.drawable.icon);
					alert.setMessage("Please enter your search term:");

					// Set an EditText view to get user input 
					final EditText input = new EditText(getParent());

					alert.setView(input);

					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							Intent intent = new Intent(getParent(), search.class);
							intent.putExtra("id", "SearchProgramme");
							intent.putExtra("orig", "main");   									
							// The search term is lowercased before it is passed on.
							intent.putExtra("info", input.getText().toString().toLowerCase());									
							startActivity(intent);									


						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
						}
					});

					alert.show();								


				}else if (info[position][3].equalsIgnoreCase("parent")){


					// Started through the tab group, so the deeper list opens within the current
					// tab.
					Intent previewMessage = new Intent(getParent(), left_L3.class);
					previewMessage.putExtra("pageID", info[position][1]);
					previewMessage.putExtra("sponsorID", info[position][4]);
					previewMessage.putExtra("parentID", info[position][2]);

					TabGroupActivity parentActivity = (TabGroupActivity)getParent();
					parentActivity.startChildActivity("left_L3", previewMessage);

				}else if (info[position][3].contains("list-users")){
					Intent intent = new Intent(left_L2.this, NavigationFullSpeaker.class);
					intent.putExtra("parentID", info[position][18]);
					// Column 18 equal to 4 gives the title "Speakers" and any other number
					// "Sponsors"; a non-numeric value throws NumberFormatException.
					if(Integer.parseInt(info[position][18]) == 4) {
						intent.putExtra("title", "Speakers");
					} else {
						intent.putExtra("title", "Sponsors");
					}
					intent.putExtra("backParentID", "-2");
					intent.putExtra("search", 1);
					intent.putExtra("searchString", "");
					startActivity(intent);

				}else if (info[position][3].contains("abstract")){
					//open url


					SharedPreferences.Editor prefEditor = getSharedPreferences("checklist", MODE_PRIVATE).edit();
					// The page ID is stored as optionID in the "checklist" preferences; commit
					// writes it synchronously.
					prefEditor.putInt("optionID", Integer.parseInt(info[position][1]));
					prefEditor.commit();	


					//lookup abstract location (table = abstracts)
					DataBaseHelperNEW db = new DataBaseHelperNEW(left_L2.this, getString(R.string.dataPath));
					db.openDataBase();  
					// Looks up the abstract by column 12 and takes column 2 of the first row; an
					// empty result throws.
					url = db.getAbstractID(Integer.parseInt(info[position][12]), "")[0][2];	
					db.close();

					// The URL becomes the screen name, so each document is tracked as its own
					// screen.
					Tracker t = CommonUtilities.getDefaultTracker(left_L2.this);

					// Set screen name.
					// Where path is a String representing the screen name.
					t.setScreenName(url);

					// Send a screen view.
					t.send(new HitBuilders.ScreenViewBuilder().build());	



					// Only URLs containing ".pdf" get the options dialog; other abstracts are only
					// tracked.
					if (url.contains(".pdf")){

						String[] documentName = url.split("[/]");
						int lastItem = documentName.length - 1;
						docName = documentName[lastItem];

						abstractID = Integer.parseInt(info[position][12]);

						//test if file exists in data path
						//check if online - switch 1 means it exists offline
						DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(left_L2.this, getString(R.string.dataPath));
						dbC.openDataBase();
						// Read before the insert below, so onlineFlag first shows whether a record
						// already existed.
						onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));	


						downloadPDF4App runner = new downloadPDF4App();
						// Downloads into the data path unless that file exists; it reads url and
						// docName when it runs, not now.
						runner.execute();


						//if not in database, store it
						if (onlineFlag == 0){
							dbC.insertOnlineOffline(Integer.parseInt(info[position][12]), docName);
							onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));	
						}
						dbC.close();


						//download the pdf doc to the sdcard
						file = new File(new File(Environment.getExternalStorageDirectory().toString(), "pdfInsight"), docName);
						downloadPDF4Email runnerEmail = new downloadPDF4Email();
						runnerEmail.execute();

						AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
						builder.setTitle("Document Options");

						ListView modeList = new ListView(left_L2.this);
						// Handles positions 0, 1, 2, 3 and 5; any other position only dismisses
						// the dialog.
						modeList.setAdapter(new CustomListAdapter(left_L2.this));
						modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int positionPopup, long arg3) {

								if (positionPopup == 0){			

									//change database and add to table online/offline

									DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(left_L2.this, getString(R.string.dataPath));
									dbC.openDataBase();		

									// Above 0 removes the record and the data-path copy; otherwise
									// a record is added and onlineFlag set to abstractID, so a
									// second tap of this option removes it.
									if (onlineFlag > 0){
										dbC.deleteOnlineOffline(abstractID);
										File fileLocal = new File(getString(R.string.dataPath)+docName);
										fileLocal.delete();
									}else{
										dbC.insertOnlineOffline(abstractID, docName);  
										onlineFlag = abstractID;	
									}

									dbC.close();

								}else if (positionPopup == 1){									

									String[] documentName = url.split("[/]");
									int lastItem = documentName.length - 1;
									docName = documentName[lastItem];

									Log.d("URL", url);
									Log.d("docName", docName);

									// The data-path copy is opened in MuPDFActivity; if absent,
									// get() blocks the UI thread until a fresh download task ends.
									file = new File(getString(R.string.dataPath)+docName);

									//wait for the download to end
									if(!file.exists()) {
										try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
									}

									Uri uri = Uri.parse(getString(R.string.dataPath)+docName);
									Intent intent  = new Intent(left_L2.this, com.artifex.mupdf.MuPDFActivity.class);
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(uri);		
									startActivity(intent);

								}else if(positionPopup == 5){


									Intent previewMessage = new Intent(left_L2.this, postcardText.class);
									// The abstract ID is passed negated, e.g. 42 becomes "-42".
									previewMessage.putExtra("pageID", Integer.toString(-Integer.parseInt(info[position][12])));
									previewMessage.putExtra("edit", "no");
									previewMessage.putExtra("noteID", "0");
									previewMessage.putExtra("origin", "doc");
									startActivity(previewMessage);

								}else if (positionPopup == 2){

									// Option 2 opens the pdfInsight copy in an external viewer.
									showPdf();

								}else if (positionPopup == 3){
									//add to my briefcase

									DataBaseHelperChecklist db = new DataBaseHelperChecklist(left_L2.this, getString(R.string.dataPath));
									db.openDataBase();
									// A non-empty result means the abstract is already in the
									// briefcase, so it is not inserted twice.
									Integer[] existing = db.getAbstract(abstractID);
									if (existing.length > 0){
										//abstract exists
										Toast.makeText(left_L2.this, "This abstract already exists in your personal briefcase", Toast.LENGTH_SHORT).show();
									}else{
										// The event ID comes from the releaseInfo preferences, 0
										// if it was never set.
										db.insertBriefcase(abstractID, settings.getInt("eventID", 0));

										Tracker t = CommonUtilities.getDefaultTracker(left_L2.this);

										// Send an event.
										t.send(new HitBuilders.EventBuilder()
										.setCategory("MyBriefcase")
										.setAction("Add to MyBriefcase")
										.setLabel(url)
										.build());	

										Toast.makeText(left_L2.this, "This entry has been added to your personal briefcase which you can view in the side button called 'Abstracts'", Toast.LENGTH_LONG).show();
									}
									db.close();

								}
								// The dialog field is assigned after this listener is built but
								// before any option can be tapped.
								if(dialog.isShowing()) { dialog.dismiss(); }

							}
						});
						builder.setView(modeList);
						// The shown dialog is kept in the field so the option listener can dismiss
						// it.
						dialog = builder.show();			       	    
						dialog.setCanceledOnTouchOutside(true);	                
						dialog.show(); 	


					}

				}else if (info[position][3].contains("external")){
					//open url
					//end tweets with database 
					SharedPreferences.Editor prefEditor = getSharedPreferences("releaseInfo", MODE_PRIVATE).edit();
					// The tweet preference is reset to 0 before whatsOn opens the link in column
					// 16.
					prefEditor.putInt("tweet", 0);
					prefEditor.commit();					

					Intent intent = new Intent(left_L2.this, whatsOn.class);
					intent.putExtra("id", "twitter");
					intent.putExtra("link", info[position][16]);
					startActivity(intent);

				}else {
					//check if there is anything to view in the pageText table
					DataBaseHelperNEW db = new DataBaseHelperNEW(getParent(), getString(R.string.dataPath)); 
					db.openDataBase();
					// Page text is looked up by page ID; no rows or a null first cell gives the
					// toast instead of a page.
					String[][] text = db.getPageText(Integer.parseInt(info[position][1]));
					db.close();

					if (text.length < 1 ||  text[0][0] == null){
						//no further information
						Toast.makeText(getParent(), "No further info available.", Toast.LENGTH_SHORT).show();

					}else {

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
		});


		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Closes this level and returns to the previous screen.
				finish();
			}
		});  



	}

	/**
	 * Builds the adapter rows from info: sort from column 7, title, image, background, and a
	 * description chosen by type and kind.
	 */
	private ArrayList<listSearch> GetSearchResults(){
		ArrayList<listSearch> results = new ArrayList<listSearch>();

		listSearch sr1 = new listSearch();

		// A row with a null title still adds an empty entry, keeping positions aligned with info.
		for(int r=0; r < info.length; r++) {
			//only fill in if title exists
			if(info[r][0] != null) {

				// Column 7 must parse as an integer or the whole list fails to build.
				sr1.setSort(Integer.parseInt(info[r][7]));
				sr1.setTitle(Html.fromHtml(info[r][0]).toString());
				sr1.setImage(info[r][4]);
				sr1.setBackground(info[r][9]);

				if (info[r][3].equalsIgnoreCase("parent")){
					sr1.setDescription(Html.fromHtml(info[r][5]).toString());
				}else if (info[r][10].contains("session")){
					// For a value laid out as "yyyy-MM-dd HH:mm:ss", substring(11, 16) is "HH:mm",
					// giving "HH:mm - HH:mm description"; values shorter than 16 characters throw.
					sr1.setDescription(info[r][5].substring(11, 16)+" - "+info[r][6].substring(11, 16)+" "+Html.fromHtml(info[r][8]).toString());
				}else{
					sr1.setDescription(Html.fromHtml(info[r][8]).toString());
				}

			}
			results.add(sr1);

			// A fresh object each pass, so no two entries share one instance.
			sr1 = new listSearch();

		} 

		return results;
	}

	/**
	 * Downloads url into the data path through DownloadManager unless the file is already there;
	 * errors are only printed and "success" is always returned.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... burl) {
			try {
				
				// docName and url are read when the task runs, so a later tap that changes them
				// changes what is fetched.
				File file = new File(getString(R.string.dataPath)+docName);
				if (!file.exists()) {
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
	 * Copies the PDF into a "pdfInsight" folder on external storage, the file that a tap on the row
	 * sets in the field that showPdf reads.
	 */
	class downloadPDF4Email extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... burl) {
			try {

				String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				File folder = new File(extStorageDirectory, "pdfInsight");	
				// mkdir returns false if the folder exists, which is ignored.
				folder.mkdir();
				File file = new File(folder, docName);


				if (!file.exists()){
					// Written under a ".part" name and renamed when complete, so the file exists only whole.
					File part = new File(folder, docName + ".part");



					FileOutputStream f = new FileOutputStream(part);

					// Built from CMS_URL, "/uploads/" and docName, not from the url field.
					URL u = new URL(getString(R.string.CMS_URL)+"/uploads/"+docName);
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					// Redirects are not followed, so a 3xx reply fails the status check below.
					c.setInstanceFollowRedirects(false); 
					c.setRequestMethod("GET");
					c.setDoOutput(false);
					c.connect();
					if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());


					InputStream in = c.getInputStream();

					// The body is copied in 1024-byte chunks until read returns -1.
					byte[] buffer = new byte[1024];
					int len1 = 0;

					while ( (len1 = in.read(buffer)) != -1 ) {
						f.write(buffer, 0, len1);
					}
					f.flush();
					// sync forces the bytes to storage before the rename makes the file visible.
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

	/**
	 * When onlineFlag is 0, points file at the pdfInsight copy and blocks until a fresh copy task
	 * ends if it is missing, then opens file in any installed PDF viewer.
	 */
	public void showPdf()
	{

		//test for existence of pdf in sdcard
			if (onlineFlag == 0){
				//wait for the copy on the sdcard
				String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				File folder = new File(extStorageDirectory, "pdfInsight");	
				folder.mkdir();
				file = new File(folder, docName);

				if (!file.exists()){
					try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
				}
			}
			
		//file is on the sdcard unless its download failed

		PackageManager packageManager = getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		// The intent below is started only when some app can view PDF documents.
		if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {

			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);

			// fromFile gives a file: URI for the external viewer.
			Uri uri = Uri.fromFile(file);

			intent.setDataAndType(uri, "application/pdf");


			startActivity(intent);	
		} else {
			Toast.makeText(left_L2.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
		}


	}


	/**
	 * Empty; present only to meet the View.OnClickListener interface this class declares.
	 */
	public void onClick(View v) {


	}

}
