/*
 * Networking menu with three header buttons: chat opens the speaker listing unfiltered, the
 * business-card button opens the card details screen, and back closes the menu. Chat and business
 * card finish this activity after starting the next screen, so this menu is no longer on the back
 * stack.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class network extends Activity {
	
	SharedPreferences settings;
	
	private ImageButton backButton;
	private ImageButton chatButton;
	private ImageButton businessCardButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.network);
	    
	    chatButton = (ImageButton) findViewById(R.id.chat);
	    chatButton.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				
				Intent myIntent = new Intent(network.this, SpeakerListing.class);
				// SpeakerListing is opened with search "0" and searchResult "none", which reads as an
				// unfiltered listing.
				myIntent.putExtra("search", "0");
			    myIntent.putExtra("searchResult", "none");
				startActivity(myIntent);
				// Finishing here means back from the listing goes to whatever screen launched the
				// networking menu.
				finish();
			}
		});
	    
	    
	    
	    businessCardButton = (ImageButton) findViewById(R.id.bc);
	    businessCardButton.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				
				Intent previewMessage = new Intent(network.this, BusinessCardDetails.class);
				startActivity(previewMessage);
				// Same pattern as chat: the card screen replaces this menu.
				finish();
			}
		});
	    
	    backButton = (ImageButton) findViewById(R.id.backButton);
	    backButton.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				finish();
			}
		});
	}

}
