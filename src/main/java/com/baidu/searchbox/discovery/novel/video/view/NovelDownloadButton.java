/*
 * Acts as a download-or-open button for an advertised app, and draws its own progress bar behind
 * the text. `state` (0 is the starting state, 3 is installed) and `progress` (0–100) drive
 * `onDraw`. That method fills a rounded rectangle in `normalColor` and covers a proportional share
 * of it in `downloadColor`. `handleClick` picks one action in order: open the installed app, offer
 * to install an APK that is already downloaded, or restart the download. Field changes reach the
 * screen through `updateState`, which posts a `DownloadRunnable`. Listener callbacks pass numeric
 * codes: 7 for installed, 8 for opened and 4 for the install prompt.
 */
package com.baidu.searchbox.discovery.novel.video.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.novelaarmerge.R;

import java.io.File;

import app.novel.reader.bottom.AnimationUtil;
import app.reader.core.feature.video.view.widget.ButtonStateListener;
import app.reader.core.feature.video.view.widget.ClickListener;
import app.reader.core.feature.video.view.widget.DownloadRunnable;
import app.novel.util.NovelUtils;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.reader.base.context.AppContext;
import router.activity.core.launch.ActivityRouter;

public class NovelDownloadButton extends AppCompatTextView {
    /**
     * Any listener set here must be a `ButtonStateListener`, because it is cast to that type
     * before each notification.
     */
    public interface StateChangeListener {

    }
    public interface OnDownloadClickListener {

    }

    public String downloadUrl;
    public String packageName;
    public Context context;
    public String buttonText;
    public Paint paint;
    public RectF rect;
    public StateChangeListener stateChangeListener;
    public OnDownloadClickListener downloadBtnClickListener;
    public int normalColor;
    public int downloadColor;
    public int cornerRadius;
    /**
     * Percent complete, from 0 to 100; `onDraw` fills this share of the width.
     */
    public long progress = 0;
    public Uri fileUri;
    /**
     * Volatile because it is also written through the static `setState` and through
     * `setStateGetdownloadUrl`.
     */
    public volatile int state;
    /**
     * A value of 0 means unset, and `onDraw` then skips the matching text color.
     */
    public int initTextColor = 0;
    public int normalTextColor = 0;
    /**
     * Applied as the background only while `state` is 0 and `progress` is below 100.
     */
    public Drawable initBackground;

    public NovelDownloadButton(Context context) {
        this(context, null);
    }

    public NovelDownloadButton(Context context, AttributeSet attrs) {
        // Passes the standard text view style as the default, so the button keeps ordinary
        // `TextView` styling.
        super(context, attrs, android.R.attr.textViewStyle);
        this.context = context;
        initView();
    }

    public static int getState(NovelDownloadButton button) {
        return button.state;
    }

    public static int setState(NovelDownloadButton button, int state) {
        button.state = state;
        return state;
    }

    public static String setButtonText(NovelDownloadButton button, String buttonText) {
        button.buttonText = buttonText;
        return buttonText;
    }

    public static StateChangeListener getStateChangeListener(NovelDownloadButton button) {
        return button.stateChangeListener;
    }

    public static String getButtonText(NovelDownloadButton button) {
        return button.buttonText;
    }

    public static long getProgress(NovelDownloadButton button) {
        return button.progress;
    }

    public static Uri getFileUri(NovelDownloadButton button) {
        return button.fileUri;
    }

    public static OnDownloadClickListener getDownloadBtnClickListener(NovelDownloadButton button) {
        return button.downloadBtnClickListener;
    }

    public static int getNormalTextColor(NovelDownloadButton button) {
        return button.normalTextColor;
    }

    public void startDownload(String downloadUrl, String packageName) {

        // `mkdir` creates only the last directory level, and its result is not checked.
        String targetPath = AnimationUtil.getDownloadDir();
        File file = new File(targetPath);
        if (!file.exists()) {
            file.mkdir();
        }

        this.packageName = packageName;
        this.downloadUrl = downloadUrl;

        // Both return values are ignored. `hasDownloadedApk` only refreshes `fileUri`, and
        // `isInstalled` switches the button to its open state if the app is present. This method
        // fetches nothing itself.
        hasDownloadedApk();
        isInstalled();

    }

    public boolean isInstalled() {
        // An empty package name can't be looked up, so the app counts as not installed and nothing
        // changes.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        boolean isInstalled = ActivityHolder.isAppInstalled(context, packageName);
        if (isInstalled) {
            if (stateChangeListener != null) {
                ((ButtonStateListener) stateChangeListener).onStateChange(7);
            }
            // The installed state is text "open", full progress and state 3. Every call that finds
            // the app reapplies it and reposts it, including each click.
            buttonText = context.getResources().getString(R.string.novel_download_open);
            progress = 100;
            state = 3;
            updateState();
        }
        return isInstalled;
    }

    public void initView() {
        state = 0;

        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);

        normalColor = NovelUtils.getColor(R.color.novel_color_F7B290);
        downloadColor = NovelUtils.getColor(R.color.novel_color_EE6420_SOLID);
        cornerRadius = (int)(context.getResources().getDimension(R.dimen.novel_dimens_3dp));

        setOnClickListener(new ClickListener(this));

    }

    public void handleClick() {
        if (isInstalled()) {
            // 打开应用
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);

            if (stateChangeListener != null) {
                ((ButtonStateListener) stateChangeListener).onStateChange(8);
            }

        } else if (hasDownloadedApk()) {
            // From API 26 on, installing an APK needs the install-packages grant, so it is
            // requested from the top activity with request code 0. The listener notice and the
            // install tip still follow, whatever the outcome.
            if (Build.VERSION.SDK_INT >= 26) {
                boolean b = context.getPackageManager().canRequestPackageInstalls();
                if (!b) {
                    Activity activty = ActivityRouter.getTopActivity();
                    if( activty != null){
                        activty.requestPermissions(new String[] { Manifest.permission.REQUEST_INSTALL_PACKAGES }, 0);
                    }
                }
            }
            if (stateChangeListener != null) {
                ((ButtonStateListener) stateChangeListener).onStateChange(4);
            }
            AppContext.showInstallTip();
        } else if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(packageName)) {

            //重新下载
            this.startDownload(downloadUrl, packageName);

            // After the restart, the button returns to the download text with state 0 and no
            // progress.
            buttonText = context.getResources().getString(R.string.novel_ad_go_download);
            state = 0;
            progress = 0;
            updateState();
        }
    }

    /** The app's package file, downloaded into the download folder, is there: fileUri points at it. */
    public boolean hasDownloadedApk(){
        // The expected file is `<packageName>.apk` in the download folder. When it is missing,
        // `fileUri` keeps whatever value it held before.
        if (!TextUtils.isEmpty(packageName)) {
            File apk = new File(AnimationUtil.getDownloadDir(), packageName + ".apk");
            if (apk.exists()) {
                fileUri = Uri.fromFile(apk);
                return true;
            }
        }

        return false;
    }

    /** Drops the downloaded package file; the button goes back to its first state. */
    public void resetDownload(){
        // The result of `delete` is ignored, and the fields are reset whether or not the file
        // existed.
        new File(AnimationUtil.getDownloadDir(), packageName + ".apk").delete();
        fileUri = null;
        buttonText = context.getResources().getString(R.string.novel_ad_go_download);
        state = 0;
        progress = 0;
        updateState();
    }

    public void updateState(){
        // Callers set the fields first and then call this, so the posted runnable sees the final
        // values.
        ActivityHolder.post(new DownloadRunnable(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // At 100 percent the base rectangle is skipped, and only the full-width download fill
        // below is drawn.
        if (progress != 100) {
            if (initBackground == null || state != 0) {
                paint.setColor(normalColor);
                rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            } else {
                setBackground(initBackground);
            }
        }
        //设置初始按钮字体颜色
        if (state == 0 && initTextColor != 0) {
            setTextColor(initTextColor);
        } else if (normalTextColor != 0) {
            setTextColor(normalTextColor);
        }
        // `progress` is a long, so the product is computed in long arithmetic. For example, a
        // width of 300 at 40 percent fills 120 px.
        long downloadWidth = getMeasuredWidth() * progress / 100;
        rect.set(0, 0, downloadWidth, getMeasuredHeight());
        paint.setColor(downloadColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        long spaceWidth = getMeasuredWidth() - downloadWidth;
        // This squares off the leading edge of the fill when it sits more than one radius away
        // from both ends. With width 300, radius 6 and 40 percent: space 180 is between 6 and 294,
        // so a plain rectangle covers x 114 to 120.
        if(spaceWidth > cornerRadius && spaceWidth < getMeasuredWidth() - cornerRadius){
            rect.set(downloadWidth - cornerRadius, 0, downloadWidth, getMeasuredHeight());
            paint.setColor(downloadColor);
            canvas.drawRect(rect, paint);
        }
        // Called last so the text is drawn over both fills.
        super.onDraw(canvas);
    }

    public void setConerRadius(int conerRadius) {
        this.cornerRadius = conerRadius;
    }

    public void setDownloadBtnOnClickListener(OnDownloadClickListener onClickListener) {
        downloadBtnClickListener = onClickListener;
    }

    public void setDownloadColor(int downloadColor) {
        this.downloadColor = downloadColor;
    }

    public void setInitBackground(Drawable initBackground) {
        this.initBackground = initBackground;
    }

    /**
     * Invalidates so that `onDraw` applies the new color right away.
     */
    public void setInitTextColor(int color){
        initTextColor = color;
        invalidate();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * Applies the color at once and also stores it for `onDraw` to reapply.
     */
    public void setNormalTextColor(int normalColor) {
        super.setTextColor(normalColor);
        this.normalTextColor = normalColor;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Sets only the state field; nothing is redrawn until something else invalidates or posts an
     * update.
     */
    public void setStateGetdownloadUrl(int state) {
        this.state = state;
    }
}
