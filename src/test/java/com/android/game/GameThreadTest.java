/*
 * Runs a real AirBattleGame through RunningGame, with its GameView thread started by showing the
 * surface, and checks the state flow by polling mGameState. The flow covers loading, running,
 * pausing, losing and retrying a level, winning into the next level or the final screen, and
 * failing on a missing level. Some checks read pixels of the ShadowScreen bitmap or its post
 * count. Where a test must decide exactly what happens in a frame, it first freezes the thread,
 * steps frames itself, then resumes it. Each test makes its own game, which end in @After
 * destroys.
 */
package com.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.airbattle.AirBattleGame;
import com.android.airbattle.AirSharedPreferences;
import com.android.airbattle.ShadowScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game flow of a running AirBattleGame, its thread drawing on the display stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameThreadTest {
	private RunningGame game;

	@After
	public void end() {
		game.end();
	}

	private int state() {
		return game.thread.mGameState;
	}

	// Every foe of the level sent, the last one downed by fire
	private void downEveryFoe() throws Exception {
		game.waitFor(GameThread.GAMESTATE_RUN);
		// Freezing keeps the game thread from running frames while the foe list is changed below.
		game.freeze();
		GameBloc bloc = game.thread.mGBloc;
		Fly_Plane master = game.master();
		bloc.mFoes.clear();
		// Counting every level foe as already sent means no new foe appears, so the single foe
		// added next is the last one.
		bloc.mFoeSent = game.thread.mGameLib.mLevelFoes.length;
		// The foe of the first kind is placed 60 units above the master, where the master's fire
		// must down it within the stepped frames.
		bloc.mFoes.add(new Fly_Plane(game.thread.mGameLib.mLevelFoes[0], master.mX, master.mY - 60));
		game.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		// step stops as soon as the state leaves RUN, so 30 is only an upper bound on the frames
		// run.
		game.step(30);
		assertEquals(GameThread.GAMESTATE_FINISH, state());
		// Once resumed, the thread itself goes on from FINISH.
		game.resume();
	}

	@Test
	public void levelOneLoadsStartsAndRuns() throws Exception {
		game = new RunningGame(1).start();
		game.waitFor(GameThread.GAMESTATE_START);
		game.waitFor(GameThread.GAMESTATE_RUN);
		RunningGame.waitUntil(() -> game.thread.mScreenInfo.mTimeCount > 500);
		assertEquals("Player(Feiniao) - First Flight", game.thread.mGameLib.mStateGround.mTitleText);
		game.freeze();
		Fly_Plane master = game.master();
		GameBloc bloc = game.thread.mGBloc;
		// Screen coordinates are world coordinates minus the view offset. For example, a master at
		// (240, 700) with the view at (0, 300) is drawn at (240, 400), and the pixel 5 below that
		// must be the opaque colour 0xFF1E88E5.
		assertEquals(0xFF1E88E5, game.screen.screen.getPixel((int) (master.mX - bloc.mViewX),
				(int) (master.mY - bloc.mViewY) + 5));
	}

	@Test
	public void losingShowsTheResultAndLoadsTheSameLevelAgain() throws Exception {
		game = new RunningGame(2).start();
		game.waitFor(GameThread.GAMESTATE_RUN);
		// Setting the blood to 0 from the test thread is enough for the running thread to end the
		// level as lost.
		game.master().mBlood = 0;
		game.waitFor(GameThread.GAMESTATE_OVER);
		game.waitFor(GameThread.GAMESTATE_LOADING);
		game.waitFor(GameThread.GAMESTATE_RUN);
		// The lost level is loaded again, not the next one, with the master back at a full blood
		// of 100.
		assertEquals(2, game.thread.mLevelNum);
		assertEquals(100, game.master().mBlood, 0.01);
	}

	@Test
	public void winningKeepsHigherProgressAndLoadsTheNextLevel() throws Exception {
		game = new RunningGame(2).start();
		// Stored progress of 5 is set above level 2 before the win, so the win must not lower it.
		AirSharedPreferences.SetLevelData(5);
		downEveryFoe();
		game.waitFor(GameThread.GAMESTATE_LOADING);
		assertEquals(3, game.thread.mLevelNum);
		game.waitFor(GameThread.GAMESTATE_RUN);
		assertEquals("Player(Feiniao) - Coast Guard", game.thread.mGameLib.mStateGround.mTitleText);
		assertEquals(5, AirSharedPreferences.GetLevelData());
	}

	@Test
	public void winningLevelSixSavesItAndShowsTheFinalText() throws Exception {
		game = new RunningGame(6).start();
		downEveryFoe();
		assertEquals(6, AirSharedPreferences.GetLevelData());
		game.waitFor(GameThread.GAMESTATE_FINAL);
		RunningGame.sleep(300);
		// The sleep gives the thread time to draw the final screen: a black background with white
		// text near the top left, found by scanning x 20 to 199 and y 25 to 44 for any white
		// pixel.
		assertEquals(Color.BLACK, game.screen.screen.getPixel(400, 400));
		boolean text = false;
		for (int x = 20; x < 200; x++)
			for (int y = 25; y < 45; y++)
				text |= game.screen.screen.getPixel(x, y) == Color.WHITE;
		assertTrue(text);
	}

	@Test
	public void aMissingLevelShowsTheErrorAndEndsTheThread() throws Exception {
		game = new RunningGame(7).start();
		game.waitFor(GameThread.GAMESTATE_ERROR);
		// After ERROR the thread ends on its own, and its last state is THREADEXIT.
		RunningGame.waitUntil(() -> !game.thread.isAlive());
		assertEquals(GameThread.GAMESTATE_THREADEXIT, state());
	}

	@Test
	public void pPausesAndRResumes() throws Exception {
		game = new RunningGame(1).start();
		game.waitFor(GameThread.GAMESTATE_RUN);
		game.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P);
		// P changes the state at once inside the key handler, before any further frame runs.
		assertEquals(GameThread.GAMESTATE_PAUSE, state());
		RunningGame.sleep(100); // a frame under way when P came ends
		long time = game.thread.mScreenInfo.mTimeCount;
		RunningGame.sleep(300);
		// A paused thread stops advancing mTimeCount.
		assertEquals(time, game.thread.mScreenInfo.mTimeCount);
		game.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_R);
		assertEquals(GameThread.GAMESTATE_RUN, state());
		RunningGame.waitUntil(() -> game.thread.mScreenInfo.mTimeCount > time);
	}

	private AlertDialog back(AirBattleGame activity) {
		// Back on the activity pauses the game and shows a confirm dialog, and back returns the
		// latest dialog shown.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameThread.GAMESTATE_PAUSE, state());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		return ask;
	}

	@Test
	public void backPausesAndAsksNoAndCancelResumeYesEndsTheGame() throws Exception {
		game = new RunningGame(1).start();
		game.waitFor(GameThread.GAMESTATE_RUN);
		AirBattleGame activity = game.controller.get();
		back(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// AlertDialog delivers button clicks through a message on the main looper, so the looper
		// must be idled before the state is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GameThread.GAMESTATE_RUN, state());
		// Cancelling the dialog resumes the game just as No does.
		back(activity).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GameThread.GAMESTATE_RUN, state());
		back(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// isAlive is asserted right after end, so destroying the activity must stop the thread
		// before end returns.
		game.end();
		assertFalse(game.thread.isAlive());
	}

	@Test
	public void aDestroyedSurfaceIsNotDrawnUntilCreatedAgain() throws Exception {
		game = new RunningGame(1).start();
		game.waitFor(GameThread.GAMESTATE_RUN);
		game.screen.destroy();
		// The first sleep lets a frame that was under way post. After that, the post count must
		// stay fixed while the surface is gone.
		RunningGame.sleep(200);
		int posts = game.screen.posts;
		RunningGame.sleep(700);
		assertEquals(posts, game.screen.posts);
		game.screen.create();
		// Creating the surface again starts drawing again.
		RunningGame.waitUntil(() -> game.screen.posts > posts);
	}
}
