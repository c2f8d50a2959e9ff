package com.mellato.conference2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellato.cms.CmsStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the CMS stand-in on a content folder (-Dcontent, default the sample), the
 * launcher intent, the download, and the screen it reaches, printed and saved to target/start.png.
 * Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.deleteData(new File("data"));
		CmsStandIn cms = CmsStandIn.start(new File(System.getProperty("content", "stubs/sample-content")), CmsStandIn.PORT);
		try {
			Intent next = TestSupport.start();
			Activity screen = TestSupport.open(next);
			System.out.println("Reached screen: " + next.getComponent().getShortClassName());
			View root = screen.getWindow().getDecorView();
			print(root);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			root.draw(new Canvas(bitmap));
			new File("target").mkdirs();
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: target/start.png");
		} finally {
			cms.stop();
		}
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		else if (v.getId() != View.NO_ID && !(v instanceof ViewGroup))
			System.out.println("  " + v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId()));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
