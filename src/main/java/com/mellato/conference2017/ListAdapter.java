/*
 * Supplies list rows built from listSearch items, each with a title, a description and an optional
 * image read from the app's data directory. The constructor stores the list and an inflater.
 * getView inflates a fresh row for each position, fills it through a ViewHolder, and hides or
 * sizes the image.
 */
package com.mellato.conference2017;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
	
		  private LayoutInflater mInflater;
		  /**
		   * This list is static, so every ListAdapter shares it, and the most recent constructor
		   * call decides what all of them show.
		   */
		  private static ArrayList<listSearch> searchArrayList;
	    private Context ctxt;


		  public ListAdapter(Context context, ArrayList<listSearch> results) {
		    searchArrayList = results;  
       ctxt=context;
       
		    mInflater = LayoutInflater.from(context);
		  }

		  public int getCount() {
		    return searchArrayList.size();
		  }

		  public Object getItem(int position) {
		    return searchArrayList.get(position);
		  }

		  /**
		   * The position doubles as the row ID, so a row's ID changes if items before it are added
		   * or removed.
		   */
		  public long getItemId(int position) {
		    return position;
		  }

		  public View getView(int position, View convertView, ViewGroup parent) {
		    ViewHolder holder;
 
		    View view; 
		    // A new row is inflated on every call: convertView is not reused, and a new holder is
		    // made each time.
		    view = mInflater.inflate(R.layout.listitemtview, null);
        

       holder = new ViewHolder();
	     holder.txtTitle = (TextView) view.findViewById(R.id.itemName);
         holder.txtDes = (TextView) view.findViewById(R.id.itemDes);
         holder.infoImage = (ImageView) view.findViewById(R.id.infoImage);

		    view.setTag(holder);
        

		    holder.txtTitle.setText(searchArrayList.get(position).getTitle());
		    holder.txtDes.setText(searchArrayList.get(position).getDescription());
        // An image name of "off" hides the image view; any other value is loaded as a file under
        // data/data/ followed by the package name.
        if (searchArrayList.get(position).getImage().equals("off")){
        	holder.infoImage.setVisibility(View.GONE);
        }else{          
           holder.infoImage.setImageDrawable(BitmapDrawable.createFromPath("data/data/"+ctxt.getPackageName()+"/"+searchArrayList.get(position).getImage()));
           DisplayMetrics dm = ctxt.getResources().getDisplayMetrics();

				
				// The image is made square at 20% of the screen width, truncated to an int.
				// Example: a 1080-pixel-wide screen gives 216 by 216.
				holder.infoImage.getLayoutParams().height = (int) (dm.widthPixels * 0.20) ;
				holder.infoImage.getLayoutParams().width = (int) (dm.widthPixels * 0.20) ;
			

    }    
        
		    return view;
		  } 
		 
		  static class ViewHolder {
		    TextView txtTitle;
		    TextView txtDes;
       ImageView infoImage;
       
		  }

		}
