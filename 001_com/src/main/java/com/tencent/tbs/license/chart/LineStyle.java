package com.tencent.tbs.license.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/** A DrawingML line (ln) in drawing terms: how it is filled and its width in points. */
public class LineStyle {
	public LineFill fill;
	public float width;

	/** The stroke this line draws with; null when it has no fill, so nothing is drawn. */
	public Paint getPaint() {
		// A missing fill is treated like noFill, so such a line is never drawn.
		if (fill == null || fill.noFill)
			return null;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(fill.color);
		// The width is passed to the stroke unchanged, with no unit conversion.
		paint.setStrokeWidth(width);
		return paint;
	}

	public void draw(Canvas canvas, Path path) {
		Paint paint = getPaint();
		if (paint != null)
			canvas.drawPath(path, paint);
	}
}
