/*
 * Robolectric tests that drive the app's chat and postcard screens against a real prosody XMPP
 * server on local port 5222 and a CMS server started fresh for each test. The class hooks start
 * prosody once, or reuse one already listening, and stop it only if this class launched it. Each
 * test seeds shared preferences as a returning user, or logs in through the app's own dialogs.
 * Afterwards the static CommonUtilities.connection is dropped, so the next test begins
 * unconnected. Some tests also open a direct Smack session as Anna to exchange messages with the
 * app's session.
 */
package com.mellato.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellato.cms.CmsStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat between two users of the sample content (Anna 1, Ben 2) over prosody, and postcards. */
@RunWith(RobolectricTestRunner.class)
public class ChatPostcardsTest {
	/**
	 * Chat addresses of sample users 1 and 2: the local part is the "event2017-" + id login that
	 * loggedIn stores, and these are the values the "link" extra of a conversation carries.
	 */
	static final String ANNA = "event2017-1@chat.example", BEN = "event2017-2@chat.example";
	/**
	 * Set only when this class launched prosody itself; it stays null when a server was already
	 * listening, so stopProsody leaves that server running.
	 */
	private static Process prosody;
	private CmsStandIn cms;

	/** Starts prosody with .ci/prosody.cfg.lua (data in target/prosody) unless one already runs. */
	@BeforeClass
	public static void startProsody() throws Exception {
		// Set even when an existing server is reused, and cleared again in stopProsody.
		System.setProperty("cms.prosodyctl", "prosodyctl --config .ci/prosody.cfg.lua");
		// Any process accepting connections on 5222 counts as a running server.
		if (prosodyUp())
			return;
		// Starting from an empty data directory means accounts registered on earlier runs do not
		// carry over.
		TestSupport.deleteData(new File("target/prosody"));
		new File("target/prosody").mkdirs();
		// With -F prosody stays in the foreground, so isAlive reflects the server itself; its
		// output goes to target/prosody.log, which the failure message points to.
		prosody = new ProcessBuilder("prosody", "--config", ".ci/prosody.cfg.lua", "-F").redirectErrorStream(true)
				.redirectOutput(new File("target/prosody.log")).start();
		// The hook still kills the server if the JVM exits without running stopProsody.
		Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
		// Polls every 100 ms for up to 20 s, failing early if the process has already exited, for
		// example on a bad config.
		long end = System.currentTimeMillis() + 20000;
		while (!prosodyUp()) {
			assertTrue("prosody did not start, see target/prosody.log", System.currentTimeMillis() < end && prosody.isAlive());
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void stopProsody() throws Exception {
		System.clearProperty("cms.prosodyctl");
		if (prosody != null) {
			prosody.destroy();
			// Waiting for exit lets the port be released before a later test class probes it.
			prosody.waitFor();
			prosody = null;
		}
	}

	private static boolean prosodyUp() {
		// A connection that opens and closes at once means the server is up; any exception, such
		// as a refused connection, counts as down.
		try (Socket s = new Socket("127.0.0.1", 5222)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Before
	public void setUp() throws Exception {
		cms = TestSupport.startCms();
	}

	@After
	public void tearDown() {
		cms.stop();
		// The connection is static and outlives the activities, so without this one test's session
		// and its listeners could receive the next test's messages.
		if (CommonUtilities.connection != null)
			CommonUtilities.connection.disconnect();
		CommonUtilities.connection = null;
	}

	/** Prefs of a user who logged in on an earlier run. */
	private static void loggedIn(int id, String key) {
		// commit writes synchronously, so activities built right after see these values; the key
		// doubles as the chat password, as the direct login with "event2017-1" and "key-anna-1"
		// shows.
		TestSupport.prefs().edit().putString("registered", "yes").putString("chatIDLogin", "event2017-" + id)
				.putString("bcToken", key).putString("chatIDComplete", "event2017-" + id + "@chat.example").commit();
	}

	/** The chat list as network's chat button opens it. */
	private static SpeakerListing chatList() throws Exception {
		network n = Robolectric.buildActivity(network.class).setup().get();
		n.findViewById(R.id.chat).performClick();
		// The intent started by the chat button is consumed and opened, so a later
		// getNextStartedActivity on n would not return it again.
		return TestSupport.open(shadowOf(n).getNextStartedActivity());
	}

	/** Waits until the AsyncTasks started so far are done and their results are delivered. */
	private static void drainTasks() throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks in submission order, so this marker runs only after every
		// AsyncTask queued earlier has finished its background work; tasks queued later are not
		// covered.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		TestSupport.waitFor(done::get);
		// Idling the main looper then delivers the finished tasks' results on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Map<String, String> lastRequest(String path) {
		// Later matches overwrite earlier ones, so the newest request for the path wins; the
		// result is null if the path was never requested.
		Map<String, String> fields = null;
		for (CmsStandIn.Request r : cms.getRequests())
			if (r.path.equals(path))
				fields = r.fields;
		return fields;
	}

	@Test
	public void chatListShowsContactsAndSearchNarrowsIt() throws Exception {
		TestSupport.start();
		loggedIn(1, "key-anna-1");
		// The launch downloads content in the background; waiting for avatar.png makes sure Anna's
		// row has its picture when the list is built.
		TestSupport.waitFor(() -> new File(TestSupport.DATA, "avatar.png").exists());
		SpeakerListing list = chatList();
		ListView lv = list.getListView();
		assertEquals(2, lv.getCount());
		assertEquals("Anna Adams", ((ChatListingSearch) lv.getItemAtPosition(0)).getName());
		// Anna has chat (her picture shows), Ben has not (greyed, no picture).
		assertNotNull(((ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.profileImage)).getDrawable());
		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.profileImage).getVisibility());
		// Ben's row is refused because he has not activated chat, and Anna's because she is the
		// logged-in user, so no conversation is started.
		lv.performItemClick(null, 1, 1);
		assertEquals("Your selected delegate has not yet activated this feature.", ShadowToast.getTextOfLatestToast());
		lv.performItemClick(null, 0, 0);
		assertEquals("You cannot chat with yourself.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		list.findViewById(R.id.search).performClick();
		// input is the text field of the dialog the search button shows.
		list.input.setText("clinic");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the button posts, which starts a new listing holding only the
		// matches: "clinic" leaves Ben alone.
		shadowOf(Looper.getMainLooper()).idle();
		ListView found = ((SpeakerListing) TestSupport.open(shadowOf(list).getNextStartedActivity())).getListView();
		assertEquals(1, found.getCount());
		assertEquals("Ben Brown", ((ChatListingSearch) found.getItemAtPosition(0)).getName());
	}

	@Test
	public void messageFromConversationReachesOtherUserAndOfflineMessages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registering both addresses first creates the chat accounts event2017-1 and event2017-2
		// that the two devices log into.
		for (String email : new String[] {"anna@example.org", "ben@example.org"}) {
			HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.chatRegister)).openConnection();
			c.setDoOutput(true);
			// The address is sent as the form field email; each registration must answer 200
			// before going on.
			c.getOutputStream().write(("email=" + email).getBytes("UTF-8"));
			assertEquals(200, c.getResponseCode());
		}
		// Anna's device: the launch connects her; her conversation with Ben is open.
		loggedIn(1, "key-anna-1");
		TestSupport.start();
		// The launch fills the static connection; keeping it here and clearing the field
		// afterwards lets Ben's launch open a second session, so both users are online in one JVM.
		XMPPConnection anna = CommonUtilities.connection;
		assertTrue(anna.isAuthenticated());
		HelloBubblesActivity annaChat = TestSupport.open(new Intent(app, HelloBubblesActivity.class).putExtra("link", BEN));
		// Ben's device, with a connection of its own.
		CommonUtilities.connection = null;
		// tearDown only disconnects the session left in CommonUtilities.connection, which is
		// Ben's, so Anna's is closed here.
		try {
			loggedIn(2, "key-ben-2");
			TestSupport.start();
			SpeakerListing list = chatList();
			// For Ben, row 0 is Anna, who is someone else, so a conversation with ANNA opens.
			list.getListView().performItemClick(null, 0, 0);
			HelloBubblesActivity benChat = TestSupport.open(shadowOf(list).getNextStartedActivity());
			assertEquals(ANNA, benChat.getIntent().getStringExtra("link"));
			((EditText) benChat.findViewById(R.id.message)).setText("See you at 10/12, room B");
			benChat.findViewById(R.id.sendButton).performClick();
			// The sender sees the text under "You:".
			assertTrue(benChat.adapter.getItem(0).endsWith("You:\nSee you at 10/12, room B"));

			// Anna's open conversation shows it, her listener stored it and notified her.
			TestSupport.waitFor(() -> annaChat.adapter.getCount() == 1);
			assertTrue(annaChat.adapter.getItem(0).endsWith("Ben Brown:\nSee you at 10/12, room B"));
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			TestSupport.waitFor(() -> shadowOf(nm).size() == 1);
			// The notification's PendingIntent carries the intent that opens the offline messages
			// list.
			Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
			OfflineMessagesActivity offline = TestSupport.open(tap);
			ListView lv = offline.getListView();
			assertEquals(1, lv.getCount());
			assertTrue(((String) lv.getItemAtPosition(0)).endsWith("Ben Brown:\nSee you at 10/12, room B"));
			// A long click removes the entry from the offline list.
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
			assertEquals(0, offline.getListView().getCount());
			// The history keeps it.
			HelloBubblesActivity again = TestSupport.open(new Intent(app, HelloBubblesActivity.class).putExtra("link", BEN));
			assertEquals(1, again.adapter.getCount());
		} finally {
			anna.disconnect();
		}
	}

	@Test
	public void homeActivationDialogsLogInAndStoreWholeMessages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.chatRegister)).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("email=anna@example.org".getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		// Anna connects directly with Smack, TLS off, under resource "test", to send messages into
		// the app from outside it.
		ConnectionConfiguration config = new ConnectionConfiguration(app.getString(R.string.chatHost), 5222, app.getString(R.string.chatDomain));
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection anna = new XMPPConnection(config);
		anna.connect();
		anna.login("event2017-1", "key-anna-1", "test");
		// No preferences are seeded, so home starts without a chat session and the dialogs below
		// open one.
		insightApp home = TestSupport.open(TestSupport.start());
		try {
			// The login-only dialog, then the one that also asks for the passcode.
			for (int dialog = 0; dialog < 2; dialog++) {
				// Keeping the previous session lets the wait recognise the new one opened by this
				// round's dialog.
				XMPPConnection before = CommonUtilities.connection;
				// With the int argument the dialog asks for the e-mail only (one field); without
				// it, it adds a passcode field, so each round expects dialog + 1 fields.
				if (dialog == 0)
					home.dialogBox("Please activate", 0);
				else
					home.dialogBox("Please activate");
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				LinearLayout fields = (LinearLayout) shadowOf(d).getView();
				assertEquals(dialog + 1, fields.getChildCount());
				if (dialog == 1)
					assertEquals("Your passcode", ((EditText) fields.getChildAt(1)).getHint().toString());
				((EditText) fields.getChildAt(0)).setText("ben@example.org");
				d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				TestSupport.waitFor(() -> CommonUtilities.connection != before && CommonUtilities.connection != null
						&& CommonUtilities.connection.isAuthenticated());
				// Finishing the login's background tasks first keeps any toast they show from
				// being mistaken for the message toast.
				drainTasks();

				// Both rounds show the same text, so only a rise in the toast count proves a new
				// toast.
				int toasts = ShadowToast.shownToastCount();
				Message m = new Message(BEN, Message.Type.chat);
				// The body differs per round ("Poster 1/12 at 10:00", then "Poster 2/12 at
				// 10:00"), so each round's check proves the current session's listener stored the
				// text whole, slash and colon included.
				m.setBody("Poster " + (dialog + 1) + "/12 at 10:00");
				anna.sendPacket(m);
				TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
				assertEquals("You have new chat messages", ShadowToast.getTextOfLatestToast());
				// History is read from the app's own database at the dataPath location, where
				// column 2 holds the message text.
				DataBaseHelperChecklist db = new DataBaseHelperChecklist(app, app.getString(R.string.dataPath));
				db.openDataBase();
				assertEquals("Poster " + (dialog + 1) + "/12 at 10:00", db.getHistory(ANNA)[0][2]);
				db.close();
			}
		} finally {
			anna.disconnect();
		}
	}

	@Test
	public void loginRegistersChatAccountAndRemoveMeDeletesIt() throws Exception {
		TestSupport.start();
		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		// The welcome activity opens its login dialog on setup; its text field is input.
		w.input.setText("carla@example.org");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> CommonUtilities.connection != null && CommonUtilities.connection.isAuthenticated());
		// The CMS gives this new user id 3, so the app's chat login becomes event2017-3.
		assertEquals("event2017-3", CommonUtilities.connection.getUser().split("@")[0]);
		drainTasks();

		chatList().findViewById(R.id.delete).performClick();
		TestSupport.waitFor(() -> "Your removal request has been submitted".equals(ShadowToast.getTextOfLatestToast()));
		// The removal request sends the user's e-mail to the CMS.
		assertEquals("carla@example.org", lastRequest("/device/chat/delete").get("email"));
		// Reconnecting as event2017-3 no longer authenticates, showing the chat account was
		// removed.
		CommonUtilities.setConnection(RuntimeEnvironment.getApplication(), "event2017-3");
		assertFalse(CommonUtilities.connection.isAuthenticated());

		// With the CMS out of reach the user is told the request did not go through.
		cms.stop();
		chatList().findViewById(R.id.delete).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("There was a problem submitting your removal request."));
	}

	@Test
	public void postcardReachesCmsWithItsPicture() throws Exception {
		TestSupport.start();
		// The speaker page for pageID 1 shows Anna's job title and company in one line.
		postcardImages speaker = Robolectric.buildActivity(postcardImages.class, new Intent().putExtra("pageID", "1")).setup().get();
		assertEquals("Radiologist, City Hospital", ((TextView) speaker.findViewById(R.id.jobTitle)).getText().toString());
		// bcID 1 makes the postcard form fill in Anna's details.
		TestSupport.prefs().edit().putInt("bcID", 1).commit();
		String picture = new File("stubs/sample-content/uploads/avatar.png").getAbsolutePath();
		postcardMessages form = Robolectric.buildActivity(postcardMessages.class,
				new Intent().putExtra("amended", 1).putExtra("selectedImage", picture)).setup().get();
		assertEquals("Anna Adams", ((EditText) form.findViewById(R.id.name)).getText().toString());
		form.findViewById(R.id.sendbutton).performClick();
		// Sending opens the postcard screen, which uploads in the background and then opens the
		// chat list.
		postcardSent sent = TestSupport.open(shadowOf(form).getNextStartedActivity());
		TestSupport.waitFor(() -> shadowOf(sent).peekNextStartedActivity() != null);
		assertEquals(SpeakerListing.class.getName(), shadowOf(sent).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> card = lastRequest("/device/api/postcard");
		// Four fields are compared in one string joined with "|", so one assertion reports all of
		// them.
		assertEquals("Anna Adams|Radiologist|City Hospital|Anna leads the imaging group.",
				card.get("Name") + "|" + card.get("JobTitle") + "|" + card.get("Company") + "|" + card.get("Bio"));
		// The photo travels as Base64; decoding it and reading it with ImageIO proves a whole PNG
		// arrived.
		byte[] png = Base64.getDecoder().decode(card.get("photo"));
		assertTrue(ImageIO.read(new ByteArrayInputStream(png)).getWidth() > 0);

		// A picture that is neither PNG nor JPEG: no postcard, the chat list once.
		postcardSent gif = TestSupport.open(new Intent(sent.getIntent()).putExtra("selectedImage", "x.gif"));
		drainTasks();
		// Only the earlier upload exists: the GIF sent nothing.
		assertEquals(1, cms.getRequests().stream().filter(r -> r.path.equals("/device/api/postcard")).count());
		assertNotNull(shadowOf(gif).getNextStartedActivity());
		// The chat list is started exactly once: the first call consumes it and the second finds
		// nothing.
		assertNull(shadowOf(gif).getNextStartedActivity());

		// With the CMS out of reach: the user is told, and the sending screen closes.
		cms.stop();
		postcardSent lost = TestSupport.open(sent.getIntent());
		drainTasks();
		assertEquals("There was a problem sending your postcard. Please check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
		// After the error nothing is started and the screen closes itself.
		assertNull(shadowOf(lost).getNextStartedActivity());
		assertTrue(lost.isFinishing());
	}
}
