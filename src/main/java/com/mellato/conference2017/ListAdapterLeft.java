/*
 * Binds a list of listSearch entries to rows of the listitemtview layout for a ListView. Each
 * getView call inflates a fresh row, sets title and description, then either hides the info image
 * or loads it from a file in the app's data directory, sized as a square. Rows with a non-empty
 * background string are tinted with the type2 colour.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapterLeft extends BaseAdapter {
    /**
     * Static, so every ListAdapterLeft instance shares one list, and the most recent constructor
     * call decides what all of them report.
     */
    private static ArrayList<listSearch> searchArrayList;
 
    private LayoutInflater mInflater;
    private Context ctxt;
 
    public ListAdapterLeft(Context context, ArrayList<listSearch> results) {
    	  
        searchArrayList = results;
        ctxt = context;
        mInflater = LayoutInflater.from(context);
    }
 
    public int getCount() {
        return searchArrayList.size();
    }
 
    public Object getItem(int position) {
        return searchArrayList.get(position);
    }
 
    public long getItemId(int position) {
        // The id is simply the row position, so it changes if entries are inserted or removed.
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // convertView is not reused: a new row is inflated on every call, and the holder tagged
        // onto it is never read back.
        convertView = mInflater.inflate(R.layout.listitemtview, null);
        holder = new ViewHolder();
        holder.txtTitle = (TextView) convertView.findViewById(R.id.itemName);
        holder.txtDes = (TextView) convertView.findViewById(R.id.itemDes);
        holder.ll = (LinearLayout) convertView.findViewById(R.id.layout_h1);
        holder.infoImage = (ImageView) convertView.findViewById(R.id.infoImage);
        
        convertView.setTag(holder);
        holder.txtTitle.setText(searchArrayList.get(position).getTitle());
        holder.txtDes.setText(searchArrayList.get(position).getDescription() );

        // getImage must not be null; the exact string "off" hides the image, and any other value
        // is treated as a file name.
        if (searchArrayList.get(position).getImage().equals("off")){
        	holder.infoImage.setVisibility(ImageView.GONE);
        } else {
        	holder.infoImage.setImageDrawable(BitmapDrawable.createFromPath("data/data/" + ctxt.getPackageName() + "/" + searchArrayList.get(position).getImage()));
        	DisplayMetrics dm = ctxt.getResources().getDisplayMetrics();
            int standardW = dm.widthPixels;
            // Side length is 20% of the screen width, truncated to int: a 1080-pixel-wide screen
            // gives 216 by 216.
            holder.infoImage.getLayoutParams().height = (int) (standardW * 0.2);
            holder.infoImage.getLayoutParams().width = (int) (standardW * 0.2);
        }
        
        // getBackground must not be null; only its length matters, not its content.
        if (searchArrayList.get(position).getBackground().length() > 0){
        	holder.ll.setBackgroundColor(ctxt.getResources().getColor(R.color.type2));
        }
 
        return convertView;
    }
 
    static class ViewHolder {
        TextView txtTitle;
        TextView txtDes;
        LinearLayout ll;
        ImageView infoImage;
    }
}
