package com.e.a.a;

/** Stand-in for CircleDialog's ConfigButton (not served by any registry here): edits button params. */
public abstract class a_2 {
    public abstract void a(com.e.a.b.a_2 params);
}
