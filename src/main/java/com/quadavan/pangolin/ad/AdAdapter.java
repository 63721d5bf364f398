/*
 * Defines the contract shared by the banner adapters: a caller builds an AdAdapterConfig, calls
 * loadAd with a listener, gets back onSuccess, onFailed or onClose, and later calls destroy.
 * AdsType reads the stored primary ad type to decide which platform goes first.
 */
package com.quadavan.pangolin.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ea.flutter_app.common.SystemSharedPreferences;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.experimental.FieldDefaults;

public abstract class AdAdapter {

    /**
     * Built through the Lombok builder; any field left unset stays null, so each adapter must cope
     * with the fields it reads being absent.
     */
    @Data
    @FieldDefaults(level = AccessLevel.PRIVATE)
    @Builder
    public static class AdAdapterConfig {
        //广告期望宽度
        private Float width;
        //广告期望高度
        private Float height;

        //广告加载页
        private Activity activity;

        //广告加载页的Context
        private Context context;

        //布置广告View容器
        private LinearLayout adContainer;
    }

    public interface AdAdapterListener {

        public void onSuccess(View adView);

        public void onFailed();

        public void onClose();
    }

    public static class AdsType {

        //穿山甲 AdsType
        public static int Ads_Pangolin = 1;
        //优量汇 AdsType
        public static int Ads_Ylh = 2;

        /**
         * True only when the stored value equals Ads_Pangolin, 1; any other value, including 2,
         * yields false.
         */
        public static boolean isAdsPangolin(Context context) {
            int type = SystemSharedPreferences.getPrimaryAdsWithFlutter(context);
            return type == Ads_Pangolin;
        }
    }

    public abstract void loadAd(AdAdapterConfig adConfig, AdAdapterListener adAdapterListener);

    public abstract void destroy();
}
