/*
 * A fragment that inflates the content-list layout and, when asked, has the SDK show a content ad
 * through its child fragment manager into main_frame_layout.
 */
package com.torrino.plugin.adsjmsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torrino.sjmsdk.ad.SjmContentAd;
import com.torrino.sjmsdk.ad.SjmContentAdListener;

public class ContentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_content_list,null);
    }
    /**
     * Call this only after the fragment is attached, because getActivity needs a host and
     * getChildFragmentManager throws without one.
     */
    public void  loadContent(String id,SjmContentAdListener listener){
        SjmContentAd contentAd=new SjmContentAd(getActivity(),listener,id);
        contentAd.showAd(R.id.main_frame_layout,getChildFragmentManager());
    }
}
