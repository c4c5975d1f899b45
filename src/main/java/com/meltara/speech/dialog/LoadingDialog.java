/*
 * A full-screen loading dialog that the user cannot cancel and that plays a GIF animation. It has
 * no dismiss logic of its own, so the code that shows it must also dismiss it.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.util2.VoiceImageLoader;
import com.meltara.speech.voicereadsdk.R;

/**
 * loading弹窗
 */
public class LoadingDialog extends BaseDialog3 {

    public LoadingDialog(Context context) {
        super(context, R.style.xlx_voice_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_loading, null);
        // Inflating with a null root drops the layout's own root params, so MATCH_PARENT is set
        // here explicitly.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView refresh_iv = findViewById(R.id.xlx_voice_loading_img);
        TextView refresh_tv = findViewById(R.id.xlx_voice_loading_text);

        // Loads the animated drawable resource into the image view through VoiceImageLoader.
        VoiceImageLoader.loadGifImage(context, R.drawable.xlx_voice_refresh_animation, refresh_iv);

    }

}
