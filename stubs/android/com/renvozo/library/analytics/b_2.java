// Stand-in for the analytics SDK's gid callback (com.renvozo.library.analytics.b_2).
package com.renvozo.library.analytics;

public interface b_2 {
    void a(String gid, int status);
}
