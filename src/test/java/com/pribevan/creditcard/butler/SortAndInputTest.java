/*
 * Plain JVM tests under Robolectric for two reusable pieces: the pinyin ordering used by the
 * letter-sorted picker lists, and the amount field's upper limit. The sort test builds items the
 * way the picker screens do, from the first pinyin letter or "#", and sorts them with
 * SortLetterComparator. The input test appends text to a MoneyEditText and records every change
 * its callback reports.
 */
package com.pribevan.creditcard.butler;

import static org.junit.Assert.assertEquals;

import com.pribevan.creditcard.butler.bean.BaseSortListInfo;
import com.pribevan.creditcard.butler.weight.MoneyEditText;
import com.pribevan.creditcard.butler.weight.provinceselector.CharacterParser;
import com.pribevan.creditcard.butler.weight.provinceselector.SortLetterComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The pinyin order of the picker lists and the amount input's maximum. */
@RunWith(RobolectricTestRunner.class)
public class SortAndInputTest {

    @Test
    public void chineseNamesSortByPinyinInitialOthersLast() {
        List<BaseSortListInfo> items = new ArrayList<>();
        // A mix of Chinese names and one name that starts with a digit.
        for (String name : new String[]{"浙江省", "1号店", "北京市", "广东省", "澳门", "上海市"}) {
            BaseSortListInfo item = new BaseSortListInfo();
            item.setName(name);
            // the letter as the picker screens take it: the first pinyin letter, else "#"
            String letter = CharacterParser.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
            // Only A to Z are kept as letters; a name whose pinyin starts with a digit, such as
            // 1号店, gets "#".
            item.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            items.add(item);
        }
        Collections.sort(items, new SortLetterComparator());
        List<String> names = new ArrayList<>();
        for (BaseSortListInfo item : items) names.add(item.getName());
        // Letters are ordered A to Z and "#" goes after Z, so the digit name ends up last.
        assertEquals(Arrays.asList("澳门", "北京市", "广东省", "上海市", "浙江省", "1号店"), names);
        // toPinyin gives the whole name in lowercase, with no spaces between syllables.
        assertEquals("guangdongsheng", CharacterParser.getInstance().toPinyin("广东省"));
    }

    @Test
    public void moneyInputRefusesMoreThanItsMaximum() {
        MoneyEditText input = new MoneyEditText(RuntimeEnvironment.getApplication(), null);
        List<String> changes = new ArrayList<>();
        // Every change the field accepts is recorded here, so rejected input shows as a missing
        // entry.
        input.setCallBackInterface(changes::add);
        input.setMax(1000);
        // Exactly at the maximum, so it is accepted and reported once, as a whole.
        input.append("1000");
        // Would make 10000, above 1000, so it is rejected.
        input.append("0");
        // Would make 1000.5, which is also above the maximum, so fractions cannot pass it either.
        input.append(".5");
        assertEquals("1000", input.getText().toString());
        // Only the first append reached the callback; rejected input reports nothing.
        assertEquals(Arrays.asList("1000"), changes);
    }
}
