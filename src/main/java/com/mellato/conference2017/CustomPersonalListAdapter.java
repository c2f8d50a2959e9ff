package com.mellato.conference2017;

import android.content.Context;

/**
 * The "Document Options" rows for the personal briefcase, where row 3 removes the entry.
 */
public class CustomPersonalListAdapter extends CustomListAdapter
{
	public CustomPersonalListAdapter(Context context)
	{
		super(context);
		// options is a per-instance array, so only this adapter shows the changed label.
		options[3] = "Remove from MyBriefcase";
	}
}
