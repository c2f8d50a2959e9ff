package com.mellato.conference2017;

import android.content.Context;

/**
 * Reads MHL_Content.sqlite, which has the same pages and images tables as content.sqlite (so
 * getAgenda is shared) plus the registeredUsers table.
 */
public class DataBaseHelper extends DataBaseHelperContent {

	public DataBaseHelper(Context context, String DBPath) {
		super(context, DBPath, "MHL_Content.sqlite");
	}

	public String getPageTitle(Integer pageID) {
		String[] title = column("SELECT pageTitle FROM pages WHERE pageID = ?;", pageID);
		// An unknown page gives no rows, so the title falls back to General Notes.
		return title.length > 0 ? title[0] : "General Notes";
	}

	public String[] getExhibitionImage(Integer pageID) {
		return getSponsorImages(pageID);
	}

	/** 0 colour, 1 name, 2 email; all null when the address is not registered. */
	public String[] getRegisteredUser(String email) {
		// LOWER on both sides makes the email match ignore case.
		return row(3, "SELECT colour, name, email FROM registeredUsers WHERE LOWER(email) = LOWER(?);", email);
	}
}
