// Stand-in for DialogUI's DialogUIUtils: a plain Dialog around a custom view.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public final class DialogUIUtils {

    /** Builder from showCustomAlert; gravity 0 leaves the dialog centred. */
    public static BuildBean showCustomAlert(Context context, View view, int gravity, boolean cancelable, boolean outsideTouchable) {
        return new BuildBean(context, view, gravity, cancelable, outsideTouchable);
    }

    public static final class BuildBean {

        private final Context context;
        private final View view;
        private final int gravity;
        private final boolean cancelable;
        private final boolean outsideTouchable;

        BuildBean(Context context, View view, int gravity, boolean cancelable, boolean outsideTouchable) {
            this.context = context;
            this.view = view;
            this.gravity = gravity;
            this.cancelable = cancelable;
            this.outsideTouchable = outsideTouchable;
        }

        /** Builds, shows and returns the dialog. */
        public Dialog show() {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(outsideTouchable);
            if (gravity != 0) dialog.getWindow().setGravity(gravity);
            dialog.show();
            return dialog;
        }
    }
}
