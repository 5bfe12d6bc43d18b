/*
 * Shows the level list and wires each of its nine buttons to start GameActivity with that button's
 * level in the "level" extra.
 */
package com.dramevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The level list, the app's start. level_btn_N starts GameActivity with level N.
 */
public class SelectLevelActivity extends Activity {
	int level_btn_id[] = { R.id.level_btn_1, R.id.level_btn_2, R.id.level_btn_3,
			R.id.level_btn_4, R.id.level_btn_5, R.id.level_btn_6, R.id.level_btn_7,
			R.id.level_btn_8, R.id.level_btn_9 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_level);
		for (int i = 0; i < level_btn_id.length; i++) {
			// Each pass makes a fresh final, so every listener keeps its own level. Index 0 maps
			// to level 1, so the order of level_btn_id decides which button starts which level.
			final int level = i + 1;
			findViewById(level_btn_id[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SelectLevelActivity.this, GameActivity.class);
					intent.putExtra("level", level);
					startActivity(intent);
				}
			});
		}
	}
}
