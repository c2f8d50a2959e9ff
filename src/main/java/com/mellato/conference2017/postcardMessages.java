/*
 * Collects the sender details and the message for a postcard. The name, job title, company and
 * message fields are prefilled from the stored profile, whose id is the "bcID" value in the
 * "releaseInfo" preferences (0 when unset). Send passes every field, the selected spinner category
 * and the incoming "amended" and "selectedImage" extras on to postcardSent, then closes this
 * screen. Returning from postcardSent therefore skips this form.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

public class postcardMessages extends Activity{
	EditText mEditText_message =null;
	EditText mEditText_name =null;
	EditText mEditText_jobtitle =null;
	EditText mEditText_company =null;
	Spinner category =null;
	/**
	 * Flag from the caller that is passed through unchanged; postcardSent treats 1 as an absolute
	 * image path and any other value as a file under dataPath.
	 */
	public Integer amended;
	String edit = null;
	String imageToTake =null;
	SharedPreferences settings ;
	private String[] info = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.postcardmessages);
        
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		
		DataBaseHelperContent db= new DataBaseHelperContent(this,  getString(R.string.dataPath));
		db.openDataBase();
		// getProfile must return at least four non-null strings, read below as name, job title,
		// company and message, in that order.
		info = db.getProfile(settings.getInt("bcID", 0));
		db.close();	
		Bundle extras = getIntent().getExtras();
		 amended = extras.getInt("amended");
		 imageToTake = extras.getString("selectedImage");
        mEditText_message = (EditText) findViewById(R.id.message);
        mEditText_name = (EditText) findViewById(R.id.name);
        mEditText_jobtitle = (EditText) findViewById(R.id.jobtitle);
        mEditText_company = (EditText) findViewById(R.id.company);
        category=(Spinner)findViewById(R.id.spinner1);       

        // Empty profile values are skipped, so each such field keeps whatever the layout defines
        // for it.
        if (info[0].length() > 0) {
        	mEditText_name.setText(info[0]);
        }
        if (info[1].length() > 0) {
        	mEditText_jobtitle.setText(info[1]);
        }
        if (info[2].length() > 0) {
        	mEditText_company.setText(info[2]);
        }
        
        if (info[3].length() > 0) {
            mEditText_message.setText( info[3]);
        }
        
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		   finish();
        	   }
         	});	
        ImageButton sendButton = (ImageButton) findViewById(R.id.sendbutton);
        sendButton.setOnClickListener(new ImageButton.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		   Intent intent = new Intent(postcardMessages.this, postcardSent.class);
        		   intent.putExtra("name", mEditText_name.getText().toString());
        		   intent.putExtra("job", mEditText_jobtitle.getText().toString());
        		   intent.putExtra("company", mEditText_company.getText().toString());
        		   intent.putExtra("bio", mEditText_message.getText().toString());
        		   // String.valueOf turns a missing selection into the text "null" instead of
        		   // throwing.
        		   intent.putExtra("type",  String.valueOf(category.getSelectedItem()));
        		   intent.putExtra("amended", amended);
        		   intent.putExtra("selectedImage", imageToTake);
 			       // finish after startActivity takes this form off the back stack.
 			       startActivity(intent);
 			      finish();
        	   }
         	});	
	}
}
