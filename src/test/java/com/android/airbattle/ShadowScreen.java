/*
 * Replaces SurfaceView under Robolectric with a holder that always draws into one 480 x 800 bitmap
 * and counts posted frames. Tests call create to send the surface callbacks a phone would, then
 * read screen or posts; destroy sends the matching teardown.
 */
package com.android.airbattle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The display's part that Robolectric leaves out: a SurfaceView whose holder draws into one bitmap
 * (the screen), and that is created and sized as a phone does.
 */
@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {
	public static final int WIDTH = 480, HEIGHT = 800;
	/**
	 * Every lockCanvas wraps this same bitmap, so each frame draws over the previous one rather
	 * than a blank buffer.
	 */
	public final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	/**
	 * Volatile, so a thread that reads it sees increments made by another thread.
	 */
	public volatile int posts = 0;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posts++;
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static ShadowScreen of(SurfaceView view) {
		// Shadow.extract returns the shadow Robolectric attached; it is a ShadowScreen only when
		// the config registers this class.
		return (ShadowScreen) Shadow.extract(view);
	}

	public void create() {
		// These are the callbacks the view registered with the holder; each one gets created
		// before changed, the order Android uses.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}
	}

	public void destroy() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
	}
}
