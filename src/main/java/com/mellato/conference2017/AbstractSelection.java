/*
 * Shows a menu screen whose buttons either reset the stored keypad flag and open HolidayCountdown
 * with an origin tag, or read a document URL from the local database and show that PDF in
 * MuPDFActivity. The poster and book handlers write the shared url and docName fields, start
 * downloadPDF4App, and block on it when the file is not yet on disk. The file's presence
 * afterwards decides between opening the viewer and showing a toast. The logo and back buttons
 * both go through onBackPressed, which returns to insightApp.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;

import java.io.File;

public class AbstractSelection extends Activity {
	
	SharedPreferences settings;
	private ImageButton backButton;
	String welcomeText[];
	String identifier;
	DataBaseHelperNEW db;
	private ImageButton registration;
	private ImageButton presentation;
	String[] agenda;
	/**
	 * Set by the poster and book handlers just before the download task starts; downloadPDF4App
	 * reads this and docName from the enclosing instance, so both must be assigned before
	 * execute().
	 */
	String url;
	/**
	 * Last path segment of url, used both as the download name and to build the local file path.
	 */
	String docName;
	File file;
	
	public void onCreate(Bundle savedInstanceState) 
	{
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.abstractselection);
	   
	   settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	
	    // This is for the button to go Back to the main menu
	    ImageButton logo = (ImageButton) findViewById (R.id.logo); 
		logo.setOnClickListener (new View.OnClickListener (){
				@Override
			    public void onClick(View v) { 
					onBackPressed();
				}
			});
	    
	    registration = (ImageButton) findViewById(R.id.registration);
		registration.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This handler and the presentation one store keypad as 0 with commit(),
						// which writes synchronously, so the value is saved before
						// HolidayCountdown starts; the only difference between the two is the
						// "orig" extra.
						SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
						SharedPreferences.Editor prefEditor = settings.edit();
						prefEditor.putInt("keypad",0);
						prefEditor.commit();
					    Intent intent = new Intent(AbstractSelection.this, HolidayCountdown.class);
					    intent.putExtra("orig", "abstract");
						startActivity(intent);
						// finish() drops this screen from the back stack, so leaving
						// HolidayCountdown does not return here.
						finish();
					}
				});
		
		presentation = (ImageButton) findViewById (R.id.tc); 
		presentation.setOnClickListener ( new View.OnClickListener () {
					@Override
					public void onClick(View v) {
						SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
						SharedPreferences.Editor prefEditor = settings.edit();
						prefEditor.putInt("keypad",0);
						prefEditor.commit();
					    Intent intent = new Intent(AbstractSelection.this, HolidayCountdown.class);
					    intent.putExtra("orig", "presentation");
						startActivity(intent);
						finish();
					}
				});
		
		ImageButton poster = (ImageButton) findViewById (R.id.poster); 
		poster.setOnClickListener ( new View.OnClickListener () {
					@Override
					public void onClick(View v) {
						db = new DataBaseHelperNEW(AbstractSelection.this, getString(R.string.dataPath));
					    db.openDataBase();

						// Takes column 2 of the first row returned for id 86; if the query yields
						// no rows, the [0] index throws ArrayIndexOutOfBoundsException inside the
						// click.
						url=db.getAbstractID(86,"")[0][2];
					    
					    // Splitting on slash keeps only the file name: "files/docs/guide.pdf"
					    // gives ["files","docs","guide.pdf"] and docName "guide.pdf". split drops
					    // trailing empty strings, so a URL ending in a slash yields the segment
					    // before it.
					    String array[] = url.split("[/]");
					    int numberOfTokens = array.length;
					    docName = array[numberOfTokens-1];
						
					    // The task starts before the existence check, so it runs whether or not
					    // the file is already local; execute() passes no arguments because the
					    // task reads the fields.
					    AsyncTask<String, String, String> download = new downloadPDF4App().execute();
					    
					    // dataPath and docName are joined with no separator added, so the dataPath
					    // string must end with one for the name to land inside that directory.
					    File localFile = new File(getString(R.string.dataPath)+docName);
						
						if(!localFile.exists()) {
							//If the file doesnt exist(isnt available locally) download it. If its available locally send it to PDF viewer
							// Wait for the download started above; whether it worked or not, the
							// file's presence then decides.
							try{ download.get(); }catch(Exception e){e.printStackTrace();}
							
							if (localFile.exists())
							{
								final Uri uri = Uri.parse(getString(R.string.dataPath)+docName);
								final Intent intent = new Intent(AbstractSelection.this, MuPDFActivity.class);
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(uri);
								startActivity(intent);
									
							} 
							else
							{
									
								// Tell the user they must be online to display documents
								Toast.makeText(AbstractSelection.this,"Your internet connection is not strong enough to view this documents.",Toast.LENGTH_SHORT).show();
							}
							
						} 
						else {
							// File already present: it opens at once without waiting on the
							// download task started above.
							final Uri uri = Uri.parse(getString(R.string.dataPath)+docName);
							final Intent intent = new Intent(AbstractSelection.this, MuPDFActivity.class);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							startActivity(intent);		
								
						}
						
						
							
					}
				});
		
		ImageButton book = (ImageButton) findViewById (R.id.book); 
		book.setOnClickListener ( new View.OnClickListener () {
					@Override
					public void onClick(View v) {
						// Same flow as the poster handler, with database id 87 in place of 86.
						db = new DataBaseHelperNEW(AbstractSelection.this, getString(R.string.dataPath));
					    db.openDataBase();

						url=db.getAbstractID(87,"")[0][2];
					    
					    String array[] = url.split("[/]");
					    int numberOfTokens = array.length;
					    docName = array[numberOfTokens-1];
						
					    AsyncTask<String, String, String> download = new downloadPDF4App().execute();
					    
					    File localFile = new File(getString(R.string.dataPath)+docName);
						
						if(!localFile.exists()) {
							//If the file doesnt exist(isnt available locally) download it. If its available locally send it to PDF viewer
							// Waits for the download started above, the same as the poster handler.
							try{ download.get(); }catch(Exception e){e.printStackTrace();}
							
							if (localFile.exists())
							{
								final Uri uri = Uri.parse(getString(R.string.dataPath)+docName);
								final Intent intent = new Intent(AbstractSelection.this, MuPDFActivity.class);
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(uri);
								startActivity(intent);
									
							} 
							else
							{
									
								// Tell the user they must be online to display documents
								Toast.makeText(AbstractSelection.this,"Your internet connection is not strong enough to view this documents.",Toast.LENGTH_SHORT).show();
							}
							
						} 
						else {
							final Uri uri = Uri.parse(getString(R.string.dataPath)+docName);
							final Intent intent = new Intent(AbstractSelection.this, MuPDFActivity.class);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							startActivity(intent);		
								
						}
						
						
					}
				});
		
	    backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener (new View.OnClickListener (){
			@Override
			public void onClick(View v) { 
				onBackPressed();
			}
		});
	    
	}
	
	/**
	 * Replaces default back navigation, so the system back key, the logo and the back button all
	 * start insightApp and finish this activity.
	 */
	public void onBackPressed() {
	    
		Intent intent = new Intent(this, insightApp.class);
		this.startActivity(intent);
		this.finish();
	}
	
/**
 * Downloads the current url into docName; any exception is only logged, and "success" is returned
 * whatever happens, so the callers check for the file once the task has ended.
 */
class downloadPDF4App extends AsyncTask<String, String, String> {
		
		
		
		@Override
		protected String doInBackground(String... burl) {
	        
	        try {
	        
			DownloadManager dm = new DownloadManager();
			dm.DownloadFromUrl(url, docName);
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        } 
   			return "success";
			
		}
			
}
}
