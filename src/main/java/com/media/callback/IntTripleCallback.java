/*
 * Callback interface receiving three int values in one call.
 */
package com.media.callback;

public interface IntTripleCallback {
    void onTriple(int first, int second, int third);
}
