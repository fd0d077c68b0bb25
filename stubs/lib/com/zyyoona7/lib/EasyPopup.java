// Stand-in for EasyPopup: a PopupWindow around the given content view.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    private View content;
    private boolean focusAndOutside;
    private PopupWindow popup;

    public EasyPopup(Context context) {
    }

    public EasyPopup setContentView(View contentView) {
        content = contentView;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        focusAndOutside = focusAndOutsideEnable;
        return this;
    }

    public EasyPopup createPopup() {
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusAndOutside);
        popup.setOutsideTouchable(focusAndOutside);
        // a background lets a touch outside dismiss it on older platforms
        popup.setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    public void showAsDropDown(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
