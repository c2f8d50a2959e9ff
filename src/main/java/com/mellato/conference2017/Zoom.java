/*
 * Custom view that draws the topbar drawable centred, as a square whose half-side is zoomControler
 * pixels. D-pad up and down change that size by 10 pixels, with a floor of 10, and redraw the
 * view.
 */
package com.mellato.conference2017;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

public class Zoom extends View {
	ImageButton img;
	ImageButton img1;


	private Drawable image;
	
	/**
	 * Half the side of the drawn square in pixels; the starting 100 gives a 200-pixel square.
	 */
	private int zoomControler = 100;

	public Zoom(Context context) {
		super(context);

		// Loaded once here; onDraw only changes its bounds.
		image = context.getResources().getDrawable(R.drawable.topbar);

		// We need to make sure our View can be focused
		setFocusable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centred square: in a 480 by 800 view with zoom 100 the bounds are left 140, top 300,
		// right 340, bottom 500.
		image.setBounds(getWidth() / 2 - zoomControler,
			getHeight() / 2 - zoomControler,
			getWidth() / 2 + zoomControler,
			getHeight() / 2 + zoomControler);
		image.draw(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			zoomControler += 10;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			zoomControler -= 10;
		}
		// The floor keeps the square at least 20 pixels wide; there is no upper limit.
		if (zoomControler < 10) {
			zoomControler = 10;
		}
	invalidate();
	// Returns true for every key code, so no key press reaches the default handling.
	return true;
	}  
}
