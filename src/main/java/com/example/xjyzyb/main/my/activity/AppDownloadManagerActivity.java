/*
 * Shows download management as two swipeable tabs, in-progress and completed downloads, backed by
 * a DownloadFragment and a CompleteDownloadFragment. initView reads name, url and img_url from the
 * launching intent, and TablayoutAdapters passes those same three values to both fragments as
 * arguments. A false "position" extra opens the screen on the second tab instead of the first.
 * Leaving through the toolbar arrow or the back key calls changeState, which records the download
 * fragment's isPosition() answer in SystemParams.
 */
package com.example.xjyzyb.main.my.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.xjyzyb.BaseActivity;
import com.example.xjyzyb.BaseFragment;
import com.example.xjyzyb.R;
import com.example.xjyzyb.main.my.fragment.CompleteDownloadFragment;
import com.example.xjyzyb.main.my.fragment.DownloadFragment;
import com.example.xjyzyb.util.config.SystemParams;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_download_manager)
public class AppDownloadManagerActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.mViewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    private CompleteDownloadFragment completeDownloadFragment;
    private DownloadFragment downloadFragment;
    /**
     * Copied from intent extras in initView before the adapter is attached, because getItem reads
     * them when it builds each page's arguments.
     */
    private String name,url,img_url;

    @Override
    protected void initView() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.fh);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the tab flags before closing; onBackPressed does the same for the back
                // key.
                changeState();
                finish();
            }
        });
        if (getIntent()!=null){
            name = getIntent().getStringExtra("name");
            url = getIntent().getStringExtra("url");
            img_url = getIntent().getStringExtra("img_url");
        }
        viewPager.setAdapter(new TablayoutAdapters(
                getSupportFragmentManager()));

        // Ties tabs to pages, so tab titles come from getPageTitle and tab selection follows
        // swipes.
        tabLayout.setupWithViewPager(viewPager);

        // Defaults to true, so the first tab shows unless the caller explicitly passes false.
        boolean position = getIntent().getBooleanExtra("position", true);
        if (!position){
            viewPager.setCurrentItem(1);
            // Also selects tab 1 directly; the index is valid because getCount fixes the pager at
            // two pages.
            tabLayout.getTabAt(1).select();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        changeState();
    }

    /**
     * Nothing is written if the download page was never created. When it reports isPosition()
     * true, both isPosition and isTab become true; otherwise only isPosition is set to false and
     * isTab keeps its stored value.
     */
    private void changeState() {
        if (downloadFragment!=null){
            if (downloadFragment.isPosition()){
                SystemParams.getInstance().setBoolean("isPosition",true);
                SystemParams.getInstance().setBoolean("isTab",true);
            }else {
                SystemParams.getInstance().setBoolean("isPosition",false);
            }
        }
    }

    /**
     * Builds each page on demand; FragmentPagerAdapter normally calls getItem once per position
     * and keeps that fragment, so the two fields usually hold the live instances.
     */
    class TablayoutAdapters extends FragmentPagerAdapter {

        public TablayoutAdapters(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment bk = null;
            switch (position) {
                case 0:
                    notifyDataSetChanged();
                    if (downloadFragment==null){
                        downloadFragment=new DownloadFragment();
                    }
                    // A fresh Bundle on each call carries the intent's name, url and img_url into
                    // the download page.
                    Bundle bd = new Bundle();
                    bd.putString("name",name);
                    bd.putString("url",url);
                    bd.putString("img_url",img_url);
                    downloadFragment.setArguments(bd);
                    bk = downloadFragment;
                    break;
                case 1:
                    notifyDataSetChanged();
                    if (completeDownloadFragment==null){
                        completeDownloadFragment=new CompleteDownloadFragment();
                    }
                    Bundle bd2 = new Bundle();
                    bd2.putString("name",name);
                    bd2.putString("url",url);
                    bd2.putString("img_url",img_url);
                    completeDownloadFragment.setArguments(bd2);
                    bk = completeDownloadFragment;
                    break;
            }

            return bk;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "下载中";
                    break;
                case 1:
                    title = "已下载";


                    break;
            }
            return title;
        }

    }
}
