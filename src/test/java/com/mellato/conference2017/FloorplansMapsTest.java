/*
 * Robolectric tests for the floor-plan selector and the screens its rows open: floor plans, the
 * static plan with a session pin, the venue map and the offline exhibition page. Each test starts
 * its own CMS; selector() launches home, waits until exhibition.html is downloaded and taps the
 * floor-plans button. next() consumes the next started intent and checks its target class, and
 * row() taps a selector row and then calls next(). Floor images are told apart by bitmap width: 16
 * px for the exhibition hall, 18 for the first floor and 20 for the second.
 */
package com.mellato.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.mellato.cms.CmsStandIn;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FloorplansMapsTest {
	private CmsStandIn cms;

	@Before
	public void setUp() throws Exception {
		cms = TestSupport.startCms();
	}

	@After
	public void tearDown() {
		cms.stop();
	}

	/** Home screen, then its floor-plans button, once the plans and the offline page are downloaded. */
	private FloorplanSelector selector() throws Exception {
		insightApp home = TestSupport.open(TestSupport.start());
		// The offline page row links to this file, so the test waits until the download has
		// written it.
		TestSupport.waitFor(() -> new File(TestSupport.DATA, "exhibition.html").exists());
		home.findViewById(R.id.slideButtonSeven).performClick();
		return TestSupport.open(next(home, FloorplanSelector.class));
	}

	private static Intent next(Activity from, Class<?> to) {
		// getNextStartedActivity consumes the intent, so successive calls check activities in the
		// order they were started; none started means a NullPointerException here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Intent row(FloorplanSelector selector, int position, Class<?> to) {
		shadowOf(selector.getListView()).performItemClick(position);
		return next(selector, to);
	}

	private static int imageWidth(ImageView view) {
		// Assumes the view holds a bitmap drawable; its pixel width identifies which floor image
		// was loaded.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void selectorRowsOpenFloorplanMapAndOfflinePage() throws Exception {
		FloorplanSelector selector = selector();
		// Exhibition Hall (-999), First Floor (-998), Second Floor (-997), map 1, the offline exhibition page.
		assertEquals(5, selector.getListView().getCount());
		// Row 2 is the third floor entry, whose floor id is "-997".
		Intent floor = row(selector, 2, floorplan.class);
		assertEquals("-997", floor.getStringExtra("floor"));
		assertEquals("main", floor.getStringExtra("origin"));
		Intent map = row(selector, 3, mapPageAll.class);
		assertEquals(1, map.getIntExtra("mapID", 0));
		assertEquals("main", map.getStringExtra("origin"));
		Intent page = row(selector, 4, offlineMap.class);
		assertEquals("twitter", page.getStringExtra("id"));
		assertEquals("file://" + new File(TestSupport.DATA, "exhibition.html").getAbsolutePath(), page.getStringExtra("link"));
		// The selector closes itself once a row has opened another screen.
		assertTrue(selector.isFinishing());
	}

	@Test
	public void floorplanShowsItsFloorAndEachFloorButtonOpensItsPlan() throws Exception {
		floorplan exhibition = TestSupport.open(row(selector(), 0, floorplan.class));
		assertEquals(16, imageWidth((ImageView) exhibition.findViewById(R.id.floorplanImage)));
		// Each floor button opens a new plan and closes the current one.
		exhibition.findViewById(R.id.secondfloor).performClick();
		floorplan second = TestSupport.open(next(exhibition, floorplan.class));
		assertEquals(20, imageWidth((ImageView) second.findViewById(R.id.floorplanImage)));
		assertTrue(exhibition.isFinishing());
		second.findViewById(R.id.firstfloor).performClick();
		floorplan first = TestSupport.open(next(second, floorplan.class));
		assertEquals(18, imageWidth((ImageView) first.findViewById(R.id.floorplanImage)));
		first.findViewById(R.id.exhibition).performClick();
		assertEquals(16, imageWidth((ImageView) TestSupport.open(next(first, floorplan.class)).findViewById(R.id.floorplanImage)));
	}

	@Test
	public void staticPlanShowsFloorWithSessionPin() throws Exception {
		TestSupport.start();
		// The static plan reads floorplan.png from the downloaded data, so the test waits for it.
		TestSupport.waitFor(() -> new File(TestSupport.DATA, "floorplan.png").exists());
		DataBaseHelperChecklist agenda = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), TestSupport.DATA + "/");
		agenda.openDataBase();
		// An agenda entry for page 1 gives the plan a session to pin on the floor.
		agenda.insertAgenda(1, "10:00", "09:00", "12 October 2017", "Thursday", "Opening Keynote");
		agenda.close();
		floorplanstatic plan = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), floorplanstatic.class).putExtra("floor", "-999"));
		assertEquals(16, imageWidth((ImageView) plan.findViewById(R.id.floorplanImage)));
		RelativeLayout pins = (RelativeLayout) plan.findViewById(R.id.pinContainer);
		// Two children: the floor image and, second, the session pin at left 40, top 30.
		assertEquals(2, pins.getChildCount());
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) pins.getChildAt(1).getLayoutParams();
		assertEquals(40, at.leftMargin);
		assertEquals(30, at.topMargin);
		// Tapping the pin shows the session title in a dialog.
		pins.getChildAt(1).performClick();
		assertEquals("Opening Keynote", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void mapGetsMarkerPerVenueAndBackOpensSelector() throws Exception {
		mapPageAll page = TestSupport.open(row(selector(), 3, mapPageAll.class));
		GoogleMap map = ((SupportMapFragment) page.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Map 1 has two venues, placed in the order checked below; the camera target is compared
		// with a 1e-9 tolerance.
		assertEquals(2, map.getMarkers().size());
		assertEquals("Congress Centre", map.getMarkers().get(0).getTitle());
		assertEquals("Conference Hotel", map.getMarkers().get(1).getTitle());
		assertEquals(51.5007, map.getTarget().latitude, 1e-9);
		assertEquals(-0.1246, map.getTarget().longitude, 1e-9);
		page.findViewById(R.id.backButton).performClick();
		next(page, FloorplanSelector.class);

		// A map without venues opens without markers.
		mapPageAll none = TestSupport.open(new Intent(page.getIntent()).putExtra("mapID", 99));
		assertEquals(0, ((SupportMapFragment) none.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().size());
	}

	@Test
	public void offlinePageLoadsLinkAndBackOpensSelector() throws Exception {
		Intent intent = row(selector(), 4, offlineMap.class);
		offlineMap page = TestSupport.open(intent);
		assertEquals(intent.getStringExtra("link"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.backButton).performClick();
		next(page, FloorplanSelector.class);
		assertTrue(page.isFinishing());
	}
}
