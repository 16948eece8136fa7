// Stand-in for SpinKit's MultiplePulse sprite: three still, fading concentric white circles.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Never animates: unlike SpinKit's sprite, it draws three fixed circles.
 */
public class MultiplePulse extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        for (int i = 3; i >= 1; i--) {
            paint.setColor(0xFFFFFFFF);
            paint.setAlpha(alpha * (4 - i) / 4);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * i / 3, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
