/*
 * Drives the whole app under Robolectric from the menu through the level picker into level 1 and
 * saves a PNG of each screen. The menu and picker are built from the intents each screen starts
 * and pictured by drawing their window. The game view gets a surface through ShadowScreen, runs in
 * real time while the fire key is held, and has its screen bitmap copied.
 */
package com.android.airbattle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program in its host: launches AirBattle and plays the phone's part (time,
 * clicks, the display, a held fire key) through menu, level picker and level 1, saving a picture
 * of each screen in target/screens. Run it with: mvn -q test -Dtest=AirBattleRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirBattleRun {
	private static final File SCREENS = new File("target/screens");

	@Test
	public void run() throws Exception {
		SCREENS.mkdirs();
		AirBattle menu = Robolectric.buildActivity(AirBattle.class).setup().get();
		// Looper time is advanced by hand; 4 seconds covers the welcome fade.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the welcome fades
		save(picture(menu), "menu.png");

		menu.findViewById(R.id.ImageButtonStart).performClick();
		AirBattleLevel level = Robolectric.buildActivity(AirBattleLevel.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		save(picture(level), "level.png");

		ViewGroup levels = level.findViewById(R.id.LinearLayout01);
		levels.getChildAt(0).findViewById(R.id.LevelImageButton01).performClick();
		Intent play = shadowOf(level).getNextStartedActivity();
		ActivityController<AirBattleGame> game = Robolectric.buildActivity(AirBattleGame.class, play).setup();
		View view = ((ViewGroup) game.get().findViewById(R.id.GameViewLinearLayout01)).getChildAt(0);
		// The view's shadow, which exists because @Config registers ShadowScreen for SurfaceView.
		ShadowScreen screen = ShadowScreen.of((GameView) view);
		// Sends surfaceCreated and surfaceChanged, as a phone does when the surface appears.
		screen.create();
		// Wall-clock sleeps, not looper time, give the game time to load and play.
		Thread.sleep(3000); // loading and ready/go
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		Thread.sleep(4000);
		// A copy, so the saved image stays a single snapshot while the screen bitmap keeps being
		// drawn into.
		save(screen.screen.copy(Bitmap.Config.ARGB_8888, false), "game.png");
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		// Pause, stop and destroy in lifecycle order end the game before the test returns.
		game.pause().stop().destroy();
		System.out.println("AirBattleRun: screens saved in " + SCREENS.getAbsolutePath());
	}

	private static Bitmap picture(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// The decor view is already laid out, so the picture matches the window's size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void save(Bitmap bitmap, String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
