package com.zalrino.kingsunlight.wheelpick;

import java.util.HashMap;
import java.util.Map;

public class WheelGeometry
{
    /**
     * Scales (x, y) to length radius along the same ray and returns boxed Floats under "x" and
     * "y"; e.g. (3, 4) with radius 10 gives (6, 8). With y of 0 the "x" entry is radius with the sign of x.
     */
    public static Map<String, Object> projectOntoCircle(float x, float y,
                                                        float radius) {
        Map<String, Object> map = new HashMap<String, Object>();
        float k = (float) (y * radius / Math.sqrt(x * x + y * y));
        map.put("x", (float) (x * radius / Math.sqrt(x * x + y * y)));
        map.put("y", k);
        return map;
    }
}
