// Stand-in for the analytics SDK internal sdk.storage.StorageFile.
package com.renvozo.library.analytics.sdk.storage;

import java.io.File;

public class StorageFile extends File {
    public StorageFile(File dir, String name) {
        super(dir, name);
    }
}
