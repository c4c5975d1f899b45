/*
 * Runs a splash ad. The constructor picks SplashAdProxy or SplashAdManager from the ad id's
 * SplashAD bidding config. The app may then check two runtime permissions before fetchAndShowIn
 * supplies the container. On the proxy path the app's listener gets events directly. On the
 * bidding path this class sits between the two: it forwards every event and, once an ad loads,
 * hands over the container that fetchAndShowIn recorded in the container field.
 */
package com.torrino.sjmsdk.ad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.torrino.sjmsdk.adapter.SplashAdProxy;
import com.torrino.sjmsdk.adapter2.SplashAdManager;
import com.torrino.sjmsdk.adcore.SplashAdAdapter;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A splash ad for an ad id, fetched within fetchDelay seconds: its networks in turn, or by bidding
 * when its config says so, where the winner is shown in the container once the auction ends.
 */
public class SjmSplashAd implements SjmSplashAdListener {
    /**
     * Request code passed to requestPermissions. hasAllPermissionsGranted accepts only results
     * that carry it, so the app must forward its permission result with this same code.
     */
    private static final int PERMISSION_REQUEST = 1024;
    /**
     * Only these two permissions are checked, and each only when the app's manifest declares it.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private final Activity activity;
    private final SjmSplashAdListener listener;
    private final SplashAdAdapter ad;
    private ViewGroup container;

    public SjmSplashAd(Activity activity, SjmSplashAdListener listener, String adId, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
        // With an empty config, SplashAdProxy reports to the app's listener. Otherwise
        // SplashAdManager reports to this object, which is what lets onSjmAdLoaded set the
        // container.
        ad = SjmSdkConfig.instance().getAdBidingConfig(adId, "SplashAD").isEmpty()
                ? new SplashAdProxy(activity, listener, adId, fetchDelay)
                : new SplashAdManager(activity, this, adId, fetchDelay);
    }

    /** Asks for the permissions the app declares and lacks; true when none is lacking. */
    public boolean checkAndRequestPermission() {
        List<String> lacking = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none. The empty list then
            // makes the loop add nothing, and the method returns true.
            List<String> declared = info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
            for (String permission : PERMISSIONS) {
                // An undeclared permission is skipped, since asking for it at runtime could not be
                // granted. For example, with only READ_PHONE_STATE declared and not granted,
                // lacking ends up holding just that one permission.
                if (declared.contains(permission) && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    lacking.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A NameNotFoundException also arrives here with an empty list, so the method returns true
        // without asking.
        if (lacking.isEmpty()) {
            return true;
        }
        // The request is asynchronous. The false result tells the caller to wait for the
        // permission result before fetching.
        activity.requestPermissions(lacking.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    /**
     * Any other request code gives false, and so does any denied entry. An empty grantResults
     * array gives true, because the loop finds nothing denied.
     */
    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // Kept for onSjmAdLoaded, which on the bidding path passes it to the ad again once the ad
        // has loaded.
        this.container = container;
        ad.attachContainer(container);
    }

    public void fetchAdOnly() {
        ad.markSkipped();
    }

    @Override
    public void onSjmAdLoaded() {
        listener.onSjmAdLoaded();
        // Only SplashAdManager is given this object as its listener. If fetchAndShowIn was never
        // called, the null check leaves the loaded ad unplaced.
        if (container != null) {
            ad.setContainer(container);
        }
    }

    @Override
    public void onSjmAdShow() {
        listener.onSjmAdShow();
    }

    @Override
    public void onSjmAdClicked() {
        listener.onSjmAdClicked();
    }

    @Override
    public void onSjmAdDismissed() {
        listener.onSjmAdDismissed();
    }

    @Override
    public void onSjmAdTickOver() {
        listener.onSjmAdTickOver();
    }

    @Override
    public void onSjmAdLoadTimeOut() {
        listener.onSjmAdLoadTimeOut();
    }

    @Override
    public void onSjmAdError(SjmAdError error) {
        listener.onSjmAdError(error);
    }
}
