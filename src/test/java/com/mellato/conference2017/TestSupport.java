package com.mellato.conference2017;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellato.cms.CmsStandIn;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the tests: the CMS stand-in, the data folder, waiting for background work. */
final class TestSupport {
	static final File DATA = new File("data/data/com.mellato.conference2017/");

	private TestSupport() {}

	/** Starts the CMS stand-in on the sample content with an empty data folder. */
	static CmsStandIn startCms() throws Exception {
		deleteData(new File("data"));
		return CmsStandIn.start(new File("stubs/sample-content"), CmsStandIn.PORT);
	}

	static void deleteData(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteData(c);
		f.delete();
	}

	/** Runs the main looper and lets background threads work until the condition holds (20 s at most). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** The launcher's start: splashscreen downloads the data and opens the home screen. */
	static Intent start() throws InterruptedException {
		ActivityController<splashscreen> c = Robolectric.buildActivity(splashscreen.class).setup();
		waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		return shadowOf(c.get()).getNextStartedActivity();
	}

	/** Starts the activity that the intent names and runs it up to resumed. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", 0);
	}

	/** Holds the app's serial AsyncTask queue for a while, as a slow download ahead of the next task would. */
	static void holdTaskQueue(long millis) {
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
			}
		});
	}

	/** Taps the side index's letter and returns the list row it selects. */
	static int jump(Activity list, ListView lv, String letter) {
		LinearLayout index = list.findViewById(R.id.side_index);
		for (int i = 0; i < index.getChildCount(); i++)
			if (((TextView) index.getChildAt(i)).getText().toString().equals(letter))
				index.getChildAt(i).performClick();
		return lv.getSelectedItemPosition();
	}
}
