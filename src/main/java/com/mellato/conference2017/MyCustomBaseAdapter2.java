/*
 * Binds a list of briefcase entries to rows of one layout, recycling rows through a view holder
 * kept in each row's tag. Every field is rewritten on each bind, so a recycled row keeps nothing
 * from its previous entry.
 */
package com.mellato.conference2017;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyCustomBaseAdapter2 extends BaseAdapter
{

	/**
	 * Static, so every instance shares it, and each constructor call replaces the list that all
	 * instances read.
	 */
	private static ArrayList<briefcaseSearch> searchArrayList;
	private Context mCtxt;
	private LayoutInflater mInflater;

	public MyCustomBaseAdapter2(Context context, ArrayList<briefcaseSearch> results)
	{
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
		mCtxt=context;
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

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		// Only a fresh row looks up its views; a recycled row reuses the holder stored in its tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.briefcaseitemview, null);
			
			holder = new ViewHolder();
			holder.txtLink = (TextView) convertView.findViewById(R.id.link);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
			holder.txtDes = (TextView) convertView.findViewById(R.id.description);
			holder.txtID = (TextView) convertView.findViewById(R.id.ID);
			holder.txtAdd = (TextView) convertView.findViewById(R.id.Add);
			holder.reddot = (ImageView) convertView.findViewById(R.id.reddot);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtLink.setText(searchArrayList.get(position).getLink());
		holder.txtTitle.setText(searchArrayList.get(position).getTitle());
		holder.txtDes.setText(searchArrayList.get(position).getDes());
		// toString is called on the sort and add values, so both must be non-null.
		holder.txtID.setText(searchArrayList.get(position).getSort().toString());
		// The red dot is hidden on every row.
		holder.reddot.setVisibility(View.GONE);
		holder.txtAdd.setText(searchArrayList.get(position).getAdd().toString());
		

		return convertView;
	}
	
	
	static class ViewHolder {
		TextView txtLink;
		TextView txtTitle;
		TextView txtDes;
		TextView txtID;
		TextView txtAdd;
		ImageView reddot;
	}

}
