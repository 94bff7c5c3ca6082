/*
 * Loads the game data on a RunningGame that is never started, so no game thread runs and the test
 * thread calls GameThread's private LoadMainLib and LoadLevelLib itself through reflection.
 * LoadMainLib runs first, and each level title is then built from the master name it loaded. Every
 * level from 1 to 6 must load with foes, a background and gifts that each have a sound. Level 7
 * must fail, and a gifts element whose declared count disagrees with its children must fail and
 * leave the library empty.
 */
package com.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.airbattle.ShadowScreen;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;

/** The game data as GameThread loads it through GameLib. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLibTest {
	private RunningGame game;

	@After
	public void end() {
		game.end();
	}

	/**
	 * LoadMainLib is looked up with no parameters and every other name with one int, so args must
	 * match that shape. The Integer the load returns is unboxed: 1 on success and 0 on failure in
	 * these tests.
	 */
	private int call(String name, Object... args) throws Exception {
		Method method = name.equals("LoadMainLib") ? GameThread.class.getDeclaredMethod(name)
				: GameThread.class.getDeclaredMethod(name, int.class);
		method.setAccessible(true);
		return (Integer) method.invoke(game.thread, args);
	}

	@Test
	public void everyLevelLoadsWithItsGiftsAndAnUnknownOneFails() throws Exception {
		game = new RunningGame(1);
		GameLib lib = game.thread.mGameLib;
		assertEquals(1, call("LoadMainLib"));
		assertEquals("Feiniao", lib.mMasterGround.mMasterName);
		assertEquals(2, lib.mMasterGround.mWeapons.size());
		for (int level = 1; level <= 6; level++) {
			assertEquals(1, call("LoadLevelLib", level));
			assertEquals("Player(Feiniao) - " + lib.mLevelName, lib.mStateGround.mTitleText);
			assertTrue(lib.mLevelName.length() > 0);
			assertTrue(lib.mLevelFoes.length > 0);
			assertNotNull(lib.mBackGround.mBitmaps);
			assertTrue(lib.mGiftsLib.GIFTCOUNT > 0);
			for (Gift_Ground gift : lib.mGiftsLib.mGiftGround)
				assertTrue(gift.mGiftInfo.mSoundID > 0);
		}
		// Level 7 has no data, so the load returns 0 and leaves no foes behind, not even those of
		// level 6.
		assertEquals(0, call("LoadLevelLib", 7));
		assertEquals(0, lib.mLevelFoes.length);
	}

	@Test
	public void giftsWhoseCountDoesNotMatchFailAndAreFreed() throws Exception {
		game = new RunningGame(1);
		call("LoadMainLib");
		// gcount claims 3 gifts, but only two gift elements follow.
		String xml = "<gifts gcount=\"3\" frate=\"50\"><gift giftname=\"blood\" value=\"30\" frate=\"50\"/>"
				+ "<gift giftname=\"newweapon\" value=\"laser\" frate=\"50\"/></gifts>";
		Element gifts = GameXmlRader.Reader(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		Gifts_Lib lib = new Gifts_Lib();
		assertEquals(0, lib.loadxml(game.thread.mScreenInfo, gifts));
		assertEquals(0, lib.GIFTCOUNT);
		assertNull(lib.mGiftGround);
	}
}
