/*
 * Shows the welcome layout with the greeting text passed in the "info" extra. It hides the
 * membership ID field and the submit button, which leaves the no-registration button as the only
 * action, and that button closes the screen.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class placeholder extends Activity {

	EditText memberID =null;
	EditText input =null;
	EditText pw =null;
	TextView welcome = null ;
	
	ImageButton submitButton = null ;
	ImageButton noregButton = null ;
	@Override
	public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
		setContentView(R.layout.welcome);
		welcome = (TextView) findViewById(R.id.welcomeDefault);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because the string stored under "info" becomes
		// the greeting text.
		welcome.setText(extras.getString("info"));
		
		memberID=(EditText)findViewById(R.id.membershipID);
		submitButton = (ImageButton) findViewById(R.id.submitbutton);
		
		// GONE, unlike INVISIBLE, also removes these views' space from the layout.
		memberID.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		
		noregButton = (ImageButton) findViewById(R.id.noregbutton);
		
		noregButton.setOnClickListener(new ImageButton.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			finish();
		   }
		});
	}
}
