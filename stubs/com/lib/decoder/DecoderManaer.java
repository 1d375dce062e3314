// Stands in for the vendor's native device SDK: the switch between hardware and software video
// decoding. Nothing is decoded here (a device has no picture), so the choice changes nothing.
package com.lib.decoder;

public class DecoderManaer {
    public static void SetEnableHDec(boolean enable) {
    }
}
