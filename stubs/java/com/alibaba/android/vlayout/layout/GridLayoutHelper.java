// Stand-in for vlayout's com.alibaba.android.vlayout.layout.GridLayoutHelper: spanCount items a row,
// laid out by VirtualLayoutManager's GridLayoutManager spans.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    private final int mSpanCount;

    public GridLayoutHelper(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    protected int getSpanSize(int totalSpans) {
        return Math.max(1, totalSpans / mSpanCount);
    }
}
