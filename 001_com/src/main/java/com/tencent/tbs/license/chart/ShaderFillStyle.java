package com.tencent.tbs.license.chart;

import android.graphics.Paint;
import android.graphics.Shader;

/** A fill painted by a shader (gradient, pattern or picture) over the area it fills. */
public class ShaderFillStyle extends FillStyle {
    public Shader shader;

    @Override
    protected Paint getPaint() {
        Paint paint = super.getPaint();
        // The shader goes onto the paint that super returns, so that paint's other settings stay.
        paint.setShader(shader);
        return paint;
    }
}
