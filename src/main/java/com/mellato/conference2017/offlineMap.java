/*
 * Full-screen WebView for a link passed in the extras. Links whose id is "pdf" are loaded inside
 * an embedded online viewer URL; all others load as given. Http links clicked inside the page stay
 * in this WebView. The info, exhibition and floor buttons are hidden, but each is wired to open
 * another local page in a new copy of this screen or to open another screen. Back chooses its
 * destination from the "id" extra.
 */
package com.mellato.conference2017;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class offlineMap extends Activity {

	private WebView webview;
	private ImageButton backButton;
	private ImageButton exhibition;
	private ImageButton first;
	private ImageButton second;
	ProgressDialog dialog;
	
	Bundle extras;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.offlinemap);
	    
	    webview = (WebView) findViewById(R.id.webview);
	    // JavaScript and DOM storage are on for the loaded pages. Zoom controls, overview mode and
	    // the wide viewport let a wide page open fitted to the screen and then be zoomed.
	    webview.getSettings().setJavaScriptEnabled(true);
	    webview.getSettings().setDomStorageEnabled(true);
	 
	    webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        
	    // These two settings exist from API 16 on, so older devices skip them. Set to false, they
	    // keep scripts in file URLs from reaching other files or origins.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
            //noinspection deprecation
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
        }
  
        
        // The extras must hold "id" and "link"; "id" is compared here and again in onBackPressed.
        extras = getIntent().getExtras();
	
        
        if(extras.getString("id").equals("pdf")){
        	// For a "pdf" id the file is shown through an online viewer, so this path needs a
        	// network connection.
        	webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" +  extras.getString("link"));
  	    }
        else {
        	webview.loadUrl(extras.getString("link"));
        }
	    
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
		
	    backButton = (ImageButton) findViewById(R.id.backButton); // get button
	    backButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
			
				onBackPressed();
				
			}
		});
	    
	    
	    ImageButton infoButton = (ImageButton) findViewById(R.id.infoButton);
		infoButton.setVisibility(View.GONE);
		infoButton.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v1) {
				
				
				SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
				
				SharedPreferences.Editor prefEditor = settings.edit(); 
				// The keypad preference is reset to 0 before opening NavigationFull with the
				// parentID, title and search extras.
				prefEditor.putInt("keypad",0);
			 	prefEditor.commit();
			 	
			 	Intent intent = new Intent(offlineMap.this, NavigationFull.class);
				intent.putExtra("parentID", "77");
				intent.putExtra("title", "Venue Information");
				intent.putExtra("search", 0);
				intent.putExtra("searchString","");
				startActivity(intent); 
				finish();

			}
    	});
	    
	    exhibition = (ImageButton) findViewById(R.id.exhibition); // get button
	    exhibition.setVisibility(View.GONE);
	    exhibition.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
			
				// Each floor or exhibition button starts a new copy of this activity on a local
				// page and finishes the current one. Its id "twitter" later sends back to
				// FloorplanSelector.
				Intent intent = new Intent(offlineMap.this, offlineMap.class);
      	      	
      	      	intent.putExtra("id", "twitter");
      	      	intent.putExtra("link", "file:///data/data/com.rsa.events/exhibition.html");
      	    
      	      	startActivity(intent);
      	      	finish();
				
			}
		});
	    
	    first = (ImageButton) findViewById(R.id.firstfloor); // get button
	    first.setVisibility(View.GONE);
	    first.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
			
				Intent intent = new Intent(offlineMap.this, offlineMap.class);
      	      	
      	      	intent.putExtra("id", "twitter");
      	      	intent.putExtra("link", "file:///data/data/com.rsa.events/venue.html");
      	      	
      	      	startActivity(intent);
      	      	finish();
				
			}
		});
	    
	    second = (ImageButton) findViewById(R.id.secondfloor); // get button
	    second.setVisibility(View.GONE);
	    second.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
			
				Intent intent = new Intent(offlineMap.this, mapPageAll.class);
      	      	intent.putExtra("origin", "main");
      	      	
      	      	startActivity(intent);
      	      	finish();
				
			}
		});
	    
	}

	public void onBackPressed() {

		// Back depends on the id: "exhibition" goes to AtAGlance, "page" just closes, and any
		// other id, including "pdf" and "twitter", opens FloorplanSelector. Every branch then
		// finishes this screen.
		if (extras.getString("id").equals("exhibition")) {
			Intent myIntent = new Intent(this, AtAGlance.class);
			startActivity(myIntent);
		}
		
		else if(extras.getString("id").equals("page")) {
			// Pages just close without opening another screen
		}
		
		else {
			Intent myIntent = new Intent(this, FloorplanSelector.class);
			startActivity(myIntent);
		}
      
		finish();
		
	}
	
	/**
	 * Reports a connection when any network whose type name is WIFI or MOBILE, in any letter case,
	 * is connected. Other network types are not counted.
	 */
	private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	}

}
