/*
 * Drives GameActivity along the path a player takes. StartTest.launch opens the level list, a
 * level button is clicked, and the intent that click would start is used to build the game.
 * Helpers find buttons by their label, not their position, because shuffled levels move labels
 * around. win taps every value in order and returns the intent the game started. Sound checks read
 * the game's SoundPool fields by name and ask the shadow whether a resource was played.
 */
package com.dramevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** Plays levels as the level list starts them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static GameActivity play(int level) {
		Activity list = StartTest.launch();
		// Clicks the list's button at index level - 1, so the extra reaches the game as it does in
		// the app.
		list.findViewById(((SelectLevelActivity) list).level_btn_id[level - 1]).performClick();
		Intent game = shadowOf(list).getNextStartedActivity();
		return StartTest.start(GameActivity.class, game);
	}

	/** Value v's label: "v" on number boards, the v-th letter on A..Z. */
	static String label(GameActivity g, int v) {
		// A board with 26 buttons counts as letters, so v = 3 gives 'A' + 2 = 'C'. Any other size
		// shows the number itself.
		return g.btn_num == 26 ? String.valueOf((char) ('A' + v - 1)) : String.valueOf(v);
	}

	static Button button(GameActivity g, int v) {
		// Scans the id table that matches the board size and skips null views. A label that no
		// button shows fails the test.
		for (int id : g.btn_num == 26 ? g.bt_az_id : g.bt_id) {
			Button b = g.findViewById(id);
			if (b != null && b.getText().toString().equals(label(g, v)))
				return b;
		}
		throw new AssertionError("no button shows " + label(g, v));
	}

	/** The labels in the layout's order; value i+1 stands at index i until a shuffle. */
	static String board(GameActivity g) {
		String s = "";
		for (int i = 0; i < g.btn_num; i++)
			s += ((Button) g.findViewById(g.btn_num == 26 ? g.bt_az_id[i] : g.bt_id[i])).getText() + " ";
		return s;
	}

	static Intent win(GameActivity g) {
		for (int v = 1; v <= g.btn_num; v++)
			button(g, v).performClick();
		// After the last tap, the next started activity is the one the game launched. The tests
		// expect it to be ResultDialog.
		return shadowOf(g).getNextStartedActivity();
	}

	static boolean played(GameActivity g, String pool, int sound) {
		// The fields are read by name, so renaming sp_ok or sp_error breaks these checks.
		return shadowOf((SoundPool) ReflectionHelpers.getField(g, pool)).wasResourcePlayed(sound);
	}

	static void press(Activity a, int keyCode) {
		View decor = a.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// idle runs the work queued on the main looper, so the key press has taken effect before
		// the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void orderedNumbersTakeOnlyTheExpectedValue() {
		GameActivity g = play(1);
		// A wrong first tap must play the error sound and leave cur_num at 1. Only then does the
		// right tap play ok, turn the button red and advance to 2.
		button(g, 2).performClick();
		assertTrue(played(g, "sp_error", R.raw.error));
		assertFalse(played(g, "sp_ok", R.raw.ok));
		assertEquals(1, g.cur_num);
		button(g, 1).performClick();
		assertTrue(played(g, "sp_ok", R.raw.ok));
		assertEquals(Color.RED, button(g, 1).getCurrentTextColor());
		assertEquals(2, g.cur_num);
	}

	@Test
	public void orderedLettersRunFromAToZ() {
		GameActivity g = play(5);
		// Tapping B first is rejected. win then taps A through Z, the last letter turns red, and
		// the result intent carries level 5.
		button(g, 2).performClick();
		assertEquals(1, g.cur_num);
		Intent result = win(g);
		assertEquals(Color.RED, button(g, 26).getCurrentTextColor());
		assertEquals(ResultDialog.class.getName(), result.getComponent().getClassName());
		assertEquals(5, result.getIntExtra("level", 0));
	}

	@Test
	public void shuffledBoardsHoldEachValueOnce() {
		for (int level : new int[] { 4, 6 }) {
			GameActivity g = play(level);
			String ordered = "";
			for (int v = 1; v <= g.btn_num; v++)
				ordered += button(g, v).getText() + " ";
			// Reading labels by value gives the ordered string. If the layout order matched it,
			// the board was not shuffled, and levels 4 and 6 must differ from it.
			assertNotEquals(ordered, board(g));
		}
	}

	@Test
	public void reshuffledBoardsKeepTappedValuesRed() {
		for (int level : new int[] { 7, 9 }) {
			GameActivity g = play(level);
			String before = board(g);
			button(g, 1).performClick();
			button(g, 2).performClick();
			// After two correct taps on levels 7 and 9 the layout changes. Still, exactly values 1
			// and 2 stay red and all the others stay white.
			assertNotEquals(before, board(g));
			for (int v = 1; v <= g.btn_num; v++)
				assertEquals(v <= 2 ? Color.RED : Color.WHITE, button(g, v).getCurrentTextColor());
		}
	}

	@Test
	public void clockTicksUntilTheLevelIsWon() throws InterruptedException {
		GameActivity g = play(1);
		TextView time = g.findViewById(R.id.time_tv);
		String before = time.getText().toString();
		// The tick thread runs in real time, so the test sleeps before draining the main looper.
		// The label must then read like "时间:0.3" and differ from its first text.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(time.getText().toString().matches("时间:\\d+\\.\\d"));
		assertFalse(before.equals(time.getText().toString()));

		Intent result = win(g);
		// Winning must end the tick thread within a second. A later sleep and drain must leave the
		// label unchanged.
		g.timeThread.join(1000);
		assertFalse(g.timeThread.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		String end = time.getText().toString();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(end, time.getText().toString());
		// The number after ':' must match the result_time extra to within 0.1, the precision the
		// label shows.
		assertEquals(Float.valueOf(end.split(":")[1]), result.getFloatExtra("result_time", -1), 0.1f);
	}

	@Test
	public void menuKeyOpensSettings() {
		GameActivity g = play(1);
		press(g, KeyEvent.KEYCODE_MENU);
		// The menu appears as another window. The test takes the latest view added to the window
		// manager and searches it for the settings title.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(g.getWindowManager())).getViews();
		ArrayList<View> found = new ArrayList<>();
		windows.get(windows.size() - 1).findViewsWithText(found, g.getString(R.string.action_settings),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void randomNumForBtnGivesEachValueOnce() {
		// Sorting the 16 values must give 1 to 16, so each value appears once and none falls
		// outside the range.
		int[] num = MyUtil.randomNumForBtn(16);
		Arrays.sort(num);
		for (int i = 0; i < 16; i++)
			assertEquals(i + 1, num[i]);
	}
}
