// Stand-in for the analytics SDK's gid callback (obfuscated in the SDK as
// com.renvozo.library.analytics.b_2).
package com.renvozo.library.analytics;

public interface GidCallback {
    void onGidResult(String gid, int status);
}
