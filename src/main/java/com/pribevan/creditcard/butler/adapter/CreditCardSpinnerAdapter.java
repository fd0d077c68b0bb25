/*
 * Shows a list of strings in a spinner, putting each string into the tv_name text view of a custom
 * row layout, both in the closed spinner and in its drop-down list.
 */
package com.pribevan.creditcard.butler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;

import java.util.List;

public class CreditCardSpinnerAdapter extends ArrayAdapter {

    private Context context;
    private List<String> items;

    public CreditCardSpinnerAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when the spinner has no recycled view to reuse. Passing parent
            // with attachToRoot false keeps the row's layout parameters and leaves adding it to
            // the spinner.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_creditcard_spinner, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(items.get(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses the same row layout as the drop-down, so the layout given to
        // super does not shape these rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_creditcard_spinner, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(items.get(position));
        return convertView;
    }
}
