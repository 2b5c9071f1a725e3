package com.talmevio.guesssound;

public class NumberItem {
	private static int sShowValue;

	// called once a frame: the shown value rolls a step toward the target
	public static int getShowValue(int target) {
		int diff = target - sShowValue;
		if (diff != 0) {
			int step = Math.max(1, Math.abs(diff) / 8);
			sShowValue += diff > 0 ? step : -step;
		}
		return sShowValue;
	}
}
