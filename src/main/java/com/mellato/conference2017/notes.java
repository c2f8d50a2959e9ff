/*
 * Lists the user's saved notes for the current event under three section headers, and lets each
 * note be edited, deleted or emailed. GetSearchResults loads the rows from the checklist database
 * into the static checklist array and builds the list rows. The item-click dialog and the email
 * flow then read that array and the checklistID and input fields. Emailing runs sendNotesAsync,
 * which builds an HTML body from checklist with each note's page or abstract title and sends it in
 * one GET request. onPostExecute reports the result from the submitted flag.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class notes extends ListActivity { 
	
	SharedPreferences settings;
	
	TextView HeadingLabel; // The views for Layout
	TextView HeadingInfo;
	/**
	 * Rows from getNotes: index 0 holds the page ID (positive for programme pages, negative for
	 * abstracts, zero for general notes), 1 the note ID and 2 the note text. It is static, so all
	 * instances share it, and each GetSearchResults call replaces it.
	 */
	private static String[][] checklist;
	
	Integer num;
	
	String notes_2;
	
	String email;
	
	/**
	 * Replaced each time a dialog is built. sendNotesAsync reads the address from whichever
	 * EditText it holds when the background task runs.
	 */
	EditText input;
	
	boolean send;
	
	private DataBaseHelperChecklist db;
	
	private ImageButton doneButton;
	private ImageButton noteButton;
	private ImageButton submitButton;
	
	/**
	 * Set from the clicked row before the dialog opens and read by the dialog's Edit and Delete
	 * handlers, so it names the note from the most recent click.
	 */
	Integer checklistID;
	Boolean flag = false;
	
	 /**
	  * Written by the background task and read in onPostExecute, which runs only after
	  * doInBackground returns.
	  */
	 boolean submitted = false;
	 
	 
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.notechecklistfirst); // Sets the layout (in the res/layout folder)
	    
	    // Must be loaded before GetSearchResults below, which reads eventID from it.
	    settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		
	    HeadingLabel=(TextView)findViewById(R.id.HeadingLabel); // Sets the label for the first text box
	    HeadingLabel.setText("My Notes");
	    
	    HeadingInfo=(TextView)findViewById(R.id.infoTextOne);
	    HeadingInfo.setText("Add a note or select a note to edit or delete it.\n" +
	    		"You also have the option to email your notes by pressing the 'Email' button.");
	    
    	ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
    	logoButton.setOnClickListener(new ImageButton.OnClickListener(){
		
    		public void onClick(View v){
 
    			Intent intent = new Intent().setClass(notes.this, insightApp.class);
    			startActivity(intent);
    			finish();
    		}
    	});
	    
	    
	    
	    // Besides building the rows, this fills the static checklist that the email button relies
	    // on.
	    ArrayList<NotesSearchResults> notesSearchResults = GetSearchResults();
	    final ListView lv1 = (ListView) findViewById(android.R.id.list); 
	    lv1.setAdapter(new NotesCustomBaseAdapter(this, notesSearchResults));
	    
	    lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

	        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
	            Object o = lv1.getItemAtPosition(position);
	            NotesSearchResults fullObject = (NotesSearchResults)o;
	            
	            checklistID = fullObject.getChecklistID();
				
				
				// Section headers use page IDs of -3000 and below and are not editable
				if (fullObject.getPageID() > -3000){
					
					
					AlertDialog.Builder builder = new AlertDialog.Builder(notes.this); 
			
					builder.setMessage("You can either choose to edit your note or delete it.");
			      	builder.setTitle("Notes Options");
			      	builder.setIcon(R.drawable.icon);
				
			      	builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
			      		public void onClick(DialogInterface dialog, int whichButton) {
			      				      		
			      			// Opens the note editor in edit mode with the note ID passed as a
			      			// string. The list itself is not refreshed here.
			      			Intent myIntent = new Intent(notes.this, postcardText.class);
			      			myIntent.putExtra("pageID", "0");
			      			myIntent.putExtra("edit", "yes");
				        	myIntent.putExtra("origin", "Notes");
				        	myIntent.putExtra("noteID", checklistID.toString());
			      			startActivity(myIntent);
				      	}
				      });
			      	builder.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
			      		public void onClick(DialogInterface dialog, int whichButton) {
			      				
			      			// Delete opens its own database helper, removes the note by the
			      			// clicked ID, then starts a new notes screen so the list is rebuilt.
			      			// This instance is not finished and stays on the back stack.
			      			DataBaseHelperChecklist db=new DataBaseHelperChecklist(notes.this, getString(R.string.dataPath)); 
					 		db.openDataBase();				 		 
					 		
					 		db.deleteNotes(checklistID);
					 		
					 		db.close();  
					 		
					 		Intent myIntent = new Intent(notes.this, notes.class);
							startActivity(myIntent);
					 		
				      	}
				      });

			      	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			      		public void onClick(DialogInterface dialog, int whichButton) {
						
			      		}
			      	});
			      	builder.show();
				    
				}
	           
	           
	        }
	    });
	    
	    
	    doneButton = (ImageButton) findViewById(R.id.doneButton);
	    doneButton.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				
				
				// Done uses the overridden back handling, which goes to insightApp rather than the
				// previous screen.
				onBackPressed();
				
			}
		});
	    
	    noteButton = (ImageButton) findViewById(R.id.noteButton);
	    noteButton.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				
				
				// For a new note, "edit" is "no" and "noteID" is "0".
				Intent myIntent = new Intent(notes.this, postcardText.class);
				myIntent.putExtra("pageID", "0");
				myIntent.putExtra("edit", "no");
				myIntent.putExtra("noteID", "0");
				myIntent.putExtra("origin", "Notes");
				startActivity(myIntent);
				
			}
		});
	    
	    submitButton = (ImageButton) findViewById(R.id.submitButton);
	    submitButton.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
						
				if (cd.isConnectingToInternet()){
				
					// send ends true only when checklist has at least one row, whatever the rows
					// contain. An empty notes list shows the toast below instead.
					send = false;
					
					for (int i = 0; i < checklist.length; i++){
						 
						send = true;
						
					 	}
					
					if (send) {
					
						
					  AlertDialog.Builder alert = new AlertDialog.Builder(notes.this); 
									  
					  alert.setTitle("Send Notes"); 
					  alert.setIcon(R.drawable.icon);
					  alert.setMessage("Please enter the email you would like to send your note(s) to."); 

					  // Set an EditText view to get user input 
					  input = new EditText(notes.this); 
					  alert.setView(input); 

					  alert.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
					  	public void onClick(DialogInterface dialog, int whichButton) {
					  		
					  		// The only address check is for an "@" anywhere in the text. Other
					  		// input shows an error dialog and nothing is sent.
					  		if (input.getText().toString().indexOf("@") != -1) {
						  		sendNotes();
					  		}
					  		else {
					  			
					  			AlertDialog.Builder alert = new AlertDialog.Builder(notes.this); 
								  
								  alert.setTitle("Submission Error"); 
								  alert.setIcon(R.drawable.icon);
								  alert.setMessage("Please enter a valid email."); 

								  input = new EditText(notes.this); 
								 
								  alert.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
								 public void onClick(DialogInterface dialog, int whichButton) {
								 
								  }
								  }); 
							  		  
							  		alert.show();
					  		}
						
					 	}
					   }); 

						alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int whichButton) { 
							} 
						});
						
						  
						  
						alert.show(); 
						
					}
					else {
					
						Toast.makeText(notes.this,"Submission error - please enter notes first.", Toast.LENGTH_SHORT).show();
					
					}  
					
				}
				else {
				
				  // With no connection, only an error dialog is shown and no request is made.
				  AlertDialog.Builder alert = new AlertDialog.Builder(notes.this); 
								  
				  alert.setTitle("Submission Error"); 
				  alert.setIcon(R.drawable.icon);
				  alert.setMessage("You have no internet connection. Please try again later."); 

				  // Set an EditText view to get user input 
				  input = new EditText(notes.this); 
				  alert.setView(input); 
				 
				  alert.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
				 public void onClick(DialogInterface dialog, int whichButton) {
				 
				  }
				  }); 
			  		  
			  		alert.show(); 
				}
				
			}
		});
	    
	}
	
	private void sendNotes() {
		
		String url = getString(R.string.notesURL);
		
		// Starts the upload on a background thread; the result toast appears later from
		// onPostExecute on the UI thread.
		new sendNotesAsync().execute(url);
	}
	
	/**
	 * Its three phases share the outer submitted field: the field is cleared before the request,
	 * set in the background and read afterwards.
	 */
	class sendNotesAsync  extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared so that a request which throws, and so never sets the flag, reports failure.
			submitted = false;
		}

		protected String doInBackground(String... aurl) {
			
			String notesConcat = "";
					
			for (int i = 0; i < checklist.length; i++) {
				String newItem;
				
				
				// Rows with a null page ID are left out of the email body.
				if(checklist[i][0] != null){

					// A separate database helper is opened and closed for each note to look up its
					// title.
					DataBaseHelperNEW db=new DataBaseHelperNEW(notes.this, getString(R.string.dataPath)); 
					db.openDataBase();
			 		
					// Negative page IDs are abstracts, whose title is the first element returned
					// by getAbstractTitle. Zero and positive IDs use getPageTitle.
					if (Integer.parseInt(checklist[i][0]) < 0) {
						
						newItem = "<br/><br/>" + checklist[i][2].replace("\n", "</br>") + "<br/><i><b>" + db.getAbstractTitle(Integer.parseInt(checklist[i][0]))[0] + "</b></i>";
					}
					else{
						// Example: note text "a\nb" on a page titled "Keynote" becomes
						// "<br/><br/>a</br>b<br/><i><b>Keynote</b></i>", and each note's piece is
						// appended to notesConcat in order.
						newItem = "<br/><br/>" + checklist[i][2].replace("\n", "</br>") + "<br/><i><b>" + db.getPageTitle(Integer.parseInt(checklist[i][0])) + "</b></i>";
					}
					
					db.close();
					notesConcat += newItem;
					
					
				}
			}
			
			//Send notesConcat to controller
			
			SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
			
			DefaultHttpClient httpclient = new DefaultHttpClient();

			// The query carries the event API key, recipient, subject "Notes", HTML body, user
			// token and event ID. The recipient and body are URL-encoded with the platform default
			// charset, while the stored keys are appended as they are. Missing preferences fall
			// back to "off" or 0.
			String urlToTake = getString(R.string.CMS_URL) + "/device/email?eventAPIKey=" + settings.getString("eventAPIKey", "off") + "&email=" + URLEncoder.encode(input.getText().toString().trim()) + "&subject=Notes&body=" + URLEncoder.encode(notesConcat) + "&userAPIKey=" + settings.getString("bcToken", "off") + "&eventID=" + String.valueOf(settings.getInt("eventID", 0));
			
			HttpGet httpget = new HttpGet(urlToTake);

			HttpResponse response;

			try {
				
			    response = httpclient.execute(httpget);
			    BufferedReader in = new BufferedReader(new InputStreamReader(
			              response.getEntity().getContent()));

			    StringBuffer sb = new StringBuffer("");
			    String line = "";
			    String NL = System.getProperty("line.separator");
			    // Lines are rejoined with the system line separator only for the log below.
			    while ((line = in.readLine()) != null) {
					sb.append(line + NL);
			    }
			    in.close();
	
			    String result = sb.toString();  
			    
			    Log.v("My Response :: ", result);
			    

			    // Reset before each send and set only when the server answers 200 OK; the
			    // response body is not checked.
			    submitted = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
			    
			} catch (ClientProtocolException e) {
			    // Network failures are only printed, so submitted stays false and onPostExecute
			    // shows the failure toast.
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			
			// The return value carries nothing; the outcome travels through submitted.
			return null;

		}

		protected void onPostExecute(String result) {
			
			
			if(submitted) {
				

				Toast.makeText(notes.this, "Your Notes have been successfully submitted.", Toast.LENGTH_SHORT).show();
					
			}
			else{
				

				Toast.makeText(notes.this, "Your notes failed to send. Please try again.", Toast.LENGTH_SHORT).show();
			}
	      
	    } 
	           
	     
	}
	
	/**
	 * Loads the event's notes (eventID defaults to 1) into checklist and turns them into list
	 * rows. A section header is inserted before the first note of each kind, and rows keep the
	 * database order. Headers for kinds with no notes are appended at the end in the order
	 * general, abstracts, programme, so each of the three headers appears exactly once.
	 */
	private ArrayList<NotesSearchResults> GetSearchResults(){

		 ArrayList<NotesSearchResults> results = new ArrayList<NotesSearchResults>();

		 NotesSearchResults sr1 = new NotesSearchResults();
		 
		 db = new DataBaseHelperChecklist (notes.this, getString(R.string.dataPath));
		 db.openDataBase();				 		 
			 		
		 checklist = db.getNotes(settings.getInt("eventID", 1));
		 
		 int abstractHeaderAdded = 0;
		 int confHeaderAdded = 0;
		 int generalHeaderAdded = 0;
		 
	 	 for (int i = 0; i < checklist.length; i++) {
			 
			 	// Positive page IDs are programme and conference pages and negative ones are
			 	// abstracts; anything else, such as 0, falls to the general-notes branch.
			 	if(checklist[i][0] != null && Integer.parseInt(checklist[i][0]) > 0){
			 		
			 		if (confHeaderAdded == 0) {
			 			// Header rows use a fixed ID as both page ID and note ID: -3000 for
			 			// programme, -3001 for abstracts and -3002 for general.
			 			sr1.setPageID(-3000);
		        		sr1.setChecklistSession("");
		        		sr1.setChecklist("Notes on programme & conference");
		        		sr1.setChecklistID(-3000);
						results.add(sr1);
		        		
		        		// A fresh object is needed after each add, because the list keeps the
		        		// reference and setting fields on the same sr1 would change the row
		        		// already added.
		        		sr1 = new NotesSearchResults();
			 			confHeaderAdded = 1;
			 		}
			 		
			 		
			 		sr1.setPageID(Integer.parseInt(checklist[i][0]));
		        	
		        	
		        	DataBaseHelperNEW db = new DataBaseHelperNEW(notes.this, getString(R.string.dataPath));
		        	db.openDataBase();
		        	// The row's session label is the page title, looked up through a helper opened
		        	// and closed for this row alone.
		        	sr1.setChecklistSession((db.getPageTitle(Integer.parseInt(checklist[i][0]))));
		        	sr1.setChecklist(checklist[i][2]);
		        	sr1.setChecklistID(Integer.parseInt(checklist[i][1]));
		        	
		            db.close();
		            
		            results.add(sr1);
		            
		            sr1 = new NotesSearchResults();
			 	}
			 	else if(checklist[i][0] != null && Integer.parseInt(checklist[i][0]) < 0){
	    			
			 		if (abstractHeaderAdded == 0) {
			 			sr1.setPageID(-3001);
		        		sr1.setChecklistSession("");
		        		sr1.setChecklist("Notes on abstracts");
		        		sr1.setChecklistID(-3001);
						results.add(sr1);
		        		
		        		sr1 = new NotesSearchResults();
			 			abstractHeaderAdded = 1;
			 		}
			 		
			 		sr1.setPageID(Integer.parseInt(checklist[i][0]));
		        	
		        	
		        	DataBaseHelperNEW db = new DataBaseHelperNEW(notes.this, getString(R.string.dataPath));
		        	db.openDataBase();
		        	// For abstracts the label is the first element of the array that
		        	// getAbstractTitle returns.
		        	sr1.setChecklistSession((db.getAbstractTitle(Integer.parseInt(checklist[i][0]))[0]));
		        	sr1.setChecklist(checklist[i][2]);
		        	sr1.setChecklistID(Integer.parseInt(checklist[i][1]));
		        	
		            db.close();
		            
		            results.add(sr1);
		            
		            sr1 = new NotesSearchResults();
			    	
	    		}
			 	else { 
			 		
			 		
					if (generalHeaderAdded == 0) {
			 			sr1.setPageID(-3002);
		        		sr1.setChecklistSession("");
		        		sr1.setChecklist("General notes");
		        		sr1.setChecklistID(-3002);
						results.add(sr1);
		        		
		        		sr1 = new NotesSearchResults();
			 			generalHeaderAdded = 1;
			 		}
				 	 
			 			
					
					sr1.setPageID(Integer.parseInt(checklist[i][0]));
		        	// General notes have no page to look up, so their label is fixed text.
		        	sr1.setChecklistSession("General notes");
		        	sr1.setChecklist(checklist[i][2]);
		        	sr1.setChecklistID(Integer.parseInt(checklist[i][1]));
		        	db.close();  
		            
		            results.add(sr1);
		            
		            sr1 = new NotesSearchResults();
			 	}
		 }
		 
		 // Example: with a single programme note, the rows are the programme header, that note,
		 // then the general header and the abstracts header.
		 if (generalHeaderAdded == 0) {
			sr1.setPageID(-3002);
    		sr1.setChecklistSession("");
    		sr1.setChecklist("General notes");
    		sr1.setChecklistID(-3002);
			results.add(sr1);
    		
    		sr1 = new NotesSearchResults();
		 
	 	 }
		 
		 if (abstractHeaderAdded == 0) {
    			sr1.setPageID(-3001);
        		sr1.setChecklistSession("");
        		sr1.setChecklist("Notes on abstracts");
        		sr1.setChecklistID(-3001);
				results.add(sr1);
        		
        		sr1 = new NotesSearchResults();
    		
    		}
		 
		 if (confHeaderAdded == 0) {
			 	sr1.setPageID(-3000);
	    		sr1.setChecklistSession("");
	    		sr1.setChecklist("Notes on programme & conference");
	    		sr1.setChecklistID(-3000);
	    		
				results.add(sr1);
		        		
	    		sr1 = new NotesSearchResults();
			 
		 	}
		
		return results;
	}
	
	@Override
	public void onBackPressed() {
											
		// Back always starts insightApp and finishes this screen, rather than returning to
		// whichever screen opened the notes.
		Intent intent = new Intent (this, insightApp.class);
		startActivity(intent);		
		finish();

	}
	
}
