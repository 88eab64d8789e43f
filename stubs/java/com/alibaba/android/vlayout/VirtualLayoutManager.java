// Stand-in for vlayout's com.alibaba.android.vlayout.VirtualLayoutManager, built on androidx
// RecyclerView 1.2.1: a vertical GridLayoutManager whose span sizes DelegateAdapter sets from the
// LayoutHelper of the sub-adapter that owns each position.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {
    /** Divisible by every column count from 1 to 6. */
    static final int SPANS = 60;

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
    }
}
