/*
 * Loads one banner through UnifiedBannerView and relays its outcome to an AdAdapterListener.
 * loadAd records the activity and context, creates the view with callbacks bound to the listener,
 * and starts the request; destroy tears down the view from the latest load. The config's container
 * is not used here, so the view reaches the caller only through onSuccess.
 */
package com.quadavan.pangolin.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.quadavan.pangolin.ylh.DownloadConfirmHelper;

import java.util.Locale;

public class YlhBannerAdAdapter extends AdAdapter {

    private static String Tag = YlhBannerAdAdapter.class.getName();

    Activity activity;

    Context context;

    UnifiedBannerView bannerView;

    @Override
    public void destroy() {
        if (bannerView!=null){
            bannerView.destroy();
        }
    }

    @Override
    public void loadAd(AdAdapterConfig adConfig, AdAdapterListener listener) {
        Log.d(Tag, "----->ylh banner广告初始化initAds-----");
        activity = adConfig.getActivity();
        context = adConfig.getContext();
        // The callbacks read the field bannerView, which is assigned before loadAD() starts the request.
        bannerView = new UnifiedBannerView(activity, "YOUR_YLH_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // The SDK error code and message are formatted with the default locale for the log
                // only; the caller just gets onFailed.
                String str = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg());
                Log.d(Tag, "优量汇banner广告加载失败.原因："+str);
                listener.onFailed();
            }

            @Override
            public void onADReceive() {
                Log.d(Tag, "优量汇banner广告加载成功.");
                // The download confirmation listener is attached only after an ad arrives, before
                // the view is handed to the caller.
                bannerView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                listener.onSuccess(bannerView);
            }

            // Exposure, clicks and leaving the app are not forwarded to the listener.
            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                Log.d(Tag, "优量汇banner广告关闭点击.");
                listener.onClose();
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });
        bannerView.loadAD();
    }
}
