/*
 * Builds and shows a two-button AlertDialog in one call. The caller supplies the texts and the
 * action for the positive button.
 */
package com.pribevan.creditcard.butler.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A confirm dialog; the positive button runs the listener, the negative one only closes it.
 */
public class DialogUtils {

    /**
     * An empty button text would hide the button, so it falls back to the system OK / Cancel.
     */
    public static void showDialog(Context context, String title, String message, String positive,
                                  String negative, DialogInterface.OnClickListener onPositive) {
        // TextUtils.isEmpty also treats null as empty, so a null button text uses the system
        // string too. The negative button gets a null listener, so pressing it only dismisses the
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(positive) ? context.getString(android.R.string.ok) : positive, onPositive)
                .setNegativeButton(TextUtils.isEmpty(negative) ? context.getString(android.R.string.cancel) : negative, null)
                .show();
    }
}
