package com.mellato.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

	@Test
	public void offlineFirstStartShowsInternetError() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(splashscreen.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Error", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void offlineStartWithDataOpensHome() {
		// The data came on an earlier start; the device is not registered.
		TestSupport.prefs().edit().putInt("checklist", 20).commit();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		splashscreen s = Robolectric.buildActivity(splashscreen.class).setup().get();
		Intent next = shadowOf(s).getNextStartedActivity();
		assertNotNull("stays on the splash screen", next);
		assertEquals(insightApp.class.getName(), next.getComponent().getClassName());
	}
}
