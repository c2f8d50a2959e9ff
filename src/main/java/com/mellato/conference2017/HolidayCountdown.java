/*
 * Lets the user browse abstracts for one section, named by the intent's "orig" extra, by author,
 * title, keyword or poster, or by a typed author name. onCreate reads four string lists for that
 * section and the stored event from DataBaseHelperNEW, puts each into a spinner, and wires the
 * header buttons. Each spinner's listener ignores its first callback, then opens briefcase with an
 * id for the kind of choice, the chosen text as info, and orig. The search button does the same
 * with the typed text. Every route off the screen, the back key included, starts another activity
 * and finishes this one.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class HolidayCountdown extends Activity {
	
		
	
	private ImageButton backButton, viewAllButton, viewAuthorButton;
	/**
	 * These arrays are static, so every instance of the activity shares them; onCreate overwrites
	 * all four each time it runs.
	 */
	private static String [] authors;
	private static String [] title;
	private static String [] keywords;
	private static String [] posters;
	Spinner spinnerAuthor,spinnerTitle,spinnerKey,spinnerPoster;
	SharedPreferences settings;
	/**
	 * There is one flag per spinner, each starting false. Android reports a spinner's starting
	 * selection through onItemSelected once the adapter is set, and that first call only flips the
	 * flag instead of navigating away.
	 */
	Boolean authorflag=false,titleflag=false,keyflag=false,posterflag=false;
	Integer num;
	/**
	 * This is the section name from the launching intent. It filters every database query below
	 * and is forwarded to each activity this screen opens.
	 */
	String orig;
	EditText mSearchAuthor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holidaycountdown);
		settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with a non-null "orig" string, because the
		// heading check below calls a method on it.
		orig=extras.getString("orig");
		final ImageButton logoButton=(ImageButton) findViewById(R.id.logo);  
		logoButton.setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						Intent myIntent = new Intent(HolidayCountdown.this, insightApp.class); 
						startActivity(myIntent);
						finish();				
					}
				});
		
		TextView header = (TextView) findViewById(R.id.HeadingLabel);
		// All three branches set the same heading, so the value of orig does not change what is
		// shown here.
		if (orig.equalsIgnoreCase("abstract")){
			header.setText("Abstracts");
		}else if (orig.equalsIgnoreCase("presentation")){
			header.setText("Abstracts");
		}else {
			header.setText("Abstracts");
		}
		
		mSearchAuthor = (EditText) findViewById(R.id.message);
		mSearchAuthor.clearFocus();
		
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
        db.openDataBase();
        
        DataBaseHelperContent dbCon = new DataBaseHelperContent(this, getString(R.string.dataPath));        
        dbCon.openDataBase();
		//pull author, title, keyword and poster lists
		authors=db.getAuthors(orig,settings.getInt("eventID", 1));
		title=db.getTitle(orig,settings.getInt("eventID", 1));
		keywords=db.getKeywords(orig,settings.getInt("eventID", 1));
		posters=db.getPosters(orig,settings.getInt("eventID", 1));
		db.close();
		dbCon.close();
		spinnerAuthor = (Spinner) findViewById(R.id.spinnerAuthor);
	    
	    // The array is copied into a new ArrayList, so a later reassignment of the static array
	    // does not reach this adapter.
	    ArrayList<String> spinnerArrayAuthors = new ArrayList<String>(Arrays.asList(authors));
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
	    		android.R.layout.simple_spinner_dropdown_item, spinnerArrayAuthors);
	    adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
	    spinnerAuthor.setAdapter(adapter);
	    spinnerAuthor.setOnItemSelectedListener(new AuthorOnItemSelectedListener());
	    
	    //set titles
	    spinnerTitle = (Spinner) findViewById(R.id.spinnerTitle);
	    
	    ArrayList<String> spinnerArray = new ArrayList<String>(Arrays.asList(title));
	    ArrayAdapter<String> adapterTitle = new ArrayAdapter<String>(this, 
	    		android.R.layout.simple_spinner_dropdown_item, spinnerArray);
	    adapterTitle.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
	    spinnerTitle.setAdapter(adapterTitle);
	    spinnerTitle.setOnItemSelectedListener(new TitleOnItemSelectedListener());
	    
	 // setKEy WORDS
	    spinnerKey = (Spinner) findViewById(R.id.spinnerKey);
	    // The keyword spinner is filled and wired like the others but hidden. A selection there
	    // would open briefcase with id "poster".
	    spinnerKey.setVisibility(View.GONE);
	    ArrayList<String> spinnerArrayKey = new ArrayList<String>(Arrays.asList(keywords));
	    ArrayAdapter<String> adapterKey = new ArrayAdapter<String>(this, 
	    		android.R.layout.simple_spinner_dropdown_item, spinnerArrayKey);
	    adapterKey.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
	    spinnerKey.setAdapter(adapterKey);
	    spinnerKey.setOnItemSelectedListener(new KeyOnItemSelectedListener());

	    
	    //set poster
	    spinnerPoster = (Spinner) findViewById(R.id.spinnerPoster);
	    ArrayList<String> spinnerArrayPoster = new ArrayList<String>(Arrays.asList(posters));
	    ArrayAdapter<String> adapterPoster = new ArrayAdapter<String>(this, 
	    		android.R.layout.simple_spinner_dropdown_item, spinnerArrayPoster);
	    adapterPoster.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
	    spinnerPoster.setAdapter(adapterPoster);
	    spinnerPoster.setOnItemSelectedListener(new PosterOnItemSelectedListener());
	    // Each spinner starts on its first entry, which is the selection the flags treat as the
	    // initial one to ignore.
	    spinnerKey.setSelection(0);
		spinnerAuthor.setSelection(0);
		spinnerTitle.setSelection(0);
		spinnerPoster.setSelection(0);
	    
	    
		backButton=(ImageButton) findViewById(R.id.backButton);  
		backButton.setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						// The button goes through onBackPressed, so the on-screen button and the
						// device back key both lead to insightApp rather than to the previous
						// screen.
						onBackPressed();					
					}
				});
		viewAllButton=(ImageButton) findViewById(R.id.mapButton);
		viewAllButton.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
							Intent myIntent = new Intent(HolidayCountdown.this, briefcase.class); 
							// This sends id "all" with an empty info string. Each launch from this
							// screen passes orig and finishes this activity, so backing out of
							// briefcase does not return here.
							myIntent.putExtra("id", "all");
							myIntent.putExtra("info", "");
							myIntent.putExtra("orig", orig);
							startActivity(myIntent);
							finish();
												
					}
				});
		viewAuthorButton=(ImageButton) findViewById(R.id.viewButton);
		viewAuthorButton.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
							Intent myIntent = new Intent(HolidayCountdown.this, briefcase.class); 
							myIntent.putExtra("id", "freeAuthor");
							myIntent.putExtra("orig", orig);
							// Whatever is typed is sent as info under id "freeAuthor", including
							// an empty string.
							myIntent.putExtra("info", mSearchAuthor.getText().toString());
							startActivity(myIntent);
							finish();
							
						
					}
				});
		ImageButton briefcaseButton=(ImageButton) findViewById(R.id.briefcaseButton);
		briefcaseButton.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
							Intent myIntent = new Intent(HolidayCountdown.this, briefcasePersonal.class); 
							myIntent.putExtra("id", "briefcase");
							myIntent.putExtra("orig", orig);
							myIntent.putExtra("info", "");
							startActivity(myIntent);
							finish();
												
					}
				});
		
		ImageButton votingButton=(ImageButton) findViewById(R.id.votingButton);
		// The voting button is hidden, so its listener only runs if the button is made visible.
		votingButton.setVisibility(View.GONE);
		votingButton.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
							Intent myIntent = new Intent(HolidayCountdown.this, Reward.class); 
							startActivity(myIntent);
							finish();
					}
				});

		
		
	}
	
	/**
	 * This replaces the default back behaviour: instead of popping the stack, it starts insightApp
	 * and finishes this screen.
	 */
	public void onBackPressed() {
	    Intent i = new Intent(this,insightApp.class);
	    startActivity(i);
	    finish();
	}
	
	/**
	 * Each of the four listeners follows the same pattern. The first call only sets its flag, and
	 * every later call opens briefcase with a fixed id and the chosen text as info, then finishes.
	 * Example: on first layout the author spinner reports position 0 and authorflag turns true;
	 * picking position 3 then sends that author's text with id "author".
	 */
	public class AuthorOnItemSelectedListener implements OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, 
	        View view, int pos, long id) {
	      // An item was selected. You can retrieve the selected item using
	      // parent.getItemAtPosition(pos)
	    	if (authorflag){
	    	Intent myIntent = new Intent(HolidayCountdown.this, briefcase.class); 
	    	myIntent.putExtra("id", "author");
			myIntent.putExtra("orig", orig);
			myIntent.putExtra("info", parent.getItemAtPosition(pos).toString());
			startActivity(myIntent);
			finish();
	    	}else{
	    		authorflag=true;
	    	}
	    }

	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	}
	public class KeyOnItemSelectedListener implements OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, 
	        View view, int pos, long id) {
	      // An item was selected. You can retrieve the selected item using
	      // parent.getItemAtPosition(pos)
	    	if (keyflag){
	    	Intent myIntent = new Intent(HolidayCountdown.this, briefcase.class); 
	    	// Keyword selections are sent with id "poster", the same id
	    	// PosterOnItemSelectedListener uses.
	    	myIntent.putExtra("id", "poster");
			myIntent.putExtra("orig", orig);
			myIntent.putExtra("info", parent.getItemAtPosition(pos).toString());
			startActivity(myIntent);
			finish();
	    	}else{
	    		keyflag=true;
	    	}
	    }

	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	}
	public class PosterOnItemSelectedListener implements OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, 
	        View view, int pos, long id) {
	      // An item was selected. You can retrieve the selected item using
	      // parent.getItemAtPosition(pos)
	    	if (posterflag){
	    	Intent myIntent = new Intent(HolidayCountdown.this, briefcase.class); 
	    	myIntent.putExtra("id", "poster");
			myIntent.putExtra("orig", orig);
			myIntent.putExtra("info", parent.getItemAtPosition(pos).toString());
			startActivity(myIntent);
			finish();
	    	}else{
	    		posterflag=true;
	    	}
	    }

	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	}
	public class TitleOnItemSelectedListener implements OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, 
	        View view, int pos, long id) {
	      // An item was selected. You can retrieve the selected item using
	      // parent.getItemAtPosition(pos)
	    	if (titleflag){
	    	Intent myIntent = new Intent(HolidayCountdown.this, briefcase.class); 
	    	myIntent.putExtra("id", "title");
			myIntent.putExtra("orig", orig);
			// The backslash replacement leaves the string unchanged.
			String titlestring=parent.getItemAtPosition(pos).toString().replace("\\", "\\");
			
			myIntent.putExtra("info", titlestring);
			startActivity(myIntent);
			finish();
	    	}else{
	    		titleflag=true;
	    	}
	    }

	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	}
	
	
	
	
}
