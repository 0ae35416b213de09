// Replacement for the push SDK's init options (com.renvozo.pushkit.sdk.InitOptions): kept, not sent.
package com.renvozo.pushkit.sdk;

public class InitOptions {
    boolean showLog;
    boolean openTest;
    String flavor;
    String imei;
    String gid;

    public InitOptions setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public InitOptions setOpenTest(boolean openTest) {
        this.openTest = openTest;
        return this;
    }

    public InitOptions setFlavor(String flavor) {
        this.flavor = flavor;
        return this;
    }

    public InitOptions setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public InitOptions setGID(String gid) {
        this.gid = gid;
        return this;
    }
}
