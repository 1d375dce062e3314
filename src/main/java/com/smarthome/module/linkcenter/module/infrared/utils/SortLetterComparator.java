/*
 * Orders SortModel objects by their sort-letter string, placing a few special tags ahead of or
 * behind ordinary letters and comparing all other strings lexically.
 */
package com.smarthome.module.linkcenter.module.infrared.utils;

import com.smarthome.module.linkcenter.module.infrared.entity.SortModel;

import java.util.Comparator;

/**
 * Declared as a raw Comparator, so compare casts both arguments and any element that is not a
 * SortModel throws ClassCastException.
 */
public class SortLetterComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

        return compareSortModels((SortModel)lhs,(SortModel)rhs);
    }


    // "@" sorts first, then "自定义", then the letters, with "#" last
    public int compareSortModels(SortModel model1, SortModel model2) {
        // -1 is returned without any compareTo when model1 is "@", when model2 is "#", or when
        // model1 is "自定义" and model2 is not "@". For example ("自定义", "B") gives -1 and ("B",
        // "自定义") gives 1. A null sort letter on model1 throws at the equals call.
        int result = -1;
        if(model1.getSortLetters().equals(model2.getSortLetters())){
            return 0;
        }
        if(!model1.getSortLetters().equals("@") && !model2.getSortLetters().equals("#")){
            if(!model1.getSortLetters().equals("#") && !model2.getSortLetters().equals("@")){
                if(!model1.getSortLetters().equals("@") && !model2.getSortLetters().equals("自定义")){
                    if(!model1.getSortLetters().equals("自定义") && !model2.getSortLetters().equals("@")){
                        // Reached only when neither side is one of the three tags. It is an
                        // ordinary String.compareTo, so "A" against "C" gives -2.
                        result = model1.getSortLetters().compareTo(model2.getSortLetters());
                    }
                }else{
                    result = 1;
                }
            }else{
                result = 1;
            }
        }
        return result;
    }
}
