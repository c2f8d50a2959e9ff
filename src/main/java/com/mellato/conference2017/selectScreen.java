/*
 * Signs the user in by email or lets them continue as a guest, storing the identity in releaseInfo
 * preferences before opening welcome. Submit looks the address up through DataBaseHelper, which is
 * created once and then opened and closed around each lookup. The register button writes fixed
 * guest values with registeredUser set to no.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class selectScreen extends Activity {

	DataBaseHelper db;
    EditText mEditText_email = null; 
    
    SharedPreferences settings;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {	
            super.onCreate(savedInstanceState);
            setContentView(R.layout.selectscreen);
            
            // Created once here; each submit opens and closes it, so no connection stays open
            // between taps.
            db = new DataBaseHelper(selectScreen.this,getString(R.string.dataPath));
             
            mEditText_email = (EditText) findViewById(R.id.emailField); 
             
            ImageButton submitButton = (ImageButton) findViewById(R.id.submit);
            submitButton.setOnClickListener(new View.OnClickListener() 
            {
					    public void onClick(View v) {
								
								db.openDataBase();

								// The entered text goes to getRegisteredUser unchanged; index 0
								// holds the colour, 1 the name and 2 the email.
								String[] info = db.getRegisteredUser(mEditText_email.getText().toString());

								db.close();
								
								settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
							
								SharedPreferences.Editor prefEditor = settings.edit();
								
								// A null email at index 2 means no match; the toast is then shown
								// and nothing is stored.
								if (info[2] != null){
					            	  
					            	  prefEditor.putString("userEmail", info[2]);
					            	  prefEditor.putString("userName", info[1]);
					            	  prefEditor.putString("userColour", info[0]);
					            	  prefEditor.putString("registeredUser", "yes");
					            	  // commit writes synchronously, before welcome is started.
					            	  prefEditor.commit();
					            	  
					            	  Intent intent = new Intent(selectScreen.this, welcome.class);

							      	  // Nothing finishes this screen, so it stays on the back
							      	  // stack.
							      	  startActivity(intent);
								
								}	
								else{
									
									Toast.makeText(selectScreen.this, "Please enter an already registered email address or use the register button below.", Toast.LENGTH_SHORT).show();
									
								}
					    }
            });
            
            
            ImageButton registerButton = (ImageButton) findViewById(R.id.register);
            registerButton.setOnClickListener(new View.OnClickListener() 
            {
					    public void onClick(View v) {

					    	settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
						
							SharedPreferences.Editor prefEditor = settings.edit();				            	  
			            	 
			            	  // Guest values replace any stored identity, and registeredUser set
			            	  // to no marks the session as unregistered.
			            	  prefEditor.putString("userEmail", "guest@mail.example");
			            	  prefEditor.putString("userName", "guest");
			            	  prefEditor.putString("userColour", "none");
			            	  prefEditor.putString("registeredUser", "no");
			            	  prefEditor.commit();
			            	  
			            	  Intent intent = new Intent(selectScreen.this, welcome.class);

						      startActivity(intent);
								
					    }
            });
    
    }
 
}
