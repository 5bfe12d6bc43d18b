package com.dramevio;

import java.util.Locale;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes MyThread's ticks on the main thread and shows the seconds since the level's start_time,
 * with one decimal, as "时间:12.3". gameOver reads the number after the ':' back, so the point is
 * always '.'.
 */
class MyHandler extends Handler {
	GameActivity ga;

	MyHandler(GameActivity ga) {
		super(Looper.getMainLooper());
		this.ga = ga;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			float seconds = (System.currentTimeMillis() - ga.start_time) / 1000f;
			ga.setTime(String.format(Locale.ROOT, "时间:%.1f", seconds));
		}
	}
}
