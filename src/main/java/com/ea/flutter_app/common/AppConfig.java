/*
 * Compile-time constants grouped into nested static classes: one holds an ad SDK's app ID and an
 * ad position ID, the other an analytics SDK's key, debug flag and channel names.
 */
package com.ea.flutter_app.common;

public class AppConfig {

    public static class TencentYlh {
        public static final String appId = "YOUR_TENCENT_APP_ID";

        //下面是各类广告posId
        //闹钟弹窗广告
        public static final String posId_alertAlarm = "YOUR_ALERT_ALARM_POS_ID";
    }

    /**
     * These are static final constants, so each value is inlined into the classes that read it,
     * and those classes must be rebuilt after a change.
     */
    public static class UM {
        /**
         * 友盟的AppKey
         */
        public static final String APP_Key = "YOUR_UMENG_APP_KEY";
        /**
         * 是否开启调试模式
         */
        public static final boolean Debug_Mode = false;
        /**
         * 渠道名-华为
         */
        public static final String Channel_HuaWei = "huaWei";
        /**
         * 渠道名-小米
         */
        public static final String Channel_XiaoMi = "xiaoMi";
        /**
         * 渠道名-阿里
         */
        public static final String Channel_Ali = "ali";
    }


}
