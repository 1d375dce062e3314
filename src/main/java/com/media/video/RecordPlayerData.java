/*
 * Window open info plus the local file path that RecordPlayer opens.
 */
package com.media.video;

import com.ui.media.OpenWndInfo;

public class RecordPlayerData extends OpenWndInfo {
    public String filePath;
}
