/*
 * Null-tolerant checks on list size and string emptiness; null counts as empty, as not above any
 * bound and as below any bound.
 */
package com.ixvovo.confmodule.util;

import java.util.List;

public class ListTools {

    private ListTools() {
    }


    @SuppressWarnings("rawtypes")
    public static boolean isEmpty(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("rawtypes")
    public static boolean isThan(List list, int round) {
        // Strict comparison: a list of 3 with round 3 gives false.
        if (list != null && list.size() > round) {
            return true;
        } else {
            return false;
        }
    }


    @SuppressWarnings("rawtypes")
    public static boolean isLess(List list, int round) {
        if (list == null || list.size() < round) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isAttrEmpty(String strs) {
        if (strs == null || strs.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Only null is checked, so an empty list gives false here but true from isEmpty.
     */
    public static boolean empty(List list) {
        if (list == null) {
            return true;
        } else {
            return false;
        }
    }


}
