/*
 * Collects a name, company and question and posts them as a URL-encoded form to the address in the
 * questionURL string resource, tagged with the pageID passed in the starting intent. onCreate
 * fills the name from saved preferences, hides the recipient field and wires the back, logo and
 * send buttons. Send goes ahead only when the question field is non-empty. sendQuestionAsync
 * builds and posts the form off the UI thread and records the outcome in the shared submitted
 * flag. Its onPostExecute reads that flag and either closes the screen with a confirmation or
 * stays open with an error toast.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class emailcontact extends Activity {
	SharedPreferences settings;
	EditText mEditText_comp = null;
	EditText mEditText_question = null;
	EditText mEditText_name = null;
	EditText mEditText_to = null;
	TextView NameLabel = null;
	TextView MessageLabel = null;
	TextView EmailLabel = null;
	String pageID = null;
	Bundle extras;
	/**
	 * This is set on the background thread after a post that the server accepts, and read in
	 * onPostExecute. AsyncTask runs onPostExecute after doInBackground, so the read sees the
	 * result.
	 */
	Boolean submitted = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.speakerquestion);
        
        // load the saved user settings
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        
        // find the text fields on screen
        mEditText_comp = (EditText)findViewById(R.id.comp);
        mEditText_name = (EditText)findViewById(R.id.name);
        // Prefills the name from the "userName" preference, or leaves it empty if nothing was
        // saved under that key.
        mEditText_name.setText(settings.getString("userName", ""));
        mEditText_to = (EditText)findViewById(R.id.qTo);
        // The recipient field is hidden, which is why the post sends questionTo as an empty
        // string.
        mEditText_to.setVisibility(View.GONE);
        mEditText_question = (EditText)findViewById(R.id.message);
        
        extras = getIntent().getExtras();
        // onCreate relies on the starting intent carrying extras, and the pageID read here is sent
        // unchanged as a form field.
        pageID = extras.getString("pageID");
        TextView EmailLabel = (TextView)findViewById(R.id.SubHeader);
        EmailLabel.setText(extras.getString("info"));
        
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
        		finish();
        	}
        });
        
        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
				// Going home starts insightApp and finishes this screen so it is not left behind
				// on the back stack.
				Intent intent = new Intent(emailcontact.this, insightApp.class);
                startActivity(intent);
                finish();
        	}
        });
        
        ImageButton sendButton = (ImageButton) findViewById(R.id.sendbutton);
        sendButton.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
        		// Only the question length is checked, so name and company may be posted empty.
        		if (mEditText_question.length() > 0){
        			sendQuestion();
        		}else{
        			Toast.makeText(emailcontact.this, "Please enter a question and the person you ask it to.", Toast.LENGTH_SHORT).show();
        		}
        	}
        });
	}
	
    private void sendQuestion() {
    	String url = this.getString(R.string.questionURL);
    	// execute runs doInBackground on a worker thread with the URL arriving as urls[0], then
    	// onPostExecute on the UI thread.
    	new sendQuestionAsync().execute(url);
    }
    
    
    class sendQuestionAsync extends AsyncTask<String, String, String> {
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    	
    	@Override
    	protected String doInBackground(String... urls) {
    		
    		// A new client is made for each post, so no connection state carries over between
    		// sends.
    		HttpClient hc = new DefaultHttpClient();
    		HttpPost postMethod = new HttpPost(urls[0]);
    		
    		// Pack the values to send in an ArrayList (name,company,question,questionTo,pageID)
    		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(5);
    		nameValuePairs.add(new BasicNameValuePair("name", mEditText_name.getText().toString()));  	
           	nameValuePairs.add(new BasicNameValuePair("company", mEditText_comp.getText().toString()));
           	nameValuePairs.add(new BasicNameValuePair("question", mEditText_question.getText().toString()));
           	// Always empty because the qTo field is hidden in onCreate.
           	nameValuePairs.add(new BasicNameValuePair("questionTo", ""));
           	nameValuePairs.add(new BasicNameValuePair("pageID", pageID));
        
           	try {
	           		// Encodes the five pairs as a name=value&name=value request body. The
	           		// constructor's declared UnsupportedEncodingException is caught below.
	           		postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	           	
					// Only a 200 (OK) answer counts as submitted; an error status or an
					// exception leaves the flag false.
					if (hc.execute(postMethod).getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						submitted = true;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
           	
    		// The returned value is not used, because onPostExecute decides its message from the
    		// submitted flag alone.
    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(String result) {
    		
    		// On success finish closes the form. On failure it stays open with the typed text
    		// intact, so the user can tap send again.
    		if (submitted){
    			Toast.makeText(emailcontact.this, "Your query has been submitted.", Toast.LENGTH_SHORT).show();
    			finish();
    		}else{
    			
    			Toast.makeText(emailcontact.this, "There was a problem submitting your query. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
    		}
    		
    		
    		
    	}
    	
	}	
}
