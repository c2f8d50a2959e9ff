/*
 * Shows one location on a map: latitude, longitude, title and subtitle come from the launching
 * intent's extras, a single marker is placed there, and the camera zooms out from level 15 to 10
 * over two seconds. Every header button except back is set to GONE, and back simply closes the
 * screen.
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

public class mapPageLayout extends FragmentActivity {
	
	private ImageButton backButton;
	private ImageButton viewAll;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mappagelayout);
        
        Bundle extras = getIntent().getExtras();	
        		
		// The coordinates arrive as strings and are parsed as float before widening to double. The
		// extras bundle must be present, and a missing or non-numeric "lat" or "longi" throws
		// here.
		LatLng point = new LatLng(Float.parseFloat(extras.getString("lat")), Float.parseFloat(extras.getString("longi")));
		
		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// The map is taken from the fragment declared in the layout, so the marker and camera
		// calls below run directly in onCreate.
		GoogleMap map = fm.getMap();
	
		map.addMarker(new MarkerOptions()
					.position(point)
					.title(extras.getString("mapTitle"))
					.snippet(extras.getString("mapSubTitle"))); 
		// The camera first jumps to zoom 15 centred on the point, then animates out to zoom 10
		// over 2000 ms with no completion callback. The animation starts from the position the
		// jump leaves.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
		map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton moreButton = (ImageButton) findViewById(R.id.moreButton);
		moreButton.setVisibility(View.GONE);
		
		ImageButton exhibitionButton = (ImageButton) findViewById(R.id.exhibition);
		exhibitionButton.setVisibility(View.GONE);
		
		// The "origin" extra must be set. When it equals "main" in any letter case, the exhibition
		// button gets a listener that opens offlineMap on a local HTML page, but its visibility is
		// still GONE as set above.
		if (extras.getString("origin").equalsIgnoreCase("main")) {

			exhibitionButton.setOnClickListener(new View.OnClickListener(){
		
				public void onClick(View v1) {
									
					Intent myIntent = new Intent(mapPageLayout.this, offlineMap.class);
					myIntent.putExtra("id", "twitter");
					myIntent.putExtra("link", "file:///data/data/com.bir.conference2015/exhibition.html");
					startActivity(myIntent);
				}
	    	});
		}
		else {
			exhibitionButton.setVisibility(View.GONE);
		}
		ImageButton firstFloorButton = (ImageButton) findViewById(R.id.firstfloor);
		firstFloorButton.setVisibility(View.GONE);
		
		ImageButton secondFloorButton = (ImageButton) findViewById(R.id.secondfloor);
		secondFloorButton.setVisibility(View.GONE);
		
    }
    
}
