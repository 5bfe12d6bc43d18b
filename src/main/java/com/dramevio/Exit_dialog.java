/*
 * Shows the quit confirmation for a running game as a full-screen activity with no title bar. Exit
 * plays a click sound, finishes the game through GameActivity.current, opens SelectLevelActivity
 * and then closes itself. Cancel plays the same sound and closes only itself, which leaves the
 * game underneath. The sound pool created in onCreate is released in onDestroy.
 */
package com.dramevio;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class Exit_dialog extends Activity{
	Button bt_exit,bt_cancel;
	private int music_btn;
	private SoundPool sp_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.keyback);
		
		Display display=getWindowManager().getDefaultDisplay();
		int w=display.getWidth();
		int h=display.getHeight();
		sp_btn=new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
		 music_btn=sp_btn.load(this,R.raw.btn,1);
		
		LinearLayout panel=(LinearLayout)findViewById(R.id.ly_keyback);
		// The panel takes 80% of the screen width and 20% of its height, e.g. 864 by 384 px on a
		// 1080 by 1920 display.
		panel.setLayoutParams(new LinearLayout.LayoutParams((int)(w*0.8), (int)(h*0.2)));

		bt_exit=(Button)findViewById(R.id.bt_c);
		bt_cancel=(Button)findViewById(R.id.bt_cancel);
		
		bt_exit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sp_btn.play(music_btn, 1, 1, 0, 0, 1);
				Intent i =new Intent();
				i.setClass(Exit_dialog.this, SelectLevelActivity.class);
				// Relies on GameActivity.onCreate having stored the game instance in current
				// before this dialog was opened.
				GameActivity.current.finish();
				startActivity(i);
				Exit_dialog.this.finish();
			}
		});
		bt_cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
				sp_btn.play(music_btn, 1, 1, 0, 0, 1);
				Exit_dialog.this.finish();
			}	
		});
	}

	@Override
	protected void onDestroy() {
		sp_btn.release();
		super.onDestroy();
	}
}
