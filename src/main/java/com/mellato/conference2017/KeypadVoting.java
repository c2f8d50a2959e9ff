/*
 * Lets the user cast an A, B, C or D vote for the page named by the "pageID" extra, whose title
 * comes from DataBaseHelper. Each button stores its letter in result and, unless a vote was
 * stamped within the last minute, calls sendVote. sendVote stamps the time in preferences and
 * starts sendVoteAsync. The task posts the letter, page ID and app ID as a form to the voteURL
 * string resource, clears the stamp on failure and reports the outcome in a toast.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class KeypadVoting extends Activity {
	
	private ImageButton A,B,C,D;
	public String result;
	public TextView title = null;
	SharedPreferences settings;
	public String pageID;
	SimpleDateFormat dateFormat;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypadvoting);
		Bundle extras = getIntent().getExtras();
		// pageID must be a numeric string, because it is parsed for the title lookup; it is also
		// sent unchanged with the vote.
		pageID=extras.getString("pageID");
		dateFormat = new SimpleDateFormat("ddMMyyyyhhmmss");
		settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
		DataBaseHelper db = new DataBaseHelper(this, getString(R.string.dataPath));
        db.openDataBase();
		title = (TextView) findViewById(R.id.title);
		title.setText(db.getPageTitle(Integer.parseInt(pageID)));
		db.close();

		A=(ImageButton) findViewById(R.id.AButton); 
		A.setOnClickListener(
			new OnClickListener() {
				public void onClick(View v) {
					result="A";
					// The stored "datestamp", read as 0 when absent, gates voting: a vote goes out
					// only when more than 60000 ms have passed since the stamp. Example: with a
					// stamp of 1,000,000, a tap at 1,030,000 gives 30,000 and shows the toast,
					// while a tap at 1,070,000 gives 70,000 and sends. The stamp is one preference
					// rather than one per page, so it covers every voting page.
					if (System.currentTimeMillis() - settings.getLong("datestamp", 0) > 60000)
			    	{ 
					sendVote();
			    	} else{
			    		Toast.makeText(KeypadVoting.this, "Your vote has already been submitted.", Toast.LENGTH_SHORT).show();	
			    	}
				}
			});
		// Buttons B, C and D repeat A's check, each with its own letter.
		B=(ImageButton) findViewById(R.id.BButton);  
		B.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						result="B";
						if (System.currentTimeMillis() - settings.getLong("datestamp", 0) > 60000)
				    	{ 
						sendVote();
				    	} else{
				    		Toast.makeText(KeypadVoting.this, "Your vote has already been submitted.", Toast.LENGTH_SHORT).show();	
				    	}
						
					}
				});
		C=(ImageButton) findViewById(R.id.CButton);  
		C.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						result="C";
						if (System.currentTimeMillis() - settings.getLong("datestamp", 0) > 60000)
				    	{ 
							sendVote();
				    	} else{
				    		Toast.makeText(KeypadVoting.this, "Your vote has already been submitted.", Toast.LENGTH_SHORT).show();	
				    	}
					}
				});
		D=(ImageButton) findViewById(R.id.DButton);  
		D.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						result="D";
						if (System.currentTimeMillis() - settings.getLong("datestamp", 0) > 60000)
				    	{ 
					sendVote();
				    	} else{
				    		Toast.makeText(KeypadVoting.this, "Your vote has already been submitted.", Toast.LENGTH_SHORT).show();	
				    	}
					}
				});
		ImageButton backButton=(ImageButton) findViewById(R.id.backButton);  
		backButton.setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {

						// Back only finishes, which returns to whatever screen launched this one.
						finish();					
					}
				});
	
		
	}
	/**
	 * A button must set result first. The vote URL and that letter are handed to the task as its
	 * two arguments.
	 */
	private void sendVote(){
		String url=getString(R.string.voteURL);
		SharedPreferences.Editor prefEditor = settings.edit();
		// The stamp is written here on the UI thread, before the post is attempted, so a second tap
		// is refused at once; a failed send removes it again.
		prefEditor.putLong("datestamp",  System.currentTimeMillis());
		prefEditor.commit();
		
		new sendVoteAsync().execute(url, result);
	}
	
	class sendVoteAsync extends AsyncTask
    <String, String, String> 
  {  
  protected void onPreExecute() 
  {
      super.onPreExecute();
         
  }  
  
  @Override
  protected String doInBackground(String... args) {
      HttpClient hc=new DefaultHttpClient();
      HttpPost postMethod=new HttpPost(args[0]);
      List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);
      // The letter tapped is passed in, so a later tap does not change which letter is sent.
      nameValuePairs.add(new BasicNameValuePair("category",args[1]));
      nameValuePairs.add(new BasicNameValuePair("pageID",pageID));
      // appID is the same fixed value for every vote.
      nameValuePairs.add(new BasicNameValuePair("appID","31"));
      try {
		postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		if (hc.execute(postMethod).getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			return args[1];
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	  settings.edit().remove("datestamp").commit();
      return null;
  }
  
  protected void onPostExecute(String result)
  {  
		// null means the post threw or the server answered with an error status.
		if (result != null)
			Toast.makeText(KeypadVoting.this, "Your vote has been successfully submitted.", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(KeypadVoting.this, "There was a problem submitting your vote. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
  }
 }
               
	
}
