/*
 * Shows a deeper level of the content tree as a list built from the child rows of the parentID
 * extra, in row order. A tap on a "parent" row pushes another left_L5 into the tab group, so every
 * further level reuses this class. Any other row opens its page when page text exists. Titles keep
 * their row positions, and each entry also gets a highlight image chosen from column 11.
 */
package com.mellato.conference2017;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class left_L5 extends ListActivity  {

	private static String[] mListContent;
	private String info[][]; 
	
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leveltwo);
		
		
	    Bundle extras = getIntent().getExtras();
	    // The parentID extra must be a numeric string, or parseInt throws.
	    Integer parentID = Integer.parseInt(extras.getString("parentID"));
		
		// read child list from SQLite database
		DataBaseHelperNEW dbI = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		dbI.openDataBase();
		info = dbI.getChildList(parentID); 
		dbI.close();
		
		
		mListContent = new String[info.length];
	     
		for (int r = 0; r < info.length; r++) 
		{		
			if (info[r][0]!=null)
				mListContent[r] = Html.fromHtml(info[r][0]).toString();
	     
		}
		
	    ListView lv = (ListView) findViewById(android.R.id.list);
	    ArrayList<listSearch> search = GetSearchResults();
	    lv.setAdapter(new ListAdapterLeft3(this, search));
	    		
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
		      @Override
		      public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
		    	  
		    	  
		    	  	// The same class is pushed again with the row's parent id, registered under
		    	  	// the tag "left_L6".
		    	  	if (info[position][3].equalsIgnoreCase("parent"))
		    	  	{
		    	  		
		    	  		Intent previewMessage = new Intent(left_L5.this.getParent(), left_L5.class);
			            previewMessage.putExtra("pageID",info[position][1]); 
			            previewMessage.putExtra("sponsorID",info[position][4]); 
			            previewMessage.putExtra("parentID",info[position][2]);
			            TabGroupActivity parentActivity = (TabGroupActivity)left_L5.this.getParent();
			            parentActivity.startChildActivity("left_L6",previewMessage);
		    	  		

		    	  	}
		    	  	
		    	  	else
		    	  	{
		    	  		DataBaseHelperNEW db = new DataBaseHelperNEW(left_L5.this.getParent(),getString(R.string.dataPath));
					    db.openDataBase();
					    String pageText[][] = db.getPageText(Integer.parseInt(info[position][1])); // now do find of NO MORE FURTHER INFO AVAILABLE
					    db.close();

					    	
					    // An empty result or a null first text shows a toast instead of opening
					    // the page.
					    if (pageText.length < 1 || pageText[0][0] == null)
					    {
					        Toast.makeText(left_L5.this.getParent(), "No further info available.", Toast.LENGTH_SHORT).show();
					    	
					    }
					    else
					    {
					       		  	
					      	Intent previewMessage = new Intent(left_L5.this, pageLayout.class);
					        previewMessage.putExtra("pageID",info[position][1]); 
					        previewMessage.putExtra("sponsorID","0"); 
					        previewMessage.putExtra("parentID","0"); 
					        previewMessage.putExtra("type","0"); 
					        TabGroupActivity parentActivity = (TabGroupActivity)left_L5.this.getParent();
					        parentActivity.startChildActivity("pageLayout",previewMessage);
					    }

					    
		    	  	}
		    	  	
		    	    

		      }});
	    
	    
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) { 
	    		
	    		// go back
	    	    left_L5.this.finish(); 
	    	}
	    });
    }
	  
      
	  /**
	   * Produces one entry per row, including rows with a null title, so that tap positions match
	   * the indexes of info.
	   */
	  private ArrayList<listSearch> GetSearchResults(){
		    
		    ArrayList<listSearch> results = new ArrayList<listSearch>();
  
		    listSearch sr1 = new listSearch();

		    
		    for (int r = 0; r < info.length; r++) 
			{
		    	if (info[r][0]!=null)
				{
			    	sr1.setSort(Integer.parseInt(info[r][7]));
			    	// Only literal "<br>" tags are removed; the title is not passed through
			    	// Html.fromHtml here.
			    	sr1.setTitle(info[r][0].replace("<br>",""));
			    
		    		// Column 11 must be numeric. A value of 1 or more names an image, so 3 gives
		    		// "type3.png"; 0 or less gives "0".
		    		if (Integer.parseInt(info[r][11]) >=1)
		    			sr1.setHighlightImage("type" + info[r][11] + ".png");
		    		else
		    			sr1.setHighlightImage("0");
		    		
			    	sr1.setImage(info[r][4]);
			    	sr1.setBackground(info[r][9]);
			    	if (info[r][3].equalsIgnoreCase("parent"))
				    	sr1.setDescription(Html.fromHtml(info[r][5]).toString());
				    else if (info[r][6]!=null && info[r][6].length() >1)
				    	sr1.setDescription(info[r][5].substring(11,16) + " - " + info[r][6].substring(11,16)+ " " + Html.fromHtml(info[r][8]).toString());
				    else
				    	sr1.setDescription(Html.fromHtml(info[r][8]).toString());
				}
		    	// A null-title row still adds an empty entry, which keeps positions aligned with
		    	// info.
		    	results.add(sr1);
		    	sr1 = new listSearch();
			}
				   
		    
		    return results;
		  }
	
}
