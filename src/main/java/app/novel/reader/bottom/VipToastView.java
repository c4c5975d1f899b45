/*
 * A lazily created holder for the inflated VIP toast layout, with its text view and icon. On
 * creation it registers itself for night-mode changes and applies the current mode at once. Each
 * change resets the icon image and switches the text color and background between the day and
 * night resources.
 */
package app.novel.reader.bottom;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.BdBaseImageView;
import com.example.novelaarmerge.R;

import app.nightmode.NightModeListener;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.registry.NightModeRegistry;
import app.novel.reader.base.context.AppContext;

public class VipToastView implements NightModeListener {
    public static VipToastView instance;
    public View toastView;
    public TextView toastText;
    public BdBaseImageView vipIcon;
    public final Object lock = new Object();

    public final void initView() {
        // Inflation and listener registration happen only while toastView is still null.
        if (toastView == null) {
            toastView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.bdreader_vip_toast_layout, null, false);
            toastText = (TextView) toastView.findViewById(R.id.tv_toast_text);
            vipIcon = (BdBaseImageView) toastView.findViewById(R.id.iv_toast_vip);
            NightModeRegistry.register(lock,this);
            onNightModeChanged(NightModeUtils.isNightMode());
        }
    }

    public VipToastView() {
        initView();
    }

    /**
     * Returns the stored instance, and builds it inside a class lock when it is null.
     */
    public static VipToastView getInstance() {
        if (instance == null) {
            synchronized (VipToastView.class) {
                instance = new VipToastView();
            }
        }
        return instance;
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        // This needs a non-null application context, since its resources are read before any view
        // is checked.
        Resources resources = AppContext.getContext().getResources();
        if (vipIcon != null) {
            // The icon image is the same in both modes, but it is set again on every change.
            vipIcon.setImageResource(R.drawable.bdreader_vip_toast_icon);
        }
        if (isNightMode){
            if (toastText == null){
                return;
            }
            toastText.setTextColor(resources.getColor(R.color.novel_reader_toast_text_color_night));
            toastText.setBackground(resources.getDrawable(R.drawable.novel_reader_vip_toast_bg_night));
        }else{
            if (toastText == null){
                return;
            }
            toastText.setTextColor(resources.getColor(R.color.novel_reader_toast_text_color));
            toastText.setBackground(resources.getDrawable(R.drawable.novel_reader_vip_toast_bg));
        }

    }
}
