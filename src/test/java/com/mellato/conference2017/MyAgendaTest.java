package com.mellato.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellato.cms.CmsStandIn;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAgendaTest {
	private CmsStandIn cms;
	private insightApp home;
	/**
	 * Captured when the test instance is built so tearDown can restore it after
	 * ownAppointmentShowsUnderItsDay sets Locale.GERMANY; otherwise the German default would stay
	 * in place for later tests in the same JVM.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		cms = TestSupport.startCms();
		home = TestSupport.open(TestSupport.start());
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		cms.stop();
	}

	@Test
	public void sessionsOnTwoDaysListByDayAndDeleteFromDisplay() throws Exception {
		// Pages 1 and 601 fall on different days, Thursday 12 and Friday 13 October, so the day
		// list gets two rows in date order.
		addSession("1");
		addSession("601");
		MyAgendaListing days = openAgenda();
		assertEquals(2, days.getListView().getCount());
		assertEquals("Thursday 12 October 2017", row(days, 0).getDate());
		assertEquals("Friday 13 October 2017", row(days, 1).getDate());

		// Position 1 is the Friday row, which holds only page 601, "Poster Walk" at 14:00.
		MyAgendaListing day = (MyAgendaListing) click(days, 1);
		assertEquals(1, day.getListView().getCount());
		assertEquals("Poster Walk", row(day, 0).getTitle());
		assertEquals("14:00", row(day, 0).getStart());

		MyAgendaDisplay display = (MyAgendaDisplay) click(day, 0);
		assertEquals("Poster Walk", ((TextView) display.findViewById(R.id.titleInfo)).getText().toString());
		// The display page's agenda button removes the session and starts a listing for that day,
		// which is then empty; the top-level agenda keeps only the Thursday row, so it has 1 row.
		display.findViewById(R.id.agendaButton).performClick();
		MyAgendaListing after = TestSupport.open(shadowOf(display).getNextStartedActivity());
		assertEquals(0, after.getListView().getCount());
		assertEquals(1, openAgenda().getListView().getCount());
	}

	@Test
	public void documentThatCannotBeFetchedIsNotOpened() throws Exception {
		addSession("1");
		MyAgendaDisplay display = (MyAgendaDisplay) click((MyAgendaListing) click(openAgenda(), 0), 0);
		ListView lv = display.findViewById(android.R.id.list);
		int doc = lv.getCount() - 1; // Keynote slides, the last row
		// Stopped only after the display has loaded its rows, so only the document download can
		// fail.
		cms.stop();
		// Outside the app: the failed download leaves no document behind.
		lv.performItemClick(null, doc, doc);
		// A no-op queued on AsyncTask's serial executor runs only after the tasks queued before
		// it, so awaiting it (at most 20 s) lets the download started by the row click end before
		// an option is chosen.
		CountDownLatch background = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(background::countDown);
		background.await(20, TimeUnit.SECONDS);
		// Cleared so that the assertion below sees only a toast raised by this choice.
		ShadowToast.reset();
		chooseDocumentOption(2);
		assertEquals("You need internet connection to download the document.", ShadowToast.getTextOfLatestToast());
		// In the app: the wait ends with the failed download.
		lv.performItemClick(null, doc, doc);
		ShadowToast.reset();
		chooseDocumentOption(1);
		assertEquals("You need internet connection to download the document.", ShadowToast.getTextOfLatestToast());
		// After the failed download, no viewer activity may have been started from the display.
		assertNull(shadowOf(display).getNextStartedActivity());
	}

	/**
	 * Clicks the given row of the newest alert dialog's list, which is the option list opened by
	 * the row tap just before. Index 1 opens the document in the app and index 2 outside it, as
	 * the test's comments state.
	 */
	private static void chooseDocumentOption(int option) {
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, option, option);
	}

	/** Also: on a non-English device the appointment shares the session's day row, sorted by time. */
	@Test
	public void ownAppointmentShowsUnderItsDay() throws Exception {
		addSession("601");
		// Set after the session is saved but before the agenda opens. The appointment is then
		// saved under this locale, yet the day row below must still read in English and be shared
		// with the session.
		Locale.setDefault(Locale.GERMANY);
		MyAgendaListing days = openAgenda();
		days.findViewById(R.id.agButton).performClick();
		MyAgendaOwnAppointment own = TestSupport.open(shadowOf(days).getNextStartedActivity());
		own.findViewById(R.id.btn1).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in DatePickerDialog.updateDate, so 9 is October. This gives 13
		// October 2017, the same day as page 601.
		date.updateDate(2017, 9, 13);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		setTime(own, R.id.btn2, 9, 30);
		setTime(own, R.id.btn3, 10, 15);
		((EditText) own.findViewById(R.id.TitleInput)).setText("Lunch with Ben");
		own.findViewById(R.id.sendbutton).performClick();

		// Back starts a new listing instead of returning to the old one, so the listing is opened
		// from that intent and shows the new row.
		own.findViewById(R.id.backButton).performClick();
		days = TestSupport.open(shadowOf(own).getNextStartedActivity());
		assertEquals(1, days.getListView().getCount());
		assertEquals("Friday 13 October 2017", row(days, 0).getDate());
		MyAgendaListing day = (MyAgendaListing) click(days, 0);
		// Two rows on Friday. The appointment at 09:30 sorts before "Poster Walk" at 14:00, so it
		// comes first.
		assertEquals(2, day.getListView().getCount());
		SearchResults r = row(day, 0);
		assertEquals("Lunch with Ben", r.getTitle());
		assertEquals("09:30", r.getStart());
		assertEquals("10:15", r.getEnd());
		assertEquals("Poster Walk", row(day, 1).getTitle());
	}

	/** Saving needs a date; adding to the device calendar also needs both times. */
	@Test
	public void ownAppointmentNeedsADateAndTimesForTheCalendar() throws Exception {
		// No session is added here, so the agenda starts empty and the single row at the end can
		// only be the saved appointment.
		MyAgendaListing days = openAgenda();
		days.findViewById(R.id.agButton).performClick();
		MyAgendaOwnAppointment own = TestSupport.open(shadowOf(days).getNextStartedActivity());
		// A start time without a date: the first send is refused with the date toast.
		setTime(own, R.id.btn2, 9, 30);
		own.findViewById(R.id.sendbutton).performClick();
		assertEquals("Please pick a date first.", ShadowToast.getTextOfLatestToast());

		own.findViewById(R.id.btn1).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With a date set, send saves the entry and shows an alert. Its positive button asks for
		// the device calendar, which is refused because no end time was picked. No calendar
		// activity starts, yet the agenda keeps the saved row.
		own.findViewById(R.id.sendbutton).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please pick a start and end time to add this to the device calendar.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(own).getNextStartedActivity());
		assertEquals(1, openAgenda().getListView().getCount());
	}

	/** The session page's agenda button, as the programme opens it. */
	private void addSession(String pageID) throws Exception {
		// The extras copy those used when the programme opens a session page. The test clicks the
		// page's agenda button at once, without checking the page's content.
		Intent i = new Intent(home, pageLayoutFull.class);
		i.putExtra("pageID", pageID);
		i.putExtra("parentID", "0");
		i.putExtra("source", 0);
		TestSupport.open(i).findViewById(R.id.agendaButton).performClick();
	}

	private MyAgendaListing openAgenda() throws Exception {
		// Home's slideButtonTen starts the agenda's day listing.
		home.findViewById(R.id.slideButtonTen).performClick();
		return TestSupport.open(shadowOf(home).getNextStartedActivity());
	}

	private static void setTime(Activity a, int button, int h, int m) {
		a.findViewById(button).performClick();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(h, m);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled so the time-set callback has updated the form before the next button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SearchResults row(MyAgendaListing l, int pos) {
		return (SearchResults) l.getListView().getItemAtPosition(pos);
	}

	private static Activity click(MyAgendaListing l, int pos) throws Exception {
		ListView lv = l.getListView();
		// The shadow's click fires the list's item listener. The listing answers by starting the
		// next screen, which is built from that intent.
		shadowOf(lv).performItemClick(pos);
		return TestSupport.open(shadowOf(l).getNextStartedActivity());
	}
}
