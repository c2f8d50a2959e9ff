/*
 * Lists the results of a text search and opens the chosen page. onCreate reads the query from the
 * info extra, and GetSearchResults runs it once through getSearchResult and wraps each row. A tap
 * looks up that row's page text, then opens pageLayoutFull or shows a toast.
 */
package com.mellato.conference2017;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class search extends ListActivity{

	 private ImageButton doneButton;
	 /**
	  * Raw rows from getSearchResult: column 1 is the title, 2 the page id and 3 the description.
	  */
	 private static String[][] checklist;
	 private DataBaseHelperNEW db;
	 briefcaseSearch fullObject;
	 ListView myList;
	 String[] listContent;
	 Boolean flag = false;
	 String identifier;
	 String orig;
	 String searchString;
	 Integer num;
		
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search);
    
    Bundle extras = getIntent().getExtras(); 	
    identifier = extras.getString("id");
    orig = extras.getString("orig");
    // The search text comes from the info extra and is passed to the query unchanged.
    searchString = extras.getString("info");
    ((TextView) findViewById(R.id.HeadingLabel)).setText("Your Search Results:"); 
    ((TextView) findViewById(R.id.infoTextOne)).setText("Please click on each item to view it:"); 
    
    ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
	logoButton.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	        // The logo goes back to insightApp and closes this screen.
	        Intent intent = new Intent(search.this, insightApp.class);
			
		    startActivity(intent);

          	finish();
	    }
	});
	
	ArrayList<briefcaseSearch> search1 = GetSearchResults();
	ListView lv1 = (ListView) findViewById(android.R.id.list);
	
	lv1.setAdapter(new MyCustomBaseAdapter2(this, search1));
	
    // Listening to single list item on click
    lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	  public void onItemClick(AdapterView<?> parent, View view,
  	    int position, long id) {
  		    Object o = lv1.getItemAtPosition(position);
  		
  		    fullObject = (briefcaseSearch)o;
  		    
  		    DataBaseHelperNEW db = new DataBaseHelperNEW(getParent(),getString(R.string.dataPath));
    		
    		db.openDataBase();
    		
    		// getSort holds the page id parsed from column 2, which makes it the key for the page
    		// text lookup.
    		String[][] text = db.getPageText(fullObject.getSort());
    		
    		db.close();
    		
    		// Only the first row's first column is tested; the result must have at least one row,
    		// or the indexing throws.
    		if (text[0][0] != null){
    		
    			Intent intent1 = new Intent(search.this, pageLayoutFull.class);
			 
    			// pageLayoutFull gets the page id as a string, back set to search and an empty
    			// searchString.
    			intent1.putExtra("pageID", fullObject.getSort().toString());
    			intent1.putExtra("parentID", "0");
    			intent1.putExtra("back", "search");
    			intent1.putExtra("search", 1);
				intent1.putExtra("title", fullObject.getTitle());
				intent1.putExtra("searchString", "");
				startActivity(intent1);
    			}		
    		else {
    			Toast.makeText(search.this, "No further info available.", Toast.LENGTH_SHORT).show();
    		}	
  	    }

 });

       ImageButton twitterButton = (ImageButton) findViewById(R.id.agButton);
       twitterButton.setVisibility(android.view.View.GONE);
       
       doneButton = (ImageButton) findViewById(R.id.doneButton);
       doneButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
           	finish();
           }
       });

   }

	private ArrayList<briefcaseSearch> GetSearchResults()
	{
		ArrayList<briefcaseSearch> results = new ArrayList<briefcaseSearch>(); 

		briefcaseSearch sr1 = new briefcaseSearch();
		
		db = new DataBaseHelperNEW(this,getString(R.string.dataPath));

		db.openDataBase();
		
		checklist = db.getSearchResult(searchString);
		
		db.close();
		
		for (int r=0; r<checklist.length; r++){
			
			if (checklist[r][0] != null){
				
				// Column 2 must parse as an integer; the same value fills both sort and link.
				sr1.setSort(Integer.parseInt(checklist[r][2]));
				
					
				sr1.setLink(checklist[r][2]);
					
				sr1.setDes(checklist[r][3]);

				sr1.setTitle(checklist[r][1]);
					
					
				sr1.setAdd(1);					
					
			}	
				
			// Rows with a null first column still add an empty entry, keeping positions in step
			// with checklist.
			results.add(sr1); 
				
			sr1 = new briefcaseSearch();	
		}	
		return results; 
	}	
}
