/*
 * Robolectric tests for login and activation, the event list, the sponsor screen, feedback, keypad
 * voting, the business card and social links. setUp starts a fresh CMS and launches the app,
 * keeping the launch intent so a test can reopen home. Tests tap views, then check toasts, started
 * activities, stored preferences and the CMS requests the app made. Background work is awaited
 * with TestSupport.waitFor, and timed screen changes by advancing the main looper's clock. Helpers
 * type into the login dialog, filter CMS requests by path and consume the next started intent
 * while checking its class.
 */
package com.mellato.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellato.cms.CmsStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginEventsTest {
	private CmsStandIn cms;
	/**
	 * Intent from TestSupport.start, reopened in the business card test to get fresh home screens.
	 */
	private Intent home;

	@Before
	public void setUp() throws Exception {
		cms = TestSupport.startCms();
		home = TestSupport.start();
	}

	@After
	public void tearDown() {
		cms.stop();
	}

	@Test
	public void loginStoresUserImportsAgendaAndOpensSponsorScreen() throws Exception {
		selectScreen s = Robolectric.buildActivity(selectScreen.class).setup().get();
		((EditText) s.findViewById(R.id.emailField)).setText("ben@example.org");
		s.findViewById(R.id.submit).performClick();
		// Submitting the e-mail on the select screen opens welcome, which shows the activation
		// dialog.
		welcome w = TestSupport.open(shadowOf(s).getNextStartedActivity());

		// An unknown e-mail gets the message and the dialog again.
		AlertDialog first = login(w, "nobody@example.org");
		// The CMS reply arrives in the background, so the test waits for any toast before reading
		// it.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Your login has not been recognised. Please try again.", ShadowToast.getTextOfLatestToast());
		// A refused login shows a new dialog instance, not the one just used.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(w).getNextStartedActivity());

		login(w, "ben@example.org");
		// A recognised login moves on only after the CMS answers, hence the wait.
		TestSupport.waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
		assertNext(w, SponsorScreen.class);
		assertTrue(w.isFinishing());
		assertEquals("yes", TestSupport.prefs().getString("registered", ""));
		assertEquals("Ben Brown", TestSupport.prefs().getString("userName", ""));
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(w, w.getString(R.string.dataPath));
		dbC.openDataBase();
		// The agenda entry for page 2 was imported into the app's database during login.
		assertEquals("11:00", dbC.getAgenda(2)[2]);
		assertEquals("Imaging Workshop", dbC.getAgenda(2)[5]);
		dbC.close();
		// The app reports the activation to the CMS with user 2 and key key-ben-2 in the path;
		// this happens in the background, so the test polls.
		TestSupport.waitFor(() -> !requests("/device/user/update/2/key-ben-2/registrationStatus/1").isEmpty());

		// Now activated: the welcome text, then on to SponsorScreen.
		welcome again = Robolectric.buildActivity(welcome.class).setup().get();
		assertTrue(((TextView) again.findViewById(R.id.welcomeDefault)).getText().toString().startsWith("Welcome Ben Brown"));
		// Advancing the clock by 4 s runs the delayed move to SponsorScreen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNext(again, SponsorScreen.class);
	}

	@Test
	public void eventViewShowsItsDescriptionAsText() throws Exception {
		events e = Robolectric.buildActivity(events.class).setup().get();
		e.getListView().performItemClick(null, 0, 0);
		// The positive button of row 0's dialog opens the event's page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EventInfo info = TestSupport.open(assertNext(e, EventInfo.class));
		assertEquals("Three days of talks and workshops.", ((TextView) info.findViewById(R.id.des)).getText().toString().trim());
	}

	/** Rows without a title are left out; an event without an end date is not handed to the calendar. */
	@Test
	public void untitledEventLeftOutAndEventWithoutEndDateNotSaved() throws Exception {
		// Rows are written straight into the downloaded content.sqlite; flag 0 opens it
		// read-write.
		SQLiteDatabase content = SQLiteDatabase.openDatabase(new File(TestSupport.DATA, "content.sqlite").getPath(), null, 0);
		content.execSQL("INSERT INTO events VALUES (2, 1, 1, 'Alumni Evening', NULL, NULL, NULL, '2017-10-13 18:00:00', NULL);");
		content.execSQL("INSERT INTO events VALUES (3, 1, 1, 'Closing Dinner', 'Dinner', NULL, 'http://127.0.0.1:18765/web/event/3', '2017-10-14 19:00:00', NULL);");
		content.execSQL("INSERT INTO events VALUES (4, 1, 1, NULL, NULL, NULL, NULL, '2017-10-15 09:00:00', NULL);");
		content.close();
		events e = Robolectric.buildActivity(events.class).setup().get();
		// Row 4 has no title and is left out: the original event plus two new ones make 3 rows.
		assertEquals(3, e.getListView().getCount());
		// Alumni Evening has no page (save only), Closing Dinner has one (view or add).
		for (int row = 1; row <= 2; row++) {
			e.getListView().performItemClick(null, row, row);
			// Row 1 has no page, so its positive button saves; row 2 has one, so saving is its
			// neutral button.
			ShadowAlertDialog.getLatestAlertDialog().getButton(row == 1 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("This event has no dates to save to your calendar.", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(e).getNextStartedActivity());
		}
	}

	@Test
	public void sponsorScreenShowsSponsorThenFeedbackOrHome() throws Exception {
		// The launcher fetches the images in the background after opening home.
		TestSupport.waitFor(() -> new File(TestSupport.DATA, "banner.png").exists());
		SponsorScreen s = Robolectric.buildActivity(SponsorScreen.class).setup().get();
		// banner.png (8 px) in place of the layout's icon (48 px).
		assertEquals(8, ((ImageView) s.findViewById(R.id.floorplanImage)).getDrawable().getIntrinsicWidth());
		// After 4 s the screen moves on: to feedback while initFeedback is unset, to home once it
		// is "yes".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNext(s, qa.class);

		TestSupport.prefs().edit().putString("initFeedback", "yes").commit();
		s = Robolectric.buildActivity(SponsorScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNext(s, insightApp.class);
	}

	@Test
	public void feedbackReachesCmsAndNeedsAllFields() throws Exception {
		qa q = Robolectric.buildActivity(qa.class).setup().get();
		((EditText) q.findViewById(R.id.name)).setText("Ben");
		// Touching qTo opens a choice dialog; item 0 fills it.
		q.findViewById(R.id.qTo).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		q.findViewById(R.id.sendbutton).performClick();
		// The message is still empty, so nothing is sent.
		assertEquals("Please fill in all fields first.", ShadowToast.getTextOfLatestToast());

		((EditText) q.findViewById(R.id.message)).setText("On time & clean");
		q.findViewById(R.id.sendbutton).performClick();
		TestSupport.waitFor(() -> shadowOf(q).peekNextStartedActivity() != null);
		assertNext(q, insightApp.class);
		// The form fields reach the CMS under other names: name as firstName, the qTo choice as
		// lastName ("Train"), the message as email; "&" arrives intact.
		Map<String, String> sent = requests("/device/api/business-card/create/YOUR_APP_ID").get(0).fields;
		assertEquals("Ben", sent.get("firstName"));
		assertEquals("Train", sent.get("lastName"));
		assertEquals("On time & clean", sent.get("email"));
		// Sending feedback sets initFeedback, so SponsorScreen skips feedback from then on.
		assertEquals("yes", TestSupport.prefs().getString("initFeedback", ""));

		q.findViewById(R.id.logo).performClick();
		assertNext(q, Info.class);
	}

	@Test
	public void voteReachesCmsOnceAMinuteAndPresentationsOpenSections() throws Exception {
		KeypadVoting k = Robolectric.buildActivity(KeypadVoting.class, new Intent().putExtra("pageID", "1")).setup().get();
		assertEquals("Opening Keynote", ((TextView) k.findViewById(R.id.title)).getText().toString());
		k.findViewById(R.id.BButton).performClick();
		TestSupport.waitFor(() -> "Your vote has been successfully submitted.".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> vote = requests("/device/api/vote").get(0).fields;
		assertEquals("B", vote.get("category"));
		assertEquals("1", vote.get("pageID"));

		k.findViewById(R.id.CButton).performClick();
		assertEquals("Your vote has already been submitted.", ShadowToast.getTextOfLatestToast());
		// The second tap is refused at once and sends nothing.
		assertEquals(1, requests("/device/api/vote").size());

		presentations p = Robolectric.buildActivity(presentations.class).setup().get();
		p.findViewById(R.id.saturday).performClick();
		assertNotNull(TestSupport.open(shadowOf(p).getNextStartedActivity()));
		p.findViewById(R.id.facebook).performClick();
		// The button passes "presentation" as orig to the screen it opens.
		assertEquals("presentation", shadowOf(p).getNextStartedActivity().getStringExtra("orig"));
	}

	/** A vote the CMS never got can be given again; a second tap before a vote is sent is refused. */
	@Test
	public void failedVoteCanBeRetriedAndQuickSecondTapIsRefused() throws Exception {
		KeypadVoting k = Robolectric.buildActivity(KeypadVoting.class, new Intent().putExtra("pageID", "1")).setup().get();
		// With the CMS down, the first vote fails and the user may vote again.
		cms.stop();
		k.findViewById(R.id.AButton).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("There was a problem submitting your vote. Please check your internet connection and try again.", ShadowToast.getTextOfLatestToast());

		// Restarting on the same port lets the app reach it at the same address; the new instance
		// replaces the field, so tearDown and requests() use it.
		cms = CmsStandIn.start(new File("stubs/sample-content"), CmsStandIn.PORT);
		// The background tasks wait until both buttons are tapped.
		CountDownLatch taps = new CountDownLatch(1);
		// This task holds the serial executor, so the vote queued by the B tap cannot run until
		// countDown; the C tap comes while that vote is pending.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				taps.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		k.findViewById(R.id.BButton).performClick();
		k.findViewById(R.id.CButton).performClick();
		taps.countDown();
		// The refusal is shown synchronously on the C tap, before any vote is sent.
		assertEquals("Your vote has already been submitted.", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> "Your vote has been successfully submitted.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, requests("/device/api/vote").size());
		// Only the B vote reaches the CMS.
		assertEquals("B", requests("/device/api/vote").get(0).fields.get("category"));
	}

	@Test
	public void businessCardSavedShowsAgainAndSocialLinkOpensWhatsOn() throws Exception {
		insightApp h = TestSupport.open(home);
		h.findViewById(R.id.slideButtonThree).performClick();
		Intent card = shadowOf(h).getNextStartedActivity();
		BusinessCardDetails bc = TestSupport.open(card);
		bc.fields[0].setText("Ben");
		bc.fields[2].setText("Westside Clinic");
		bc.findViewById(R.id.saveButton).performClick();
		// Reopening the same intent shows the saved values, so saving persisted them.
		bc = TestSupport.open(card);
		assertEquals("Ben", bc.fields[0].getText().toString());
		assertEquals("Westside Clinic", bc.fields[2].getText().toString());

		h = TestSupport.open(home);
		h.findViewById(R.id.slideButtonTwelve).performClick();
		SocialMedia sm = TestSupport.open(shadowOf(h).getNextStartedActivity());
		sm.getListView().performItemClick(null, 1, 1);
		// Row 1 opens whatsOn with the Facebook link of the sample content.
		Intent web = assertNext(sm, whatsOn.class);
		assertEquals("https://facebook.com/conference", web.getStringExtra("link"));
	}

	/** Types the e-mail into the activation dialog and presses Login; returns that dialog. */
	private static AlertDialog login(welcome w, String email) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		w.input.setText(email);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return d;
	}

	private List<CmsStandIn.Request> requests(String path) {
		// Matches keep the CMS arrival order, so get(0) is the earliest request for the path.
		List<CmsStandIn.Request> found = new ArrayList<CmsStandIn.Request>();
		for (CmsStandIn.Request r : cms.getRequests())
			if (r.path.equals(path))
				found.add(r);
		return found;
	}

	private static Intent assertNext(Activity a, Class<?> type) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}
}
