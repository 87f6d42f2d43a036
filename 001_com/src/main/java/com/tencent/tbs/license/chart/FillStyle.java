package com.tencent.tbs.license.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/** A DrawingML fill in drawing terms: its ARGB colour. */
public class FillStyle {
	public int color;

	protected Paint getPaint() {
		// A fresh anti-aliased Paint is made on each draw, so a change to color shows on the next
		// draw.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		return paint;
	}

	/** Fills the rect. */
	public void draw(Canvas canvas, RectF rect) {
		canvas.drawRect(rect, getPaint());
	}

	/** Fills the path within bounds; a null path paints nothing. */
	public void draw(Canvas canvas, RectF bounds, Path path) {
		if (path == null)
			return;
		// save and restore bracket the clip, so it does not carry over to later drawing on the
		// canvas.
		canvas.save();
		canvas.clipRect(bounds);
		canvas.drawPath(path, getPaint());
		canvas.restore();
	}
}
