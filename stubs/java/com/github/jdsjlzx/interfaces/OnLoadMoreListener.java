// Stand-in for com.github.jdsjlzx:LRecyclerView (not served by any registry here): only the members this app calls.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
