package com.e.a.a;

/** Stand-in for CircleDialog's ConfigInput (not served by any registry here): edits input params. */
public abstract class b_2 {
    public abstract void a(com.e.a.b.c_2 params);
}
