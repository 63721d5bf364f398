/*
 * Loads a banner from one of two platform adapters and falls back to the other when the first
 * fails. loadAd stores the caller's config and listener, init picks the order from AdsType, and
 * the primary is loaded with a ComposeBannerAdapterListener. That listener forwards success and
 * close, and on failure loads the secondary with the same config, whose outcome goes straight to
 * the caller. destroy calls destroy on both adapters.
 */
package com.quadavan.pangolin.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class ComposeBannerAdAdapter extends AdAdapter {

    private static String Tag = ComposeBannerAdAdapter.class.getName();

    //当前主力广告平台
    AdAdapter primaryAdapter;
    //当前备选广告平台
    AdAdapter secondaryAdapter;

    ComposeBannerAdapterListener composeBannerAdapterListener;

    AdAdapterListener adAdapterListener;

    AdAdapterConfig adConfig;

    /**
     * When the stored type is Ads_Pangolin, BDBannerAdAdapter leads and YlhBannerAdAdapter backs
     * up; any other stored value reverses them.
     */
    private void init(Context context){
        if (AdsType.isAdsPangolin(context)){
            primaryAdapter = new BDBannerAdAdapter();
            secondaryAdapter = new YlhBannerAdAdapter();
        }else {
            primaryAdapter = new YlhBannerAdAdapter();
            secondaryAdapter = new BDBannerAdAdapter();
        }
    }

    @Override
    public void destroy() {
        if (primaryAdapter!=null){
            primaryAdapter.destroy();
        }
        if (secondaryAdapter!=null){
            secondaryAdapter.destroy();
        }
    }

    @Override
    public void loadAd(AdAdapterConfig adConfig, AdAdapter.AdAdapterListener adAdapterListener) {
        this.adAdapterListener = adAdapterListener;
        this.adConfig = adConfig;
        // init runs on every call, so earlier adapters are replaced and destroy reaches only the
        // latest pair.
        init(this.adConfig.getContext());
        this.composeBannerAdapterListener = new ComposeBannerAdapterListener();
        this.primaryAdapter.loadAd(adConfig, this.composeBannerAdapterListener);
    }

    public class ComposeBannerAdapterListener implements AdAdapterListener {

        @Override
        public void onClose() {
            adAdapterListener.onClose();
        }

        @Override
        public void onFailed() {
            Log.i(Tag,"-----> primaryAdapter 广告加载失败，尝试备选广告平台。。。");
            // The secondary is tried once; if it also fails, the caller gets onFailed and no
            // further retry happens.
            secondaryAdapter.loadAd(adConfig, new AdAdapterListener() {
                @Override
                public void onSuccess(View adView) {
                    adAdapterListener.onSuccess(adView);
                }

                @Override
                public void onFailed() {
                    adAdapterListener.onFailed();
                }

                @Override
                public void onClose() {
                    adAdapterListener.onClose();
                }
            });
        }

        @Override
        public void onSuccess(View adView) {
            adAdapterListener.onSuccess(adView);
        }
    }
}
