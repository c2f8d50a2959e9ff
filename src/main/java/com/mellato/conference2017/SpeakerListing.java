/*
 * Shows a list of chat contacts from the local content database: either all of them, or only those
 * matching a search string passed in the launching intent. onCreate reads the "search" and
 * "searchResult" extras, and GetSearchResults turns the database rows into list items for
 * MyChatAdapter. Tapping an item checks connectivity and the contact's logged flag in the database
 * before it opens a chat screen. The search dialog starts a new instance of this same activity
 * with the search extras set, so each search stacks a fresh screen. The delete button posts the
 * stored user email to a server address on a background task and reports the outcome in a toast.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SpeakerListing extends ListActivity {
	/**
	 * Rows from the most recent query. The field is static, so every instance shares it, and each
	 * GetSearchResults call overwrites it.
	 */
	private static String [][] checklist;
	String [] listContent;
	ListView myList;
	private DataBaseHelperContent db;
	EditText input;
	SharedPreferences settings;
	Integer num;
	Boolean flag = false;
	/**
	 * Logged flag of the last tapped contact, as read from the database; 1 allows chat.
	 */
	Integer logged = 0;
	String searchString;
	/**
	 * 0 lists every contact; any other value filters by searchString.
	 */
	int searchFlag = 0;
	
	String identifier;

	private ImageButton deleteButton;
	private ImageButton searchButton;
	private ImageButton doneButton;
	private ImageButton offlineButton;
	
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speakerlisting);
		

		final TextView title = (TextView) findViewById(R.id.HeadingLabel);
		title.setText("Speaker List:");
		
		final TextView resetText = (TextView) findViewById(R.id.infoTextOne);
		resetText.setVisibility(View.GONE);
	
		Bundle extras = getIntent().getExtras();	
		// The launching intent must carry "search" as a numeric string; missing extras or a
		// non-numeric value throws here, so every caller has to set it.
		searchFlag = Integer.parseInt(extras.getString("search"));
		searchString = extras.getString("searchResult");
		
		// The list is built before the adapter is attached, so the first draw already shows the
		// query result.
		ArrayList<ChatListingSearch> search = GetSearchResults();

		final ListView lv1 = (ListView) findViewById(android.R.id.list);
		lv1.setAdapter(new MyChatAdapter(this, search));
		
		lv1.setClickable(true);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
				
				Object o = lv1.getItemAtPosition(position);
				SpeakerListingSearch fullObject = (SpeakerListingSearch)o;
						
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				// Chat needs a connection, so the database is only consulted when online.
				if(cd.isConnectingToInternet()) {
				
					// The database is opened for each tap and closed right after the single flag
					// is read.
					db = new DataBaseHelperContent(SpeakerListing.this,
							getString(R.string.dataPath));
					db.openDataBase();
	
					logged = db.getLogged(fullObject.getContactID());
			
					db.close();
	
					// Only a logged value of exactly 1 allows chat; any other value shows the
					// not-activated toast.
					if (logged==1) {
						
						settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
						
						// The item's company value serves as its chat identifier: it is compared,
						// ignoring case, with the stored "chatIDComplete" preference to block
						// self-chat, and passed on as the "link" extra. With no stored preference
						// the default "none" is compared.
						if (fullObject.getCompany().equalsIgnoreCase(settings.getString("chatIDComplete", "none"))) {
							
							Toast.makeText(SpeakerListing.this, "You cannot chat with yourself.", Toast.LENGTH_SHORT).show();
							
						} else {				
							
							
							Intent intent = new Intent(SpeakerListing.this, HelloBubblesActivity.class);
							intent.putExtra("link", fullObject.getCompany());
							startActivity(intent);
						
						}
					} else {
						
						Toast.makeText(SpeakerListing.this, "Your selected delegate has not yet activated this feature.", Toast.LENGTH_SHORT).show();
						
					}
				
				} else {
					
					Toast.makeText(SpeakerListing.this, "No Internet Connectivity, this feature is only available when online.", Toast.LENGTH_SHORT).show();
					
				}
			}
		});
		

		
		deleteButton = (ImageButton) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {			

			public void onClick(View v) {
		
				removeChat();
				
			}
		});
		
		searchButton = (ImageButton) findViewById(R.id.search);
		searchButton.setOnClickListener(new View.OnClickListener() {			

			public void onClick(View v) {
		
				AlertDialog.Builder alert = new AlertDialog.Builder(SpeakerListing.this);

				alert.setTitle("Search Delegates");
				alert.setIcon(R.drawable.icon);
				alert.setMessage("Search by delegate name or company:");

				// Kept in a field so the OK handler reads the text as it is when the button is
				// pressed.
				input = new EditText(SpeakerListing.this);
				alert.setView(input);

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// The search opens a new SpeakerListing, passing "1" so the
					// receiver runs the filtered query.
					Intent intent = new Intent(SpeakerListing.this, SpeakerListing.class);
					intent.putExtra("search", "1");
					intent.putExtra("searchResult", input.getText().toString());
					startActivity(intent);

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
		
		doneButton = (ImageButton) findViewById(R.id.doneButton);
		doneButton.setOnClickListener(new View.OnClickListener() {			

			public void onClick(View v) {
		
				// Returns to the main screen and finishes this one, so Back does not come back
				// here.
				Intent intent = new Intent(SpeakerListing.this, insightApp.class);
				startActivity(intent);
				finish();
				
			}
		});
		
		offlineButton = (ImageButton) findViewById(R.id.offlineButton);
		offlineButton.setOnClickListener(new View.OnClickListener() {			

			public void onClick(View v) {
		
				Intent intent = new Intent(SpeakerListing.this, OfflineMessagesActivity.class);
				startActivity(intent);
				
			}
		});


	}
	
	
	/**
	 * Opens the database, runs the full or the filtered contact query depending on searchFlag,
	 * then maps each row to a list item; a query with no rows gives an empty list.
	 */
	private ArrayList<ChatListingSearch> GetSearchResults() {
		ArrayList<ChatListingSearch> results = new ArrayList<ChatListingSearch>();
		ChatListingSearch sr1 = new ChatListingSearch();
		
		db = new DataBaseHelperContent(SpeakerListing.this, getString(R.string.dataPath));
		
		db.openDataBase();
		
		if (searchFlag==0) {
			checklist = db.getChatContacts();
		} else {	
			checklist = db.getChatContacts(searchString);
		}
		
		db.close();
		

		
		// Column order is fixed by the query: 0 is the numeric contact id, 1 and 2 form the name,
		// 4 the position, 6 the image, 7 the company and 8 the logged flag. A non-numeric id in
		// column 0 throws.
		for(int r = 0;r<checklist.length;r++){
			sr1.setContactID(Integer.parseInt(checklist[r][0]));
			sr1.setName(checklist[r][1] + " " + checklist[r][2]);
			sr1.setCompany(checklist[r][7]);
			sr1.setImage(checklist[r][6]);
			sr1.setPosition(checklist[r][4]);
			sr1.setLogged(Integer.parseInt(checklist[r][8]));
			results.add(sr1);
			// A new object per row keeps entries distinct; reusing sr1 would leave every entry
			// pointing at the last row.
			sr1 = new ChatListingSearch();
			
		}
		return results;
	    
	}
	
	/**
	 * The server address comes from string resources; the post runs on an AsyncTask so the network
	 * call stays off the UI thread.
	 */
	private void removeChat() {
		
		String url = getString(R.string.chatDelete);
		
		new removeChatAsync().execute(url);
		
	}

	
	/**
	 * doInBackground returns "submitted" or null, and onPostExecute turns that into a toast on the
	 * UI thread.
	 */
	class removeChatAsync extends AsyncTask< String, String, String > {
	        @Override
	    protected void onPreExecute() {
	            super.onPreExecute();
	         
	    }
	        @Override
	        protected String doInBackground( String... urls ) {
	            // This local settings shadows the activity field and is only used to read the
	            // email.
	            SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	            
	            HttpClient hc = new DefaultHttpClient();
	            HttpPost postMethod = new HttpPost( urls[0] );
	            
	            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
	            // If no "userEmail" is stored, the literal "none" is sent.
	            nameValuePairs.add(new BasicNameValuePair("email", settings.getString("userEmail", "none")));
	          
	            try {
	            	postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            	// Only a 200 (OK) answer counts as submitted; an error status or an exception
	            	// returns null and gives the failure message.
	            	if (hc.execute( postMethod ).getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	            		return "submitted";
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }  catch (IOException e) {
	                e.printStackTrace();
	            }
         	
	            return null;
	        }
	        
	        @Override
	    protected void onPostExecute( String result ) {
	           // A null result covers both a non-200 status and a caught exception, so both show
	           // the same failure text.
	           if (result != null)
	        	   Toast.makeText(SpeakerListing.this, "Your removal request has been submitted", Toast.LENGTH_SHORT).show();
	           else
	        	   Toast.makeText(SpeakerListing.this, "There was a problem submitting your removal request. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
	        }
	 }  

}
