/*
 * Loading or error row shown at the top or bottom of the reader list. bind reads the theme once
 * per call, then picks one of four show methods from the item's state and its top or bottom
 * position. Each method sets the spinner icon, error icon, message text and text color together,
 * so a row switching between loading and error never shows both icons.
 */
package app.reader.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.common.util.ReaderUtility;

import app.reader.page.model.ItemData;

public class RecommendViewHolder extends BaseViewHolder<ItemData> {

    /**
     * Parent's context, kept for loading the spinner animation.
     */
    public Context context;
    public ImageView iconView;
    public ImageView errorIconView;
    public TextView messageView;
    /**
     * Refreshed at each bind from the reader's dark-theme setting.
     */
    public boolean night = false;

    public RecommendViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bdreader_loading_up_layout, parent, false));
        context = parent.getContext();
    }

    @Override
    public void bind(ItemData itemData, int position) {
        // findView caches by id, so only the first bind searches the layout.
        iconView = findView(R.id.bdreader_loading_icon);
        messageView = findView(R.id.bdreader_loading_message);
        errorIconView = findView(R.id.bdreader_loading_error_icon);
        night =  ReaderUtility.isDarkTheme();
        // Loading rows and error rows; the top one of each pair passes true. Any other state
        // leaves the views as they were last bound.
        switch (itemData.state){
            case LOADING_TOP:{
                if (night){
                    showNightLoading(true);
                }else {
                    showLightLoading(true);
                }
            }
            break;
            case LOADING_BOTTOM:{
                if (night){
                    showNightLoading(false);
                }else {
                    showLightLoading(false);
                }
            }
            break;
            case LOADING_TOP_ERROR:{
                if (night){
                    showNightError(true);
                }else {
                    showLightError(true);
                }
            }
            break;
            case LOADING_BOTTOM_ERROR:{
                if (night){
                    showNightError(false);
                }else {
                    showLightError(false);
                }
            }
            break;
        }
    }

    /**
     * Error look for the light theme: the spinner is hidden, the error icon is shown, and up picks
     * between the two error strings.
     */
    public final void showLightError(boolean up) {
        iconView.setVisibility(View.GONE);
        errorIconView.setVisibility(View.VISIBLE);
        errorIconView.setImageDrawable(resources.getDrawable(R.drawable.bdreader_loadingx_light));
        messageView.setText(up ? resources.getString(R.string.novel_loading_error_down) :
                resources.getString(R.string.novel_loading_error_up));
        messageView.setTextColor(resources.getColor(R.color.FF1F1F1F));
    }

    /**
     * Same as showLightError but with the night icon and text color.
     */
    public final void showNightError(boolean up) {
        iconView.setVisibility(View.GONE);
        errorIconView.setVisibility(View.VISIBLE);
        errorIconView.setImageDrawable(resources.getDrawable(R.drawable.bdreader_loadingx_night));
        messageView.setText(up ? resources.getString(R.string.novel_loading_error_down) :
                resources.getString(R.string.novel_loading_error_up));
        messageView.setTextColor(resources.getColor(R.color.ffffff));
    }

    /**
     * Loading look for the light theme: the spinner is shown with a rotation animation loaded anew
     * on each call, and the error icon is hidden. Both branches of up use the same loading string,
     * so the flag does not change this row.
     */
    public final void showLightLoading(boolean up) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(resources.getDrawable(R.drawable.bdreader_loading_light));
        Animation rotAnima = AnimationUtils.loadAnimation(context, R.anim.bdreader_animation_lite_reader_loading_progress);
        iconView.setAnimation(rotAnima);
        errorIconView.setVisibility(View.GONE);
        messageView.setText(up ? resources.getString(R.string.bdreader_image_loading) :
                resources.getString(R.string.bdreader_image_loading));
        messageView.setTextColor(resources.getColor(R.color.FF1F1F1F));
    }

    /**
     * Night counterpart of showLightLoading, differing only in drawable and text color.
     */
    public final void showNightLoading(boolean up) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(resources.getDrawable(R.drawable.bdreader_loading_night));
        Animation rotAnima = AnimationUtils.loadAnimation(context, R.anim.bdreader_animation_lite_reader_loading_progress);
        iconView.setAnimation(rotAnima);
        errorIconView.setVisibility(View.GONE);
        messageView.setText(up ? resources.getString(R.string.bdreader_image_loading) :
                resources.getString(R.string.bdreader_image_loading));
        messageView.setTextColor(resources.getColor(R.color.ffffff));
    }
}
