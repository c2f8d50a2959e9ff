package com.mellato.conference2017;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import com.artifex.mupdf.MuPDFActivity;
import com.mellato.cms.CmsStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** The left menu tab (sample rows: the "Extras" block of database-download.sql), documents, links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MenusTest.Sandbox.class, MenusTest.Child.class, MenusTest.Group.class, MenusTest.Tabs.class, MenusTest.Host.class,
		MenusTest.Spec.class})
public class MenusTest {
	private CmsStandIn cms;
	// Set by openMenu to the tab's current activity; top() and getString() only work after a menu
	// has been opened.
	private TabGroupActivity group;

	@Before
	public void setUp() throws Exception {
		cms = TestSupport.startCms();
	}

	@After
	public void tearDown() {
		cms.stop();
	}

	@Test
	public void drillTwoLevelsDownAndBackOneAtATime() throws Exception {
		Activity l1 = openLeftMenu();
		Activity l2 = tap(2); // Extras
		assertTrue(l2 instanceof left_L2);
		Activity l3 = tap(2); // More
		assertTrue(l3 instanceof left_L3);
		assertEquals("Venue", title(l3, 0));
		// This row has no page: it shows a toast and must not push a new level, so top() stays l3.
		tap(1); // a row without a page
		assertEquals("No further info available.", ShadowToast.getTextOfLatestToast());
		assertSame(l3, top());

		// Back pops exactly one level. assertSame shows the group shows the same l2 instance again
		// rather than building a new one, so its three rows are still there.
		l3.findViewById(R.id.backButton).performClick();
		assertSame(l2, top());
		assertEquals(3, list(l2).getCount());
		assertEquals("Keynote slides", title(l2, 0));
		l2.findViewById(R.id.backButton).performClick();
		assertSame(l1, top());
		// Backing out to the first level stops there; the group itself must not finish.
		assertFalse(group.isFinishing());
	}

	@Test
	public void documentGoesToBriefcaseOnceAndOpensInViewer() throws Exception {
		openLeftMenu();
		tap(2);
		chooseDocumentOption(3);
		assertEquals(1, briefcaseRows());
		// A second add of the same abstract is refused with a toast and no second briefcase row.
		chooseDocumentOption(3);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
		assertEquals(1, briefcaseRows());

		chooseDocumentOption(1);
		Intent viewer = shadowOf(top()).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(getString(R.string.dataPath) + "keynote.pdf", viewer.getData().getPath());
		// Comparing every byte shows the whole PDF was copied to dataPath before the viewer was
		// started, not just a partial file.
		assertArrayEquals(Files.readAllBytes(new File("stubs/sample-content/uploads/keynote.pdf").toPath()),
				Files.readAllBytes(new File(viewer.getData().getPath()).toPath()));
	}

	@Test
	public void sessionDocumentWithoutPdfViewerSaysSo() throws Exception {
		openLeftMenu();
		tap(0); // Thursday 12 October
		Activity session = tap(0); // Opening Keynote
		assertTrue(session instanceof pageLayout);
		ListView lv = (ListView) session.findViewById(android.R.id.list);
		int doc = lv.getCount() - 1; // Keynote slides, the last row
		lv.performItemClick(null, doc, doc);
		// The copy in pdfInsight2 is written by the row tap. Waiting for it means option 2 finds
		// its file.
		TestSupport.waitFor(() -> new File(Environment.getExternalStorageDirectory(), "pdfInsight2/keynote.pdf").exists());
		// With checkActivities on, starting an activity that nothing resolves throws, so option 2
		// takes the "no application" path.
		shadowOf(session.getApplication()).checkActivities(true);
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 2, 2);
		assertEquals("No application is installed to view PDF documents.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsWithoutTitleShowNoFurtherInfo() throws Exception {
		// Page rows whose page is missing have no title.
		openLeftMenu(row(901, 1, "page", "999"), row(902, 401, "page", "999"), row(903, 404, "page", "999"));
		// Each pair is the added row's position on this level and the row used to go one level
		// down. -1 on the last level means stay there.
		for (int[] level : new int[][] {{3, 2}, {3, 2}, {2, -1}}) {
			// Reset so the assertion sees this level's toast and not the one left from the level
			// above.
			ShadowToast.reset();
			tap(level[0]);
			assertEquals("No further info available.", ShadowToast.getTextOfLatestToast());
			if (level[1] >= 0)
				tap(level[1]); // Extras, then More
		}
	}

	@Test
	public void documentMissingOnServerLeavesNoCopyAndHangsNoLevel() throws Exception {
		// Abstract 0 (its offline flag stays 0) on levels 1 to 4; the server has no such PDF.
		openLeftMenu("INSERT INTO abstracts VALUES (0, 1, 'Draft', 'Anna Adams', '', 'presentation', 'Imaging', '', 1, 1, '/uploads/draft.pdf')",
				row(911, 1, "abstract", "NULL"), row(912, 401, "abstract", "NULL"), row(913, 404, "abstract", "NULL"),
				row(914, 404, "parent", "NULL"), row(915, 914, "abstract", "NULL"));
		// Makes option 2 fail to resolve a viewer, as on a device without a PDF app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Same pairs as above, with a fourth level: row 3 on level 3 goes into the row added under
		// More.
		for (int[] level : new int[][] {{3, 2}, {3, 2}, {2, 3}, {0, -1}}) {
			chooseDocumentOption(level[0], 1); // in the app's viewer, after the download ends
			assertEquals(MuPDFActivity.class.getName(), shadowOf(top()).getNextStartedActivity().getComponent().getClassName());
			chooseDocumentOption(level[0], 2); // in another app: there is none
			assertEquals("No application is installed to view PDF documents.", ShadowToast.getTextOfLatestToast());
			// The failed download must not leave a partial external copy at any level.
			assertFalse(new File(Environment.getExternalStorageDirectory(), "pdfInsight/draft.pdf").exists());
			if (level[1] >= 0)
				tap(level[1]); // Extras, More, the row added under it
		}
	}

	@Test
	public void externalLinkOpensInWhatsOn() throws Exception {
		openLeftMenu();
		tap(2);
		tap(1); // Event website
		Intent next = shadowOf(top()).getNextStartedActivity();
		assertEquals(whatsOn.class.getName(), next.getComponent().getClassName());
		String link = "http://127.0.0.1:18765/web/event/1";
		assertEquals(link, next.getStringExtra("link"));
		whatsOn web = TestSupport.open(next);
		assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		web.findViewById(R.id.backButton).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void sponsorsFromTheRightMenuOpenTheirOwnPagesAndIndexFollowsTheRows() throws Exception {
		openMenu(R.id.rightMenuButton);
		assertTrue(top() instanceof right_L1);
		tap(2); // Sponsors
		NavigationFullSpeaker sponsors = TestSupport.open(shadowOf(top()).getNextStartedActivity());
		ListView lv = sponsors.getListView();
		// By level: gold "Zest Foods", then silver "Yarrow Bank".
		assertEquals("Yarrow Bank", ((SpeakerListingSearch) lv.getItemAtPosition(TestSupport.jump(sponsors, lv, "Y"))).getName());
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent page = shadowOf(sponsors).getNextStartedActivity();
		assertEquals(pageLayoutSpeaker.class.getName(), page.getComponent().getClassName());
		assertEquals("8", page.getStringExtra("pageID"));
		TestSupport.open(page);
	}

	// Right-menu documents (sample rows 2601-2613): per level, the rows of "Opening slides" (the
	// keynote), "Poster slides" (a PDF the CMS does not have) and the list one level down.
	private static final int[] OPENING = {3, 0, 0, 0}, POSTER = {4, 1, 1, 1}, DOWN = {5, 2, 2, 2};

	@Test
	public void rightMenuDocumentThatFailsToDownloadNeitherHangsNorLeavesAFile() throws Exception {
		openMenu(R.id.rightMenuButton);
		File local = new File(getString(R.string.dataPath) + "poster.pdf");
		File external = new File(Environment.getExternalStorageDirectory(), "pdfInsight/poster.pdf");
		// Each pass works on one level, then DOWN[level] goes one level deeper. On the fourth
		// level it opens another fourth level.
		for (int level = 0; level < 4; level++) {
			// A wait that only looks for the file ends when this thread makes one, after 5 s.
			Thread unblock = new Thread(() -> {
				try {
					Thread.sleep(5000);
					local.createNewFile();
				} catch (Exception e) {
				}
			});
			unblock.start();
			chooseDocumentOption(POSTER[level], 1);
			// If the option returned before the 5 s, the interrupt ends the sleep. The exception
			// is swallowed and no file is made.
			unblock.interrupt();
			// Joining makes the file's presence final before the assertion. If local exists, the
			// wait only ended because the thread created the file.
			unblock.join();
			assertFalse("level " + (level + 1) + " waited for a download that had failed", local.exists());
			// Option 1 waited for the download queued after the external copy's, so that one has ended too.
			assertFalse("level " + (level + 1) + " kept a file of a failed download", external.exists());
			tap(DOWN[level]);
		}
	}

	@Test
	public void rightMenuDocumentOpensItsWholeExternalCopyInAPdfAppOrSaysThereIsNone() throws Exception {
		openMenu(R.id.rightMenuButton);
		shadowOf(group.getApplication()).checkActivities(true);
		File external = new File(Environment.getExternalStorageDirectory(), "pdfInsight/keynote.pdf");
		ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
		pdf.addCategory(Intent.CATEGORY_DEFAULT);
		pdf.addDataType("application/pdf");
		ShadowPackageManager pm = shadowOf(group.getPackageManager());
		for (int level = 0; level < 4; level++) {
			chooseDocumentOption(OPENING[level], 2);
			assertEquals("No application is installed to view PDF documents.", ShadowToast.getTextOfLatestToast());

			// First use with a PDF app, while the downloads wait behind slow work.
			pm.addActivityIfNotPresent(viewer);
			pm.addIntentFilterForActivity(viewer, pdf);
			// Deleting the copy forces a fresh download, so the check below covers the copy made
			// during this tap.
			external.delete();
			// With the queue held, the viewer intent would carry an incomplete file unless opening
			// waits for the download. The byte comparison catches that.
			TestSupport.holdTaskQueue(1500);
			chooseDocumentOption(OPENING[level], 2);
			Intent view = shadowOf(top()).getNextStartedActivity();
			assertEquals(external.getAbsolutePath(), view.getData().getPath());
			assertArrayEquals(Files.readAllBytes(new File("stubs/sample-content/uploads/keynote.pdf").toPath()),
					Files.readAllBytes(external.toPath()));
			// Removing the viewer makes the next level's first check find no PDF app again.
			pm.removeActivity(viewer);
			tap(DOWN[level]);
		}
	}

	@Test
	public void rightMenuDocumentGoesToTheBriefcaseOfTheEventAtEveryLevel() throws Exception {
		openMenu(R.id.rightMenuButton);
		// The briefcase row must carry the eventID stored in the preferences, or 0 when none is
		// stored.
		String event = String.valueOf(TestSupport.prefs().getInt("eventID", 0));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "/conferenceInfo.sqlite", null, 0);
		for (int level = 0; level < 4; level++) {
			chooseDocumentOption(OPENING[level], 3);
			assertEquals("level " + (level + 1), 1, DatabaseUtils.queryNumEntries(db, "briefcase", "appID = ?", new String[] {event}));
			// Emptying the table lets each level's count show only the row added at that level.
			db.delete("briefcase", null, null);
			tap(DOWN[level]);
		}
		db.close();
	}

	@Test
	public void rightMenuFourthLevelKeepsItsRowsAfterItsOwnChildList() throws Exception {
		openMenu(R.id.rightMenuButton);
		tap(DOWN[0]);
		tap(DOWN[1]);
		Activity l4 = tap(DOWN[2]);
		assertTrue(l4 instanceof right_L4);
		Activity older = tap(DOWN[3]); // one page row
		assertTrue(older instanceof right_L4);
		older.findViewById(R.id.backButton).performClick();
		assertSame(l4, top());
		// After back, tapping again builds a new fourth-level instance instead of showing the
		// popped one.
		tap(DOWN[3]);
		assertTrue(top() instanceof right_L4);
		assertNotSame(l4, top());
	}

	/** Home's left action-bar button: tabView on its left tab; returns the tab's first screen. */
	private Activity openLeftMenu(String... sql) throws Exception {
		openMenu(R.id.leftMenuButton, sql);
		assertTrue(top() instanceof left_L1);
		return top();
	}

	/** The statements run on the downloaded content database before home opens. */
	private void openMenu(int button, String... sql) throws Exception {
		Intent start = TestSupport.start();
		// The statements must be committed and the database closed before home opens, so the app
		// reads the changed rows.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "/database-download.sqlite", null, 0);
		for (String statement : sql)
			db.execSQL(statement);
		db.close();
		insightApp home = TestSupport.open(start);
		home.findViewById(button).performClick();
		tabView tabs = TestSupport.open(shadowOf(home).getNextStartedActivity());
		group = (TabGroupActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	private Activity top() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	private static String title(Activity a, int row) {
		return ((listSearch) list(a).getAdapter().getItem(row)).getTitle();
	}

	private Activity tap(int row) {
		// The position alone selects the row. No row view is passed.
		list(top()).performItemClick(null, row, row);
		return top();
	}

	/** A left-menu row (menu 1, abstract 0) under the given parent, in the order of its id. */
	private static String row(int id, int parent, String type, String pageID) {
		// pageID is inserted unquoted, so "NULL" stores SQL NULL and "999" stores a number. The id
		// also fills the sort column.
		return "INSERT INTO menuItems VALUES (" + id + ", 1, " + parent + ", " + pageID + ", " + id + ", 1, '" + type + "', 'Row " + id
				+ "', '', '', '', '', '', 0, '', 0, 0, '', '')";
	}

	/** Taps the document row of the current level and then the option of "Document Options". */
	private void chooseDocumentOption(int option) {
		chooseDocumentOption(0, option);
	}

	private void chooseDocumentOption(int row, int option) {
		tap(row);
		ListView options = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		options.performItemClick(null, option, option);
	}

	private long briefcaseRows() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATA + "/conferenceInfo.sqlite", null, 0);
		try {
			// Abstract 1 is the keynote added by option 3.
			return DatabaseUtils.queryNumEntries(db, "briefcase", "abstractID = 1");
		} finally {
			db.close();
		}
	}

	private String getString(int id) {
		return group.getString(id);
	}

	// Robolectric's own stand-ins for these keep the framework's TabHost, LocalActivityManager and
	// a child's getParent()/finish() from running; these let the framework code run as on a device.

	/** ActivityThread asks it with a system context Robolectric does not have. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answering false keeps ActivityThread from needing the system context.
			return false;
		}
	}

	/** A child activity's parent is the group that started it, and finish() tells the parent. */
	@Implements(Activity.class)
	public static class Child extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Reads the field the framework sets when a group starts a child. For a top-level
			// activity it is null.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}

		@Implementation
		protected void finish() {
			// The activity is finished first, then the parent is told so it can drop the child.
			// With no parent, only the activity finishes.
			super.finish();
			if (getParent() != null)
				getParent().finishFromChild(realActivity);
		}
	}

	@Implements(ActivityGroup.class)
	public static class Group extends Child {}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {}
}
