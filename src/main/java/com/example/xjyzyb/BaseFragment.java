/*
 * Base for fragments: onCreateView inflates the layout from getLayoutID, then calls initView with
 * the new view and then initListener, and returns the view.
 */
package com.example.xjyzyb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类：加载布局，然后初始化视图和监听
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutID(), container, false);
        initView(view);
        initListener();
        return view;
    }

    protected abstract int getLayoutID();

    protected abstract void initView(View view);

    protected void initListener() {
    }

    public void Toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
