/*
 * Lists the data-collection switches; each label equals the constant's name and serves as its key
 * in the stored switch JSON.
 */
package com.renvozo.library.analytics.sdk.core;

/**
 * Describe: 性能，安全开关枚举
 */
public enum SwitchType {
    /**
     * 采集当前联网类型
     */
    NETWORK("NETWORK"),

    /**
     * 采集地理位置
     */
    LOCATION("LOCATION"),

    /**
     * 采集WIFI信息
     */
    WIFI("WIFI"),

    /**
     * 采集安装列表
     */
    APP_LIST("APP_LIST");

    SwitchType(String label) {
        this.label = label;
    }

    private String label;

    public String getLabel() {
        return this.label;
    }
}
