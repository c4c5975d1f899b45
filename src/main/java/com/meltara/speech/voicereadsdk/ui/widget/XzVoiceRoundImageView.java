/*
 * Clips the image to a rounded rectangle through its outline, using a corner radius read once from
 * a dimension resource.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.R;

/** An image with round corners. */
public class XzVoiceRoundImageView extends ImageView {

    public XzVoiceRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float radius = getResources().getDimension(R.dimen.xlx_voice_dp_6);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle spans the whole view at its size at the time of the query.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping to the outline, the outline would only shape shadows; with it, the
        // content itself is rounded.
        setClipToOutline(true);
    }
}
