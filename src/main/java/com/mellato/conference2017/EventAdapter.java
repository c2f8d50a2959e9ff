/*
 * Adapts a list of eventSearch items to introitem rows. Each row shows the title and a description
 * built from the dates plus the short description.
 */
package com.mellato.conference2017;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for the events list: title, dates and, unless "off", the short description.
 */
public class EventAdapter extends BaseAdapter
{
	private ArrayList<eventSearch> searchArrayList;
	private LayoutInflater mInflater;

	public EventAdapter(Context context, ArrayList<eventSearch> results)
	{
		searchArrayList = results;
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

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows can be recycled because every row uses the same layout and both text views are set
		// again each time.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.introitem, null);
		eventSearch item = searchArrayList.get(position);
		// E.g. date "01/03/2017" and end "03/03/2017" give "01/03/2017 - 03/03/2017". A second
		// line with the description follows unless it equals "off" in any letter case.
		String des = item.getDate() + " - " + item.getEnd();
		if (!item.getDes().equalsIgnoreCase("off"))
			des += "\n" + item.getDes();
		((TextView) convertView.findViewById(R.id.Title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.Description)).setText(des);
		return convertView;
	}
}
