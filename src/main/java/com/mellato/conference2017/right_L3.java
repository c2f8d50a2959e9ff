/*
 * Lists the child rows of one parent ID and opens the right screen or document when a row is
 * tapped. Rows come from DataBaseHelperNEW.getChildList as a string matrix held in info, whose
 * columns drive both the list items built by GetSearchResults and the click dispatch on column 3.
 * Abstract rows lead to PDF handling: the url and docName fields are set by the click handler and
 * read later by both AsyncTasks and showPdf, so a task uses whatever those fields hold when it
 * runs. Each PDF can have two copies, one under dataPath for MuPDF and one in the external
 * "pdfInsight" folder for other PDF viewers.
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

public class right_L3 extends ListActivity {
	/**
	 * Static, so every instance shares it, and each onCreate overwrites it.
	 */
	private static String [] mListContent;
	/**
	 * One row per child; the code reads column 0 as an HTML title, 3 as the row type, 7 as a sort
	 * key and 12 as the abstract option id.
	 */
	private static String [][] info;
	SharedPreferences settings;
	Integer parentID;
	String url;
	String docName;
	File file;
	/**
	 * Result of getOnlineOffline for the current abstract; the code treats 0 as having no record
	 * and any value above 0 as having one.
	 */
	Integer onlineFlag;
	AlertDialog dialog;
	String test;


	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leveltwo);


		this.settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);

		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// The "parentID" extra must be a numeric string; if it is missing or not a number, parsing
		// throws and the activity fails to start.
		this.parentID = Integer.parseInt(extras.getString("parentID"));

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, this.getString(R.string.dataPath));

		db.openDataBase();

		this.info = db.getChildList(this.parentID);

		db.close();


		// Rows whose title is null leave a null slot here.
		mListContent = new String[this.info.length];

		for(int r=0; r < this.info.length; r++){


			if(this.info[r][0] != null){
				mListContent[r] =  Html.fromHtml(this.info[r][0]).toString();

			}

		}

		/** Build the list of child items */
		final ListView lv = (ListView) findViewById(android.R.id.list);
		// GetSearchResults returns one entry per info row, so a list position is also an index
		// into info, which the click handler relies on.
		ArrayList<listSearch> search = GetSearchResults();
		final ListAdapterLeft2 sadapter = new ListAdapterLeft2(this,search);
		lv.setAdapter(sadapter);


		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



				// Column 3 picks the branch; "parent" rows open a further level inside the tab
				// group rather than as a separate activity.
				if(info[position][3].equalsIgnoreCase("parent")){

					Intent previewMessage = new Intent(right_L3.this.getParent(), right_L4.class);
					previewMessage.putExtra("pageID", info[position][1]);

					previewMessage.putExtra("sponsorID",info[position][4]);
					previewMessage.putExtra("parentID",info[position][2]);
					TabGroupActivity parentActivity = (TabGroupActivity)right_L3.this.getParent();

					parentActivity.startChildActivity("right_L4", previewMessage);

				}else{

					if(info[position][3].contains("list-users")){

						Intent intent = new Intent(right_L3.this, NavigationFullSpeaker.class);

						intent.putExtra("parentID",info[position][18]);

						// A column 18 value of 4 gives the title "Speakers"; any other number
						// gives "Sponsors".
						if(Integer.parseInt(info[position][18]) == 4){
							intent.putExtra("title","Speakers");
						}else{
							intent.putExtra("title","Sponsors");
						}

						intent.putExtra("backParentID","-2");
						intent.putExtra("search", 1);
						intent.putExtra("searchString", "");

						startActivity(intent);

					}else if(info[position][3].contains("abstract")){

						SharedPreferences checklistSettings = getSharedPreferences("checklist",MODE_PRIVATE);
						SharedPreferences.Editor prefEditor = checklistSettings.edit();
						// Records the tapped abstract's option id before the URL lookup.
						prefEditor.putInt("optionID", Integer.parseInt(info[position][12]));
						prefEditor.commit();

						DataBaseHelperNEW db = new DataBaseHelperNEW(right_L3.this, right_L3.this.getString(R.string.dataPath));
						db.openDataBase();

						// Takes column 2 of the first row as the document URL; an empty result
						// throws here.
						url = db.getAbstractID(Integer.parseInt(info[position][12]), "")[0][2];

						db.close();

						 Tracker mTracker = CommonUtilities.getDefaultTracker(right_L3.this);
						 mTracker.setScreenName(url);
					     mTracker.send(new HitBuilders.ScreenViewBuilder().build());
						
						// Only URLs containing ".pdf" get the download and dialog; other abstracts
						// only send the screen view.
						if(url.contains(".pdf")){


							// docName is the last path segment, e.g. "a/b/c.pdf" gives "c.pdf".
							String docNameArray[] = url.split("[/]");
							int lastDocInt = docNameArray.length - 1;
							docName = docNameArray[lastDocInt];

							DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(right_L3.this,right_L3.this.getString(R.string.dataPath));
							dbC.openDataBase();
							onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));

							// Runs in the background and reads url and docName when it starts,
							// fetching the app copy only if it is missing.
							new downloadPDF4App().execute();

							// On the first open the record is inserted and the flag is read again,
							// so it is nonzero before the dialog appears.
							if(onlineFlag == 0){
								dbC.insertOnlineOffline(Integer.parseInt(info[position][12]),docName);
								onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
							}

							dbC.close();

							// Also fetches a copy into external "pdfInsight", the one showPdf
							// opens.
							new downloadPDF4Email().execute();

							AlertDialog.Builder builder = new AlertDialog.Builder(right_L3.this.getParent());
							builder.setTitle("Document Options");
							ListView list = new ListView(right_L3.this);

							list.setAdapter(new CustomListAdapter(right_L3.this));
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,int which, long arg3) {

									// Dialog positions: 0 toggles the offline record, 1 opens the
									// app copy in MuPDF, 2 calls showPdf, 3 adds to the briefcase
									// and 5 opens a note; any other position only closes the
									// dialog.
									if(which == 0){

										DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(right_L3.this,right_L3.this.getString(R.string.dataPath));
										dbC.openDataBase();
										// With a record, it is deleted along with the local app
										// copy; without one, it is re-inserted and the flag is set
										// to the option id.
										if(onlineFlag > 0){
											dbC.deleteOnlineOffline(Integer.parseInt(info[position][12]));
											File fileLocal = new File(right_L3.this.getString(R.string.dataPath)+docName);
											fileLocal.delete();
										}else{

											dbC.insertOnlineOffline(Integer.parseInt(info[position][12]),docName);
											onlineFlag = Integer.parseInt(info[position][12]);


										}
										dbC.close();

									}else if(which == 1){

										String docNameArray[] = url.split("[/]");
										int lastDocInt = docNameArray.length - 1;
										docName = docNameArray[lastDocInt];

										Log.d("URL", url);
										Log.d("docName", docName);

										file =  new File(right_L3.this.getString(R.string.dataPath)+docName);


										// waits until the download has ended, whether it worked or not
										if(!file.exists()){
											// get() blocks the UI thread until the task ends; any
											// exception is only printed, and MuPDF is still
											// started even if the file is absent.
											try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
										}

										Uri path = Uri.parse(right_L3.this.getString(R.string.dataPath)+docName);
										Intent intent = new Intent(right_L3.this, MuPDFActivity.class);
										intent.setAction(Intent.ACTION_VIEW);
										intent.setData(path);
										startActivity(intent);	

									}else if(which == 5){

										Intent intent = new Intent(right_L3.this, postcardText.class);
										// Passes the negated option id as the page id, e.g. option
										// 37 becomes "-37".
										intent.putExtra("pageID",Integer.toString(-Integer.parseInt(info[position][12])));
										intent.putExtra("edit","no");
										intent.putExtra("noteID","0");	
										intent.putExtra("origin","doc");
										startActivity(intent);

									}else if(which == 2){

										showPdf();

									}else if(which == 3){

										DataBaseHelperChecklist db = new DataBaseHelperChecklist(right_L3.this,right_L3.this.getString(R.string.dataPath));

										db.openDataBase();

										// A non-empty result means the abstract is already in the
										// briefcase, so nothing is inserted.
										Integer[] existing = db.getAbstract(Integer.parseInt(info[position][12]));

										if(existing.length > 0){

											Toast.makeText(right_L3.this, "This abstract already exists in your personal briefcase", Toast.LENGTH_SHORT).show();

										}else{

											// The current eventID from "releaseInfo" is stored
											// with the entry, with 0 if none was saved.
											db.insertBriefcase(Integer.parseInt(info[position][12]), settings.getInt("eventID", 0));
											
											Tracker t = CommonUtilities.getDefaultTracker(right_L3.this);

									  		 // Build and send an Event.
									  		 t.send(new HitBuilders.EventBuilder()
									  		 .setCategory("MyBriefcase")
									  		 .setAction("Add to MyBriefcase")
									  		 .setLabel("")
									  		 .build());
									  		 
											

											Toast.makeText(right_L3.this, "This entry has been added to your personal briefcase which you can view in the side button called 'Documents'", Toast.LENGTH_LONG).show();
										}

										db.close();

									}

									// Every choice, including positions with no branch, closes the
									// dialog.
									if(dialog.isShowing()){
										dialog.dismiss();
									}


								}   
							});
							builder.setView(list);
							dialog = builder.create();
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();

						}



					}else if(info[position][3].contains("external")){



						SharedPreferences settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
						SharedPreferences.Editor prefEditor = settings.edit();
						// Resets the "tweet" preference to 0 before opening whatsOn with the link
						// from column 16.
						prefEditor.putInt("tweet", 0); 
						prefEditor.commit();

						Intent tweet = new Intent(right_L3.this, whatsOn.class);
						tweet.putExtra("id", "twitter");
						tweet.putExtra("link",info[position][16]);
						startActivity(tweet);



					}else if(Integer.parseInt(info[position][20]) > 0){

						SharedPreferences settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);

						Intent intentSpeaker = new Intent(right_L3.this, pageLayoutSpeaker.class);
						intentSpeaker.putExtra("parentID", info[position][2]);
						intentSpeaker.putExtra("pageID",info[position][20]);
						intentSpeaker.putExtra("source",1);

						startActivity(intentSpeaker);


					}else{

						DataBaseHelperNEW db = new DataBaseHelperNEW(right_L3.this.getParent(), right_L3.this.getString(R.string.dataPath));
						db.openDataBase();
						String[][] text = db.getPageText(Integer.parseInt(info[position][1]));
						db.close();

						// A toast is shown when there is no text row or the first cell is null;
						// otherwise the page opens inside the tab group.
						if(text.length < 1 || text[0][0] == null){

							Toast.makeText(right_L3.this.getParent(),"No further info available.", Toast.LENGTH_SHORT).show();

						}else{

							Intent previewMessage = new Intent(right_L3.this.getParent(), pageLayout.class);
							previewMessage.putExtra("pageID", info[position][1]);
							previewMessage.putExtra("sponsorID","0");
							previewMessage.putExtra("parentID","0");
							previewMessage.putExtra("type","0");
							TabGroupActivity parentActivity = (TabGroupActivity)right_L3.this.getParent();

							parentActivity.startChildActivity("pageLayout", previewMessage);


						}
					}

				}

			}
		});


		final ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {			


			public void onClick(View v) {

				finish();
			}
		});




	}


	/**
	 * Builds one listSearch per info row, in row order, and adds an empty item for a null-title
	 * row, so positions stay aligned with info. For non-parent rows whose column 10 contains
	 * "session", the description starts with characters 11 to 15 of columns 5 and 6: a value
	 * shaped like "YYYY-MM-DD hh:mm:ss" yields "hh:mm", giving "hh:mm - hh:mm" followed by the
	 * text from column 8. Shorter values make substring throw.
	 */
	private ArrayList<listSearch> GetSearchResults(){
		ArrayList<listSearch> results = new ArrayList<listSearch>();

		listSearch sr1 = new listSearch();

		for(int r=0; r < this.info.length; r++){

			if(info[r][0] != null){

				sr1.setSort(Integer.parseInt(info[r][7]));
				sr1.setTitle(Html.fromHtml(this.info[r][0]).toString());

				// Parent ID 71 takes the image from column 19; any other parent takes it from
				// column 4.
				if(parentID == 71){
					sr1.setImage(this.info[r][19]);
				}else{
					sr1.setImage(this.info[r][4]);
				}

				sr1.setBackground(this.info[r][9]);

				if(this.info[r][3].equalsIgnoreCase("parent")){

					sr1.setDescription(Html.fromHtml(this.info[r][5]).toString());

				}else{

					if(this.info[r][10].contains("session")){
						sr1.setDescription(this.info[r][5].substring(11, 16) + " - " + this.info[r][6].substring(11, 16)+" "+Html.fromHtml(this.info[r][8]).toString());
					}else{
						sr1.setDescription(Html.fromHtml(this.info[r][8]).toString());	
					}
				}
			}

			results.add(sr1);
			sr1 = new listSearch();



		}


		return results;
	}

	/**
	 * Needs docName to have been set by an abstract click first. Opens the external "pdfInsight"
	 * copy in another app and shows a toast if no installed app handles "application/pdf".
	 */
	public void showPdf()
	{

		// The external copy from downloadPDF4Email is the one opened.
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		File folder = new File(extStorageDirectory, "pdfInsight");
		// The mkdir result is ignored; if the folder already exists, the call changes nothing.
		folder.mkdir();

		file = new File(folder, docName);

		// While it is missing, a fresh task runs after the queued one and this waits for it to
		// end, whether it worked or not.
		if(!file.exists()){
			try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
		}

		PackageManager pm = getPackageManager();

		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");

		// The viewer is started only if this query finds a PDF app.
		if(pm.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0){

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);

			// file is the external copy assigned above.
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "application/pdf");
			startActivity(intent);
		}else{
			Toast.makeText(right_L3.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
		}


	}
	/**
	 * Fetches the app copy to dataPath + docName through DownloadManager, and only when that file
	 * is missing. It reads the outer url and docName fields when it runs and returns "success"
	 * whether or not the download worked.
	 */
	class downloadPDF4App extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... burl) {

			try{

				File file =  new File(right_L3.this.getString(R.string.dataPath)+docName);

				if(!file.exists()){
					DownloadManager dm = new DownloadManager();
					dm.DownloadFromUrl(url, docName);
				}


			}catch(Exception e){
				e.printStackTrace();
			}

			return "success";
		}

	}

	/**
	 * Fetches CMS_URL + "/uploads/" + docName into "pdfInsight", building the address from docName
	 * rather than from the url field. Any error, including a non-200 status, is printed and the
	 * task still returns "success", so callers cannot tell whether it failed.
	 */
	class downloadPDF4Email extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... burl) {

			try{

				String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				File folder = new File(extStorageDirectory, "pdfInsight");
				folder.mkdir();

				File file = new File(folder, docName);

				if(!file.exists()){

					// Bytes go to a ".part" file first so that showPdf's exists() check fails
					// until the download is renamed into place.
					File part = new File(folder, docName + ".part");


					FileOutputStream f = new FileOutputStream(part);
					URL u = new URL(right_L3.this.getString(R.string.CMS_URL)+"/uploads/"+docName);
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					// Redirects are not followed, so a redirect response fails the status check
					// below.
					c.setInstanceFollowRedirects(false);
					c.setRequestMethod("GET");
					c.setDoOutput(false);
					c.connect();
					if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());

					InputStream in = c.getInputStream();

					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					byte[] buffer = new byte[1024];
					int len1 = 0;
					while ( (len1 = in.read(buffer)) != -1 ) {
						f.write(buffer,0, len1);
					}
					f.flush();

					// Forces the bytes to disk before close. The file gets its name only then, so
					// it exists only when complete.
					f.getFD().sync();
					f.close();
					part.renameTo(file);


				}


			}catch(Exception e){
				e.printStackTrace();
			}

			return "success";
		}

	}



}
