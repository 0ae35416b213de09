package com.e.a.a;

/** Stand-in for CircleDialog's ConfigTitle (not served by any registry here): edits title params. */
public abstract class d_2 {
    public abstract void a(com.e.a.b.g params);
}
