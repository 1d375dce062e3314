/*
 * Yes-or-no test on a pair of ints; true accepts the pair.
 */
package com.smarthome.listener;

public interface IntPairFilter {

    boolean accept(int i, int i2);
}
