/*
 * Puts one marker per row of the mapID extra's map data on a map fragment, then centres on the
 * last marker and animates the zoom. Each row supplies latitude in column 3, longitude in column
 * 2, a title in column 0 and a snippet in column 1. The "origin" extra decides what the buttons
 * do: with "main", back goes to FloorplanSelector and more opens venue information; otherwise both
 * just finish. The three floor buttons and the more button are hidden whatever the origin.
 */
package com.mellato.conference2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class mapPageAll extends FragmentActivity {
	Bundle extras;
	String[][] maps;
	
	private ImageButton second;
	private ImageButton backButton;
	private ImageButton exhibition;
	private ImageButton first;
	
	
    private GoogleMap map;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mappagelayout);
        
        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Markers are added through this local map, not through the map field.
        GoogleMap map = fm.getMap();
        extras = getIntent().getExtras();

	    getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    
        
	    DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		db.openDataBase();
		// getInt returns 0 when mapID is absent.
		this.maps = db.getMaps(extras.getInt("mapID"));
		db.close();
   
		LatLng pos = null;
		
	    	 for (int r = 0; r < maps.length; r++) 
		    {
	    		 // LatLng takes latitude first, so column 3 is read as latitude and column 2 as
	    		 // longitude. A non-numeric value throws.
	    		 pos = new LatLng(Double.parseDouble(maps[r][3]),Double.parseDouble(maps[r][2]));
	    	 	map.addMarker(new MarkerOptions().position(pos)
	                .title(this.maps[r][0])
	                .snippet(this.maps[r][1]));
		    }


       
        // Centres on the last marker. When there are no rows, pos is null and the camera stays put.
        if (pos != null)
        	map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos,15));   
        // Runs even when there are no rows, zooming to level 10 over 2000 ms after the jump to
        // level 15.
        map.animateCamera(CameraUpdateFactory.zoomTo(10),2000,null);
       
        
        //exhibiton hall map
        exhibition = (ImageButton)findViewById(R.id.exhibition);
        exhibition.setVisibility(View.GONE);
		// origin must be present; equalsIgnoreCase on a missing extra throws. The button was
		// hidden on the line above, so the listener is attached but not reachable.
		if (extras.getString("origin").equalsIgnoreCase("main"))
  	    	exhibition.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {       
		        	Intent i = new Intent(mapPageAll.this, offlineMap.class);
		            i.putExtra("id", "twitter");
		            i.putExtra("link","file:///data/data/com.acs.events/exhibition.html");
		            mapPageAll.this.startActivity(i);
		            mapPageAll.this.finish();
		        }
		    });
  	    else exhibition.setVisibility(View.GONE);
  	    
  	    // first floor map
        first = (ImageButton)findViewById(R.id.firstfloor);
        first.setVisibility(View.GONE);
		if (extras.getString("origin").equalsIgnoreCase("main"))
  	    	first.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {       
		        	Intent i = new Intent(mapPageAll.this, offlineMap.class);
		            i.putExtra("id", "twitter");
		            i.putExtra("link","file:///data/data/com.bsh.conference2016/venue.html");
		            mapPageAll.this.startActivity(i);
		            mapPageAll.this.finish();
		        }
		    });
  	    else first.setVisibility(View.GONE);
  	    
  	    // second floor map
        second = (ImageButton)findViewById(R.id.secondfloor);
        second.setVisibility(View.GONE);
		if (extras.getString("origin").equalsIgnoreCase("main"))
  	    	second.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {        
		        }
		    });
  	    else second.setVisibility(View.GONE);
  	    
      
        
        // Back Button
        backButton = (ImageButton)findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) { 
	    		onBackPressed();
	    		
	    	}
	    });

        // More button
        ImageButton moreButton = (ImageButton)findViewById(R.id.moreButton);
        // The more button is hidden, although its listener is still set.
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(new View.OnClickListener() {
	    	
	    
	    	public void onClick(View v) {
	    		
	    	    
	    		// With origin "main", the venue navigator opens with parentID "77" and search off.
	    		// Any other origin closes the map.
	    		if (extras.getString("origin").equalsIgnoreCase("main")) 
	    		{
	    			Intent intent = new Intent(mapPageAll.this, NavigationFull.class);
			    	intent.putExtra("parentID","77");
	    			intent.putExtra("title","Venue Information");
			    	intent.putExtra("search",0);
			    	intent.putExtra("searchString","");
			        startActivity(intent);
			        }
	    		else mapPageAll.this.finish();

	    	}
	    });
   
    }

    @Override
    public void onBackPressed() {   
    	
    	// Back with origin "main" replaces this screen with the floor plan selector; any other
    	// origin simply finishes.
    	if (extras.getString("origin").equalsIgnoreCase("main"))
    	{
    		Intent intent = new Intent(this, FloorplanSelector.class);
    		startActivity(intent);
    		finish();
    	}
    	else finish();
    }

   
}
