// Stand-in for vlayout's com.alibaba.android.vlayout.layout.LinearLayoutHelper: one full-width item a row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
