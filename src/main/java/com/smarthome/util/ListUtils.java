/*
 * List helpers that accept null: a null list acts as empty, and an out-of-range index gives null
 * or appends instead of throwing.
 */
package com.smarthome.util;

import java.util.List;

public class ListUtils {

    public static void clearList(List list) {
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
    }

    public static <E> E getItem(List<E> list, int i) {
        if (list == null || i < 0 || i >= list.size()) {
            return null;
        }
        return list.get(i);
    }

    /**
     * Returns the removed element, or null for a bad index, which looks the same as removing a
     * stored null.
     */
    public static <E> E removeItem(List<E> list, int i) {
        if (list == null || i < 0 || i >= list.size()) {
            return null;
        }
        return list.remove(i);
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static int size(List list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Does nothing when list is null or items is null or empty.
     */
    public static void addAll(List list, List items) {
        if (!isEmpty(items) && list != null) {
            list.addAll(items);
        }
    }

    /**
     * Any index outside 0 to size-1 appends at the end; an index equal to size gives the same
     * result as add(index, item).
     */
    public static void insertItem(List list, int index, Object item) {
        if (list != null) {
            if (index < 0 || index >= list.size()) {
                list.add(item);
            } else {
                list.add(index, item);
            }
        }
    }
}
