/*
 * Review-failure screen whose single button asks the hosting MainActivity to switch fragments
 * through setfragment.
 */
package com.example.xjyzyb.main.registered.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.xjyzyb.BaseFragment;
import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.R;

public class ReviewFailureFragment extends BaseFragment {

    private TextView textView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_review_failure;
    }

    @Override
    protected void initView(View view) {
        textView = (TextView)  view.findViewById(R.id.send);
    }

    @Override
    protected void initListener() {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the host is MainActivity; any other host throws
                // ClassCastException here.
                MainActivity activity = (MainActivity) getActivity();
                activity.setfragment();
            }
        });

    }
}
