/*
 * Lists bank customer-service phone numbers read from a JSON string held in Json.BankTelJson and
 * offers to call the one tapped. initView parses that string with Gson into BankTelBean and passes
 * its list to the adapter. initListener looks up the tapped row's number through the adapter, and
 * initDialog asks for confirmation before starting a direct call. The call starts only if
 * CALL_PHONE is already granted; otherwise only a toast is shown.
 */
package com.example.xjyzyb.main.lettertreasure.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.information.bean.Json;
import com.example.xjyzyb.main.lettertreasure.adapter.BankTelAdapter;
import com.example.xjyzyb.main.lettertreasure.bean.BankTelBean;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 全国银行客服电话
 */
@ContentView(R.layout.a_activity_bank_tel)
public class BankTelActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.recyclerView)
    private LRecyclerView lRecyclerView;
    private BankTelAdapter bankTelAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    @Override
    protected void initView() {
        toolbar.setTitle("");//设置主标题
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        // The navigation icon set above acts as the back button, and its click closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Gson gson = new Gson();
        // Parsed again each time the screen is created; the data is local, so no network is
        // involved.
        BankTelBean bean = gson.fromJson(Json.BankTelJson, BankTelBean.class);

        bankTelAdapter = new BankTelAdapter(this, bean.getList());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(bankTelAdapter);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        // The list is fixed, so pull-to-refresh and load-more are both switched off.
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the adapter's own list, which is the one parsed from JSON, so the
                // position maps directly to that entry.
                initDialog(bankTelAdapter.getlist().get(position).getTel());
            }
        });

    }

    /**
     * tel is final because the anonymous button listener below captures it.
     */
    private void initDialog(final String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("银行客服电话");
        builder.setMessage("是否确定拨打" + tel + "客服电话");
        // A null listener means the cancel button just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // ACTION_CALL with a "tel:" URI starts the call directly instead of opening the
                // dialer, which is why the permission check follows.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel" + ":" + tel));
                // The permission is checked only when the user confirms, and no permission request
                // is made here, so without it the user sees just the toast.
                if (ActivityCompat.checkSelfPermission(BankTelActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast("需要授予拨打电话的权限");
                } else {
                    startActivity(intent);
                }
            }
        });
        builder.show();
    }
}
