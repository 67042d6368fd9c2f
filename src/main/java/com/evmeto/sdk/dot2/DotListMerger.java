/*
 * Merges two dot lists in place into the second. Entries of list2 equal to an entry of list1 are
 * removed, then all of list1 is appended, so list1's copy wins. A null argument gives null.
 */
package com.evmeto.sdk.dot2;

import java.util.ArrayList;
import java.util.List;

public class DotListMerger {

    public static List<Dot> mergeDots(List<Dot> list1, List<Dot> list2) {
        if (list1 == null || list2 == null) {
            return null;
        }
        List<Dot> queue = new ArrayList<>();
        for (Dot dot1 : list1) {
            for (Dot dot2 : list2) {
                if (dot1 != null && dot2 != null && dot1.equals(dot2)) {
                    queue.add(dot1);
                    break;
                }
            }
        }
        list2.removeAll(queue);
        list2.addAll(list1);
        return list2;
    }

}
