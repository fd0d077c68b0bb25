/*
 * Lets the user pick a start day and an end day, then returns both to the host activity. A
 * DatePicker capped at the current time writes yyyy-MM-dd into one of two radio buttons, which
 * serve as the date labels, and pickingStart decides which one. The radio group switches that
 * flag, resets the chosen label to today and highlights it. On confirm, both labels are checked
 * against the pattern and ordered with DateUtils.isNotAfter, then returned as the activity result
 * with dateType "date_day". initViews uses views that createView assigns, so createView must run
 * first.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseFragment;
import com.pribevan.creditcard.butler.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateDayPickerFragment extends BaseFragment implements View.OnClickListener {
    private RadioGroup dateTypeGroup;
    private Button confirmButton;
    private DatePicker datePicker;
    private RadioButton startDateText, endDateText;
    private Calendar calendar;
    /**
     * Read by the picker listener; changed only by the radio group listener.
     */
    private boolean pickingStart = true;//true-开始日期，false-结束日期
    private String today;

    @Override
    protected void initData() {
        calendar = Calendar.getInstance();
        // Computed once and used as the default text whenever a label is selected.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }

    @Override
    protected void initViews(View view) {
        startDateText.setTextColor(getResources().getColor(R.color.black));
        endDateText.setTextColor(getResources().getColor(R.color.text_gray));
        confirmButton.setOnClickListener(this);
        // The picker opens on the current date. The listener pads to two digits, so month index 2
        // with day 5 writes year-03-05 into the active label.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                String m = (month + 1) + "";
                String d = day + "";
                if ((month + 1) < 10) {
                    m = "0" + (month + 1);
                }
                if (day < 10) {
                    d = "0" + day;
                }
                if (pickingStart) {
                    startDateText.setText(year + "-" + m + "-" + d);
                } else {
                    endDateText.setText(year + "-" + m + "-" + d);
                }

            }
        });
        long date = new Date().getTime();
        // Stops the picker from going past the current time, so future days cannot be chosen.
        datePicker.setMaxDate(date);
        dateTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting a label resets it to today and leaves the picker where it was, so the
                // label shows today until the picker is moved again.
                switch (checkedId) {
                    case R.id.rb_start:
                        pickingStart = true;
                        startDateText.setText(today);
                        startDateText.setTextColor(getResources().getColor(R.color.black));
                        endDateText.setTextColor(getResources().getColor(R.color.text_gray));
                        break;
                    case R.id.rb_end:
                        pickingStart = false;
                        endDateText.setText(today);
                        startDateText.setTextColor(getResources().getColor(R.color.text_gray));
                        endDateText.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.date_dialog_day, null);
        dateTypeGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        confirmButton = (Button) view.findViewById(R.id.bt_setdate);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        startDateText = (RadioButton) view.findViewById(R.id.rb_start);
        endDateText = (RadioButton) view.findViewById(R.id.rb_end);
        endDateText.setText(today);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_setdate:
                // parse only checks that each label starts with text in this pattern; the parsed
                // Date is discarded, and a label without that shape stops the flow with a toast.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                boolean startResult = false;
                try {
                    sdf.parse(startDateText.getText().toString().trim());
                    startResult = true;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!startResult) {
                    Toast.makeText(getActivity(), "请选择开始日期", Toast.LENGTH_LONG).show();
                    return;
                }
                boolean endResult = false;
                try {
                    sdf.parse(endDateText.getText().toString().trim());
                    endResult = true;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!endResult) {
                    Toast.makeText(getActivity(), "请选择结束日期", Toast.LENGTH_LONG).show();
                    return;
                }

                String startDay = startDateText.getText().toString().trim();
                String endDay = endDateText.getText().toString().trim();

                // Returns early with a toast when DateUtils.isNotAfter is false for the start and
                // end strings.
                if (!DateUtils.isNotAfter(startDay, endDay)) {
                    ToastUtils.showShort("开始日期不能大于结束日期");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("dateType", "date_day");
                intent.putExtra("date_start", startDay);
                intent.putExtra("date_end", endDay);
                // The caller reads the extras dateType, date_start and date_end from this result.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
        }
    }
}
