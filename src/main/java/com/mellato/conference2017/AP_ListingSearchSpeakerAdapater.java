package com.mellato.conference2017;

import android.content.Context;

import java.util.ArrayList;

/**
 * The same list under a speaker's page (sessions and documents).
 */
public class AP_ListingSearchSpeakerAdapater extends AP_ListingSearchAdapater
{
	public AP_ListingSearchSpeakerAdapater(Context context, ArrayList<AP_ListingSearch> results)
	{
		// Behaves exactly as the parent; only the type differs.
		super(context, results);
	}
}
