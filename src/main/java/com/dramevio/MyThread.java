/*
 * Sends an empty message with code 1 to the given handler every 100 ms, and returns once its
 * thread is interrupted.
 */
package com.dramevio;

import android.util.Log;

class MyThread implements Runnable {
	MyHandler handler;

	MyThread(MyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Thread.sleep(100);
				handler.sendEmptyMessage(1);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.d("thread.......", "mThread........");
			return;
		}
	}
}
