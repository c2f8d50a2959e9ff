package com.mellato.conference2017;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for notes: group headers (page id -3000 and below) use the dark row layout, notes
 * show their page or abstract title and the note text.
 */
public class NotesCustomBaseAdapter extends BaseAdapter
{
	private ArrayList<NotesSearchResults> searchArrayList;
	private LayoutInflater mInflater;

	public NotesCustomBaseAdapter(Context context, ArrayList<NotesSearchResults> results)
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
		// getPageID is an Integer, so a row whose page id was never set fails when unboxed in the
		// comparison below.
		NotesSearchResults item = searchArrayList.get(position);
		View rowView;
		// a fresh row each time, since the layout depends on the page id
		if (item.getPageID() <= -3000) {
			// Header rows take their title from the checklist text, not the session title.
			rowView = mInflater.inflate(R.layout.introitemblack, null);
			((TextView) rowView.findViewById(R.id.Title)).setText(item.getChecklist());
			// Hidden rather than blanked, so the header title gets the row to itself.
			rowView.findViewById(R.id.Description).setVisibility(View.GONE);
		} else {
			rowView = mInflater.inflate(R.layout.introitem, null);
			((TextView) rowView.findViewById(R.id.Title)).setText(item.getChecklistSession());
			((TextView) rowView.findViewById(R.id.Description)).setText(item.getChecklist());
		}
		return rowView;
	}
}
