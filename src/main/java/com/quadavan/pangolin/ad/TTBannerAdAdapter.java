/*
 * Requests one express banner through TTAdNative and reports its outcome to an AdAdapterListener.
 * loadAd creates the native loader on first use, builds an AdSlot from the config size, and on
 * load takes the first ad, installs interaction and dislike callbacks, then renders it. Success is
 * reported only once rendering succeeds. destroy releases the last loaded ad.
 */
package com.quadavan.pangolin.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ea.flutter_app.common.AppConfig;
import com.quadavan.pangolin.TTAdManagerHolder;

import java.util.List;

public class TTBannerAdAdapter extends AdAdapter {

    private static String Tag = TTBannerAdAdapter.class.getName();

    Activity activity;

    Context context;

    /**
     * Created on the first loadAd and reused afterwards, so the permission request also runs only
     * on that first call.
     */
    TTAdNative mTTAdNative;

    /**
     * The ad from the latest load; destroy only reaches that one.
     */
    TTNativeExpressAd mTTAd;

    @Override
    public void destroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    public void loadAd(AdAdapterConfig adConfig, AdAdapterListener listener) {
        Log.d(Tag, "----->toutiao banner广告初始化initAds-----");
        activity = adConfig.getActivity();
        context = adConfig.getContext();
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        }
        // Width and height are unboxed into the accepted size, so both must be set in the config
        // or building the slot throws a NullPointerException.
        AdSlot adSlot = new AdSlot.Builder()
                .setDownloadType(1)
                .setCodeId(AppConfig.Pangolin.codeId_banner_default)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adConfig.getWidth(), adConfig.getHeight())//期望模板广告view的size
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载
                .build();
        // Three paths end in onFailed: a load error, a null or empty ad list, and a render
        // failure.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(Tag, "加载广告失败:"+message);
                listener.onFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as a failure.
                if (ads == null || ads.size() == 0) {
                    listener.onFailed();
                    return;
                }
                // Only the first ad is used, matching setAdCount(1); storing it lets destroy
                // release it.
                TTNativeExpressAd ad = ads.get(0);
                mTTAd = ad;
                // 15 * 1000 = 15000 is passed as the slide interval between rotated ads.
                ad.setSlideIntervalTime(15 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        Log.i(Tag, "---->关闭广告");
                        listener.onClose();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i(Tag, "---->点击广告");
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e(Tag, "---->广告渲染失败");
                        listener.onFailed();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The caller receives the rendered view, not the ad object; width and
                        // height are only logged.
                        Log.e(Tag, "---->加载广告成功:width="+width+",height="+height);
                        listener.onSuccess(view);
                    }
                });
                // Choosing a dislike option also reports onClose, so the caller can get onClose
                // from a dismissal or from this selection.
                bindDislike(ad, listener);
                ad.render();
            }
        });
    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad AdInfo
     */
    private void bindDislike(TTNativeExpressAd ad, AdAdapterListener listener) {
        // Uses the activity field set by loadAd, so it must run after that assignment; showing or
        // cancelling the dislike dialog is ignored.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                listener.onClose();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
