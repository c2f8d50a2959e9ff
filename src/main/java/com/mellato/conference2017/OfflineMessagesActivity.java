/*
 * Lists the stored offline chat messages and keeps the list in step with the database. load runs
 * on every resume and after each long-press delete. It reads the rows from the checklist database
 * and each sender's name from the other database. messages holds the last load, and its row
 * positions are the list positions that delete and onListItemClick index into.
 */
package com.mellato.conference2017;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Chat messages received while the user was elsewhere (offlineMessage). Tapping one removes it
 * (it stays in the chat history) and opens the chat with its sender; a long press deletes it.
 */
public class OfflineMessagesActivity extends ListActivity {

	/**
	 * Filled by load, so it is null until the first onResume; both list callbacks index into it.
	 */
	String[][] messages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offlinemessagesactivity);

		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Returning true consumes the long press, so no item click follows it.
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				delete(position);
				// Reloading after the delete makes the array indices match the shown rows again.
				load();
				return true;
			}
		});

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	// Rows: [0] deleteID, [1] time, [2] message, [3] sender JID.
	private void load() {
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		db.openDataBase();
		messages = db.getOfflineMessages();
		db.close();

		DataBaseHelperNEW dbN = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		dbN.openDataBase();
		ArrayList<String> rows = new ArrayList<String>();
		for (int r = 0; r < messages.length; r++) {
			// Each row is the time, the sender's name (slot 0 of getName for the JID), a colon and
			// newline, then the message text.
			rows.add(messages[r][1] + "  " + dbN.getName(messages[r][3])[0] + ":\n" + messages[r][2]);
		}
		dbN.close();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	private String delete(int position) {
		Integer deleteID = Integer.valueOf(messages[position][0]);
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		db.openDataBase();
		// The JID is read before the row is deleted, and delete returns it for the chat screen.
		String jid = db.getChatID(deleteID);
		db.deleteOfflineMessage(deleteID);
		db.close();
		return jid;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, HelloBubblesActivity.class);
		// The message is deleted before the chat opens, and onResume reloads the list when the
		// user returns.
		intent.putExtra("link", delete(position));
		startActivity(intent);
	}
}
