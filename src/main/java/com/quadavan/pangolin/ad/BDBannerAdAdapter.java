/*
 * Loads one banner through the SDK's AdView and relays its ready, failure and close events to an
 * AdAdapterListener. loadAd records the activity and context, sets the action bar theme, builds
 * the view, attaches the listener and, when a container is supplied, adds the view to it at once.
 * destroy tears down the view from the latest load.
 */
package com.quadavan.pangolin.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.ActionBarColorTheme;
import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.baidu.mobads.sdk.api.AppActivity;

import org.json.JSONObject;

public class BDBannerAdAdapter extends AdAdapter {

    private static String TAG = BDBannerAdAdapter.class.getName();

    Activity activity;

    Context context;

    /**
     * Replaced on each loadAd, so destroy reaches only the view from the latest call.
     */
    AdView adView;

    @Override
    public void destroy() {
        if (adView!=null){
            adView.destroy();
        }
    }

    @Override
    public void loadAd(AdAdapterConfig adConfig, AdAdapterListener listener) {
        Log.d(TAG, "----->baidu banner广告初始化initAds-----");
        activity = adConfig.getActivity();
        context = adConfig.getContext();
        // Sets the theme statically, on every load, before the view is built.
        AppActivity.setActionBarColorTheme(ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
        adView = new AdView(activity, "YOUR_BAIDU_BANNER_AD_PLACE_ID");
        // onAdReady, onAdFailed and onAdClose reach the caller's listener; the other callbacks just
        // log.
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                Log.i(TAG, "onAdSwitch");
            }
            @Override
            public void onAdShow(JSONObject info) {
                Log.i(TAG, "onAdShow "+info.toString());
            }

            @Override
            public void onAdReady(AdView view) {
                Log.i(TAG, "onAdReady "+view);
                listener.onSuccess(view);
            }

            @Override
            public void onAdFailed(String reason) {
                Log.i(TAG, "onAdFailed "+ reason);
                listener.onFailed();
            }

            @Override
            public void onAdClose(JSONObject info) {
                Log.i(TAG, "onAdClose");
                listener.onClose();
            }

            @Override
            public void onAdClick(JSONObject info) {
                Log.i(TAG, "onAdClick ");
            }
        });

        // The view is added before onAdReady fires; with no container, the caller gets the view
        // only through onSuccess.
        if (adConfig.getAdContainer() != null) {
            adConfig.getAdContainer().addView(adView);
        }
    }
}
