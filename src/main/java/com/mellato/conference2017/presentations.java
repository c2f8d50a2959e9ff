/*
 * Menu screen whose buttons each start another activity. One opens NavigationFull at a fixed
 * parent id, and one opens HolidayCountdown and closes this menu. Two open PDF files from the
 * dataPath folder in MuPDFActivity, and back closes the screen. Only the HolidayCountdown button
 * finishes this activity, so returning from the other screens comes back here.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.artifex.mupdf.MuPDFActivity;

public class presentations extends Activity {
	private ImageButton twitterButton;
	private ImageButton facebookButton;
	private ImageButton liButton;
	private ImageButton youButton;
	private ImageButton backButton;
	SharedPreferences settings ;	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.presentations);
       
        // This field is bound to the view with id R.id.saturday.
        twitterButton = (ImageButton) findViewById(R.id.saturday);
        twitterButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        	    Intent i = new Intent(presentations.this, NavigationFull.class);
    			// NavigationFull receives both values as strings, not ints.
    			i.putExtra("parentID", "5051");
    			i.putExtra("backParent", "-1");
    			startActivity(i);	  		   
    		  }
        	});
        
        facebookButton = (ImageButton) findViewById(R.id.facebook);
        facebookButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		    Intent i = new Intent(presentations.this, HolidayCountdown.class);
	        		i.putExtra("id","key");
	            	i.putExtra("orig", "presentation");
	            	i.putExtra("info", "Presentations");
	            	startActivity(i);
	            	// Calling finish here means back from HolidayCountdown does not return to this
	            	// menu.
	            	finish();		   
    		  }
        	});
        
        liButton = (ImageButton) findViewById(R.id.linkedin);
		liButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		    // The file name is appended to the dataPath string, so that string must end
        		    // with a path separator; the explicit intent targets MuPDFActivity, and the
        		    // ACTION_VIEW action with this data Uri tells it which file to show.
        		    Uri uri = Uri.parse(getString(R.string.dataPath)+"Quaterly.pdf");
  			        Intent intent = new Intent(presentations.this, MuPDFActivity.class);
  			        intent.setAction(Intent.ACTION_VIEW);
  			        intent.setData(uri);
  			        startActivity(intent);  		   
    		  }
        	});	
		
		youButton = (ImageButton) findViewById(R.id.youtube);
		youButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		    // Same launch as the button above, with a different file.
        		    Uri uri = Uri.parse(getString(R.string.dataPath)+"JoiningPaper.pdf");
    			    Intent intent = new Intent(presentations.this, MuPDFActivity.class);
    			    intent.setAction(Intent.ACTION_VIEW);
    			    intent.setData(uri);
    			    startActivity(intent);  		   
    		  }
        	});		
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		   finish(); 		   
    		  }
        	});
		}
      	}
