/*
 * Maps a stored scene icon name to its drawable resource id, returning 0 for any name other than
 * the ten listed.
 */
package com.smarthome.module.linkcenter.device;

import com.xm.xmsmarthome.R;

public class ScenarioIconResolver {

    public static int getSceneIconRes(String name) {
        // Switching on a String throws NullPointerException when name is null, so callers must
        // pass a non-null name.
        switch (name) {
            case "linkcenter_default_scene_1":return R.drawable.linkcenter_default_scene_1;
            case "linkcenter_default_scene_2":return R.drawable.linkcenter_default_scene_2;
            case "linkcenter_default_scene_3":return R.drawable.linkcenter_default_scene_3;
            case "linkcenter_default_scene_4":return R.drawable.linkcenter_default_scene_4;
            case "linkcenter_default_scene_5":return R.drawable.linkcenter_default_scene_5;
            case "linkcenter_default_scene_6":return R.drawable.linkcenter_default_scene_6;
            case "linkcenter_default_scene_7":return R.drawable.linkcenter_default_scene_7;
            case "linkcenter_default_scene_8":return R.drawable.linkcenter_default_scene_8;
            case "linkcenter_default_scene_on":return R.drawable.linkcenter_default_scene_on;
            case "linkcenter_default_scene_off":return R.drawable.linkcenter_default_scene_off;
        }
        // 0 marks no match, since Android never assigns 0 as a resource id.
        return 0;
    }

}
