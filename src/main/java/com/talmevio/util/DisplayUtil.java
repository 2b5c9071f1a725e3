package com.talmevio.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class DisplayUtil {
	/**
	 * One line of text in rect, centred vertically; padding is kept from the aligned side.
	 */
	public static void drawText(RectF rect, String text, Paint paint, Paint.Align align, int padding, Canvas canvas) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		float y = rect.centerY() - (fm.ascent + fm.descent) / 2;
		float x = rect.centerX();
		if (align == Paint.Align.LEFT) {
			x = rect.left + padding;
		} else if (align == Paint.Align.RIGHT) {
			x = rect.right - padding;
		}
		Paint.Align oldAlign = paint.getTextAlign();
		paint.setTextAlign(align);
		canvas.drawText(text, x, y, paint);
		paint.setTextAlign(oldAlign);
	}
}
