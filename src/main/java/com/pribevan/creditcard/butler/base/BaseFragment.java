/*
 * Runs subclass setup around view creation, and remembers the inflater and parent so that
 * subclasses can inflate by layout id alone.
 */
package com.pribevan.creditcard.butler.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：initData, createView, initViews
 */
public abstract class BaseFragment extends Fragment {

    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before createView runs so that inflateView works inside it; until onCreateView
        // runs, inflater is null.
        this.inflater = inflater;
        this.container = container;
        initData();
        View view = createView(inflater, container, savedInstanceState);
        // initViews receives the new view directly because getView() returns null until
        // onCreateView returns.
        initViews(view);
        return view;
    }

    protected View inflateView(int layoutResId) {
        return inflater.inflate(layoutResId, container, false);
    }

    protected abstract void initData();

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initViews(View view);
}
