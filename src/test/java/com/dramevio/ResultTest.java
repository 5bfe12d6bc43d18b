/*
 * Checks ResultDialog and Exit_dialog, started from intents that real games produce or that are
 * built by hand. result starts the dialog with a given time and level. click taps a view and
 * returns the intent it started, or null when nothing started. Best times are kept in shared
 * preferences across the dialogs of one test, so the order of calls in
 * bestIsTheLowestTimeOfItsLevel matters.
 */
package com.dramevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The result screen after a win, and the Back confirmation during a game. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Activity result(float time, int level) {
		return StartTest.start(ResultDialog.class, new Intent().putExtra("result_time", time).putExtra("level", level));
	}

	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void winShowsTheTimeAndTheBest() {
		Intent won = GameTest.win(GameTest.play(1));
		Activity r = StartTest.start(ResultDialog.class, won);
		// The dialog turns the float into text by string concatenation, so String.valueOf gives
		// the same digits. On a first win the best equals the time.
		String time = String.valueOf(won.getFloatExtra("result_time", -1));
		assertTrue(text(r, R.id.tv_result_time).endsWith(time));
		assertTrue(text(r, R.id.tv_result_best).endsWith(time));
	}

	@Test
	public void bestIsTheLowestTimeOfItsLevel() {
		// Seeds level 2 with 5.0. A slower 7.5 keeps 5.0, a faster 3.5 replaces it, and level 3
		// keeps its own key.
		result(5.0f, 2);
		assertTrue(text(result(7.5f, 2), R.id.tv_result_best).endsWith("5.0"));
		assertTrue(text(result(3.5f, 2), R.id.tv_result_best).endsWith("3.5"));
		assertTrue(text(result(9.0f, 3), R.id.tv_result_best).endsWith("9.0"));
	}

	@Test
	public void againReplaysAndNextGoesOn() {
		// Each row holds the button, the level played and the expected level. An expected 0 means
		// the level list, whose intent has no level extra, so getIntExtra returns its 0 default.
		for (int[] c : new int[][] { { R.id.bt_again, 4, 4 }, { R.id.bt_next, 4, 5 }, { R.id.bt_next, 9, 0 } }) {
			GameActivity game = GameTest.play(c[1]);
			Activity r = StartTest.start(ResultDialog.class, GameTest.win(game));
			Intent next = click(r, c[0]);
			Class<?> cls = c[2] == 0 ? SelectLevelActivity.class : GameActivity.class;
			assertEquals(cls.getName(), next.getComponent().getClassName());
			assertEquals(c[2], next.getIntExtra("level", 0));
			// Both the won game and the dialog must be finishing, whichever button was used.
			assertTrue(game.isFinishing() && r.isFinishing());
		}
	}

	@Test
	public void backAsksBeforeLeavingTheGame() throws InterruptedException {
		GameActivity game = GameTest.play(2);
		GameTest.press(game, KeyEvent.KEYCODE_BACK);
		Intent ask = shadowOf(game).getNextStartedActivity();
		assertEquals(Exit_dialog.class.getName(), ask.getComponent().getClassName());

		Activity cancel = StartTest.start(Exit_dialog.class, ask);
		// Cancel starts nothing and closes only the dialog, leaving the game running.
		assertNull(click(cancel, R.id.bt_cancel));
		assertTrue(cancel.isFinishing());
		assertFalse(game.isFinishing());

		Activity exit = StartTest.start(Exit_dialog.class, ask);
		Intent list = click(exit, R.id.bt_c);
		assertEquals(SelectLevelActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(game.isFinishing() && exit.isFinishing());
		// The destroy step is called by reflection on the finishing game. The tick thread must
		// then stop within a second.
		ReflectionHelpers.callInstanceMethod(game, "performDestroy");
		game.timeThread.join(1000);
		assertFalse(game.timeThread.isAlive());
	}
}
