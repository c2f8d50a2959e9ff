/*
 * Shows a floor plan with a pin button for each positive id in the checklist agenda, placed at
 * coordinates stored in the content database. The plan image is found the same way as in
 * floorplan, from the "floor" extra and the saved eventID. Each pin stores its page id as a tag.
 * Tapping a pin loads that page's text from DataBaseHelperNEW and shows a dialog that can open
 * pageLayoutFull. The floor buttons, view button and title are all hidden, and back just finishes.
 * The content database stays open through the pin loop because every pin queries it.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * A display class for floor plans and exhibition floor plans
 * with an interactive 'click on' function that links to page.
 */

public class floorplanstatic extends Activity {
	
	// Content holders
	String pageInfo;
	Bundle extras;
	SharedPreferences settings;
	ImageView imgView;
	Drawable d = null;
	Bitmap dBit;
	Bitmap dMap;
	double w = 0;
	double h = 0;
	int x = 0;
	int y = 0;
	
	// Button holder variables
	private ImageButton exhibition;
	private ImageButton first;
	private ImageButton second;
	private ImageButton ground;
	private ImageButton backButton;
	private ImageButton viewButton;
	private TextView tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floorplanstatic);       

		// get data and drawable
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		DataBaseHelperContent db = new DataBaseHelperContent(this, getString(R.string.dataPath));
		db.openDataBase();
        imgView = (ImageView) findViewById(R.id.floorplanImage);
        
        // get variables passed from another activity
  		extras = getIntent().getExtras();
  		
  		String[] graphicPage = db.getPageImages(Integer.parseInt(extras.getString("floor")), settings.getInt("eventID", 1));
  		// decodeFile returns null for a missing or unreadable file. The same bitmap is kept in
  		// dMap for ProcessingBitmap.
  		dMap =  BitmapFactory.decodeFile(getString(R.string.dataPath) + graphicPage[0]);
  		imgView.setImageBitmap(dMap);
  		
  		// get data from checklist db
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		dbC.openDataBase();
		String[][] checklist = dbC.getAgenda();
		dbC.close();
		
		// process the checklist
		for (int r = 0; r < checklist.length; r++){
			if (checklist[r][0] != null){
				// Rows with a null first column or an id of zero or less get no pin.
				if (Integer.parseInt(checklist[r][0]) > 0){
					// Columns 6 and 7 of the agenda row hold the x and y positions as integer
					// strings. The row is fetched twice, once for each coordinate.
					int posX = Integer.parseInt(db.getAgenda(Integer.parseInt(checklist[r][0]))[6]);
					int posY = Integer.parseInt(db.getAgenda(Integer.parseInt(checklist[r][0]))[7]);
	  				
		  			Button myButton = new Button(this);
		  			myButton.setBackgroundResource(R.drawable.pin);
		  			RelativeLayout rl = (RelativeLayout) findViewById(R.id.pinContainer);
		  			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		  			// The pin is placed through its left and top margins inside pinContainer, in
		  			// pixels. For example, posX 120 and posY 40 put its top-left corner 120 px
		  			// right of and 40 px below the container's origin.
		  			params.setMargins(posX, posY, 0, 0);
		  			myButton.setLayoutParams(params);
		  			// The tag holds the page id as an Integer. The click handler reads it back
		  			// with toString and parseInt.
		  			myButton.setTag(Integer.parseInt(checklist[r][0]));
		  			myButton.setOnClickListener(getOnClickShowPage(myButton));
		  			rl.addView(myButton);
				}
			}
		}
		// The database is closed only after the loop, because each pin needs the getAgenda calls
		// above.
		db.close();
		
		// Build the buttons
		exhibition = (ImageButton) findViewById(R.id.exhibition);
		exhibition.setVisibility(View.GONE);
		ground = (ImageButton) findViewById(R.id.groundfloor);
		ground.setVisibility(View.GONE);
		first = (ImageButton) findViewById(R.id.firstfloor);
		first.setVisibility(View.GONE);
		second = (ImageButton) findViewById(R.id.secondfloor);
		second.setVisibility(View.GONE);
		viewButton = (ImageButton) findViewById(R.id.viewButton);
		viewButton.setVisibility(View.GONE);
		tv = (TextView) findViewById(R.id.titleInfo);
		tv.setVisibility(View.GONE);
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
	}
	
	// process pop up box view of event
	View.OnClickListener getOnClickShowPage(final Button button) {
		return new View.OnClickListener() {

			public void onClick(View v) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(floorplanstatic.this, getString(R.string.dataPath));
				db.openDataBase();
				// Each tap opens its own database connection and closes it before the dialog
				// shows. Column 3 of the first row becomes the dialog message.
				final String[][] info = db.getPageText(Integer.parseInt(button.getTag().toString()));
				db.close();
				AlertDialog.Builder alert = new AlertDialog.Builder(floorplanstatic.this);
				alert.setTitle("Personal Agenda");
				alert.setIcon(R.drawable.icon);
				alert.setMessage(info[0][3]);
				alert.setPositiveButton("View Details", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(floorplanstatic.this, pageLayoutFull.class);
						intent.putExtra("pageID", button.getTag().toString());
						// The details screen receives the pin's page id, a parentID of "0" and a
						// source of integer 0.
						intent.putExtra("parentID", "0");
						intent.putExtra("source", 0);	
						startActivity(intent);
					}
				});
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});
				alert.show();
			}
		};
    }

 	  //Take the floor plan image and pin points and amalgamate into a new bitmap
     @SuppressWarnings("unused")
	private Bitmap ProcessingBitmap(){
        Bitmap bm1 = dMap;
        Bitmap bm2 = dBit; 
        // getConfig can return null for some bitmaps, so ARGB_8888 is used in that case.
        Bitmap.Config config = bm1.getConfig();
        
        if(config == null){
           config = Bitmap.Config.ARGB_8888;
   	    }
        
   	    Bitmap newBitmap = Bitmap.createBitmap(bm1.getWidth(),bm1.getHeight(),config);
        Canvas newCanvas = new Canvas(newBitmap);
        // The plan is drawn first at the origin so the second bitmap is painted on top of it at x
        // and y.
        newCanvas.drawBitmap(bm1,0f,0f,null);
        
        newCanvas.drawBitmap(bm2,x,y,null);
        return newBitmap; 
   	}
	
}
