// Stands in for the vendor's native device SDK: constants of its JSON configs, as "JSON_" + the
// JSON text = value (read with com.mobile.myeye.utils.JsonConstantUtils).
package com.lib;

public class SDKCONST {
    /** What DevFindFile looks for (H264_DVR_FINDINFO.st_1_nFileType). */
    public static class FileType {
        public static final int RECORD = 0;
        public static final int PICTURE = 1;
    }

    /** General.General "OverWrite": what the device does when the disk is full. */
    public static class OverWrite {
        public static final int JSON_StopRecord = 0;
        public static final int JSON_OverWrite = 1;
    }
}
