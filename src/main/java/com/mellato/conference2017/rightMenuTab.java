/*
 * Starts right_L1 as this tab group's first child activity, under the id "RightActivity".
 */
package com.mellato.conference2017;

import android.content.Intent;
import android.os.Bundle;

public class rightMenuTab extends TabGroupActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("RightActivity", new Intent(this, right_L1.class));
	}
}
