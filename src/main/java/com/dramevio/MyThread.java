package com.dramevio;

import android.util.Log;

/**
 * Ticks every 100 ms by sending message 1. An interrupt ends the loop.
 */
class MyThread implements Runnable {
	MyHandler ma;

	MyThread(MyHandler ma) {
		this.ma = ma;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Thread.sleep(100);
				ma.sendEmptyMessage(1);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.d("thread.......", "mThread........");
			return;
		}
	}
}
