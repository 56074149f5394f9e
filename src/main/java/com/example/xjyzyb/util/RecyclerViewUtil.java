/*
 * Applies one shared look to an LRecyclerView. It sets the pull-to-refresh and load-more progress
 * styles, the refresh arrow, the header and footer colours, and the footer hint texts.
 */
package com.example.xjyzyb.util;

import com.example.xjyzyb.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

/***
 *@说明：设置recycleview
 */

public class RecyclerViewUtil {
    public static void setStyle(LRecyclerView lRecyclerView) {

        lRecyclerView.setRefreshProgressStyle(23);  //下拉刷新的进度样式
        lRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);  //设置下拉刷新箭头

        lRecyclerView.setLoadingMoreProgressStyle(22);  //加载更多的进度样式
        lRecyclerView.setHeaderViewColor(R.color.colorAccent,R.color.colorAccent ,android.R.color.white);
        lRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.colorAccent, android.R.color.white);
        // The three hints are shown, in order, while loading, when all data is shown, and when
        // loading fails and a tap retries.
        lRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }
}
