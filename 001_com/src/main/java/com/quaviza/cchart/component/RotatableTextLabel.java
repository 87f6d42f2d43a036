/*
 * Holds one line of text that is measured when set, laid out with an ending ellipsis by prepare,
 * and drawn either centred on origin or turned 45 degrees counter-clockwise so that its end meets
 * the origin. Calls must run in order: setTextSize before setText, since measuring uses the
 * current size, then the width and mode setters, then prepare, then draw.
 */
package com.quaviza.cchart.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.tbs.license.chart.LabelTextMetrics;
import com.tencent.tbs.license.chart.LabelTextMeasurer;

public class RotatableTextLabel implements ChartElement
{
    static public int rotatedMode = 0x01;
    static public int defaultMode = 0x00;
    public int color = Color.BLACK;
    private LabelTextMetrics metrics;
    private String text;
    private int textSize = 16;
    private int mode = defaultMode;
    private Point origin = new Point(0,0);
    private BoringLayout layout;
    private float maxWidth = 0;
    private float widthScale = 0;
    private float textWidth = 0;
    private float textHeight = 0;
    public void setMode(int mode)
    {
        this.mode = mode;
    }
    public void setTextSize(int size){this.textSize = size;}
    public float getTextWidth(){
        return textWidth;
    }
    /**
     * Compares the width measured by setText with maxWidth, so setText must run first; widthScale
     * plays no part here.
     */
    public boolean isTruncated(){
        return metrics.width > maxWidth;
    }
    public void setText(String text)
    {
        this.text=text;
        this.metrics= LabelTextMeasurer.measure(this.text,this.textSize);
    }
    public void setMaxWidth(float maxWidth){this.maxWidth = maxWidth;}
    public float getTextHeight(){return textHeight;}
    public void setWidthScale(float scale){this.widthScale = scale;}
    public void setOrigin(Point origin){this.origin = origin;}

    @Override
    public void prepare()
    {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(this.color);
        paint.setTextSize(this.textSize);
        if(this.mode == this.rotatedMode)
        {
            // Rotated text is cut at 1.4 × widthScale, so 100 gives 140 px. The reported width is
            // maxWidth, and the height is 0.7 of the line width, close to sin 45° for a line
            // turned 45 degrees.
            int w = (int)(this.widthScale*1.4);
            this.layout = new BoringLayout(text,paint,w, Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,new BoringLayout.Metrics(),true, TextUtils.TruncateAt.END,w);
            this.textWidth = this.maxWidth;
            this.textHeight = this.layout.getLineWidth(0)*0.7f;
        }else{
            // Default mode cuts the text at maxWidth, then centres it using the laid-out line
            // width and the measured line height.
            this.layout = new BoringLayout(text,paint,(int)(this.maxWidth), Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,new BoringLayout.Metrics(),true, TextUtils.TruncateAt.END,(int)this.maxWidth);
            this.textWidth = this.layout.getLineWidth(0);
            this.textHeight = this.metrics.lineHeight;
        }


    }
    public void draw(Canvas canvas)
    {

        canvas.save();
        if(this.mode == this.rotatedMode)
        {
            // The pivot sits textHeight/2 above origin. After the rotation, the layout moves back
            // by its line width and height, so its bottom-right corner lands on the pivot and the
            // line rises toward it from the lower left.
            canvas.translate(this.origin.x,this.origin.y - this.textHeight/2);
            canvas.rotate(-45);
            canvas.translate(-this.layout.getLineWidth(0),-this.layout.getHeight());
            this.layout.draw(canvas);
        }else{
            canvas.translate(this.origin.x - this.textWidth / 2,this.origin.y - this.textHeight / 2);
            this.layout.draw(canvas);
        }

        canvas.restore();
    }
    @Override
    public void destroy() {

    }


}
