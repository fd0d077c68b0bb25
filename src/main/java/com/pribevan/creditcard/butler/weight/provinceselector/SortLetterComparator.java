/*
 * Orders items by their sort letters using plain string comparison, but puts "#" after every
 * letter. The explicit check is needed because '#' would otherwise sort before 'A', so "B", "#",
 * "A" ends as A, B, #.
 */
package com.pribevan.creditcard.butler.weight.provinceselector;

import com.pribevan.creditcard.butler.bean.BaseSortListInfo;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后
 */
public class SortLetterComparator implements Comparator<BaseSortListInfo> {

    @Override
    public int compare(BaseSortListInfo o1, BaseSortListInfo o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
