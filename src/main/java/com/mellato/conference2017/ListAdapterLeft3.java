/*
 * Fills rows of the listitemtviewtwo layout from listSearch entries, showing the title only. The
 * itemDes view is never looked up or set. The image and background rules match the other row
 * adapters: "off" hides the image, any other value names a file under the app's data directory
 * shown as a square a fifth of the screen wide, and a non-empty background applies the type2
 * colour.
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

public class ListAdapterLeft3 extends BaseAdapter {
    /**
     * Instance field, so each adapter keeps its own list reference.
     */
    private ArrayList<listSearch> searchArrayList;
 
    private LayoutInflater mInflater;
    private Context ctxt;
 
    public ListAdapterLeft3(Context context, ArrayList<listSearch> results) {
    	  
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
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // A new row is inflated per call; convertView from the ListView is overwritten.
        convertView = mInflater.inflate(R.layout.listitemtviewtwo, null);
        holder = new ViewHolder();
        holder.txtTitle = (TextView) convertView.findViewById(R.id.itemName);
        holder.ll = (LinearLayout) convertView.findViewById(R.id.layout_h1);
        holder.infoImage = (ImageView) convertView.findViewById(R.id.infoImage);
        
        convertView.setTag(holder);
        
        
        holder.txtTitle.setText(searchArrayList.get(position).getTitle());

        // Exact match on "off"; a null image string would throw.
        if (searchArrayList.get(position).getImage().equals("off")){
        	holder.infoImage.setVisibility(ImageView.GONE);
        } else {
        	holder.infoImage.setImageDrawable(BitmapDrawable.createFromPath("data/data/" + ctxt.getPackageName() + "/" + searchArrayList.get(position).getImage()));
        	DisplayMetrics dm = ctxt.getResources().getDisplayMetrics();
            int standardW = dm.widthPixels;
            // Square side of 20% of screen width: 1440 pixels gives 288.
            holder.infoImage.getLayoutParams().height = (int) (standardW * 0.2);
            holder.infoImage.getLayoutParams().width = (int) (standardW * 0.2);
        }
        
        // Only non-emptiness is tested; a null background would throw.
        if (searchArrayList.get(position).getBackground().length() > 0){
        	holder.ll.setBackgroundColor(ctxt.getResources().getColor(R.color.type2));
        }
 
        return convertView;
    }
 
    static class ViewHolder {
        TextView txtTitle;
        LinearLayout ll;
        ImageView infoImage;
    }
}
