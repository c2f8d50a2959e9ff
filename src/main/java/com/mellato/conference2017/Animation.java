/*
 * Loops over its non-null images as one Drawable, driven by its own callbacks. startTransition
 * schedules run after holdMs; run stamps fadeStart and asks for a redraw; draw keeps invalidating
 * while the fade lasts, then advances current and schedules the next run. scheduleSelf does
 * nothing until a view has set this drawable's callback, so startTransition belongs after the
 * drawable is attached.
 */
package com.mellato.conference2017;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Shows the given images in turn, cross-fading from one to the next, in a loop.
 */
public class Animation extends Drawable implements Runnable {
	private final ArrayList<Drawable> images = new ArrayList<Drawable>();
	private int current = 0;
	private int fadeMs, holdMs;
	/**
	 * -1 means no fade is running; otherwise the uptime at which the current fade began.
	 */
	private long fadeStart = -1;

	// Null slots are skipped.
	public Animation(Drawable[] drawables) {
		for (Drawable d : drawables)
			if (d != null)
				images.add(d);
	}

	/** Holds each image for holdMs, then fades to the next one over fadeMs. */
	public void startTransition(int fadeMs, int holdMs) {
		this.fadeMs = fadeMs;
		this.holdMs = holdMs;
		scheduleSelf(this, SystemClock.uptimeMillis() + holdMs);
	}

	// Starts the next fade.
	public void run() {
		// With one image there is nothing to fade to, and since only draw reschedules, the cycle
		// stops here.
		if (images.size() > 1) {
			fadeStart = SystemClock.uptimeMillis();
			invalidateSelf();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (images.isEmpty())
			return;
		int alpha = 0;
		if (fadeStart >= 0) {
			long now = SystemClock.uptimeMillis();
			if (now - fadeStart >= fadeMs) {
				// Wraps around, e.g. with 3 images current 2 becomes 0.
				current = (current + 1) % images.size();
				fadeStart = -1;
				scheduleSelf(this, now + holdMs);
			} else {
				// The arithmetic is in long before the cast, e.g. fadeMs 1000 and 250 ms elapsed
				// give 255*250/1000 = 63.
				alpha = (int) (255 * (now - fadeStart) / fadeMs);
				invalidateSelf();
			}
		}
		// The current image is drawn opaque and the next one over it with the rising alpha; at
		// alpha 0 the overlay is skipped.
		drawImage(canvas, images.get(current), 255);
		if (alpha > 0)
			drawImage(canvas, images.get((current + 1) % images.size()), alpha);
	}

	private void drawImage(Canvas canvas, Drawable image, int alpha) {
		image.setBounds(getBounds());
		image.setAlpha(alpha);
		image.draw(canvas);
	}

	@Override
	public int getIntrinsicWidth() {
		// Size comes from the first image; -1 is the Drawable value for no intrinsic size.
		return images.isEmpty() ? -1 : images.get(0).getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return images.isEmpty() ? -1 : images.get(0).getIntrinsicHeight();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		// Translucent because a fade blends two images at partial alpha.
		return PixelFormat.TRANSLUCENT;
	}
}
