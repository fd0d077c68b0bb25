/*
 * Maps a bank code string to one of ten bank logo drawables and sets it on an ImageView. Any other
 * code clears the image.
 */
package com.pribevan.creditcard.butler.util;

import android.widget.ImageView;

import com.pribevan.creditcard.butler.R;

/**
 * Bank code → bank logo, the same table as AddCreditCardAdapter; an unknown code shows no icon.
 */
public class BankIconUtils {

    public static void setBankIcon(String bankNo, ImageView target) {
        int icon = 0;
        // String.valueOf turns a null code into "null", so the switch never throws, and null falls
        // through to no icon.
        switch (String.valueOf(bankNo)) {
            case "102":
                icon = R.drawable.bank_gongshang;
                break;
            case "104":
                icon = R.drawable.bank_zhongguo;
                break;
            case "105":
                icon = R.drawable.bank_jianshe;
                break;
            case "303":
                icon = R.drawable.bank_guangda;
                break;
            case "304":
                icon = R.drawable.bank_huaxia;
                break;
            case "305":
                icon = R.drawable.bank_minsheng;
                break;
            case "306":
                icon = R.drawable.bank_guangfa;
                break;
            case "308":
                icon = R.drawable.bank_zhaoshang;
                break;
            case "309":
                icon = R.drawable.bank_xingye;
                break;
            case "510":
                icon = R.drawable.bank_pingan;
                break;
        }
        // icon is still 0 for an unmatched code. Resource 0 leaves the ImageView with no drawable,
        // which removes any icon set earlier.
        target.setImageResource(icon);
    }
}
