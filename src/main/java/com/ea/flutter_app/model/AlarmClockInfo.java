package com.ea.flutter_app.model;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates the other accessors. The two getters below replace the generated ones so
 * callers see the defaults.
 */
@Data
public class AlarmClockInfo {
    /**
     * 闹钟id
     */
    private String id;
    /**
     * 闹钟的日期
     */
    private String day;
    /**
     * 闹钟的时间
     */
    private String time;
    /**
     * 闹钟名称
     */
    private String name;
    /**
     * 闹钟描述
     */
    private String desc;
    /**
     * 闹钟状态 true 开，false 关
     */
    private boolean openStatus;
    /**
     * 闹钟循环 true 开，false 关
     */
    private boolean openCycle;
    /**
     * 循环周期类型
     */
    private int alarmCycle;
    /**
     * 循环周期值
     */
    private List<Integer> cycleVal;
    /**
     * 下次闹钟时间
     */
    private String nextAlarmDayTime;
    /**
     * 闹钟持续时间(不大于0时取3)
     */
    private int alarmingDuration = 3;
    /**
     * 闹钟延迟(单位是分钟，为空或不大于0时取5)
     */
    private Integer latencyMinute;
    /**
     * 节日闹钟状态 true 开，false 关
     */
    private boolean festivalAlarmStatus = false;
    /**
     * 播闹方式
     */
    int mode;
    /**
     * 播放的次数(播时间)
     */
    int voiceTimeCnt;
    /**
     * 播闹内容的次数(播闹标题)
     */
    int voiceTitleCnt;
    /**
     * 播闹内容的次数(播闹描述)
     */
    int voiceDescCnt;
    /**
     * 播闹内容的次数(播放天气)
     */
    int voiceWeatherCnt;
    /**
     * 播放铃声类型
     */
    int ringType;
    /**
     * 铃声标题
     */
    String ringTitle;
    /**
     * 铃声地址
     */
    String ringPath;

    /**
     * Any non-positive stored duration reads as 3; for example, 0 or -2 both give 3.
     */
    public int getAlarmingDuration() {
        return alarmingDuration <= 0 ? 3 : alarmingDuration;
    }

    /**
     * A null or non-positive latency reads as 5 minutes. The setter still stores the raw value, so
     * the field and the getter can differ.
     */
    public Integer getLatencyMinute() {
        return latencyMinute == null || latencyMinute.intValue() <= 0 ? 5 : latencyMinute;
    }
}
