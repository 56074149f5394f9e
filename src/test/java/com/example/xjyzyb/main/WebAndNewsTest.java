package com.example.xjyzyb.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.xjyzyb.MainActivity;
import com.example.xjyzyb.R;
import com.example.xjyzyb.StandIn;
import com.example.xjyzyb.main.information.fragment.InformationFragment;
import com.example.xjyzyb.main.loan.activity.WebViewActivity;
import com.example.xjyzyb.main.my.activity.AppDownloadManagerActivity;
import com.example.xjyzyb.net.CallUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebAndNewsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static WebViewActivity openPage(String url) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url)
                .putExtra("title", "玖富万卡").putExtra("img_url", StandIn.base() + "/files/prod_1.png");
        return Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
    }

    @Test
    public void pageLoadsAndItsDownloadOpensTheDownloadManager() {
        String url = StandIn.base() + "/page/apply_1.html";
        WebViewActivity activity = openPage(url);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("玖富万卡", ((TextView) activity.findViewById(R.id.toolbar_text)).getText().toString());

        String apk = StandIn.base() + "/files/yifenqi-2.0.apk";
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "Mozilla/5.0",
                "attachment; filename=yifenqi-2.0.apk", "application/vnd.android.package-archive", 1024);
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDownloadManagerActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("玖富万卡", it.getStringExtra("name"));
        assertEquals(apk, it.getStringExtra("url"));
        assertEquals(StandIn.base() + "/files/prod_1.png", it.getStringExtra("img_url"));
    }

    private static View newsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_info).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InformationFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void newsTabListsArticlesAndOpensOne() {
        View root = newsTab();
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 7 && rv.findViewHolderForAdapterPosition(3) != null);
        assertEquals(View.GONE, root.findViewById(R.id.empty_view).getVisibility());
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("现金巴士新手教学，快上车！", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("阅读2341", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());

        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(StandIn.base() + "/page/consult_3.html", it.getStringExtra("url"));
        assertEquals("内容详情", it.getStringExtra("title"));
    }

    @Test
    public void newsEmptyViewRetriesAfterAFailedLoad() throws Exception {
        View root;
        try {
            CallUrls.PFURL = "http://127.0.0.1:1/?service=";
            root = newsTab();
            StandIn.idleFor(1500);
        } finally {
            StandIn.start();
        }
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        View empty = root.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        empty.performClick();
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 7);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, rv.getVisibility());
    }
}
