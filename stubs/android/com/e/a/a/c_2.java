package com.e.a.a;

/** Stand-in for CircleDialog's ConfigText (not served by any registry here): edits text params. */
public abstract class c_2 {
    public abstract void a(com.e.a.b.f params);
}
