/*
 * Orders city entries by their letter string, putting "@" before all others and "#" after all
 * others, and comparing the rest lexicographically.
 */
package com.ralnebex.student.utils;

import com.ralnebex.student.mvp.CityBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityBean>
{

	public int compare(CityBean o1, CityBean o2)
	{
		//这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if (o1.getLetters().equals(o2.getLetters())) {
			return 0;
		} else if (o1.getLetters().equals("@")
				|| o2.getLetters().equals("#")) {
			return -1;
		} else if (o1.getLetters().equals("#")
				|| o2.getLetters().equals("@")) {
			return 1;
		} else {
			return o1.getLetters().compareTo(o2.getLetters());
		}
	}

}
