// Stand-in for AndroidPicker's OptionPicker: a bottom Dialog listing the options (ListView id android.R.id.list).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class OptionPicker {

    /** Called with the chosen option. */
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final List<String> items;
    private boolean cancelOutside = true;
    private int shadowColor;
    private int selected;
    private int textSize = 16;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        cancelOutside = canceledOnTouchOutside;
    }

    /** Colour (alpha 0-255) that marks the selected row. */
    public void setShadowColor(int color, int alpha) {
        shadowColor = alpha << 24 | color & 0xffffff;
    }

    public void setSelectedIndex(int index) {
        selected = index;
    }

    /** Cycling: a list never wraps round, so nothing to do. */
    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        ListView list = new ListView(activity);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextSize(textSize);
                row.setBackgroundColor(position == selected ? shadowColor : 0);
                return row;
            }
        });
        list.setSelection(selected);
        // A tap picks the option and closes the dialog at once, while AndroidPicker's OptionPicker
        // scrolls a wheel and reports the choice only when its confirm button is pressed.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onOptionPicked(position, items.get(position));
            }
        });
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
