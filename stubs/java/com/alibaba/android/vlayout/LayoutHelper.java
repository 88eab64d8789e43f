// Stand-in for vlayout's com.alibaba.android.vlayout.LayoutHelper (the served vlayout is built on the
// old support RecyclerView). Here a helper only says how many of VirtualLayoutManager's spans an item takes.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    /** Spans one item of this helper's adapter takes out of {@code totalSpans}; full width by default. */
    protected int getSpanSize(int totalSpans) {
        return totalSpans;
    }
}
