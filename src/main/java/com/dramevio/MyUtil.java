/*
 * randomNumForBtn fills 1..btn_num and then shuffles it by swapping each slot from the end
 * backward with a random earlier-or-same slot.
 */
package com.dramevio;

import java.util.Random;

public class MyUtil {

	/**
	 * 获得无重复的随机数(用于打乱按钮上的数字或字符)
	 * 
	 * @param btn_num 按钮数量
	 * @return 范围为1~btn_num，长度为btn_num的数组
	 */
	static int[] randomNumForBtn(int btn_num) {
		int[] num = new int[btn_num];
		int r_index = 0;// 随机数
		int temp = 0;// 交换时所需要的中间变量
		for (int i = 0; i < btn_num; i++) {
			num[i] = i + 1;
		}

		Random r = new Random();
		for (int i = 0; i < btn_num; i++) {
			// % keeps the sign of a negative nextInt, so adding n = btn_num - i and taking % again
			// gives 0..n-1: n = 9, -20 % 9 = -2, -2 + 9 = 7.
			r_index = (r.nextInt() % (btn_num - i) + (btn_num - i))
					% (btn_num - i);
			temp = num[btn_num - i - 1];
			num[btn_num - i - 1] = num[r_index];
			num[r_index] = temp;
		}

		return num;
	}

}
