/*
 * Builds one game activity for a given level on the Robolectric phone and hands tests its
 * GameView, ShadowScreen, GameThread and SensorManager. The constructor only sets the activity up;
 * the thread runs once start creates the surface. Tests then poll the thread's state with waitFor,
 * or freeze it and drive frames with step and key. end destroys the activity.
 */
package com.android.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.airbattle.AirBattleGame;
import com.android.airbattle.AirSharedPreferences;
import com.android.airbattle.GameView;
import com.android.airbattle.R;
import com.android.airbattle.ShadowScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * An AirBattleGame for one level on the display stand-in, with an accelerometer in the phone, and
 * the game thread that its GameView runs.
 */
class RunningGame {
	final ActivityController<AirBattleGame> controller;
	final GameView view;
	final ShadowScreen screen;
	final GameThread thread;
	final SensorManager sensors;

	RunningGame(int level) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The process is restored at the game: the menu never ran in it
		Field context = AirSharedPreferences.class.getDeclaredField("mContext");
		context.setAccessible(true);
		// Nulling the static mContext makes AirSharedPreferences start with no context, as in a
		// process that skipped the menu.
		context.set(null, null);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before setup so that it is there while the activity is
		// created and resumed.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(AirBattleGame.class,
				new Intent().putExtra("levelnum", level)).setup();
		// The GameView is taken as the first child of the GameViewLinearLayout01 layout.
		view = (GameView) ((ViewGroup) controller.get().findViewById(R.id.GameViewLinearLayout01)).getChildAt(0);
		screen = ShadowScreen.of(view);
		Field field = GameView.class.getDeclaredField("mGameThread");
		field.setAccessible(true);
		thread = (GameThread) field.get(view);
	}

	// The phone shows the surface: the thread starts
	RunningGame start() {
		screen.create();
		return this;
	}

	void waitFor(int state) {
		waitUntil(() -> thread.mGameState == state);
	}

	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			sleep(10);
		// Checking once more after the 20-second limit makes a timeout fail the test with an
		// AssertionError instead of returning quietly.
		assertTrue(condition.getAsBoolean());
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	// Stops the thread's own frames (as a hidden surface does) so that the test runs them
	void freeze() {
		thread.of_SetSysState(false);
		// The 200 ms let a frame that was under way finish before the test touches game state.
		sleep(200);
	}

	void resume() {
		thread.of_SetSysState(true);
	}

	// The RUN frame of GameThread.run: draw, then DoAccount
	void step(int frames) throws Exception {
		Method account = GameThread.class.getDeclaredMethod("DoAccount");
		account.setAccessible(true);
		// Stepping stops early once a frame leaves RUN; for example, a win on frame 12 means
		// frames 13 to 30 never run.
		for (int i = 0; i < frames && thread.mGameState == GameThread.GAMESTATE_RUN; i++) {
			thread.DrawRunFrame();
			account.invoke(thread);
		}
	}

	void key(int action, int keyCode) {
		KeyEvent event = new KeyEvent(action, keyCode);
		// Any action other than ACTION_DOWN goes to onKeyUp.
		if (action == KeyEvent.ACTION_DOWN)
			view.onKeyDown(keyCode, event);
		else
			view.onKeyUp(keyCode, event);
	}

	Fly_Plane master() {
		return thread.mGBloc.mMaster;
	}

	// Back -> Yes: the activity is destroyed and the game thread stopped
	void end() {
		// The guard makes a second call, as from a test and then @After, do nothing.
		if (!controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}
}
