/*
 * Maps a default scene image name to its drawable through two parallel arrays, where the name at
 * index i goes with the drawable at index i. The lookup scans the names in order and returns 0 for
 * an empty or unknown name.
 */
package com.smarthome.module.linkcenter.module.scene.resources;

import android.text.TextUtils;

import com.xm.xmsmarthome.R;

public class DefaultSceneResources {
    public static final String[] sceneNames = {
            "linkcenter_default_scene_1",
            "linkcenter_default_scene_2",
            "linkcenter_default_scene_3",
            "linkcenter_default_scene_4",
            "linkcenter_default_scene_5",
            "linkcenter_default_scene_6",
            "linkcenter_default_scene_7",
            "linkcenter_default_scene_8",
            "linkcenter_default_scene_on",
            "linkcenter_default_scene_off"
    };
    /**
     * Must stay the same length and order as sceneNames; for example index 8 pairs
     * "linkcenter_default_scene_on" with its drawable.
     */
    public static final int[] sceneImageIds = {
            R.drawable.linkcenter_default_scene_1,
            R.drawable.linkcenter_default_scene_2,
            R.drawable.linkcenter_default_scene_3,
            R.drawable.linkcenter_default_scene_4,
            R.drawable.linkcenter_default_scene_5,
            R.drawable.linkcenter_default_scene_6,
            R.drawable.linkcenter_default_scene_7,
            R.drawable.linkcenter_default_scene_8,
            R.drawable.linkcenter_default_scene_on,
            R.drawable.linkcenter_default_scene_off
    };

    /**
     * Returns 0 instead of -1 for a miss, unlike SceneItemPresenter.getImageResId, and does not
     * fail on null because the isEmpty check covers it.
     */
    public static int getImageResId(String imageName) {
        int resId = 0;
        if (!TextUtils.isEmpty(imageName)) {
            for (int i = 0, len = sceneNames.length; i < len; i++) {
                if (sceneNames[i].equals(imageName)) {
                    resId = sceneImageIds[i];
                    break;
                }
            }
        }
        return resId;
    }
}
