/*
 * Robolectric tests that drive the abstract search, document briefcase and notes screens through
 * their activities. They run against a local CMS server that is started before each test and
 * stopped after it. Each test opens screens by clicking buttons and following the started intent
 * with next. It finds rows by abstract sort number, answers dialogs with enter and click, and
 * checks toasts and the requests the server recorded. Several tests stop and restart the server
 * partway through. This checks that a failed download or send reports its own result and leaves no
 * partial file.
 */
package com.mellato.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.mellato.cms.CmsStandIn;

import java.io.File;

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
public class BriefcaseNotesTest {
	/**
	 * Tests that stop the server start a new one in this field, so tearDown stops whichever
	 * instance is current.
	 */
	private CmsStandIn cms;

	@Before
	public void setUp() throws Exception {
		cms = TestSupport.startCms();
	}

	@After
	public void tearDown() {
		cms.stop();
	}

	/**
	 * Consumes the next intent the given activity started and opens that screen with
	 * TestSupport.open. The generic return is cast to whatever type the caller assigns, so a wrong
	 * screen fails with ClassCastException at that assignment.
	 */
	private static <T extends Activity> T next(Activity a) throws Exception {
		return TestSupport.open(shadowOf(a).getNextStartedActivity());
	}

	/** Position of the row showing abstract `sort`, or -1. */
	private static int row(ListView lv, int sort) {
		// Scans every row and treats each one as a briefcaseSearch, comparing its sort with the
		// wanted abstract number. The first match wins.
		for (int i = 0; i < lv.getCount(); i++)
			if (((briefcaseSearch) lv.getItemAtPosition(i)).getSort() == sort)
				return i;
		return -1;
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idles the main looper so the click's handlers, and any dialog they open, run before the
		// test reads state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types text into the latest dialog's EditText and presses its positive button. */
	private static void enter(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		// The positive button is pressed through click, so the looper is drained after the
		// dialog's action.
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
	}

	private CmsStandIn.Request sent(String path) {
		// Returns the first recorded request whose path starts with the prefix, in the order the
		// server recorded them, or null if none matches.
		for (CmsStandIn.Request r : cms.getRequests())
			if (r.path.startsWith(path))
				return r;
		return null;
	}

	private static HolidayCountdown abstractSearch() throws Exception {
		// Opens the home screen and taps its eighth slide button, which starts the
		// HolidayCountdown screen returned here.
		insightApp home = TestSupport.open(TestSupport.start());
		home.findViewById(R.id.slideButtonEight).performClick();
		return next(home);
	}

	@Test
	public void authorSearchListsAbstractsAndOpensOfflineView() throws Exception {
		HolidayCountdown search = abstractSearch();
		((EditText) search.findViewById(R.id.message)).setText("Anna");
		search.findViewById(R.id.viewButton).performClick();
		briefcase found = next(search);
		ListView lv = found.getListView();
		// The author search keeps abstracts 1 and 701 and leaves out 702.
		assertTrue(row(lv, 1) >= 0);
		assertEquals(-1, row(lv, 702));
		int pos = row(lv, 701);
		assertEquals("Imaging in practice", ((briefcaseSearch) lv.getItemAtPosition(pos)).getTitle());

		// Tapping an abstract row starts abstractOfflineView with the abstract's HTML as the
		// "content" extra. The test checks that extra, then what the WebView actually loaded.
		lv.performItemClick(null, pos, pos);
		Intent view = shadowOf(found).getNextStartedActivity();
		assertTrue(view.getStringExtra("content").contains("<h3>Imaging in practice</h3>"));
		abstractOfflineView offline = TestSupport.open(view);
		WebView web = offline.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("A three-year imaging study."));
	}

	@Test
	public void documentAddedToBriefcaseIsSentAndRemoved() throws Exception {
		HolidayCountdown search = abstractSearch();
		search.findViewById(R.id.mapButton).performClick();
		briefcase all = next(search);
		ListView lv = all.getListView();
		int pos = row(lv, 1);
		assertEquals("Keynote slides", ((briefcaseSearch) lv.getItemAtPosition(pos)).getTitle());
		// Tapping opens the "Document Options" list dialog. Item 3 there adds the document to the
		// personal briefcase.
		lv.performItemClick(null, pos, pos);
		((ListView) shadowOf(dialog()).getView()).performItemClick(null, 3, 3);
		all.findViewById(R.id.briefcaseButton).performClick();
		briefcasePersonal mine = next(all);
		lv = mine.getListView();
		assertEquals(1, lv.getCount());
		assertEquals("Keynote slides", ((briefcaseSearch) lv.getItemAtPosition(0)).getTitle());

		// An address without "@" is refused; one with it is sent.
		mine.findViewById(R.id.sendButton).performClick();
		enter("nobody");
		assertEquals("Submission Error", shadowOf(dialog()).getTitle().toString());
		mine.findViewById(R.id.sendButton).performClick();
		enter("me@example.org");
		TestSupport.waitFor(() -> "Your documents have been successfully submitted.".equals(ShadowToast.getTextOfLatestToast()));
		CmsStandIn.Request r = sent("/device/briefcase-send/");
		// The path carries the event key, the address, and each chosen abstract's sort number
		// followed by a comma. With only abstract 1 chosen, that gives "1,".
		assertEquals("/device/briefcase-send/event2017key/me@example.org/Briefcase/1,", r.path);
		// Sent without a login, and accepted.
		assertEquals("off", r.fields.get("userAPIKey"));
		assertEquals(200, r.status);

		// Row 3 removes; an empty briefcase is not sent.
		lv.performItemClick(null, 0, 0);
		((ListView) shadowOf(dialog()).getView()).performItemClick(null, 3, 3);
		// Removing starts the screen anew, so the emptied list is read from the new activity.
		mine = next(mine);
		assertEquals(0, mine.getListView().getCount());
		mine.findViewById(R.id.sendButton).performClick();
		assertEquals("Submission error - please select documents first.", ShadowToast.getTextOfLatestToast());
	}

	/** Puts the keynote document (abstract 1) in the personal briefcase and opens it. */
	private static briefcasePersonal keynoteInBriefcase() throws Exception {
		HolidayCountdown search = abstractSearch();
		// Writes the briefcase row straight into the database under the current eventID, skipping
		// the options dialog.
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), TestSupport.DATA + "/");
		db.openDataBase();
		db.insertBriefcase(1, TestSupport.prefs().getInt("eventID", 0));
		db.close();
		search.findViewById(R.id.briefcaseButton).performClick();
		return next(search);
	}

	/** Taps the keynote row and returns the list of its "Document Options" dialog. */
	private static ListView keynoteOptions(ListView lv) {
		int pos = row(lv, 1);
		// The position comes from row, so the keynote is found wherever it sorts in the list.
		lv.performItemClick(null, pos, pos);
		return (ListView) shadowOf(dialog()).getView();
	}

	/** The keynote's copy in an external folder, the one showPdf hands to a PDF viewer. */
	private static File external(String folder) {
		return new File(new File(Environment.getExternalStorageDirectory(), folder), "keynote.pdf");
	}

	/**
	 * Byte length of the served sample file, read once when the class loads. A complete download
	 * must match it exactly.
	 */
	private static final long KEYNOTE_SIZE = new File("stubs/sample-content/uploads/keynote.pdf").length();

	@Test
	public void documentViewEndsWithItsDownloadAndKeepsNoFailedFile() throws Exception {
		HolidayCountdown search = abstractSearch();
		search.findViewById(R.id.mapButton).performClick();
		briefcase all = next(search);
		// With the CMS down, "view" returns once the downloads fail, and they leave no file.
		cms.stop();
		// Item 1 views the document. With the server stopped, the call must return and leave no
		// file in pdfInsight.
		keynoteOptions(all.getListView()).performItemClick(null, 1, 1);
		assertFalse(external("pdfInsight").exists());
		// Back up, the external copy is fetched in full before it is offered to a PDF viewer.
		cms = CmsStandIn.start(new File("stubs/sample-content"), CmsStandIn.PORT);
		// Robolectric now checks that started activities resolve. The PDF view intent finds no
		// handler, so the app shows its no-viewer toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		TestSupport.holdTaskQueue(1000); // a slow download ahead of the keynote's
		// Item 2 opens the external copy. The toast shows the viewer step was reached, and the
		// length shows the file was complete by then.
		keynoteOptions(all.getListView()).performItemClick(null, 2, 2);
		assertEquals("No application is installed to view PDF documents.", ShadowToast.getTextOfLatestToast());
		assertEquals(KEYNOTE_SIZE, external("pdfInsight").length());
	}

	@Test
	public void personalDocumentViewEndsWithItsDownloadAndKeepsNoFailedFile() throws Exception {
		briefcasePersonal mine = keynoteInBriefcase();
		cms.stop();
		// The same checks for the personal briefcase, whose copy goes to the pdfInsight2 folder.
		keynoteOptions(mine.getListView()).performItemClick(null, 1, 1);
		assertFalse(external("pdfInsight2").exists());
		cms = CmsStandIn.start(new File("stubs/sample-content"), CmsStandIn.PORT);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ListView options = keynoteOptions(mine.getListView());
		// Here the download starts once the row is tapped, so the test waits for the file before
		// choosing item 2.
		TestSupport.waitFor(() -> external("pdfInsight2").exists());
		assertEquals(KEYNOTE_SIZE, external("pdfInsight2").length());
		options.performItemClick(null, 2, 2);
		assertEquals("No application is installed to view PDF documents.", ShadowToast.getTextOfLatestToast());
	}

	/** Presses `button`, sends to `address` and returns the toast that the send ends with. */
	private static String send(Activity screen, int button, String address) throws Exception {
		// The toast is cleared first, so waitFor sees only this send's toast and not one left from
		// an earlier send.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		enter(address);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void briefcaseSendShowsEachSendsOwnResult() throws Exception {
		briefcasePersonal mine = keynoteInBriefcase();
		assertEquals("Your documents have been successfully submitted.", send(mine, R.id.sendButton, "me@example.org"));
		cms.stop();
		// With the server stopped, the same address now gives the failure toast.
		assertEquals("Your documents failed to send. Please try again.", send(mine, R.id.sendButton, "me@example.org"));
		// An address with a space goes as typed, and the CMS's refusal shows as a failure.
		cms = CmsStandIn.start(new File("stubs/sample-content"), CmsStandIn.PORT);
		assertEquals("Your documents failed to send. Please try again.", send(mine, R.id.sendButton, "me @example.org"));
		// The restarted server has recorded only this send, so get(0) is its request. The path
		// shows the space unencoded.
		assertEquals("/device/briefcase-send/event2017key/me @example.org/Briefcase/1,", cms.getRequests().get(0).path);
	}

	@Test
	public void personalBriefcaseAbstractOpensWithItsOwnText() throws Exception {
		HolidayCountdown search = abstractSearch();
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), TestSupport.DATA + "/");
		db.openDataBase();
		db.insertBriefcase(701, TestSupport.prefs().getInt("eventID", 0));
		db.insertBriefcase(1, TestSupport.prefs().getInt("eventID", 0));
		db.close();
		search.findViewById(R.id.briefcaseButton).performClick();
		briefcasePersonal mine = next(search);
		ListView lv = mine.getListView();
		int pos = row(lv, 701);
		lv.performItemClick(null, pos, pos);
		String content = shadowOf(mine).getNextStartedActivity().getStringExtra("content");
		assertTrue(content.contains("<h3>Imaging in practice</h3></br><i>Anna Adams</i>"));
		assertTrue(content.contains("A three-year imaging study."));
	}

	/** Follows notes -> postcardText: checks the text it shows, saves `text`, opens the new notes. */
	private static notes write(Activity from, String shown, String text) throws Exception {
		// Each save starts a new notes screen, and write returns it. Callers replace their list
		// reference with the result.
		postcardText editor = next(from);
		EditText message = editor.findViewById(R.id.message);
		assertEquals(shown, message.getText().toString());
		message.setText(text);
		editor.findViewById(R.id.sendbutton).performClick();
		return next(editor);
	}

	private static String text(notes list, int i) {
		return ((NotesSearchResults) list.getListView().getItemAtPosition(i)).getChecklist();
	}

	@Test
	public void noteIsWrittenEditedSentAndDeleted() throws Exception {
		abstractSearch();
		notes list = Robolectric.buildActivity(notes.class).setup().get();
		list.findViewById(R.id.noteButton).performClick();
		// Row 0 is the "General notes" entry, and the new note follows it at row 1.
		list = write(list, "", "Bring Anna's slides");
		assertEquals("General notes", text(list, 0));
		assertEquals("Bring Anna's slides", text(list, 1));

		list.getListView().performItemClick(null, 1, 1);
		// The positive button on a note's dialog opens the editor holding that note's text, which
		// write checks.
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		list = write(list, "Bring Anna's slides", "Bring the poster");
		assertEquals("Bring the poster", text(list, 1));

		list.findViewById(R.id.submitButton).performClick();
		enter("me@example.org");
		TestSupport.waitFor(() -> "Your Notes have been successfully submitted.".equals(ShadowToast.getTextOfLatestToast()));
		// The notes send uses a different path from the briefcase and carries the address and note
		// text as form fields.
		CmsStandIn.Request r = sent("/device/email");
		assertEquals("me@example.org", r.fields.get("email"));
		assertTrue(r.fields.get("body").contains("Bring the poster"));
		assertEquals(200, r.status);

		list.getListView().performItemClick(null, 1, 1);
		// The neutral button deletes the note and starts the notes screen anew.
		click(dialog(), AlertDialog.BUTTON_NEUTRAL);
		list = next(list);
		assertEquals(3, list.getListView().getCount());
		assertEquals("Notes on abstracts", text(list, 1));
	}

	@Test
	public void notesSendShowsEachSendsOwnResult() throws Exception {
		abstractSearch();
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), TestSupport.DATA + "/");
		db.openDataBase();
		// Inserts the note directly with page 0 under the stored eventID, which defaults to 1
		// here, not 0 as in keynoteInBriefcase.
		db.insertNotes("Bring the poster", 0, TestSupport.prefs().getInt("eventID", 1));
		db.close();
		notes list = Robolectric.buildActivity(notes.class).setup().get();
		assertEquals("Your Notes have been successfully submitted.", send(list, R.id.submitButton, "me@example.org"));
		// A send while the CMS is down, then an address it refuses, each show the failure.
		cms.stop();
		assertEquals("Your notes failed to send. Please try again.", send(list, R.id.submitButton, "me@example.org"));
		cms = CmsStandIn.start(new File("stubs/sample-content"), CmsStandIn.PORT);
		// This address contains "@", so it passes the app's check and the failure comes from the
		// send itself.
		assertEquals("Your notes failed to send. Please try again.", send(list, R.id.submitButton, "me@example"));
	}
}
