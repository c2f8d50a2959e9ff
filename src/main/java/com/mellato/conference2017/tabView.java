/*
 * Two-tab screen that hosts leftMenuTab and rightMenuTab and opens on the tab index passed in the
 * "tabID" extra. Tab titles are hidden, so each tab shows only its background drawable, whose size
 * and height are chosen from the screen width. The logo button opens insightApp.
 */
package com.mellato.conference2017;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class tabView extends TabActivity {

	protected boolean isRouteDisplayed() {
		return false;
	}

	SharedPreferences settings;
	/**
	 * Index of the tab shown first: 0 is the left tab and 1 the right, following the order of
	 * addTab.
	 */
	Integer tabID = 0;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menutabs);
        
        settings = getSharedPreferences("releaseInfo",Context.MODE_PRIVATE);
        
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry "tabID" as a decimal string; a missing extra or a
        // non-numeric value throws here, before any tab is built.
        tabID = Integer.parseInt(extras.getString("tabID"));
        
        TabHost tabHost = getTabHost();
        ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
        logoButton.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			final Intent intent = new Intent().setClass(tabView.this, insightApp.class);
                startActivity(intent);
    		}
        });
      
        Intent intent = new Intent().setClass(this, leftMenuTab.class);
        DataBaseHelperNEW db = new DataBaseHelperNEW(tabView.this, getString(R.string.dataPath));
		db.openDataBase();
        
        TabSpec spec = tabHost.newTabSpec("left").setIndicator("", null);
        spec.setContent(intent);
        tabHost.addTab(spec);
        
        intent = new Intent().setClass(this, rightMenuTab.class);
        spec = tabHost.newTabSpec("right").setIndicator("", null);
        spec.setContent(intent);
        
        tabHost.addTab(spec);
        db.close();
      
        // Child 0 is the first tab added; its empty title is hidden so the background drawable
        // fills the indicator.
        TextView textViewLeft = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        textViewLeft.setVisibility(View.GONE);
        textViewLeft.setGravity(Gravity.CENTER);
        textViewLeft.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
        textViewLeft.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textViewLeft.setTextSize(16);
        
        TextView textViewRight = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        textViewRight.setVisibility(View.GONE);
        textViewRight.setGravity(Gravity.CENTER);
        textViewRight.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
        textViewRight.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textViewRight.setTextSize(16);
       
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
       
        // Thresholds on width in pixels: 1000 or more gives height 160 with big drawables, 600 or
        // more gives 120 with big drawables, 450 or more gives 90 and anything narrower 50, both
        // with small drawables. A 720-pixel screen gets 120 and the big drawables.
        if(dm.widthPixels>=1000){
        	tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 160;
     	    tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.bottomleftbuttonbig);
 	    
        	tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.bottomrightbuttonbig);
     	    tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 160;
     	    
           
        }else if(dm.widthPixels>=600){
        	
        	tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 120;
     	  tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.bottomleftbuttonbig);
     	 
        	tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.bottomrightbuttonbig);
     	   tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 120;
     	   
        }else if(dm.widthPixels>=450){
     		    	
			tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 90;
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.bottomleftbutton);

			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.bottomrightbutton);
			tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 90;
        	   
        }
		else
		{
			tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 50;
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.bottomleftbutton);

			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.bottomrightbutton);
			tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 50;
		}
        // Runs after both tabs exist and are styled, so the chosen index refers to an added tab.
        tabHost.setCurrentTab(tabID);
	}
}
