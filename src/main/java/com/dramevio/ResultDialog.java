package com.dramevio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * Shows a won level's time and its best, the lowest time ever reached on it. "Again" replays the
 * level, "next" starts the following one, or the level list after level 9. Either way the won game
 * beneath is finished.
 */
public class ResultDialog extends Activity {
	static final int LAST_LEVEL = 9;
	int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultdialog);
		float time = getIntent().getFloatExtra("result_time", 0);
		level = getIntent().getIntExtra("level", 1);

		// 每关的最好成绩,只在更快时更新
		SharedPreferences sp = getSharedPreferences("best_time", MODE_PRIVATE);
		String key = "level_" + level;
		float best = sp.getFloat(key, Float.MAX_VALUE);
		if (time < best) {
			best = time;
			sp.edit().putFloat(key, best).apply();
		}
		((TextView) findViewById(R.id.tv_result_time)).setText("时间：" + time);
		((TextView) findViewById(R.id.tv_result_best)).setText("最佳：" + best);

		findViewById(R.id.bt_again).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveTo(level);
			}
		});
		findViewById(R.id.bt_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveTo(level + 1);
			}
		});
	}

	/** Starts the given level, or the level list past the last one, and closes the won game. */
	void leaveTo(int next_level) {
		Intent intent = new Intent();
		if (next_level > LAST_LEVEL) {
			intent.setClass(this, SelectLevelActivity.class);
		} else {
			intent.setClass(this, GameActivity.class);
			intent.putExtra("level", next_level);
		}
		GameActivity.current.finish();
		startActivity(intent);
		finish();
	}
}
