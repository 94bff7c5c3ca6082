/*
 * Tests the three screens through their real activities under Robolectric: the menu's welcome
 * fade, dialogs and buttons; the picker's level buttons, driven by saved progress; and the game
 * screen's layout. JUnit makes a fresh test instance for each test, so each test gets a new menu
 * activity. Other activities are built from the intents that the menu or picker recorded.
 */
package com.android.airbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.controls.Level_Button;
import com.guohead.sdk.GuoheAdLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu, the level picker and the game screen, through the real activities. */
@RunWith(RobolectricTestRunner.class)
public class AirBattleTest {
	private final AirBattle menu = Robolectric.buildActivity(AirBattle.class).setup().get();

	@Test
	public void welcomeCoversTheMenuThenFadesToInvisible() {
		View welcome = menu.findViewById(R.id.WelcomeView01);
		// At 1.9 s the welcome still covers the menu; by 3.4 s it is invisible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(View.VISIBLE, welcome.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.INVISIBLE, welcome.getVisibility());
	}

	@Test
	public void helpAndAboutShowTheirTexts() {
		menu.findViewById(R.id.ImageButtonHelp).performClick();
		// The latest dialog is the one this click just opened.
		ShadowAlertDialog help = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(menu.getString(R.string.help_title), help.getTitle());
		assertEquals(menu.getString(R.string.help_content), help.getMessage());

		menu.findViewById(R.id.ImageButtonAbout).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.about_content), shadowOf(about).getMessage());
		assertEquals(menu.getString(R.string.about_yes),
				about.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void exitFinishesAndStartOpensThePicker() {
		menu.findViewById(R.id.ImageButtonStart).performClick();
		// Robolectric records the started intent instead of launching it.
		assertEquals(AirBattleLevel.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.ImageButtonExit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void savedProgressEnablesTheNextLevelAndAClickStartsIt() throws Exception {
		AirSharedPreferences.Initial(RuntimeEnvironment.getApplication());
		// Saved level 2 enables the first three buttons, which the i < 3 check below expects.
		AirSharedPreferences.SetLevelData(2);
		// The process is restored at the picker: the menu never ran in it
		Field context = AirSharedPreferences.class.getDeclaredField("mContext");
		context.setAccessible(true);
		// Clearing the static context through reflection mimics a process that never ran the
		// menu's Initial call, so the test checks that the picker still reads the saved level.
		context.set(null, null);
		AirBattleLevel picker = Robolectric.buildActivity(AirBattleLevel.class).setup().get();
		ViewGroup levels = picker.findViewById(R.id.LinearLayout01);
		assertEquals(6, levels.getChildCount());
		for (int i = 0; i < 6; i++) {
			Level_Button button = (Level_Button) levels.getChildAt(i);
			// Buttons are labelled level1 to level6 in order.
			assertEquals("level" + (i + 1), ((TextView) button.findViewById(R.id.LevelTextView01)).getText());
			assertEquals(i < 3, button.findViewById(R.id.LevelImageButton01).isEnabled());
		}

		levels.getChildAt(1).findViewById(R.id.LevelImageButton01).performClick();
		Intent started = shadowOf(picker).getNextStartedActivity();
		assertEquals(AirBattleGame.class.getName(), started.getComponent().getClassName());
		// The second button starts level 2 and closes the picker.
		assertEquals(2, started.getIntExtra("levelnum", 0));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void gameScreenShowsTheGameViewAboveTheAdBar() {
		// Built without an intent, so no level number is passed.
		AirBattleGame game = Robolectric.buildActivity(AirBattleGame.class).setup().get();
		ViewGroup field = game.findViewById(R.id.GameViewLinearLayout01);
		ViewGroup footer = game.findViewById(R.id.adLayout);
		assertTrue(field.getChildAt(0) instanceof GameView);
		assertTrue(footer.getChildAt(0) instanceof GuoheAdLayout);
		ViewGroup root = (ViewGroup) field.getParent();
		// Child order in the shared parent puts the game view above the ad bar.
		assertTrue(root.indexOfChild(field) < root.indexOfChild(footer));
	}
}
