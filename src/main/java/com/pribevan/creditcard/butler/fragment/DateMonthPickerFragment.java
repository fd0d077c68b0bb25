/*
 * Lets the user pick a month with a DatePicker whose day column is hidden and whose range is
 * capped at the current time. Confirm returns "year-MM" with dateType "date_month" as the activity
 * result and finishes the host.
 */
package com.pribevan.creditcard.butler.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseFragment;

import java.util.Calendar;
import java.util.Date;

public class DateMonthPickerFragment extends BaseFragment {
    private DatePicker monthPicker;
    private Button confirmButton;
    private Calendar calendar;

    @Override
    protected void initData() {
        calendar = Calendar.getInstance();
    }

    @Override
    protected void initViews(View view) {

        // The listener is empty; the chosen value is read from the picker when confirm is tapped.
        monthPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {

            }
        });
        long date = new Date().getTime();
        monthPicker.setMaxDate(date);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("dateType", "date_month");
                // Month is zero-based, so 1 is added. Below 10 the extra is overwritten with a
                // zero-padded form: index 2 gives year-03 and index 10 gives year-11.
                long m = monthPicker.getMonth() + 1;
                intent.putExtra("date", monthPicker.getYear() + "-" + m);
                if (m < 10) {
                    intent.putExtra("date", monthPicker.getYear() + "-0" + m);
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.date_dialog_month, null);
        monthPicker = (DatePicker) view.findViewById(R.id.datePicker);
        // This walk depends on the picker's internal view tree (root, then the row of spinners,
        // then the columns), which the code takes as fixed.
        ViewGroup pickerRoot = (ViewGroup) monthPicker.getChildAt(0);//获取根布局,拿到就是开始定义额根布局、在这里面就一个子控件、
        ViewGroup spinnerRow = (ViewGroup) pickerRoot.getChildAt(0);//拿到线性布局、
        View dayColumn = spinnerRow.getChildAt(2);
        dayColumn.setVisibility(View.GONE);//隐藏"日"这个控件
        confirmButton = (Button) view.findViewById(R.id.bt_setdate);
        return view;
    }
}
