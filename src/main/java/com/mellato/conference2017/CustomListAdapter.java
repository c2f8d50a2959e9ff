package com.mellato.conference2017;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the "Document Options" dialog. Callers act on the position: 0 offline copy, 1 view in
 * the app, 2 open in another app, 3 briefcase, 5 note; 4 has no action, so it only closes.
 */
public class CustomListAdapter extends BaseAdapter
{
	/**
	 * Callers act on the index, so the order is the contract; CustomPersonalListAdapter overwrites
	 * index 3.
	 */
	String[] options = {"Keep or remove offline copy", "View document", "Open in another app",
			"Add to MyBriefcase", "Cancel", "Write a note"};
	private LayoutInflater mInflater;

	public CustomListAdapter(Context context)
	{
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return options.length;
	}

	public Object getItem(int position)
	{
		return options[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every row uses one layout, so a recycled view is reused and only its text reset.
		if (convertView == null)
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(options[position]);
		return convertView;
	}
}
