/*
 * Plays a real level through the game thread. running starts a game at a level, waits for the
 * running state and freezes it so frames advance only through step, then hands back the master
 * plane. Tests steer with keys, tilt and touch, put foes and gifts straight into the GameBloc
 * lists, and check angles, bullets, blood and state after a known number of frames. end releases
 * the game after each test.
 */
package com.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.airbattle.R;
import com.android.airbattle.ShadowScreen;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;

/** Play in a running game: the controls, fire, foes, gifts. Each test runs the frames itself. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameBlocTest {
	private RunningGame game;
	private GameBloc bloc;

	@After
	public void end() {
		game.end();
	}

	private Fly_Plane running(int level) throws Exception {
		game = new RunningGame(level).start();
		game.waitFor(GameThread.GAMESTATE_RUN);
		// Freezing makes frame counts exact, which the angle and bullet assertions rely on.
		game.freeze();
		bloc = game.thread.mGBloc;
		return game.master();
	}

	// A foe of the level, dist above the plane and facing it
	private Fly_Plane foeAhead(Fly_Plane master, float dist) {
		Fly_Plane foe = new Fly_Plane(game.thread.mGameLib.mLevelFoes[0], master.mX, master.mY - dist);
		// Angle 180 points the foe down, at the master below it.
		foe.mAngle = 180;
		bloc.mFoes.add(foe);
		return foe;
	}

	@Test
	public void dpadAndTiltTurnThePlaneUntilReleasedOrLevel() throws Exception {
		Fly_Plane master = running(1);
		game.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		game.step(2);
		// Two frames at 5 degrees each: the held key turns the plane 5 degrees per frame.
		assertEquals(10, master.mAngle, 0.01);
		game.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		game.step(2);
		// After release the angle holds.
		assertEquals(10, master.mAngle, 0.01);
		game.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		game.step(1);
		game.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
		// One frame turning left brings it back to 5.
		assertEquals(5, master.mAngle, 0.01);

		tilt(3.7f);
		game.step(1);
		// A 3.7 tilt turns the plane 3 degrees left in one frame; the -0.5 tilt below turns it not
		// at all.
		assertEquals(2, master.mAngle, 0.01);
		tilt(-0.5f);
		game.step(1);
		assertEquals(2, master.mAngle, 0.01);
	}

	private void tilt(float y) {
		Sensor accelerometer = game.sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer's y value drives the turn; x is 0 and z is 9, close to lying flat.
		shadowOf(game.sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, y, 9 }).build());
	}

	@Test
	public void upAndDownStepThroughTheWeaponsAndWrap() throws Exception {
		Fly_Plane master = running(1);
		game.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		// Level 1's plane has two weapons, so down and up both alternate between them and the
		// index wraps.
		assertEquals("Rocket", master.Weapon().mWeaponName);
		game.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("Gun", master.Weapon().mWeaponName);
		game.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("Rocket", master.Weapon().mWeaponName);
	}

	@Test
	public void heldCentreFiresBulletsThatDownAFoe() throws Exception {
		Fly_Plane master = running(1);
		Fly_Plane foe = foeAhead(master, 80);
		game.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		game.step(1);
		// The first shot comes on the first frame, since the fire wait starts at 0.
		assertEquals(1, bloc.mBullets.size());
		game.step(10);
		// With the foe 80 units ahead, ten frames of fire down it.
		assertFalse(bloc.mFoes.contains(foe));
		game.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		game.step(40);
		// With the key up no new bullets come, and 40 frames outlast the bullets' life.
		assertTrue(bloc.mBullets.isEmpty());
		// Level foes remain, so the level goes on.
		assertEquals(GameThread.GAMESTATE_RUN, game.thread.mGameState);
	}

	@Test
	public void foeBulletsCostBloodAndNoneLeftIsGameOver() throws Exception {
		Fly_Plane master = running(1);
		// Speed 0 keeps the master in place, so the foe at 100, inside FOE_FIRE_RANGE, keeps
		// firing at it.
		master.mSpeed = 0;
		master.mBlood = 6;
		foeAhead(master, 100);
		// Steps until the first hit lands, for at most 30 frames.
		for (int i = 0; i < 30 && master.mBlood == 6; i++)
			game.step(1);
		// One foe bullet costs 4 blood at defend 1.
		assertEquals(2, master.mBlood, 0.01);
		game.step(100);
		// Later hits take the rest, and the next AttackScan ends the game.
		assertEquals(GameThread.GAMESTATE_OVER, game.thread.mGameState);
	}

	private void pickUp(Fly_Plane master, int type) throws Exception {
		// Every gift of the type is placed on the master, so the next AttackScan picks them all
		// up.
		for (Gift_Ground gift : game.thread.mGameLib.mGiftsLib.mGiftGround) {
			if (gift.mGiftInfo.mType == type)
				bloc.mGifts.add(new GameBloc.Field_Item(master.mX, master.mY, gift));
		}
		game.step(1);
		assertTrue(bloc.mGifts.isEmpty());
	}

	@Test
	public void eachGiftTakesEffectAndSoundsWhenPickedUp() throws Exception {
		Fly_Plane master = running(6);
		Master_Ground plane = game.thread.mGameLib.mMasterGround;
		master.mBlood = 50;
		pickUp(master, Gift_Ground.Gift_Info.GIFTTYPE_BLOODDRUG);
		// The blood drug adds 40 here; the second dose is capped at the plane's 100.
		assertEquals(90, master.mBlood, 0.01);
		pickUp(master, Gift_Ground.Gift_Info.GIFTTYPE_BLOODDRUG);
		assertEquals(100, master.mBlood, 0.01);
		pickUp(master, Gift_Ground.Gift_Info.GIFTTYPE_ATTACKPOWER);
		assertEquals(2, master.mAttack, 0.01);
		pickUp(master, Gift_Ground.Gift_Info.GIFTTYPE_DEFENDPOWER);
		assertEquals(2, master.mDefend, 0.01);
		pickUp(master, Gift_Ground.Gift_Info.GIFTTYPE_POWERDRUG);
		assertEquals(6, master.mSpeed, 0.01);
		Weapon_Ground laser = game.thread.mGameLib.mWeaponsLib.getWeapon("laser");
		pickUp(master, Gift_Ground.Gift_Info.GIFTTYPE_WEAPON);
		// A permanent weapon goes into both the flying plane's list and the Master_Ground's; a
		// temporary one goes only into the plane's.
		assertTrue(master.mWeapons.contains(laser) && plane.mWeapons.contains(laser));
		Weapon_Ground fireball = game.thread.mGameLib.mWeaponsLib.getWeapon("fireball");
		pickUp(master, Gift_Ground.Gift_Info.GIFTTYPE_WEAPON_TEMP);
		assertTrue(master.mWeapons.contains(fireball) && !plane.mWeapons.contains(fireball));

		Field pool = GameSound.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		SoundPool sounds = (SoundPool) pool.get(game.thread.mScreenInfo.mSound);
		// Seven pickups, each playing the getgift sound once.
		assertEquals(7, shadowOf(sounds).getResourcePlaybacks(R.raw.getgift).size());
	}

	@Test
	public void touchSteersTowardTheFingerAndFiresUntilLifted() throws Exception {
		Fly_Plane master = running(1);
		// Offsets from the view corner, passed as touch pixels, put the finger straight to the
		// master's right.
		float x = master.mX - bloc.mViewX + 150, y = master.mY - bloc.mViewY;
		game.view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		game.step(1);
		// One frame turns the plane by its turn limit, 5 degrees, toward the finger, and the touch
		// also fires.
		assertEquals(5, master.mAngle, 0.01);
		assertEquals(1, bloc.mBullets.size());
		game.view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		game.step(40);
		// UP stops both the turn and the fire: the angle stays, and the bullets expire.
		assertEquals(5, master.mAngle, 0.01);
		assertTrue(bloc.mBullets.isEmpty());
	}
}
