/*
 * Backs a Flutter platform view for a content-feed ad. It opens a per-view event channel, inflates
 * a layout, finds the ContentFragment already placed in the host Activity under main_frame, and
 * asks that fragment to load the feed. Every SDK callback becomes a map with an "event" key. Page
 * and video events add the item's "id", while errors add "code" and "message" and then close the
 * stream. Callbacks that arrive before Dart listens are not buffered.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsContentPage;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmContentAdListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class ContentListAdView implements PlatformView {
    private static final String TAG = "AdSjmsdkPlugin"; // 日志 tag
    private Activity activity;

    private  View mView ;
    // 容器
    private ViewGroup viewGroup;
    private EventChannel.EventSink mEventSink;
  
    boolean isFrist = false;

    String adid;
    /**
     * The host Activity must be a FragmentActivity that already holds a ContentFragment at
     * R.id.main_frame, or construction fails.
     */
    public ContentListAdView(Context context, Activity activity, BinaryMessenger messenger, int id,String adId) {
        
        Log.d("test","ContentListAdView==");
        // The name includes the view id, so id 2 gives flutter_adSjm_plugin/contentlist_event_2.
        // Its prefix has a capital S, unlike the flutter_adsjm_plugin prefix used by the other
        // views, so Dart must use this exact spelling.
        EventChannel eventChannel = new EventChannel(messenger,
                "flutter_adSjm_plugin/contentlist_event_"+id);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {



                // The sink is stored for all later callbacks; nothing reaches Dart until this has
                // run.
                mEventSink = events;

            }
            @Override
            public void onCancel(Object arguments) {

            }
        });
        LayoutInflater layoutInflater = LayoutInflater.from(activity);


        // A null parent with attachToRoot false returns the layout root unattached, and getView
        // later hands that root to Flutter.
        View view = layoutInflater.inflate(R.layout.activity_content, null, false);
        FrameLayout fl_contentlist = view.findViewById(R.id.main_frame_layout);
        mView = view;
        this.activity = activity;
        viewGroup = fl_contentlist;
        adid=adId;
        // 从宿主 Activity 中取出已有的 ContentFragment
        ContentFragment contentFragment=(ContentFragment)((FragmentActivity)activity).getSupportFragmentManager().findFragmentById(R.id.main_frame);

        // The cast above throws ClassCastException for a non-FragmentActivity, and
        // findFragmentById returns null when no fragment sits at main_frame, which makes this call
        // fail.
        contentFragment.loadContent(adId, new SjmContentAdListener() {
            @Override
            public void onSjmAdError(SjmAdError error) {
                Log.d("test","onSjmAdError="+error.getErrorCode());
                // The error payload carries the SDK code and message.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onSjmAdError");
                eventMap.put("code", error.getErrorCode());
                eventMap.put("message", error.getErrorMsg());
                // Ending the stream after an error means Dart gets no further events from this
                // view, including page or video events that come later.
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);
                    mEventSink.endOfStream();

                }
            }

            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                // Page events carry the content item's id so Dart can tell which item entered,
                // resumed, paused or left.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onPageEnter");
                eventMap.put("id", contentItem.id);


                
                // The event is dropped silently while no Dart listener is attached.
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);
                     

                }

            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                // Same shape as onPageEnter, with only the event name changed.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onPageResume");
                eventMap.put("id", contentItem.id);


               
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);

                }
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                // Same shape as the other page events, and the stream stays open.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onPagePause");
                eventMap.put("id", contentItem.id);


                
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);

                }
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                // The page-leave event keeps the stream open too; only onSjmAdError ends it.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onPageLeave");
                eventMap.put("id", contentItem.id);


               
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);

                }
            }

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                // Video events use the same map shape as page events, an event name plus the item
                // id.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onVideoPlayStart");
                eventMap.put("id", contentItem.id);


               
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);

                }
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                // Same shape as onVideoPlayStart, sent only when a sink exists.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onVideoPlayPaused");
                eventMap.put("id", contentItem.id);



               
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);
                    
                }
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                // Same shape as the other video events.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onVideoPlayResume");
                eventMap.put("id", contentItem.id);


               
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);

                }
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                // Completion is reported like the other video events and does not close the
                // stream.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onVideoPlayCompleted");
                eventMap.put("id", contentItem.id);


               
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);

                }
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                // A playback error is sent with the same event-plus-id shape and, unlike
                // onSjmAdError, leaves the stream open.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onVideoPlayError");
                eventMap.put("id", contentItem.id);


               
                if(mEventSink!=null)
                {
                    mEventSink.success(eventMap);

                }
            }
        });


    }
 

    /**
     * mView is set in the constructor, so every call returns the same inflated root; the null
     * check only decides whether an extra log line is written.
     */
    @Override
    public View getView() {
        if(mView !=null)
        {
            Log.e(TAG, "onMethodCall:call.method111="+"getView22");

        }
        Log.e(TAG, "onMethodCall:call.method111="+"getView");


        return mView;
    }
 
    @Override
    public void dispose() {
        Log.e(TAG, "onMethodCall.dispose");
    }
 
    private void finish() {
    }
}
