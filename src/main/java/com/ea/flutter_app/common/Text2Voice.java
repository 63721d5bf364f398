/*
 * Speaks text through the platform text-to-speech engine, held in a lazily created singleton bound
 * to the application context. The constructor starts the engine, which reports back through
 * onInit. That callback sets the Chinese locale, normal pitch and rate, and records in isSuccess
 * whether the language is usable. playText drops text until the flag is true, so calls made before
 * initialisation finishes, or on an engine without Chinese data, are silently ignored. stopSpeak
 * halts current and queued speech.
 */
package com.ea.flutter_app.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class Text2Voice {

    private static final String Tag = Text2Voice.class.getName();

    private static Text2Voice singleton;

    private Context mContext;

    private TextToSpeech textToSpeech;

    private Text2Voice(Context context) {
        // Keeping the application context means the singleton does not hold on to the first
        // caller's Activity.
        mContext = context.getApplicationContext();
        initTextToSpeech();
    }

    private boolean isSuccess = false;

    public static Text2Voice getInstance(Context context) {
        if (singleton == null) {
            synchronized (Text2Voice.class) {
                // The second check inside the lock makes sure concurrent first calls create only
                // one instance.
                if (singleton == null) {
                    singleton = new Text2Voice(context);
                }
            }
        }
        return singleton;
    }

    private void initTextToSpeech() {
        Log.i(Tag, "initTextToSpeech init...");
        textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                Log.i(Tag, "initTextToSpeech status=" + status);
                if (status == TextToSpeech.SUCCESS) {
                    int supportResult = textToSpeech.setLanguage(Locale.CHINA);
                    textToSpeech.setPitch(1.0f);
                    textToSpeech.setSpeechRate(1.0f);
                    //判断语音引擎是否支持中文，或者缺少语音包或者缺少数据
                    if (supportResult == TextToSpeech.LANG_MISSING_DATA || supportResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                        isSuccess = false;
                        Log.i(Tag, "initTextToSpeech is not support chinese language!!!");
                    } else {
                        isSuccess = true;
                        Log.i(Tag, "initTextToSpeech success!!!");
                    }
                }
            }
        });
    }

    /**
     * 当前是否初始化成功
     * @return
     */
    public boolean isInitStatus() {
        return isSuccess;
    }

    /**
     * 播放指定文字
     * @param text
     */
    public void playText(String text){
        if(textToSpeech != null){
            if (!isSuccess) {
                Log.d(Tag, "系统不支持中文播报，直接返回。");
                return;
            }
            // QUEUE_ADD appends the text after any speech already playing instead of interrupting
            // it.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }
    /**
     * 停止播放
     */
    public void stopSpeak() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }
}
