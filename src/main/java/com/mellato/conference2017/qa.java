/*
 * Feedback form. The user types a name and a message, and picks an answer to the transport
 * question from a dialog whose options come from DataBaseHelperNEW. Send checks that all three
 * fields are filled and then calls the CMS through DataLoader.secureLoadData in an AsyncTask,
 * which records success in the submitted flag. onPostExecute reads that flag to store
 * "initFeedback" as "yes" in the "releaseInfo" preferences or to show a toast, and in both cases
 * opens insightApp and closes this screen. The screen view is also sent to the analytics tracker.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;

public class qa extends Activity implements View.OnClickListener{
	Bundle  extras;
	EditText mEditText_question =null;
	EditText mEditText_name =null;
	EditText mEditText_to =null;
	TextView NameLabel =null;
	TextView MessageLabel =null;
	TextView EmailLabel =null;
	SharedPreferences settings;
	/**
	 * Starts false and is set true only after the whole response has been read; written in
	 * doInBackground and read later in onPostExecute.
	 */
	Boolean submitted = false;
	/**
	 * Holds the page id that DataBaseHelperNEW returns for the chosen option.
	 */
	String pageID =null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.qa);	
        
        Tracker newTracker = CommonUtilities.getDefaultTracker(this);
        newTracker.setScreenName("Travel Feedback");
		newTracker.send(new HitBuilders.ScreenViewBuilder().build());
	    settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    
        mEditText_name = (EditText) findViewById(R.id.name);
        // The name field starts empty each time the screen is created.
        mEditText_name.setText("");
        mEditText_to = (EditText) findViewById(R.id.qTo);
  		   
        // Returning true consumes every touch, including the one that would focus the field and
        // open the keyboard, so this field's text changes only through the dialog opened on
        // ACTION_DOWN.
        mEditText_to.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
        	      	DataBaseHelperNEW db= new DataBaseHelperNEW(qa.this,  getString(R.string.dataPath));
        	    	db.openDataBase(); 
        		    // Each string returned for id 93 becomes one dialog row; the array is final so
        		    // the click listener below can index it.
        		    final String[] checklist =db.getQA(93);
        	    	db.close();	
        	      			
        	        AlertDialog.Builder builder = new AlertDialog.Builder(qa.this);
        			builder.setTitle("What was your predominant form of transport to ECCA 2017?").setItems(checklist, new DialogInterface.OnClickListener() {
        			   // which is the tapped row's index: tapping the second row gives 1 and
        			   // copies checklist[1] into the field.
        			   public void onClick(DialogInterface dialog, int which) {	
        			   	// A new helper is opened here because the one used to build the list was
        			   	// already closed.
        			   	DataBaseHelperNEW db= new DataBaseHelperNEW(qa.this,  getString(R.string.dataPath));
        	        	db.openDataBase(); 
        			   	pageID = db.getPageID(checklist[which]);
        			    db.close();	
        			    mEditText_to.setText(checklist[which]); 
        			    }
        			});
        			builder.create();
        		   	builder.show();
        			       
                }
                return true;
            }
        }); 
        
        mEditText_question = (EditText) findViewById(R.id.message);
        extras  = getIntent().getExtras();
        
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		    // Back goes to insightApp rather than only closing this screen.
        		    Intent intent = new Intent(qa.this, insightApp.class);
        		    startActivity(intent);
        		    finish();
        	   }
         	});

        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        logoButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		   Intent intent = new Intent(qa.this, Info.class);
        		   startActivity(intent);	   
        	   }
         	});

        ImageButton sendButton = (ImageButton) findViewById(R.id.sendbutton);
        sendButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        	    		// Each of the three fields needs at least one character before a request
        	    		// is started.
        	    		if (mEditText_question.getText().length() >0 && mEditText_name.getText().length() >0 && mEditText_to.getText().length() >0) {
        	    			sendQuestion();
          	   			}else{
          	   				Toast.makeText(qa.this, "Please fill in all fields first.", Toast.LENGTH_SHORT).show();
          	   		    		}
        	   }
         	});
        
	}
        	
	private void sendQuestion(){
 		String url = getString(R.string.questionURL); 		 	
		// A task instance can be executed only once, so each send creates a new one.
		new sendQuestionAsync().execute(url);
	}
	class sendQuestionAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute(){
		      super.onPreExecute();
		}
		
		protected String doInBackground(String... aurl) {
			 String MyResponse=null;
			 try {
		DataLoader dl = new DataLoader();
   		// Every field value goes through Uri.encode, so a name such as "A&B" is sent as "A%26B"
   		// and can't split the query string.
   		String url= getString(R.string.CMS_URL)+"/device/api/business-card/create/YOUR_APP_ID?firstName="+Uri.encode(mEditText_name.getText().toString())+"&lastName="+Uri.encode(mEditText_to.getText().toString())+"&email="+Uri.encode(mEditText_question.getText().toString())+"&phone=&url=&organisation=&jobTitle=&socialMedia=";
		
		HttpResponse tr = dl.secureLoadData(url);
		BufferedReader in = null;
		
		in = new BufferedReader(new InputStreamReader(tr.getEntity().getContent())); 
		StringBuffer sb = new StringBuffer("");
		String line = "";
		String NL = System.getProperty("line.separator");
		// Lines are joined with the system line separator and then every "\n" is removed, so the
		// logged response is a single line.
		while ((line = in.readLine()) != null) {
			sb.append(line + NL);
		}
		in.close();
		 MyResponse = sb.toString();
		 MyResponse = MyResponse.replace("\n", "");
		Log.d("My Response :: ",MyResponse);		   
		// Any caught exception skips this line and leaves submitted false.
		submitted = true;


		 } catch (ClientProtocolException e) {
			 e.printStackTrace();
			 } catch (IOException e) {
				 e.printStackTrace();
	 		 } catch (KeyManagementException e) {
	 			e.printStackTrace();
	 		} catch (UnrecoverableKeyException e) {
	 			e.printStackTrace();
	 		} catch (NoSuchAlgorithmException e) {
	 			e.printStackTrace();
	 		} catch (KeyStoreException e) {
	 			e.printStackTrace();
	 		} catch (URISyntaxException e) {
	 				e.printStackTrace();
	 		}


			// The response is only logged; the task result is always null, and onPostExecute
			// relies on submitted instead.
			return null;
		}
		
		protected void onPostExecute(String result) {	
			// Only the success branch writes "initFeedback", so after a failure the preference
			// keeps its earlier value.
			if (submitted) {
				SharedPreferences.Editor prefEditor =settings.edit(); 
				 prefEditor.putString("initFeedback", "yes");
				 // commit writes the preference synchronously, before insightApp starts.
				 prefEditor.commit();			
				    Intent intent = new Intent(qa.this, insightApp.class);
		      		startActivity(intent);
		      		finish();  
			} else {
				Toast.makeText(qa.this, "The feedback could not be submitted, we will ask you again next time.", Toast.LENGTH_SHORT).show();
				
  			    Intent intent = new Intent(qa.this, insightApp.class);
  			    startActivity(intent);
  			    finish();		
			}
	    }
	}

	/**
	 * Required by View.OnClickListener; every button above has its own anonymous listener.
	 */
	public void onClick(View v) {
	}
	 
}
