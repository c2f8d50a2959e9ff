/*
 * Adapts a list of SearchResults to rows of the introitem layout, one row per element, in list
 * order. getView chooses by each item's level. Level 1 fills the two text views with the date and
 * the weekday. Any other level fills them with the title and a "start - end" range. The list
 * passed to the constructor is kept as given, so later changes to it show through getCount and
 * getView.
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
 * List adapter for My Agenda: level 1 rows show a day and its weekday, level 2 rows an entry's
 * title and times.
 */
public class MyCustomBaseAdapter extends BaseAdapter
{
	private ArrayList<SearchResults> searchArrayList;
	private LayoutInflater mInflater;

	public MyCustomBaseAdapter(Context context, ArrayList<SearchResults> results)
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
		// Recycled rows are reused as they are. Both branches below rewrite both text views, so a
		// reused row never keeps a value from an earlier position.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.introitem, null);
		SearchResults item = searchArrayList.get(position);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.Title);
		TextView txtDes = (TextView) convertView.findViewById(R.id.Description);
		// Example: an item left at the default level 0 takes the else branch, the same as a level
		// 2 entry.
		if (item.getLevel() == 1) {
			txtTitle.setText(item.getDate());
			txtDes.setText(item.getWeekday());
		} else {
			txtTitle.setText(item.getTitle());
			txtDes.setText(item.getStart() + " - " + item.getEnd());
		}
		return convertView;
	}
}
