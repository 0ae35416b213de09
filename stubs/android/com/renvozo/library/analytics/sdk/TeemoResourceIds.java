// Stand-in for the analytics SDK's resource ids (sdk.TeemoResourceIds); the facade always passes
// its values in a map, so no resources are read.
package com.renvozo.library.analytics.sdk;

public final class TeemoResourceIds {
    public static final class AppResourceIds {
        public static int teemo_app_key;
        public static int teemo_app_password;
        public static int teemo_rsa_key;
    }

    public static final class VersionResourceIds {
        public static int teemo_et_version;
    }
}
