/*
 * Runs one round of a tap-in-order puzzle: the player must press buttons whose labels run from 1
 * up to the button count, or from A to Z. Each press is checked in click against cur_num, the
 * value expected next. onCreate reads the level extra, which picks the layout, btn_num and whether
 * the labels are shuffled at the start. Levels 7 to 9 also reshuffle after every correct press
 * through reorder. A background MyThread feeds myHandler while the round runs, and the last
 * correct press calls gameOver, which opens ResultDialog with the time shown in time_tv.
 */
package com.dramevio;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GameActivity extends Activity 
{
	/**
	 * Assigned in each onCreate and never cleared in this class, so Exit_dialog finishes whichever
	 * instance was created last.
	 */
	static Activity current;// 供Exit_dialog用来finish本activity
	/**
	 * cur_num starts at 1 and rises by one only on a correct press, so it always holds the label
	 * value expected next.
	 */
	int cur_num, btn_num, win_num;// 当前数字,按钮数量,胜利数
	TextView time_tv;
	long start_time = System.currentTimeMillis();// 初始时间
	MyHandler myHandler;
	Thread timeThread;
	MyThread myThread;
	/**
	 * Copied from the level extra; click branches on it and gameOver passes it on, while reorder
	 * works from btn_num instead.
	 */
	int cur_level = -1;
	private SoundPool sp_ok, sp_error;

	private int music_ok;

	private int music_error;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		// Each pool allows 10 streams at once on the system stream. load returns the sound id that
		// the later play calls pass, with full volume on both channels, priority 0, no loop and
		// normal rate.
		sp_ok = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_ok = sp_ok.load(this, R.raw.ok, 1);
		sp_error = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music_error = sp_error.load(this, R.raw.error, 1);
		
		current = this;

		// A missing extra yields 10, which, like any unknown level, falls to default: no layout is
		// set and btn_num stays 0.
		int level = getIntent().getIntExtra("level", 10);
		cur_level = level;// 更新等级
		// Levels 1, 3 and 5 keep the labels from the layout. Levels 2, 4 and 6 shuffle them once
		// here. Levels 7, 8 and 9 shuffle here and again after each correct press in click.
		switch (level) {
		case 1:// 初级数字
			setContentView(R.layout.activity_level_3_3);
			btn_num = 9;
			break;
		case 2:// 初级数字随机
			setContentView(R.layout.activity_level_3_3);
			btn_num = 9;
			setRandomBtnTextNum(btn_num);
			break;
		case 3:// 中级数字
			setContentView(R.layout.activity_level_4_4);
			btn_num = 16;
			break;
		case 4:// 中级数字随机
			setContentView(R.layout.activity_level_4_4);
			btn_num = 16;
			setRandomBtnTextNum(btn_num);
			break;
		case 5:// 初级字符
			setContentView(R.layout.az);
			btn_num = 26;
			break;
		case 6:// 初级字符随机
			setContentView(R.layout.az);
			btn_num = 26;
			setRandomBtnTextAZ();
			break;	
		case 7:// 组合数字
			setContentView(R.layout.activity_level_3_3);
			btn_num = 9;
			setRandomBtnTextNum(btn_num);
			break;
		case 8:// 组合数字随机
			setContentView(R.layout.activity_level_4_4);
			btn_num = 16;
			setRandomBtnTextNum(btn_num);
			break;
		case 9:
			setContentView(R.layout.az);
			btn_num=26;
			setRandomBtnTextAZ();
			break;
		case 10:
		default:
			break;
		}
		// Runs after setContentView and after btn_num is set, so findViewById sees the chosen
		// layout's buttons and the loop knows how many to size.
		adjustButtonSize(level, w, h);		
		time_tv = (TextView) findViewById(R.id.time_tv);
		// The timer text gets 40% of the screen width, e.g. 288 px on a 720 px wide display.
		time_tv.setWidth((int) (w * 0.4));
		
		// Reset after the layout, sizing and sound loading above, so the round's clock starts from
		// this point and not from field initialization.
		start_time = System.currentTimeMillis();
		
		cur_num = 1;
		try
		{
			// The ticker posts to myHandler every 100 ms until gameOver or onDestroy interrupts it.
			myHandler = new MyHandler(this);
		    myThread = new MyThread(myHandler);
		    timeThread = new Thread(myThread);
			timeThread.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}				

	}

	/**
	 * Makes buttons square using only the screen width. With w = 720, each of the 9 buttons
	 * becomes 216 px, each of the 16 becomes 144 px, and each letter button becomes 122 px.
	 */
	void adjustButtonSize(int level, int w, int h) {
		switch (level) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
			Button bt[] = new Button[btn_num];
			for (int i = 0; i < btn_num; i++) {
				bt[i] = (Button) findViewById(bt_id[i]);
				if (btn_num == 9) {
					bt[i].setHeight((int) (w * 0.30));
					bt[i].setWidth((int) (w * 0.30));
				} else {// btn_num = 16
					bt[i].setHeight((int) (w * 0.20));
					bt[i].setWidth((int) (w * 0.20));
				}

			}
			break;
		case 5:
		case 6:
		case 9:
			Button bt2[] = new Button[26];
			LinearLayout ll[] = new LinearLayout[6];
			for (int i = 0; i < 26; i++) {
				bt2[i] = (Button) findViewById(bt_az_id[i]);
				Log.v("tt",""+bt2[i]);
				bt2[i].setHeight((int) (w * 0.17));
				bt2[i].setWidth((int) (w * 0.17));				
			}
			// Letter levels also resize the six row containers to the full width and 20% of the
			// width in height, e.g. 720 by 144 px.
			for(int i=0;i<6;i++){
				ll[i]=(LinearLayout)findViewById(ly[i]);
				ll[i].setLayoutParams(new LinearLayout.LayoutParams(w,(int)(w*0.2)));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Index i of bt_id is the button that adjustButtonSize, setRandomBtnTextNum and reorder treat
	 * as slot i. The 3x3 levels use only the first nine ids, so their layout must contain bt_n1 to
	 * bt_n9.
	 */
	int bt_id[] = { R.id.bt_n1, R.id.bt_n2, R.id.bt_n3, R.id.bt_n4, R.id.bt_n5,
			R.id.bt_n6, R.id.bt_n7, R.id.bt_n8, R.id.bt_n9, R.id.bt_n10,
			R.id.bt_n11, R.id.bt_n12, R.id.bt_n13, R.id.bt_n14, R.id.bt_n15,R.id.bt_n16};
	int bt_az_id[] = {R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d,
			R.id.btn_e, R.id.btn_f, R.id.btn_g, R.id.btn_h, R.id.btn_i,
			R.id.btn_j, R.id.btn_k, R.id.btn_l, R.id.btn_m, R.id.btn_n,
			R.id.btn_o, R.id.btn_p, R.id.btn_q, R.id.btn_r, R.id.btn_s,
			R.id.btn_t, R.id.btn_u, R.id.btn_v, R.id.btn_w, R.id.btn_x,
			R.id.btn_y, R.id.btn_z, };
	int[] ly={R.id.ly_r1,R.id.ly_r2,R.id.ly_r3,R.id.ly_r4,R.id.ly_r5,R.id.ly_r6};

	/**
	 * Looks up the first btn_num slots and writes a shuffled permutation of 1..btn_num onto them,
	 * so each value appears exactly once.
	 */
	void setRandomBtnTextNum(int btn_num) {
		Button[] bt = new Button[btn_num];

		for (int i = 0; i < btn_num; i++)
			bt[i] = (Button) findViewById(bt_id[i]);

		int[] num = MyUtil.randomNumForBtn(btn_num);

		for (int i = 0; i < btn_num; i++)
			bt[i].setText(String.valueOf(num[i]));
	}

	void setRandomBtnTextAZ() {
		Button[] bt = new Button[26];

		for (int i = 0; i < 26; i++)
			bt[i] = (Button) findViewById(bt_az_id[i]);
		int[] num = MyUtil.randomNumForBtn(26);
		char c;
		for (int i = 0; i < 26; i++) {
			// Maps 1..26 onto 'A'..'Z' through the character code, e.g. 3 + 65 - 1 = 67, which is
			// 'C'; click and reorder undo this with c - 65 + 1.
			c = (char) (num[i] + 65 - 1);
			bt[i].setText(String.valueOf(c));
		}
	}

	/**
	 * After a shuffle the labels move, but each button keeps its own text color, so the colors are
	 * worked out again from the new labels. The test uses <= cur_num because click calls this
	 * before incrementing cur_num. For example, if 3 was just pressed, the labels 1, 2 and 3 turn
	 * red and all others turn white.
	 */
	void reorder(int btn_num) {
		Button[] bt;
		int i;
		switch (btn_num) {
		case 9:
		case 16:
			setRandomBtnTextNum(btn_num);// 刷新至随机数字
			bt = new Button[btn_num];
			for (i = 0; i < btn_num; i++) {
				bt[i] = (Button) findViewById(bt_id[i]);
			}
			for (i = 0; i < btn_num; i++) {
				if (Integer.valueOf(bt[i].getText().toString()) <= cur_num)
					bt[i].setTextColor(Color.RED);// 点过的变成红色
				else
					bt[i].setTextColor(Color.WHITE);// 未点过的变成白色
			}
			break;
		case 26:
			setRandomBtnTextAZ();// 刷新至随机字符
			bt = new Button[btn_num];
			for (i = 0; i < btn_num; i++) {
				bt[i] = (Button) findViewById(bt_az_id[i]);
			}
			for (i = 0; i < btn_num; i++) {
				if (bt[i].getText().toString().charAt(0) - 65 + 1 <= cur_num)
					bt[i].setTextColor(Color.RED);// 点过的变成红色
				else
					bt[i].setTextColor(Color.WHITE);// 变成白色
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Casts v to Button, so it must only receive button presses. A label equal to cur_num plays
	 * the ok sound, turns that button red and advances cur_num. Any other label plays the error
	 * sound and changes nothing.
	 */
	public void click(View v) {
		int temp;
		char c;
		Button b = (Button) v;
		String st = b.getText().toString();
		switch (cur_level) {
		case 1:// 等级1,顺序,数字
		case 2:
		case 3:
		case 4:
			if (Integer.valueOf(st) == cur_num) {
				sp_ok.play(music_ok, 1, 1, 0, 0, 1);
				b.setTextColor(Color.RED);
				// gameOver runs before the increment, so after a win cur_num is btn_num + 1. Every
				// later press then matches no label and only plays the error sound.
				if (cur_num == btn_num) {
					gameOver();
					Log.v("abc", "wy");
				}
				cur_num++;
			} else {
				sp_error.play(music_error, 1, 1, 0, 0, 1);
			}
			break;
		case 5:
		case 6:
			c = st.charAt(0);
			// Turns the letter back into its position, e.g. 'C' gives 67 - 65 + 1 = 3.
			temp = c - 65 + 1;
			if (temp == cur_num) {
				sp_ok.play(music_ok, 1, 1, 0, 0, 1);
				b.setTextColor(Color.RED);
				if (cur_num == btn_num)
					gameOver();
				cur_num++;
			} else {
				sp_error.play(music_error, 1, 1, 0, 0, 1);
			}
			break;
		case 7:// 等级7 组合等级，每次点对后重新随机排列数字
			if (Integer.valueOf(st) == cur_num) {				
				sp_ok.play(music_ok, 1, 1, 0, 0, 1);
				b.setTextColor(Color.RED);
				// Reshuffles while cur_num still equals the value just pressed, so reorder also
				// colors that value red.
				reorder(9);
				if(cur_num==btn_num)
					gameOver();
				cur_num++;
			}
			else
				sp_error.play(music_error, 1, 1, 0, 0, 1);
			break;
		case 8:
			if (Integer.valueOf(st) == cur_num) {
				sp_ok.play(music_ok, 1, 1, 0, 0, 1);
				b.setTextColor(Color.RED);
				reorder(16);
				if(cur_num==btn_num)
				gameOver();
				cur_num++;
			}
			else
				sp_error.play(music_error, 1, 1, 0, 0, 1);
			break;
		case 9:
			c = st.charAt(0);
			temp = c - 65 + 1;
			if (temp == cur_num) {
				sp_ok.play(music_ok, 1, 1, 0, 0, 1);
				b.setTextColor(Color.RED);
				reorder(26);
				if(cur_num==btn_num)
					gameOver();
				cur_num++;
			} else {
				sp_error.play(music_error, 1, 1, 0, 0, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Interrupts the ticker so no further messages reach myHandler, then sends the shown time and
	 * the level to ResultDialog. The time is element 1 of time_tv's text split on ':', so that
	 * text must contain a colon followed by a float, or the parse throws. This activity is not
	 * finished here.
	 */
	void gameOver() {		
		timeThread.interrupt();
		Intent intent=new Intent();
		
		intent.putExtra("result_time", Float.valueOf(time_tv.getText().toString().split(":")[1]));
		//time_tv.getText().toString().split(":")[1]得到时间
		intent.putExtra("level", cur_level);
		intent.setClass(GameActivity.this, ResultDialog.class);
		startActivity(intent);
	}

	protected void dialog() { 
		LayoutInflater inflater=getLayoutInflater();
		View v=inflater.inflate(R.layout.keyback,null);
		
		Builder builder = new Builder(GameActivity.this); 
		builder.setMessage("确认退出吗？"); 
		builder.setView(v);
		
		Button bt=(Button)v.findViewById(R.id.bt_c);
		bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(GameActivity.this, SelectLevelActivity.class);
				startActivity(intent);
				GameActivity.this.finish();
			}
		});
		builder.create().show(); 
		
	}
	protected void gameover_dialog(float time) { 
		LayoutInflater inflater=getLayoutInflater();
		View v=inflater.inflate(R.layout.resultdialog,null);
		
		Builder builder = new Builder(GameActivity.this); 
		builder.setMessage("分数："+time); 
		builder.setView(v);
		
		Button bt=(Button)v.findViewById(R.id.bt_again);
		bt.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				
			}
		});
		builder.create().show(); 
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	void setTime(String st) {
		time_tv.setText(st);
	}

	/**
	 * Back opens Exit_dialog on top of the game instead of leaving directly; false is returned for
	 * every key, back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.setClass(GameActivity.this, Exit_dialog.class);
			startActivity(i);
		}
		return false;
	}

	/** Leaving the game, won or not, ends the ticker and frees both sound pools. */
	@Override
	protected void onDestroy() {
		timeThread.interrupt();
		sp_ok.release();
		sp_error.release();
		super.onDestroy();
	}
}
