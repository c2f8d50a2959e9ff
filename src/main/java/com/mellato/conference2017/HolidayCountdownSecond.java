/*
 * An activity whose onCreate only calls the superclass, so it sets no layout and assigns neither
 * field.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

public class HolidayCountdownSecond extends Activity {

private static String [] info;
private ImageButton backButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
