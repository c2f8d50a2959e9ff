package com.mellato.conference2017;

import android.content.Intent;
import android.os.Bundle;

/**
 * This is the tab group hosting the left menu. Its child screens stack inside this tab.
 */
public class leftMenuTab extends TabGroupActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Start the root activity within the group.
		startChildActivity("LeftActivity", new Intent(this, left_L1.class));

		}	

	}
