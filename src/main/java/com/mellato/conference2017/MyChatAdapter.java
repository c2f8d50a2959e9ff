/*
 * Adapts a list of chat contacts to list rows. Entries with a negative contact id get a
 * highlighted layout, and contacts whose logged flag is 0 are greyed out with their picture
 * hidden. Profile pictures load from files in the app's data folder, named after the last part of
 * the image path.
 */
package com.mellato.conference2017;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyChatAdapter extends BaseAdapter
{

	private ArrayList<ChatListingSearch> searchArrayList;

	private LayoutInflater mInflater;
	private Context context;

	public MyChatAdapter(Context context, ArrayList<ChatListingSearch> results)
	{
		searchArrayList = results;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position)
	{
		return searchArrayList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Replaces the list reference rather than copying it, then tells the list view to redraw.
	 */
	public void updateResults(ArrayList<ChatListingSearch> results) 
	{
		searchArrayList = results;
        //Triggers the list update
        notifyDataSetChanged();
    }

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		View rowView;	
		
		// A new row is inflated on every call and convertView is ignored; since the layout depends
		// on the contact id, a row never carries the other layout.
		if(searchArrayList.get(position).getContactID()<0)
		rowView = mInflater.inflate(R.layout.chatitemviewhighlight, null);
		else
			rowView = mInflater.inflate(R.layout.chatitemview, null);

		holder = new ViewHolder();
		
		holder.txtLink = (TextView) rowView.findViewById(R.id.link);
		holder.txtTitle = (TextView) rowView.findViewById(R.id.infoText);
		holder.txtDes = (TextView) rowView.findViewById(R.id.infoDescription);
		holder.image=(ImageView)rowView.findViewById(R.id.profileImage);
		
		// Rows with a negative id show only the company and name texts.
		if(searchArrayList.get(position).getContactID()<0)
			{
			holder.image.setVisibility(View.GONE);
			holder.txtDes.setVisibility(View.GONE);
			}
		
		holder.txtID = (TextView) rowView.findViewById(R.id.ID);
		
		rowView.setTag(holder);

		holder.txtLink.setText(searchArrayList.get(position).getCompany());
		holder.txtTitle.setText(searchArrayList.get(position).getName());
		holder.txtDes.setText(searchArrayList.get(position).getPosition());
		
		
		if(searchArrayList.get(position).getLogged() == 0)
			{
			holder.txtTitle.setTextColor(Color.parseColor("#999999"));
			holder.txtDes.setTextColor(Color.parseColor("#999999"));
			}
			
		
		// Strips known folder prefixes to get the file name, e.g. "/img/profiles/ab12.jpg" gives
		// "ab12.jpg" and the path "data/data/<package>/ab12.jpg".
		String pic=searchArrayList.get(position).getImage().replace("/img/profiles/", "");
		pic=pic.replace("/img/uploads/", "");
		pic=pic.replace("/uploads/", "");
		String imgSrc="data/data/"+context.getPackageName()+"/"+pic;
		
		// Logged values other than 0 and 1 leave the image view as the layout defines it.
		if(searchArrayList.get(position).getLogged() ==0)
			holder.image.setVisibility(View.GONE);
		
		if(searchArrayList.get(position).getLogged() ==1)
		{
		// Names of three characters or fewer, including empty ones, fall back to the chat drawable
		// as background.
		if(pic.length()>3)
			{
			holder.image.setImageDrawable(BitmapDrawable.createFromPath(imgSrc));
			}
		else
			holder.image.setBackgroundResource(R.drawable.chat);
		}
			
		holder.txtID.setText(searchArrayList.get(position).getContactID()
				.toString());

		return rowView;
	}

	static class ViewHolder {
		TextView txtLink,txtTitle,txtDes,txtID;
		ImageView image;

	}

}
