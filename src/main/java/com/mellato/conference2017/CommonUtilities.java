package com.mellato.conference2017;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.Tracker;

/**
 * Shared chat connection, chat notification and analytics tracker.
 */
public class CommonUtilities {
	public static XMPPConnection connection;
	private static Tracker tracker;

	/**
	 * Connects to the chat server and logs in as chatIDLogin with the user's API key (prefs
	 * "bcToken"). Runs on a background thread. connection is set even when the login fails, so
	 * listeners can still be added to it.
	 */
	static void setConnection(Context context, String chatIDLogin) {
		// Only one connection is kept; the old one is dropped before the new one replaces it.
		if (connection != null)
			connection.disconnect();
		// 5222 is the standard XMPP client port.
		ConnectionConfiguration config = new ConnectionConfiguration(context.getString(R.string.chatHost), 5222, context.getString(R.string.chatDomain));
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		connection = new XMPPConnection(config);
		try {
			connection.connect();
			// "none" is sent as the password when no API key has been saved.
			connection.login(chatIDLogin, context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("bcToken", "none"), "android");
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the "new chat messages" notification; tapping it opens the offline messages.
	 */
	static void CreateNotificacion(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// Request code 0 and notification id 1 are fixed, so each call replaces the earlier
		// notification instead of adding another.
		PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, OfflineMessagesActivity.class), PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.icon)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText("You have new chat messages")
			.setContentIntent(intent)
			.setAutoCancel(true);
		manager.notify(1, builder.build());
	}

	/**
	 * Synchronized so two threads cannot each create a tracker.
	 */
	static synchronized Tracker getDefaultTracker(Context context) {
		if (tracker == null)
			tracker = new Tracker();
		return tracker;
	}
}
