/*
 * Window open info that also carries a player's FileSearcher.
 */
package com.media.playback2;

import com.ui.media.OpenWndInfo;

public class PlayerContext<T extends FileSearcher> extends OpenWndInfo {


    protected T player;

    public PlayerContext(T player) {
        this.player = player;
    }

}
