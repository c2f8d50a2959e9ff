/*
 * Binds listSearch entries to rows of the listitemtviewtwo layout, with one list per adapter
 * instance. getView builds each row from scratch: it sets title and description, then either hides
 * the info image when the entry says "off" or loads the named file from the app's data directory.
 * A loaded image is sized as a square fifth of the screen width. A non-empty background string
 * tints the row's layout_h1 container with the type2 colour.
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

public class ListAdapterLeft2 extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show on the next getCount or
     * getView.
     */
    private ArrayList<listSearch> searchArrayList;
 
    private LayoutInflater mInflater;
    private Context ctxt;
 
    public ListAdapterLeft2(Context context, ArrayList<listSearch> results) {
    	  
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
        // Position doubles as the item id.
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // A fresh row is inflated each time, so the tag set below is never used to skip the
        // findViewById lookups.
        convertView = mInflater.inflate(R.layout.listitemtviewtwo, null);
        holder = new ViewHolder();
        holder.txtTitle = (TextView) convertView.findViewById(R.id.itemName);
        holder.txtDes = (TextView) convertView.findViewById(R.id.itemDes);
        holder.ll = (LinearLayout) convertView.findViewById(R.id.layout_h1);
        holder.infoImage = (ImageView) convertView.findViewById(R.id.infoImage);
        
        convertView.setTag(holder);
        
        
        holder.txtTitle.setText(searchArrayList.get(position).getTitle());
        holder.txtDes.setText(searchArrayList.get(position).getDescription() );

        // Comparison is exact and case-sensitive; a null image value would throw here.
        if (searchArrayList.get(position).getImage().equals("off")){
        	holder.infoImage.setVisibility(ImageView.GONE);
        } else {
        	holder.infoImage.setImageDrawable(BitmapDrawable.createFromPath("data/data/" + ctxt.getPackageName() + "/" + searchArrayList.get(position).getImage()));
        	DisplayMetrics dm = ctxt.getResources().getDisplayMetrics();
            int standardW = dm.widthPixels;
            // Width and height are both 0.2 times widthPixels, e.g. 720 pixels wide gives a
            // 144-pixel square.
            holder.infoImage.getLayoutParams().height = (int) (standardW * 0.2);
            holder.infoImage.getLayoutParams().width = (int) (standardW * 0.2);
        }

        
        // Any non-empty background value triggers the same type2 colour; the string itself is not
        // used.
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
        ImageView agendaImg;
        ImageView agendaImgOn;
    }
}
