/*
 * A decimal yuan input whose filter refuses any edit that would leave text other than digits with
 * at most two decimals, or a value above max. Its watcher reports each real change to the single
 * OnMoneyChangeListener. setMax only affects later edits, and text already in the field is not
 * rechecked.
 */
package com.pribevan.creditcard.butler.weight;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框（元）：只能输入数字和最多两位小数，超过最大值的输入不被接受
 */
public class MoneyEditText extends EditText {

    public interface OnMoneyChangeListener {
        void onMoneyChanged(String content);
    }

    private int max = Integer.MAX_VALUE;
    private OnMoneyChangeListener listener;
    private String lastText = "";

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text the edit would produce, so the check sees the whole result. With
                // "12.3" and a "4" typed at the end it tests "12.34", which is accepted; a further
                // "5" tests "12.345", which is refused. The pattern needs a digit before the
                // point, so ".5" is refused while "12." passes.
                String text = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
                if (text.matches("(\\d+(\\.\\d{0,2})?)?") && (text.isEmpty() || Double.parseDouble(text) <= max)) {
                    return null;
                }
                // 拒绝：保留被替换的原文，内容不变
                return dest.subSequence(dstart, dend);
            }
        }});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 被拒绝的输入也会触发一次（内容不变），不回调
                if (listener != null && !s.toString().equals(lastText)) {
                    listener.onMoneyChanged(s.toString());
                }
                // lastText is updated on every call, so the next comparison is against what the
                // field last showed.
                lastText = s.toString();
            }
        });
    }

    /** 最大金额（元） */
    public void setMax(int maxYuan) {
        max = maxYuan;
    }

    public void setCallBackInterface(OnMoneyChangeListener listener) {
        this.listener = listener;
    }
}
