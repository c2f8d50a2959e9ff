package com.mellato.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.mellato.cms.CmsStandIn;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
	public void onlineStartDownloadsDataAndOpensHome() throws Exception {
		Intent next = TestSupport.start();
		assertEquals(insightApp.class.getName(), next.getComponent().getClassName());
		for (String db : new String[] {"MHL_Content", "content", "database-download", "conferenceInfo"})
			assertTrue(db, new File(TestSupport.DATA, db + ".sqlite").exists());
		assertEquals(Integer.parseInt(cms.release()), TestSupport.prefs().getInt("releaseVersion", 0));
		TestSupport.waitFor(() -> new File(TestSupport.DATA, "banner.png").exists());

		// A second start with the same release downloads nothing.
		new File(TestSupport.DATA, "content.sqlite").delete();
		TestSupport.start();
		assertFalse(new File(TestSupport.DATA, "content.sqlite").exists());
	}

	@Test
	public void releaseThatIsNoNumberGivesDownloadError() throws Exception {
		cms.setReleaseOverride("<html>down</html>");
		splashscreen s = Robolectric.buildActivity(splashscreen.class).setup().get();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Data Download Error", shadowOf(dialog).getTitle().toString());
		assertFalse(new File(TestSupport.DATA, "content.sqlite").exists());
	}

	@Test
	public void checklistDatabaseThatFailsIsFetchedOnTheNextStart() throws Exception {
		// A folder in its place makes the checklist database's download fail on the first start.
		File blocked = new File(TestSupport.DATA, "conferenceInfo.sqlite");
		blocked.mkdirs();
		Robolectric.buildActivity(splashscreen.class).setup();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Data Download Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		blocked.delete();
		assertEquals(insightApp.class.getName(), TestSupport.start().getComponent().getClassName());
		assertTrue(new File(TestSupport.DATA, "conferenceInfo.sqlite").isFile());
	}

	@Test
	public void homeShowsDateAndOpensUsefulInformation() throws Exception {
		insightApp home = TestSupport.open(TestSupport.start());
		String today = new SimpleDateFormat("dd/MM/yy").format(new Date());
		assertTrue(((TextView) home.findViewById(R.id.dateInfo)).getText().toString().contains(today));
		home.findViewById(R.id.slideButtonNine).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NavigationFull.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("parentID"));
	}
}
