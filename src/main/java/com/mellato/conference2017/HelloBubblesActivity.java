/*
 * Opens a chat for one JID. It looks up the display name in DataBaseHelperNEW and loads the stored
 * history oldest first into an ArrayAdapter. That list is then kept in step with sends and
 * incoming packets. Sending goes through the shared CommonUtilities.connection. A message is
 * stored and shown only when sendMessage does not throw. A packet listener added in onCreate
 * appends chat messages from the same bare JID, and onDestroy removes it.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Chat with one contact (extra "link" = the contact's JID): the stored history, new messages
 * from that JID while open, and a field to send. Received messages are stored by the app-wide
 * listener (insightApp and others); sent ones are stored here with fromUser "you".
 */
public class HelloBubblesActivity extends Activity {

	String jid;
	String name;
	ArrayAdapter<String> adapter;
	/**
	 * Stays null when no connection existed at creation, which onDestroy checks before removing.
	 */
	PacketListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hellobubblesactivity);

		jid = getIntent().getExtras().getString("link");

		DataBaseHelperNEW dbN = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		dbN.openDataBase();
		// Slot 0 of getName becomes the label for every row the contact sent.
		name = dbN.getName(jid)[0];
		dbN.close();
		((TextView) findViewById(R.id.title)).setText(name);

		// Must exist before the history loop, since addRow adds to it.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		db.openDataBase();
		String[][] history = db.getHistory(jid);
		db.close();
		// Slots: [1] time, [2] message, [4] fromUser; newest first, so add from the end.
		for (int r = history.length - 1; r >= 0; r--) {
			addRow(history[r][1], history[r][2], history[r][4]);
		}
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(adapter);

		final EditText input = (EditText) findViewById(R.id.message);
		Button sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = input.getText().toString();
				// Any exception, including a NullPointerException when no connection has been set,
				// shows the toast. In that case nothing is stored and the text stays in the field.
				try {
					CommonUtilities.connection.getChatManager().createChat(jid, null).sendMessage(text);
				} catch (Exception e) {
					Toast.makeText(HelloBubblesActivity.this, "Not connected, the message was not sent.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Same pattern as incoming rows, e.g. "05-03-2017 14:30".
				String time = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(Calendar.getInstance().getTime());
				DataBaseHelperChecklist db = new DataBaseHelperChecklist(HelloBubblesActivity.this, getString(R.string.dataPath));
				db.openDataBase();
				db.insertHistory(time, text, jid, "you");
				db.close();
				addRow(time, text, "you");
				input.setText("");
			}
		});

		if (CommonUtilities.connection != null) {
			listener = new PacketListener() {
				public void processPacket(Packet packet) {
					final Message message = (Message) packet;
					// Packets without a body are ignored. parseBareAddress drops the resource, so
					// "user@host/android" matches a jid of "user@host", compared without regard to
					// case.
					if (message.getBody() != null && StringUtils.parseBareAddress(message.getFrom()).equalsIgnoreCase(jid)) {
						final String time = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(Calendar.getInstance().getTime());
						// processPacket is not called on the UI thread, so the adapter is only
						// changed through runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								addRow(time, message.getBody(), "notYou");
							}
						});
					}
				}
			};
			CommonUtilities.connection.addPacketListener(listener, new MessageTypeFilter(Message.Type.chat));
		}

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void addRow(String time, String message, String fromUser) {
		// E.g. time "05-03-2017 14:30" from "you" gives "05-03-2017 14:30  You:" followed by the
		// message on a new line. Any other fromUser shows the contact's name instead.
		adapter.add(time + "  " + (fromUser.equals("you") ? "You" : name) + ":\n" + message);
	}

	@Override
	protected void onDestroy() {
		if (listener != null) {
			CommonUtilities.connection.removePacketListener(listener);
		}
		super.onDestroy();
	}
}
