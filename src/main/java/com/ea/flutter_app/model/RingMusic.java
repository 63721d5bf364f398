package com.ea.flutter_app.model;

import lombok.Data;

/**
 * 铃声实体对象
 */
@Data
public class RingMusic {
    /**
     * 铃声标题
     */
    private String title;
    /**
     * 铃声地址
     */
    private String url;
    /**
     * 铃声ID
     */
    private String id;
}
