// Stand-in for the analytics SDK's level enum (com.renvozo.library.analytics.c_2).
package com.renvozo.library.analytics;

public enum c_2 {
    a, b, c, d, e
}
