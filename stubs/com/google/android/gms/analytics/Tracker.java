// Stands in for Google Analytics' Tracker: each sent hit gets the current screen name and is
// logged and kept in the shared list "sent".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	public static final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
	private String screenName;

	public Tracker() {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&cd", screenName);
		synchronized (sent) {
			sent.add(hit);
		}
		Log.i("Tracker", hit.toString());
	}
}
