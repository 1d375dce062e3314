/*
 * Mutable point whose public x and y are set together, plus a z changed only on its own through
 * setZ; all three start at zero.
 */
package com.mobile.myeye.slidering;

public class Vector2 {
    public float x, y, z;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        set(x, y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }
}
