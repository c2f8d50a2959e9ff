package com.mellato.conference2017;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for the speakers, sessions and documents under a page; origin 99 rows are headings
 * drawn with the dark row layout.
 */
public class AP_ListingSearchAdapater extends BaseAdapter
{
	private ArrayList<AP_ListingSearch> searchArrayList;
	private LayoutInflater mInflater;

	public AP_ListingSearchAdapater(Context context, ArrayList<AP_ListingSearch> results)
	{
		// The list is held, not copied, so the caller's later changes show after
		// notifyDataSetChanged.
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
		// The position is the id, so ids shift when rows are added or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		AP_ListingSearch item = searchArrayList.get(position);
		// a fresh row each time, since the layout depends on the origin
		View rowView = mInflater.inflate(item.getOrigin() == 99 ? R.layout.introitemblack : R.layout.introitem, null);
		TextView txtDes = (TextView) rowView.findViewById(R.id.Description);
		((TextView) rowView.findViewById(R.id.Title)).setText(item.getTitle());
		txtDes.setText(item.getDes());
		// An empty description is hidden so no blank line sits under the title; getDes must not be
		// null here.
		if (item.getDes().length() == 0)
			txtDes.setVisibility(View.GONE);
		return rowView;
	}
}
