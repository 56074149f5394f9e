// Stand-in for com.youth.banner:banner 1.4 (not served by any registry here): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: index of the clicked image in the list given to setImages */
    void OnBannerClick(int position);
}
