// Stand-in for the analytics SDK internal sdk.base.TransferRecord.
package com.renvozo.library.analytics.sdk.base;

public interface TransferRecord {
    void execute(Runnable task);
}
