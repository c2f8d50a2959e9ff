/*
 * Edits or creates a text note through DataBaseHelperChecklist. When "edit" is "yes", the note
 * identified by "noteID" is loaded into the field and send saves it back with updateNote.
 * Otherwise send inserts a new note for "pageID" and the "eventID" preference (default 1). After
 * saving, an "origin" of "Notes" opens the notes screen, and any other origin closes this one.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public class postcardText extends Activity {
	public Integer pageID;
	EditText mEditText_message =null;
	String edit = null;
	public Integer noteID;
	String origin =null;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.postcardtext);
		Bundle extras = getIntent().getExtras();
		 // All four extras are required: pageID and noteID must parse as integers even when unused
		 // (a new note still needs a numeric noteID), and edit and origin must be non-null because
		 // equalsIgnoreCase is called on them.
		 pageID = Integer.parseInt(extras.getString("pageID"));
		 edit=extras.getString("edit");
		 origin =extras.getString("origin");
		 noteID=Integer.parseInt(extras.getString("noteID"));
        mEditText_message = (EditText) findViewById(R.id.message);
        if (edit.equalsIgnoreCase("yes")) {
    		DataBaseHelperChecklist db= new DataBaseHelperChecklist(this,  getString(R.string.dataPath));
   		    db.openDataBase(); 
    		// getNote returns a 2-D array and the text comes from row 0, column 2, so the id must
    		// match at least one row.
    		mEditText_message.setText(db.getNote(noteID)[0][2]);
    		db.close();	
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
        		    // Each tap opens its own helper and closes it before navigating.
        		    DataBaseHelperChecklist db= new DataBaseHelperChecklist(postcardText.this,  getString(R.string.dataPath));
	      		    db.openDataBase(); 
	      		    // The backslash replace leaves text unchanged.
	      		    String message = mEditText_message.getText().toString().replace("\\", "\\");
        		    if (edit.equalsIgnoreCase("yes")) {
        		    	db.updateNote(message, noteID);
        		    } else {
        		    	SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        		    	db.insertNotes(message, pageID, Integer.valueOf(settings.getInt("eventID", 1)));
        		    }
 				    db.close();	
        		    // In the Notes case finish is not called, so this screen stays on the back
        		    // stack beneath the notes screen.
        		    if (origin.equalsIgnoreCase("Notes")) {
	      			 Intent i = new Intent(postcardText.this,  notes.class);
        		    startActivity(i);
        		    } else {
						finish();
	      		   }
        		   }
         	});
        
	}
}
