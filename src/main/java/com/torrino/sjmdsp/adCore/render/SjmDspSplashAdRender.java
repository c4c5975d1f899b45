/*
 * Builds and runs a splash ad for one ad item. render inflates the layout, routes clicks on the
 * image, skip and dismiss views to onClick, and records tap coordinates into the item. show puts
 * the view into a container, tells the listener, starts a five-second countdown, records the
 * container size and reports a show event. The flow ends in onClick when a view is tapped or in
 * tickOver when the countdown runs out. show must run before any tap reaches onClick, because the
 * timer that onClick cancels is created by show.
 */
package com.torrino.sjmdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.SjmDspSplashAdListener;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmdsp.core.utils.SjmUIUtils;
import com.torrino.sjmdsp.view.NetImageView;

import java.lang.ref.WeakReference;

public class SjmDspSplashAdRender extends SjmDspAdRender  {
    NetImageView imageView;
    TextView skipButton,sjm_button_dismiss;
    /**
     * May be null; every notification below checks it before calling.
     */
    SjmDspSplashAdListener adListener;

    public SjmDspSplashAdRender(SjmDspAdItemData adItemData, WeakReference<Activity> ctx, SjmDspSplashAdListener adListener) {
        super(adItemData, ctx);
        this.adListener=adListener;
    }

    /**
     * 初始化渲染开屏视图
     */
    @Override
    public void render(Context context){

        // No parent is passed, so the layout root's own size attributes are not applied. The view
        // takes its params from the container when show adds it.
        adView = LayoutInflater.from(context).inflate(R.layout.sjm_dsp_ad_splash_view, null);
        imageView = adView.findViewById(R.id.sjm_image_ad);
        imageView.setImageURL(adItemData.image);
        // Image taps go to onClick, which acts on them only when the item's areaEnable is false.
        imageView.setOnClickListener(this);


        skipButton=adView.findViewById(R.id.sjm_button_skip);
        skipButton.setOnClickListener(this);
        sjm_button_dismiss=adView.findViewById(R.id.sjm_button_dismiss);
        sjm_button_dismiss.setOnClickListener(this);

        // On press and release, records the position three ways: raw screen pixels, pixels
        // relative to the image, and screen position converted to dp. Returning false lets the
        // event go on, so the click listener still fires afterwards.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    adItemData.setDown_x(event.getRawX()+"");
                    adItemData.setDown_y(event.getRawY()+"");
                    adItemData.setAd_down_x(event.getX()+"");
                    adItemData.setAd_donw_y(event.getY()+"");

                    adItemData.setDp_down_x(SjmUIUtils.px2dip(getActivity(),event.getRawX()) +"");
                    adItemData.setDp_down_y(SjmUIUtils.px2dip(getActivity(),event.getRawY()) +"");
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    adItemData.setUp_x(event.getRawX()+"");
                    adItemData.setUp_y(event.getRawY()+"");

                    adItemData.setAd_up_x(event.getX()+"");
                    adItemData.setAd_up_y(event.getY()+"");

                    adItemData.setDp_up_x(SjmUIUtils.px2dip(getActivity(),event.getRawX()) +"");
                    adItemData.setDp_up_y(SjmUIUtils.px2dip(getActivity(),event.getRawY()) +"");
                }
               return false;
            }
        });

        // Writes the same coordinate fields as the image listener, so the latest tap on either
        // view replaces the earlier values.
        sjm_button_dismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    adItemData.setDown_x(event.getRawX()+"");
                    adItemData.setDown_y(event.getRawY()+"");
                    adItemData.setAd_down_x(event.getX()+"");
                    adItemData.setAd_donw_y(event.getY()+"");

                    adItemData.setDp_down_x(SjmUIUtils.px2dip(getActivity(),event.getRawX()) +"");
                    adItemData.setDp_down_y(SjmUIUtils.px2dip(getActivity(),event.getRawY()) +"");
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    adItemData.setUp_x(event.getRawX()+"");
                    adItemData.setUp_y(event.getRawY()+"");

                    adItemData.setAd_up_x(event.getX()+"");
                    adItemData.setAd_up_y(event.getY()+"");

                    adItemData.setDp_up_x(SjmUIUtils.px2dip(getActivity(),event.getRawX()) +"");
                    adItemData.setDp_up_y(SjmUIUtils.px2dip(getActivity(),event.getRawY()) +"");
                }
                return false;
            }
        });
    }


    /**
     * State changes are ignored by this render.
     */
    @Override
    public void adStateChanged(String adState) {

    }

    public void show(ViewGroup adcontainer){
        // Clears the container first, so the splash view is its only child.
        adcontainer.removeAllViews();
        adcontainer.addView(getAdView());//渲染视图

        if (adListener!=null) {
            adListener.onSplashAdShow();//通知展示
        }

        countDown();//启动倒计时

        // Size is read right after addView. A container that has not been laid out yet reports 0.
        // Any error here is swallowed, so the show report below is still sent.
        try {
            int width=adcontainer.getWidth();
            int height=adcontainer.getHeight();

            adItemData.setBc_height(height+"");
            adItemData.setBc_width(width+"");
            adItemData.setBc_dp_witdh(SjmUIUtils.px2dip(getActivity(),width) +"");
            adItemData.setBc_dp_height(SjmUIUtils.px2dip(getActivity(),height) +"");
        }catch(Throwable t){}

        SjmDspReport.eventReport(adItemData, "EVENT_SHOW");//上报
    }


    /**
     * Stays null until countDown runs from show.
     */
    CountDownTimer timer;
    public void countDown(){
       // Runs 5000 ms with a 1000 ms tick. The label shows whole seconds with integer division,
       // e.g. 3999 ms left gives "跳过 3s".
       timer= new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipButton.setText("跳过 "+millisUntilFinished / 1000+"s");
            }

            @Override
            public void onFinish() {
                // When time runs out, the label is reset and tickOver notifies and reports, but
                // the view is not removed here.
                skipButton.setText("跳过");
                tickOver();
            }
        };
       timer.start();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view.
        int id=v.getId();
        if(id==R.id.sjm_image_ad){
            // When areaEnable is true, image taps are ignored and only the dismiss view leads to
            // the click path.
            if(!adItemData.areaEnable) {
                timer.cancel();//终止倒计时
                executeClickAction();//点击事件
                if (adListener != null) {//通知外部
                    adListener.onSplashAdClicked();
                }
                // true makes the removal wait 200 ms after the click handling above.
                closeSplashView(true);//关闭闪屏视图
            }
        }else if(id==R.id.sjm_button_dismiss){
            timer.cancel();//终止倒计时
            executeClickAction();//点击事件
            if (adListener != null) {//通知外部
                adListener.onSplashAdClicked();
            }
            closeSplashView(true);//关闭闪屏视图
        }else if(id==R.id.sjm_button_skip){
            // A skip reports a close with reason "Skip" rather than a click. Passing false removes
            // the view with no delay.
            timer.cancel();//终止倒计时
            SjmDspReport.eventReport(adItemData, "EVENT_CLOSE","Skip");
            if (adListener != null) {//通知外部
                adListener.onSplashAdSkip();
            }
            closeSplashView(false);//关闭闪屏视图
        }
    }

    private void tickOver() {
        if (adListener != null) {//通知外部
            adListener.onSplashAdTickOver();
        }
        //上报自动跳过
        SjmDspReport.eventReport(adItemData, "EVENT_FINISH","TickOver");
    }

    /**
     * Posts the removal on the ad view's queue, 200 ms later for clicks and at once otherwise. A
     * removal failure is swallowed, and onSplashAdDismissed is still sent either way.
     */
    private void closeSplashView(boolean isClick){
        adView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(adView!=null) {
                        ViewParent viewpar = adView.getParent();
                        if (viewpar instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) viewpar;
                            viewGroup.removeView(adView);
                        }
                    }
                }catch (Exception e){

                }
                if (adListener != null) {//通知外部
                    adListener.onSplashAdDismissed();
                }
            }
        },isClick?200:0);
    }

}
