/*
 * WatermarkText draws a text watermark into a rectangle of a Canvas, clipped to that rectangle and
 * rotated about its centre. In tiled mode it builds rows of the text repeated with spacing and
 * draws them character by character; otherwise it draws the text once, roughly centred. Canvas
 * state is saved before and restored after, so the clip and rotation do not leak to later drawing.
 */
package com.tencent.tbs.license.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

public class WatermarkText {
	public String text;
	public int color;
	public float textSize;
	public float rotation;
	public boolean bold;
	public boolean tiled;
	/**
	 * Cached tiled rows; built on the first tiled draw and reused while non-empty, so changing
	 * text or size later does not rebuild them.
	 */
	public String repeatedText;
	public WatermarkText(String text, int color, float textSize, float rotation, boolean bold, boolean tiled) {
		repeatedText = "";
		this.text = text;
		this. color = color;
		this.textSize = textSize;
		this.rotation = rotation;
		this.bold = bold;
		this.tiled = tiled;
	}
	public void drawWatermark(Canvas canvas, RectF drawRect, float scale) {
		// A zero-width or zero-height rectangle draws nothing and leaves the canvas untouched.
		if (drawRect.width() != 0 && drawRect.height() != 0) {
			String word = "";
			canvas.save();
			canvas.clipRect(drawRect);
			canvas.rotate(rotation, drawRect.centerX(), drawRect.centerY());
			
			Paint p = new Paint();
			p.setColor(color);
			p.setTextSize(textSize * scale);
			p.setAntiAlias(true);
			int base = (int) Math.sqrt(drawRect.width() * drawRect.width() + drawRect.height() * drawRect.height());
			// Half the rectangle's diagonal, at least 1; a 300 by 400 rectangle has diagonal 500,
			// so interval 250 and rows drawn at top plus 250 and top plus 500.
			int  interval = Math.max(1, base / 2); 
			
			if(tiled){
				if(TextUtils.isEmpty(repeatedText)) {
					String blankWord = "";
					for(int i = 0; i < 16; i++) {
						blankWord += " ";
					}
					float space = p.measureText(blankWord);
					float wordLen = p.measureText(text);
					word = text + blankWord;
					float wordWithSpaceLen = wordLen + space;
					// base / interval is 2 (or 3 when base is 3), so the tiles have two or three
					// rows; a diagonal under two pixels gives at most one.
					int num = base / interval;
					
					for(int i = 0; i < num; i++) {
						String colStr = word;
						float start = -2 * wordWithSpaceLen;
						// Words are added from two word-widths before the origin until the run
						// passes the diagonal, so each row stays longer than the rotated
						// rectangle.
						while(start < base) {
						   colStr += word;		   
						   start += wordWithSpaceLen;
						}
						repeatedText += colStr + "\n";
					}
				}
				String[] wordLines = repeatedText.split("\n");
				
				for(int i = 0; i < wordLines.length; i++) {
					float start = 0;
				    for(int j = 0; j < wordLines[i].length(); j++) {
				    	String s = wordLines[i].substring(j, j + 1);
				    	canvas.drawText(s, drawRect.left + start, drawRect.top + interval * (i + 1), p);
				    	// Glyph advance is snapped: a glyph within 1 unit of the full text size
				    	// advances by the full scaled size, one within 1 of a quarter advances by
				    	// a quarter, and others by their measured width.
				    	if(Math.abs(p.measureText(s) / scale - textSize) < 1.0f){
				    		start += textSize * scale;
				    	}else if(Math.abs(p.measureText(s) / scale - textSize/4.0f) < 1.0f){
				    		start += textSize * scale / 4.0f;
	                    }else {
				    		start += p.measureText(s);
	                    }
				    }					
				}
			}else{//Not tiled drawing mode, adjust text to center.
				// The baseline is placed at the top plus half of the space left after the text
				// height, and the text's measured width is centred horizontally.
				float adjustY= (drawRect.height() - p.getTextSize()) / 2.0f;
				float adjustX = (drawRect.width() - p.measureText(text)) / 2.0f;
				canvas.drawText(text, drawRect.left + adjustX, drawRect.top + adjustY, p);
			}			
			canvas.restore();
		}
	}
}
