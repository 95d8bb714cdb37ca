/*
 * Draws the map_me drawable centered in the view; the bitmap and the drawing offsets are static
 * fields, so every MyIcon shares them.
 */
package com.prineza.jlr.ui.wight.tabpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.prineza.jlr.app.R;

public class MyIcon extends View {
    public static Bitmap mBitmap;
    public static int w, h;

    public MyIcon(Context context) {
        super(context);
        mBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.map_me);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offsets use integer division: a 100-pixel-wide view with a 40-pixel-wide bitmap
        // gives 50 - 20 = 30.
        w = (this.getWidth() / 2) - (mBitmap.getWidth() / 2);
        h = (this.getHeight() / 2) - (mBitmap.getHeight() / 2);
        canvas.drawBitmap(mBitmap, w, h, null);
    }
}
