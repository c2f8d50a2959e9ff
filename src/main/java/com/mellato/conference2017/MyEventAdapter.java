/*
 * Binds event entries to intro rows, using a black layout for the entry whose page id is -1000 and
 * the plain layout otherwise. Titles are set as plain text and descriptions as HTML rendered by
 * Html.fromHtml, and the page id is written into the ID text view.
 */
package com.mellato.conference2017;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyEventAdapter extends BaseAdapter
{

	/**
	 * Static, so all instances share the list from the latest constructor call.
	 */
	private static ArrayList<EventSearchResults> searchArrayList;
	private Context contxt;
	private LayoutInflater mInflater;

	public MyEventAdapter(Context context, ArrayList<EventSearchResults> results)
	{
		searchArrayList = results;
		contxt=context;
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
		// The item id is the position, not the page id.
		return position;
	}

	@SuppressLint({ "NewApi", "NewApi" })
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		
		// Rows with a null page id get a fresh plain row without binding, so no null or recycled
		// row is returned.
		if(searchArrayList.get(position).getPageID() != null)
		{
			// a fresh row each time, since the layout depends on the page id
			if(searchArrayList.get(position).getPageID()==-1000)
				convertView = mInflater.inflate(R.layout.introitemblack, null);
			else
				convertView = mInflater.inflate(R.layout.introitem, null);
			
			
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.Title);
			holder.txtDes = (TextView) convertView.findViewById(R.id.Description);
			holder.txtID = (TextView) convertView.findViewById(R.id.ID);
			convertView.setTag(holder);

		holder.txtTitle.setText(searchArrayList.get(position).getTitle());
		// Html.fromHtml turns markup in the app info into styled text, so tags such as <b> render
		// instead of showing.
		holder.txtDes.setText(Html.fromHtml(searchArrayList.get(position).getAppInfo()));
		holder.txtID.setText(searchArrayList.get(position).getPageID().toString());
		
		}
		else
			convertView = mInflater.inflate(R.layout.introitem, null);

		return convertView;
	}
	
	
	static class ViewHolder {
		TextView txtTitle;
		TextView txtDes;
		TextView txtID;
	}

}
