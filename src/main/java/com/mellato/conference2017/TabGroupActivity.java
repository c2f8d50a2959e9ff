package com.mellato.conference2017;

import java.util.ArrayList;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

/**
 * A tab's activity group: children are stacked inside it and Back pops one level.
 */
public class TabGroupActivity extends ActivityGroup {
	// Keys of the stacked children. The depth is appended to each id, so a level that reuses an
	// id (e.g. "pageLayout") does not replace the child below it.
	private ArrayList<String> idList = new ArrayList<String>();

	public void startChildActivity(String id, Intent intent) {
		// For example, the first child is "pageLayout#0" and the next "pageLayout#1".
		String key = id + "#" + idList.size();
		Window window = getLocalActivityManager().startActivity(key, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// A null window means the child did not start. It is not pushed, and the current view
		// stays.
		if (window != null) {
			idList.add(key);
			setContentView(window.getDecorView());
		}
	}

	@Override
	public void finishFromChild(Activity child) {
		// A child that finishes itself is popped like Back instead of closing the whole group.
		onBackPressed();
	}

	/**
	 * Destroys the top child and shows the one below it; with only one child left, the group
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		int top = idList.size() - 1;
		// With zero or one child there is nothing to go back to, so the group itself finishes.
		if (top < 1) {
			finish();
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		// The top child is destroyed and its key dropped before the one below is brought back.
		manager.destroyActivity(idList.remove(top), true);
		String key = idList.get(top - 1);
		// Without FLAG_ACTIVITY_CLEAR_TOP the child below is resumed as it was, not recreated.
		Intent intent = manager.getActivity(key).getIntent();
		Window window = manager.startActivity(key, new Intent(intent).setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP));
		setContentView(window.getDecorView());
	}
}
