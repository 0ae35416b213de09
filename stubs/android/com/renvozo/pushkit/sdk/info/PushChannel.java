// Replacement for the push SDK's channel enum (com.renvozo.pushkit.sdk.info.PushChannel); MT_PUSH is
// the MQTT channel, code 5.
package com.renvozo.pushkit.sdk.info;

public enum PushChannel {
    XIAO_MI(1), HUA_WEI(2), MEI_ZU(3), MT_PUSH(5);

    private final int code;

    PushChannel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static PushChannel valueOf(int code) {
        for (PushChannel channel : values()) {
            if (channel.code == code) {
                return channel;
            }
        }
        return null;
    }
}
