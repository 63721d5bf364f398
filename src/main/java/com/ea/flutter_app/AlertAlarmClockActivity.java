/*
 * Full-screen alarm alert. onCreate starts the speech engine, the weather request and a health
 * ping, then loads alarmInfo by the id in the intent. When the engine reports back in onInit,
 * showAlarmDialog speaks the alarm, starts ring and vibration by mode, and arms a timer that
 * snoozes and dismisses an unanswered alert. The confirm button clears the snooze statistics,
 * while the delay button or the timer snoozes through the scheduler. The shared confirmed flag
 * makes snoozing happen at most once, and onDestroy frees the speech engine, the wake lock and the
 * timer.
 */
package com.ea.flutter_app;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.ea.flutter_app.common.DateUtil;
import com.ea.flutter_app.common.HttpUtil;
import com.ea.flutter_app.common.MiscCheckUtil;
import com.ea.flutter_app.common.SystemSharedPreferences;
import com.ea.flutter_app.model.AlarmClockInfo;
import com.ea.flutter_app.model.AlarmLatencyStatistics;
import com.ea.flutter_app.model.WeatherBean;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 闹钟提醒界面
 */
public class AlertAlarmClockActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private static final String TAG = AlertAlarmClockActivity.class.getName();

    /**
     * 如果已经确认过则在延迟执行的,心跳方法里面不处理任何方法了
     */
    boolean confirmed = false;
    /**
     * Looping ring player. startMediaPlayer or startSystemDefaultRingtone replaces it, and
     * releaseMediaPlayer frees it.
     */
    MediaPlayer mp;
    Ringtone ringtone;
    AlarmClockInfo alarmInfo = null;
    Vibrator vibrator;
    /**
     * 今日天气信息
     */
    String weatherInfo;

    /**
     * Spoken form of today's weather. It stays null until the weather request succeeds, and
     * speakAlarm repeats it only when it is set.
     */
    String weatherVoiceText;

    /**
     * 文本转语音组件
     */
    private TextToSpeech tts;

    /**
     * tts组件是否已经就绪?
     */
    private boolean ttsReady = false;

    /**
     * Builds one text from the alarm's voice counts and queues it on the speech engine. Each part
     * is repeated its own number of times, in the order time, title, description, weather. Nothing
     * is spoken before onInit has marked the engine ready, and any failure is only logged.
     */
    private void speakAlarm(AlarmClockInfo info){
        if(tts == null){
            return;
        }

        try {
            if(!ttsReady){
                Log.i(TAG, "中文语音报时组件状态未就绪，直接返回。");
                return;
            }
            StringBuilder ttsMsgBuilder = new StringBuilder();

            if(info.getVoiceTimeCnt() > 0){
                Date current = new Date();
                int currentHour = DateUtil.getHour(current);
                int currentMinutes = DateUtil.getMinutes(current);
                String timeVoiceTxtTemplate;
                // On the hour only the hour is announced; otherwise the hour and minutes are both
                // announced, e.g. 7 and 5 at 07:05.
                if(currentMinutes <= 0){
                    timeVoiceTxtTemplate = String.format("现在时间%s点整。", currentHour);
                }else{
                    timeVoiceTxtTemplate = String.format("现在时间%s点%s分。", currentHour, currentMinutes);
                }
                for(int i=0; i < info.getVoiceTimeCnt(); i++){
                    ttsMsgBuilder.append(timeVoiceTxtTemplate);
                }
            }
            if(info.getVoiceTitleCnt() > 0){
                String alarmTitleVoice = info.getName() + "闹铃到时提醒。";
                for(int i=0; i < info.getVoiceTitleCnt(); i++){
                    ttsMsgBuilder.append(alarmTitleVoice);
                }
            }
            if(info.getVoiceDescCnt() > 0){
                // A blank description is skipped even when its count is positive.
                if(MiscCheckUtil.isNotBlank(info.getDesc())){
                    String alarmDescVoice = info.getDesc();
                    for(int i=0; i < info.getVoiceDescCnt(); i++){
                        ttsMsgBuilder.append(alarmDescVoice);
                    }
                }
            }
            if(weatherVoiceText != null && info.getVoiceWeatherCnt() > 0){
                for(int i=0; i < info.getVoiceWeatherCnt(); i++){
                    ttsMsgBuilder.append(weatherVoiceText);
                }
            }
            if(ttsMsgBuilder.length() > 0){
                //利用“将指定文本朗读出来”的方法，利用语音合成引擎朗读指定的文本
                String ttsMsg = ttsMsgBuilder.toString();
                tts.speak(ttsMsg, TextToSpeech.QUEUE_ADD, null, null);//朗读，第二个参数为QUEUE_ADD时，会把新发出的语音添加到现有队列之后，也就是进行排队操作。以免中途打断。
                Log.i(TAG, "语音报时---" + ttsMsg);
            }

        }catch (Exception e){
            Log.e(TAG, "语音报时失败:", e);
        }
    }

    /**
     * Status "1" is the only case handled. The first cast of the first forecast is taken as
     * today's weather, and both the dialog text and the spoken text are built from it.
     */
    private void updateWeatherInfo(WeatherBean.WeatherResponseVo weatherResponseVo){
        if(weatherResponseVo != null && "1".equals(weatherResponseVo.getStatus())){
            WeatherBean.ForecastVo forecastVo = weatherResponseVo.getForecasts().get(0);
            WeatherBean.WeatherVo todayWeather = forecastVo.getCasts().get(0);
            if(todayWeather == null){
                return;
            }
            String dayWeather = todayWeather.getDayweather()  + "(" + todayWeather.getDaytemp() + "℃)";
            String nightWeather = todayWeather.getNightweather() + "(" + todayWeather.getNighttemp() + "℃)";
            weatherInfo = "今日天气(早/晚):" + dayWeather + "/" + nightWeather + "。请提前做好计划!";

            weatherVoiceText = "今日天气:白天"+todayWeather.getDayweather()+",气温"+todayWeather.getDaytemp()+"摄氏度;晚间"
                    + todayWeather.getNightweather()+",气温"+todayWeather.getNighttemp()+"摄氏度。请提前做好计划!";

            Log.d(TAG, "-----> initWeatherInfo weatherInfo is :" + weatherInfo);

        }
    }

    PowerManager.WakeLock wakeLock;

    /**
     * Wakes the screen and keeps it bright for the alert. The lock is created only once. Without
     * reference counting, a single release frees it, and the five-minute timeout frees it if the
     * activity never does.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            try {
                PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
                wakeLock.setReferenceCounted(false);

                //保存wakeLock的锁5分钟,  否则会退出弹出框
                wakeLock.acquire(5 * 60 * 1000L);
                Log.i(TAG, "acquireWakeLock finished.");
            } catch (Exception e) {
                Log.e(TAG, "acquireWakeLock fail.", e);
            }
        }
    }

    /**
     * Starts ring and vibration according to the alarm mode, then schedules the timeout for an
     * unanswered alert.
     */
    private void scheduleAutoDismiss(){
        if(shouldRing()){
            startMediaPlayer();
        }
        if(shouldVibrate()){
            startVibrator();
        }
        // The alarm rings for 3 minutes by default when it has no positive duration.
        int alarmDuration = 3;
        if (alarmInfo != null && alarmInfo.getAlarmingDuration() > 0) {
            alarmDuration = alarmInfo.getAlarmingDuration();
        }
        //闹钟在响多少时间后,自动关闭闹铃
        autoDismissTimer = new Timer();
        // The delay is in milliseconds: 3 minutes gives 1000 * 60 * 3 = 180000.
        autoDismissTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                //时间到了未确认关闭,那么自动延迟提醒任务
                snoozeAlarm();
                //关闭铃声
                dismissAlarm();
            }
        }, 1000 * 60 * alarmDuration);
    }

    AlertDialog alertDialog;

    /**
     * Cancelled in onDestroy so that it does not fire after the alert has closed.
     */
    Timer autoDismissTimer;

    /**
     * Stops sound and vibration, finishes the activity and closes the dialog. Both buttons and the
     * timer call it.
     */
    private void dismissAlarm(){
        stopAlarmRing();
        AlertAlarmClockActivity.this.finish();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Builds and shows the alert once the speech engine has reported. If the weather has not
     * arrived, it waits one second first. When latency statistics exist, the message includes the
     * snooze count and minutes. Speech happens only for modes that ring. It then starts ring,
     * vibration and the timer, and appends any weather in red HTML.
     */
    private void showAlarmDialog(){
        String taskMsg;
        if (weatherInfo == null) {
            // Gives the asynchronous weather request one second to fill weatherInfo. If it is
            // still null after that, the alert shows without weather.
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        if (alarmInfo != null) {
            Integer alarmId = Integer.valueOf(alarmInfo.getId());
            AlarmLatencyStatistics latencyStatistics = AlarmLatencyStatistics.getCache(alarmId, AlertAlarmClockActivity.this);
            if (latencyStatistics != null) {
                taskMsg = String.format("[%s]闹铃第%s次延迟%s分钟到时提醒!!!", alarmInfo.getName(), latencyStatistics.getLatencyCount(), latencyStatistics.getLatencyMinute());//设置要显示的提示信息
            } else {
                taskMsg = String.format("[%s]闹铃到时提醒!!!", alarmInfo.getName());//设置要显示的提示信息
            }
            if(shouldRing()){
                speakAlarm(alarmInfo);
            }
        } else {
            taskMsg = "你设置的闹钟时间到了!!!";//设置要显示的提示信息
        }

        scheduleAutoDismiss();
        if(weatherInfo != null){
            taskMsg += String.format("<br/><font color='red'>%s</font>", weatherInfo);
            Log.d(TAG, "--> alarmAlert taskMsg is :" + taskMsg);
        }
        AlertDialog.Builder adBuilder = new AlertDialog.Builder(AlertAlarmClockActivity.this);
        // The dialog is not cancelable and the back key is ignored, so only the two buttons or the
        // timer close the alert.
        adBuilder.setCancelable(false);
        alertDialog = adBuilder.create();
        Window window = alertDialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Uses the overlay window type on Android 8.0 and later and the system-alert type before
        // that. The flags let the dialog show over the lock screen and keep the screen on.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        alertDialog.show();//AlertDialog显示
        // The custom layout is applied after show(), replacing the dialog's default content. The
        // views below are looked up in that layout.
        window.setContentView(R.layout.layout_notice_alert);
        TextView txtName = window.findViewById(R.id.txt_taskName);
        //设置任务名称
        txtName.setText(Html.fromHtml(taskMsg));

        TextView txtConfirm = window.findViewById(R.id.txt_confirmNotice);
        txtConfirm.setOnClickListener(new View.OnClickListener() {

            // Confirming sets confirmed, so a later timer run cannot snooze. It also clears the
            // alarm's stored snooze statistics.
            public void onClick(View v) {
                //已经确认了
                confirmed = true;
                if (alarmInfo != null) {
                    Integer alarmId = Integer.valueOf(alarmInfo.getId());
                    AlarmLatencyStatistics.removeAlarmLatencyStatistics(alarmId, AlertAlarmClockActivity.this);
                }
                dismissAlarm();
            }
        });

        TextView txtDelay = window.findViewById(R.id.txt_delay5Minutes);
        // The button label uses the alarm's snooze minutes, or 5 when these are missing or not
        // positive, the same value snoozeAlarm schedules.
        Integer latencyMinute = alarmInfo == null ? null : alarmInfo.getLatencyMinute();
        if (latencyMinute == null || latencyMinute <= 0) {
            latencyMinute = 5;
        }
        String delayMinuteTxt = latencyMinute + "分钟后提醒";
        txtDelay.setText(delayMinuteTxt);
        txtDelay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                snoozeAlarm();
                dismissAlarm();
            }
        });

    }

    /**
     * The back key is swallowed, so the alert cannot be left without confirming or snoozing.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * 请求api.如果失败无所谓
     */
    private void requestHealthCheck(){
        // 接口url
        String apiUrl = "http://203.0.113.10/time-eye/healthy";
        // Fire-and-forget request: the result is only logged, and the response is closed.
        HttpUtil.getInstance().getAsyn(apiUrl, new Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "-----> initHealthy error :", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        String responseStr = response.body().string();
                        Log.d(TAG, "-----> initHealthy info :" + responseStr);

                    }catch (Exception e){
                        Log.e(TAG, "-----> initHealthy error :", e);
                    }
                }
                response.close();
            }
        });

    }

    /**
     * 获取当前天气,用于语音报时
     */
    private void fetchTodayWeather(){
        // Cleared so that only this request's result appears. With no saved city it stays null,
        // and the alert shows without weather.
        weatherInfo = null;
        SystemSharedPreferences.WeatherCity weatherCity = SystemSharedPreferences.WeatherCityPreferences.getCityPreferences(AlertAlarmClockActivity.this);
        if(weatherCity == null){
            return;
        }
        String adcode = weatherCity.getAdcode();
        Log.d(TAG, "-----> WeatherCity info :" + JSON.toJSONString(weatherCity));
        String apiUrl = "https://restapi.amap.com/v3/weather/weatherInfo?key=YOUR_AMAP_KEY&extensions=all&city=" + adcode;
        // OkHttp runs this callback off the main thread. It sets weatherInfo and weatherVoiceText
        // through updateWeatherInfo, and parse errors are only logged and leave both fields null.
        HttpUtil.getInstance().getAsyn(apiUrl, new Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "-----> getTodayWeather error :", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try{
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        Log.d(TAG, "-----> initWeatherInfo info :" + responseStr);
                        WeatherBean.WeatherResponseVo weatherResponseVo = JSON.parseObject(responseStr, WeatherBean.WeatherResponseVo.class);
                        AlertAlarmClockActivity.this.updateWeatherInfo(weatherResponseVo);
                    }
                    response.close();
                }catch (Exception e){
                    Log.d(TAG, "-----> initWeatherInfo exception :" + weatherInfo, e);
                }

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //文本转语音,用于中文语音报时
        tts = new TextToSpeech(this, this);
        // The weather request starts here so that it has time to arrive before onInit shows the
        // dialog.
        fetchTodayWeather();
        //调用api
        requestHealthCheck();


        // These flags are added before super.onCreate so the alert can appear over the lock screen
        // and turn the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setFinishOnTouchOutside(false);

        // Id 0 means no alarm. alarmInfo then stays null, which gives the generic message, no
        // ring, no vibration and no snooze.
        int alarmId = getIntent().getIntExtra("com.ea.flutter_app.intent.alarmId", 0);
        if(alarmId != 0){
            Log.d(TAG, "alarmId is " + alarmId);
            alarmInfo = AlarmClockScheduler.getInstance(AlertAlarmClockActivity.this).getAlarmClockById(alarmId);
        }
        confirmed = false;
        Log.d(TAG, "AlarmCloclInfo is :" + JSON.toJSONString(alarmInfo));
    }

    /**
     * Mode 0 rings and vibrates, 1 only rings, and 2 only vibrates. Without alarmInfo neither
     * happens.
     */
    private boolean shouldVibrate() {


        int alarmMode = alarmInfo == null ? -1 : alarmInfo.getMode();
        return alarmMode == 0 || alarmMode == 2;
    }

    private boolean shouldRing() {

        int alarmMode = alarmInfo == null ? -1 : alarmInfo.getMode();
        return alarmMode == 0 || alarmMode == 1;
    }

    /**
     * Runs at most once per alert, because confirmed guards against both the timer and the button
     * snoozing. Without alarmInfo it does nothing.
     */
    private void snoozeAlarm(){
        if (confirmed) {
            Log.e("latencyRing", "-----> has confirmed, no need to latencyRing again.");
            return;
        }
        confirmed = true;//避免在前一秒响铃任务,未结束之后续的任务进来
        // An alert without alarmInfo has no alarm to snooze.
        if (alarmInfo == null) {
            return;
        }
        // The snooze length falls back to 5 minutes when it is missing or not positive.
        Integer latencyMinute = alarmInfo.getLatencyMinute();
        if (latencyMinute == null || latencyMinute <= 0) {
            latencyMinute = 5;
        }
        //闹铃的触发时间往后延长x分钟
        Date alarmTime = DateUtil.addMinutes(new Date(), latencyMinute);
        // The next ring is now plus the snooze, e.g. 08:00 plus 5 minutes stores 08:05. It is
        // written to alarmInfo before the statistics and the scheduler read it.
        alarmInfo.setNextAlarmDayTime(DateUtil.getDefaultDateFormat(alarmTime));
        AlarmLatencyStatistics latencyStatistics = AlarmLatencyStatistics.createOrUpdateStatistics(Integer.valueOf(alarmInfo.getId()), alarmInfo, AlertAlarmClockActivity.this);
        //端启动别的闹铃，增加闹铃提醒

        String title;
        // The snooze count appears in the title only from the second snooze on.
        if (latencyStatistics != null && latencyStatistics.getLatencyCount() > 1) {
            title = String.format("第%s次延迟%s分钟提醒任务", latencyStatistics.getLatencyCount(), latencyMinute);
        } else {
            title = String.format("延迟%s分钟提醒任务", latencyMinute);
        }
        AlarmClockScheduler.getInstance(AlertAlarmClockActivity.this).notifyAndAlarm(alarmInfo, AlertAlarmClockActivity.this, title);
    }

    /**
     * Releases the lock only if it is still held; a lock already freed by its timeout is left
     * alone.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }



    /**
     * Plays the alarm's own ring in a loop. Content URIs are used as they are, while file paths
     * are shared through the app's FileProvider authority. A blank path or any failure, including
     * a player that cannot be created, falls back to the default alarm tone.
     */
    private void startMediaPlayer() {
        try {
            String ringFilePath = alarmInfo.getRingPath();
            if (MiscCheckUtil.isNotBlank(ringFilePath)) {
                // An earlier player is stopped and released before it is replaced.
                releaseMediaPlayer();
                Uri ringUri;
                if(ringFilePath.startsWith("content:")){
                    ringUri = Uri.parse(ringFilePath);
                }else{
                    ringUri = FileProvider.getUriForFile(AlertAlarmClockActivity.this,"com.ea.flutter_app.fileprovider", new File(ringFilePath));
                }
                Log.i(TAG, "---> actual startMediaPlayer : " + ringUri.toString());
                mp =  MediaPlayer.create(AlertAlarmClockActivity.this, ringUri);

                mp.setLooping(true);
                mp.start();
            } else {
                startSystemDefaultRingtone();
            }
            Log.i(TAG, "startMediaPlayer running.");
        } catch (Exception e) {
            Log.e(TAG, "startMediaPlayer fail.", e);
            startSystemDefaultRingtone();
        }
    }

    /**
     * Plays the system's default alarm tone in a loop. If that also fails, the alert stays silent
     * and only logs the error.
     */
    private void startSystemDefaultRingtone() {
        try {
            releaseMediaPlayer();
            //使用系统默认的Alarm铃声
            Uri defaultAlarmUri = RingtoneManager.getActualDefaultRingtoneUri(AlertAlarmClockActivity.this, RingtoneManager.TYPE_ALARM);
            Log.i(TAG, "---> actualDefaultRingtoneUri : " + defaultAlarmUri.toString());
            mp =  MediaPlayer.create(AlertAlarmClockActivity.this, defaultAlarmUri);
            mp.setLooping(true);
            mp.start();
            Log.i(TAG, "startSystemDefaultMediaPlayer running.");
        } catch (Exception e) {
            Log.e(TAG, "startSystemDefaultMediaPlayer fail.", e);
        }

    }

    private void startVibrator() {
        try {
            // Six segments, totalling 4000 ms per cycle.
            long alertPeriods[] = new long[]{500, 1000, 500, 1000, 200, 800};
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build(); //这个属性是告诉系统用什么类型音轨来播放闹钟...等等

            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //适配8.0之后的,  VibrationEffect.DEFAULT_AMPLITUDE标准振幅比较, 这里设置自定义振幅
                    int[] vibrationAmplitudes = new int[]{100, 210, 100, 250, 50, 200};
                    // On Android 8.0 and later each segment vibrates at its own amplitude, from 50
                    // to 250 out of 255. Repeat index 0 loops the whole pattern until
                    // stopAlarmRing cancels it.
                    VibrationEffect vibrationEffect = VibrationEffect.createWaveform(alertPeriods, vibrationAmplitudes, 0); //-1代表不重复,  none
                    vibrator.vibrate(vibrationEffect, audioAttributes);
                    Log.i(TAG, "startVibrator new version running.");
                } else {
                    // The older call treats the array as alternating off and on times, starting
                    // with a 500 ms pause, and also repeats from index 0.
                    vibrator.vibrate(alertPeriods, 0, audioAttributes);
                    Log.i(TAG, "startVibrator old version running.");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "startVibrator fail.", e);
        }
    }

    /**
     * Stops and releases the ring player, so the next one starts from a clean state.
     */
    private void releaseMediaPlayer() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    //停止闹铃铃声和振动
    private void stopAlarmRing() {
        // Stops only sound and vibration; the wake lock and the timer are left for onDestroy.
        Log.e("ring", "stop alarm clock ring.");

        releaseMediaPlayer();

        if (ringtone != null) {
            ringtone.stop();
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speech is shut down, the wake lock released and the auto-dismiss timer cancelled when the
        // alert closes.
        if(tts != null){
            tts.shutdown();//释放资源
        }
        releaseWakeLock();
        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
        }
        Log.i(TAG, "onDestroy event.");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause event.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wake lock is requested on every resume, but acquireWakeLock creates and acquires it
        // only once.
        acquireWakeLock();
        Log.i(TAG, "onResume event.");
    }

    @Override
    public void onInit(int status) {
        Log.i(TAG, "initTextToSpeech status=" + status);

        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.CHINA);

            tts.setPitch(1.0f);// 设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规
            tts.setSpeechRate(1.0f);//设置朗读语速
            //判断是否支持下列语言
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ttsReady = false;
                Log.i(TAG, "initTextToSpeech is not support chinese language!!!");
            } else {
                ttsReady = true;
                Log.i(TAG, "initTextToSpeech success!!!");
            }
        }

        // The dialog is shown whatever the status. On failure ttsReady stays false, so speakAlarm
        // says nothing.
        showAlarmDialog();
    }
}
