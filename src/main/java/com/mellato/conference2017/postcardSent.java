/*
 * Sends a postcard in the background. The image named by the "selectedImage" extra is decoded,
 * re-compressed as PNG or JPEG according to its file extension, and Base64-encoded. It is then
 * posted as a URL-encoded form, together with the name, job, company, bio and type extras, to the
 * address in the postcardURL string. onCreate fills the fields before starting the AsyncTask,
 * which only reads them. A completed post opens SpeakerListing, a failed post shows a toast and
 * closes the screen, and an unsupported extension skips the upload.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import net.iharder.Base64;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class postcardSent extends Activity {
	Integer amended;
	private String name ;
	private String jobTitle ;
	private String company;
	private String bio ;
	private String category ;
	String imageName =null;
	Bitmap bm ;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.postcardsent);
        Bundle extras = getIntent().getExtras();
		// Bundle.getInt gives 0 when the key is absent, which selects the dataPath branch below.
		amended = extras.getInt("amended");
		imageName  = extras.getString("selectedImage");
		name = extras.getString("name");
		jobTitle = extras.getString("job");
		company = extras.getString("company");
		bio = extras.getString("bio");
		category = extras.getString("type");
		
		new BitmapCreate().execute();
	}

	private class BitmapCreate extends AsyncTask {
		
		@Override
		protected Object doInBackground(Object... params) {
			// The extension is everything after the last dot: "card.JPG" gives "JPG", matched
			// case-insensitively below; a name with no dot gives -1 here, so the whole name
			// becomes the extension and lands in the unsupported branch.
			int mid = imageName.lastIndexOf(".");
			String ext=imageName.substring(mid+1,imageName.length());  
			// When the flag is 1 the name is a full path and is decoded with inSampleSize 3, which
			// asks for a subsampled bitmap to cut memory and upload size; otherwise the name is
			// relative to dataPath and is decoded at full size.
			if (amended==1){
			    BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inSampleSize = 3;
				bm=BitmapFactory.decodeFile(imageName, options);
			} else {
				bm=BitmapFactory.decodeFile(getString(R.string.dataPath)+imageName);
			}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	   // Quality 100 is the highest setting; PNG is lossless and ignores it.
	   if (ext.equalsIgnoreCase("png")){
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos); //bm is the bitmap object	
	   } else if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("jpeg")){
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object	
	   } else {
		    // For any other extension nothing is sent, and the listing opens with the same extras
		    // used after a completed post.
		    Intent intent = new Intent(postcardSent.this, SpeakerListing.class);
		    intent.putExtra("search", "0");
		    intent.putExtra("searchResult", "none");
			startActivity(intent);
			finish();
			return null;
	   }  
		byte[] b = baos.toByteArray();
		// Base64 grows data by about a third, so a 300 KB JPEG becomes roughly 400 KB of text in
		// the "photo" field, before URL encoding.
		String encodedImage = Base64.encodeBytes(b);

	   HttpClient hc=new DefaultHttpClient();
	   HttpPost postMethod=new HttpPost(getString(R.string.postcardURL)); 
	   List<BasicNameValuePair> nameValuePairs;
		// Capacity 7 matches the seven pairs added below.
		nameValuePairs = new ArrayList<BasicNameValuePair>(7);

		nameValuePairs.add(new BasicNameValuePair("Name",name));  
		nameValuePairs.add(new BasicNameValuePair("JobTitle",jobTitle));  
		nameValuePairs.add(new BasicNameValuePair("Company",company));
		nameValuePairs.add(new BasicNameValuePair("Bio",bio)); 
	    
		nameValuePairs.add(new BasicNameValuePair("type",category));
		nameValuePairs.add(new BasicNameValuePair("Email","contact@mail.example"));
	    nameValuePairs.add(new BasicNameValuePair("photo",encodedImage )); 
	   
	   try {
           // UnsupportedEncodingException from the entity, and ClientProtocolException or
           // IOException from execute, all skip the listing and reach the toast below.
           postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
           hc.execute(postMethod);	
           
   		   // SpeakerListing opens only after execute returns; on an exception the user is told
   		   // and this screen closes.
   		   Intent intent = new Intent(postcardSent.this, SpeakerListing.class);
    		intent.putExtra("search", "0");
    		intent.putExtra("searchResult", "none");
   		   startActivity(intent);
   		   finish();
   		   return null;

          
 } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
   } catch (ClientProtocolException e) {
               e.printStackTrace();
   } catch (IOException e) {
            e.printStackTrace();
   }      
	   // doInBackground runs on a worker thread, so the toast is posted to the UI thread.
	   runOnUiThread(new Runnable() {
		   public void run() {
			   Toast.makeText(postcardSent.this, "There was a problem sending your postcard. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
		   }
	   });
	   finish();
	   return null;
	}
}
}
