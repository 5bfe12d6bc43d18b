/*
 * Starts activities through Robolectric. start builds an activity from an intent and runs it
 * through setup. launch takes the package's launcher intent and opens the level list with it. The
 * tests print each level label and check that level 3 opens a game board.
 */
package com.dramevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does and prints the level list; the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Activity launch() {
		// The intent comes from the package manager, as a launcher gets it. The class started is
		// still fixed to SelectLevelActivity.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dramevio");
		return start(SelectLevelActivity.class, launcher);
	}

	@Test
	public void launcherShowsTheNineLevels() {
		ViewGroup list = (ViewGroup) launch().findViewById(R.id.level_btn_1).getParent();
		for (int i = 0; i < list.getChildCount(); i++)
			System.out.println(((TextView) list.getChildAt(i)).getText());
		// Counts the children of level_btn_1's parent, so any other view in that container changes
		// the count.
		assertEquals(9, list.getChildCount());
	}

	@Test
	public void levelButtonOpensItsBoard() {
		Activity list = launch();
		list.findViewById(R.id.level_btn_3).performClick();
		Intent game = shadowOf(list).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("level", 0));
		Activity board = start(GameActivity.class, game);
		// The expected width of bt_n16 is (int) (320 * 0.20), which is 64.
		assertEquals((int) (320 * 0.20), board.findViewById(R.id.bt_n16).getWidth());
	}
}
