// Stand-in for com.github.jdsjlzx:LRecyclerView (not served by any registry here): only the members this app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /** position: the index in the wrapped (inner) adapter */
    void onItemClick(View view, int position);
}
