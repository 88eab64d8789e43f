// Stand-in for LayoutManagerGroup's com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener (not served here).
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {
    /** The first page has been attached. */
    void onInitComplete();

    /** A page left the screen; {@code isNext} when the list was moving forward. */
    void onPageRelease(boolean isNext, int position);

    /** The list settled on {@code position}; {@code isBottom} when it is the last item. */
    void onPageSelected(int position, boolean isBottom);
}
