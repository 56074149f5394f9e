/*
 * Shows one common-problem entry: the launching intent's extras supply an "answer" text, shown in
 * wtxq, and a "name" text, shown in jjbf. Both values are logged first, and the toolbar arrow
 * closes the screen.
 */
package com.example.xjyzyb.main.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.commonproblem_item)
public class CommonProblemsActivity extends BaseActivity {

    private TextView wtxq,jjbf;
    @Override
    protected void initView() {
        wtxq = (TextView) findViewById(R.id.wtxq);
        jjbf = (TextView) findViewById(R.id.jjbf);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Requires extras with both keys present; a missing bundle or key makes the calls that
        // follow throw a NullPointerException.
        Bundle bd = intent.getExtras();
        String wt = bd.getString("answer");
        String jj = bd.getString("name");
        Log.d("123123",wt.toString());
        Log.d("123123",jj.toString());
        // Only the answer is trimmed of surrounding whitespace; the name is shown as received.
        wtxq.setText(wt.toString().trim());
        jjbf.setText(jj.toString());

    }
}
