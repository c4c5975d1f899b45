/*
 * A Glide transformation that center-crops the image to the requested size, scales it down to 15%
 * and blurs it with RenderScript's intrinsic Gaussian blur. The radius goes into the disk cache
 * key, equals and hashCode, so Glide caches and reuses results separately for each radius.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class BlurTransformation extends CenterCrop {

    private static final String ID = "com.meltara.speech.util2.BlurTransformation";
    /**
     * Passed to ScriptIntrinsicBlur.setRadius, which accepts values above 0 and up to 25.
     */
    public final float radius;
    public Context context;

    public BlurTransformation(Context context, float radius) {
        this.context = (context).getApplicationContext();
        this.radius = radius;
    }


    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap transform = super.transform(pool, bitmap, outWidth, outHeight);
        float radius = this.radius;
        double scaleFactor = 0.15;
        // Example: a 400x300 target becomes a 60x45 bitmap to blur, and the result is returned at
        // that reduced size. Targets under 7 pixels on a side cast to 0 here, which
        // createScaledBitmap rejects.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(transform, (int) (outWidth * scaleFactor), (int) (outHeight * scaleFactor), false);
        // A separate copy is the blur destination because the script reads one allocation and
        // writes to another.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            theIntrinsic.setRadius(radius);
        }
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blurred pixels are copied back before the native RenderScript objects are destroyed.
        // A fresh RenderScript context is created and released on every call.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Example: radius 25f contributes ID + "25.0" to the key, so a different radius never
        // shares a cache entry.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }
}
