package com.mellato.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellato.cms.CmsStandIn;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationPagesTest {
	private CmsStandIn cms;

	@Before
	public void setUp() throws Exception {
		cms = TestSupport.startCms();
	}

	@After
	public void tearDown() {
		cms.stop();
	}

	@Test
	public void attendeeSearchShowsOnlyMatchingPeople() throws Exception {
		insightApp home = TestSupport.open(TestSupport.start());
		home.findViewById(R.id.slideButtonTwo).performClick();
		// slideButtonTwo opens the attendee list, which holds two people before the search.
		NavigationFull attendees = next(home);
		assertEquals(2, attendees.getListView().getAdapter().getCount());
		attendees.findViewById(R.id.searchButton).performClick();
		// input is the activity's search field shown by searchButton's dialog. The dialog's
		// positive button runs the search and starts a new NavigationFull holding the results.
		attendees.input.setText("carla");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NavigationFull found = next(attendees);
		ListView lv = found.getListView();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Carla Cruz", ((SpeakerListingSearch) lv.getAdapter().getItem(0)).getName());
		// The side index has a child per letter of the found rows: one letter for the single
		// result.
		assertEquals(1, ((LinearLayout) found.findViewById(R.id.side_index)).getChildCount());
		clickRow(lv, 0);
		assertEquals("Carla Cruz", title(next(found)));
	}

	@Test
	public void speakerPageAndSessionToggle() throws Exception {
		pageLayoutSpeaker anna = annaPage();
		assertEquals("Anna Adams", title(anna));
		assertTrue(html(anna).contains("City Hospital"));

		// Row 0 of the venue list is the workshop session, page 2, so the toggles act on
		// agenda(2).
		ListView lv = venueList().getListView();
		View row = lv.getAdapter().getView(0, null, lv);
		row.findViewById(R.id.agendaImg).performClick();
		String[] entry = agenda(2);
		assertEquals("11:00", entry[2]);
		assertEquals("Thursday 12 October 2017", entry[3]);
		// The toggle now shown on the same row takes the session out, and the other puts it back.
		row.findViewById(R.id.agendaImgOn).performClick();
		// Removing the session leaves no entry, so the first element read for page 2 is null.
		assertNull(agenda(2)[0]);
		row.findViewById(R.id.agendaImg).performClick();
		assertEquals("11:00", agenda(2)[2]);
		// A row drawn again shows the session as added; its toggle removes it.
		row = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.GONE, row.findViewById(R.id.agendaImg).getVisibility());
		row.findViewById(R.id.agendaImgOn).performClick();
		assertNull(agenda(2)[0]);
	}

	@Test
	public void sessionPageShowsTimesAndAddsToMyAgenda() throws Exception {
		// Home is not opened here. The venue list is reached from AtAGlance, built directly in
		// venueList.
		TestSupport.start();
		NavigationFull venue = venueList();
		clickRow(venue.getListView(), 0);
		pageLayoutFull page = next(venue);
		assertEquals("Imaging Workshop", title(page));
		// The session's date, time and room come from the HTML loaded into the page's WebView.
		assertTrue(html(page).contains("Thursday 12 Oct 2017 12:30 Room B"));
		page.findViewById(R.id.agendaButton).performClick();
		String[] entry = agenda(2);
		assertEquals("12:30", entry[1]);
		assertEquals("11:00", entry[2]);
		assertEquals("Thursday 12 October 2017", entry[3]);
		assertEquals("Imaging Workshop", entry[5]);
		// A second press on the same page is refused with a toast instead of adding a duplicate.
		page.findViewById(R.id.agendaButton).performClick();
		assertEquals("This entry already exists in your personal agenda.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void questionIsPostedWithItsPageAndAnEmptyOneRefused() throws Exception {
		pageLayoutSpeaker anna = annaPage();
		clickRow((ListView) anna.findViewById(android.R.id.list), 1); // row 0 is "View programme:"
		pageLayoutFull keynote = next(anna);
		assertEquals("Opening Keynote", title(keynote));
		keynote.findViewById(R.id.questionButton).performClick();
		emailcontact form = next(keynote);
		// Send with every field empty is refused before any request is made.
		form.findViewById(R.id.sendbutton).performClick();
		assertEquals("Please enter a question and the person you ask it to.", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.name)).setText("Ben Brown");
		((EditText) form.findViewById(R.id.comp)).setText("Westside Clinic");
		((EditText) form.findViewById(R.id.message)).setText("Which scanner?");
		form.findViewById(R.id.sendbutton).performClick();
		// The form finishes once its post has gone through, so waiting on isFinishing waits for
		// the request.
		TestSupport.waitFor(form::isFinishing);
		List<CmsStandIn.Request> questions = new ArrayList<CmsStandIn.Request>();
		for (CmsStandIn.Request r : cms.getRequests())
			if (r.path.equals("/device/api/question"))
				questions.add(r);
		assertEquals(1, questions.size());
		assertEquals("1", questions.get(0).fields.get("pageID"));
		assertEquals("Ben Brown", questions.get(0).fields.get("name"));
		assertEquals("Westside Clinic", questions.get(0).fields.get("company"));
		assertEquals("Which scanner?", questions.get(0).fields.get("question"));

		// A server that answers with an error status: the user is told and the question stays.
		cms.stop();
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), CmsStandIn.PORT), 0);
		failing.createContext("/", ex -> {
			ex.sendResponseHeaders(503, -1);
			ex.close();
		});
		failing.start();
		try {
			keynote.findViewById(R.id.questionButton).performClick();
			emailcontact again = next(keynote);
			((EditText) again.findViewById(R.id.message)).setText("Which room?");
			again.findViewById(R.id.sendbutton).performClick();
			TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("There was a problem submitting your query."));
			// The form stays open after the error so the typed question is kept.
			assertFalse(again.isFinishing());
		} finally {
			// Stopped in finally so the port is released even if the wait or assertion fails.
			failing.stop(0);
		}
	}

	@Test
	public void sessionDocumentThatCannotBeFetchedIsNotOpened() throws Exception {
		pageLayoutSpeaker anna = annaPage();
		clickRow((ListView) anna.findViewById(android.R.id.list), 1);
		pageLayoutFull keynote = next(anna);
		ListView lv = keynote.findViewById(android.R.id.list);
		int doc = lv.getCount() - 1; // Keynote slides, the last row
		// Stopped after the page has loaded its rows, so only the document download fails.
		cms.stop();
		lv.performItemClick(null, doc, doc);
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
		// Option 1 opens the document in the app; the failed download raises the connection toast
		// and starts no viewer.
		assertEquals("You need internet connection to download the document.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(keynote).getNextStartedActivity());
	}

	@Test
	public void speakerHeadingsIndexAndSearchKeepTheirRows() throws Exception {
		insightApp home = TestSupport.open(TestSupport.start());
		home.findViewById(R.id.slideButtonFour).performClick();
		NavigationFullSpeaker speakers = next(home);
		ListView lv = speakers.getListView();
		// Rows: heading A, Adams, heading D, Diaz. A heading opens nothing; "D" jumps to its heading.
		clickRow(lv, 2);
		assertNull(shadowOf(speakers).getNextStartedActivity());
		// jump returns the position reached for a letter: heading D is at row 2.
		assertEquals(2, TestSupport.jump(speakers, lv, "D"));

		speakers.findViewById(R.id.searchButton).performClick();
		speakers.input.setText("diaz");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NavigationFullSpeaker found = next(speakers);
		// Two rows found: the D heading and Diaz. The index below holds only "D".
		assertEquals(2, found.getListView().getCount());
		// The index holds the found rows' letters only.
		assertEquals(1, ((LinearLayout) found.findViewById(R.id.side_index)).getChildCount());
		// Clicks row 1 of the original speaker list, not of the results, so the first list must
		// still hold Anna Adams after the search.
		clickRow(lv, 1);
		assertEquals("Anna Adams", title(next(speakers)));
	}

	@Test
	public void exhibitorIndexFollowsTheCompanyRows() throws Exception {
		insightApp home = TestSupport.open(TestSupport.start());
		home.findViewById(R.id.slideButtonNine).performClick();
		NavigationFull info = next(home);
		// Row 3 of the info list opens the exhibitor list.
		clickRow(info.getListView(), 3);
		NavigationFull exhibitors = next(info);
		ListView lv = exhibitors.getListView();
		assertEquals("Acme Medical", ((SpeakerListingSearch) lv.getItemAtPosition(0)).getName());
		// The index jumps to the first company of each letter: "A" to Acme Medical at 0, and "Z"
		// to row 1.
		assertEquals(0, TestSupport.jump(exhibitors, lv, "A"));
		assertEquals(1, TestSupport.jump(exhibitors, lv, "Z"));
	}

	@Test
	public void speakersFromAMenuRowKeepHeadingsClosedAndIndexOnTheirRows() throws Exception {
		insightApp home = TestSupport.open(TestSupport.start());
		home.findViewById(R.id.slideButtonNine).performClick();
		NavigationFull info = next(home);
		clickRow(info.getListView(), 4); // "Our speakers"
		NavigationFull speakers = next(info);
		ListView lv = speakers.getListView();
		// Rows: heading A, Anna Adams, heading D, Dora Diaz.
		clickRow(lv, 2);
		// Row 2 is the D heading; clicking it starts nothing.
		assertNull(shadowOf(speakers).getNextStartedActivity());
		assertEquals(2, TestSupport.jump(speakers, lv, "D"));
	}

	/** Home, speakers, then the row of Anna Adams (after the letter heading). */
	private pageLayoutSpeaker annaPage() throws Exception {
		insightApp home = TestSupport.open(TestSupport.start());
		home.findViewById(R.id.slideButtonFour).performClick();
		NavigationFullSpeaker speakers = next(home);
		clickRow(speakers.getListView(), 1);
		return next(speakers);
	}

	/** "Venue Information" from the at-a-glance screen: the workshop session (page 2). */
	private NavigationFull venueList() throws Exception {
		// Built directly through Robolectric; setup runs the activity through create, start and
		// resume.
		AtAGlance glance = Robolectric.buildActivity(AtAGlance.class).setup().get();
		glance.findViewById(R.id.venue).performClick();
		return next(glance);
	}

	private static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call consumes one started
		// activity.
		return TestSupport.open(shadowOf(from).getNextStartedActivity());
	}

	private static void clickRow(ListView lv, int position) {
		// Passes a row view drawn by the adapter so that item listeners that read the clicked view
		// find a real row.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.titleInfo)).getText().toString();
	}

	private static String html(Activity a) {
		// Reads the content last passed to loadDataWithBaseURL, which is how these pages show
		// their HTML.
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	private static String[] agenda(int pageID) {
		// The helper is opened on TestSupport.DATA with a trailing slash and closed after reading
		// one entry, so no connection stays open between calls.
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), TestSupport.DATA.getPath() + "/");
		db.openDataBase();
		String[] entry = db.getAgenda(Integer.valueOf(pageID));
		db.close();
		return entry;
	}
}
