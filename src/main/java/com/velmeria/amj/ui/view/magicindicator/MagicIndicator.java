/*
 * Scrollable tab strip: a horizontal LinearLayout inside the scroll view holds one TextView per
 * title. bind links it to a ViewPager in both directions. Page changes call select, and adapter
 * data changes call setTitles, which rebuilds every tab. select restyles all tabs and scrolls the
 * chosen one toward the centre. Without a bound pager, a tap selects its tab directly.
 */
package com.velmeria.amj.ui.view.magicindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles that share the width and scroll when they do not fit. Bound to a
 * ViewPager, the selected tab follows the page and a tap on a tab shows its page.
 */
public class MagicIndicator extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#FF4A6B");
    private static final int COLOR_NORMAL = Color.parseColor("#8A8A99");

    /**
     * The scroll view's only child; it holds nothing but tabs from createTab, which is why select
     * can cast each child to TextView.
     */
    private final LinearLayout mTabContainer;
    private final List<String> mTitles = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Remembered so setTitles can reapply the selection when no pager is bound.
     */
    private int mSelected;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With fillViewport and a weight of 1 per tab, tabs narrower than the view stretch to
        // share its width equally; wider rows simply scroll.
        setFillViewport(true);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the titles from the pager's adapter (set the adapter first) and keeps them in step
     * with it.
     */
    public void bind(ViewPager pager) {
        mViewPager = pager;
        // Swipes and setCurrentItem calls both reach select through this callback.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The adapter is read once here, so one set on the pager after bind is not observed.
        final PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // A notifyDataSetChanged on the adapter rebuilds all tabs from its current
                    // titles.
                    setTitles(titlesOf(adapter));
                }
            });
            setTitles(titlesOf(adapter));
        }
    }

    /**
     * Shows these titles, one tab each.
     */
    public void setTitles(List<String> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        mTabContainer.removeAllViews();
        for (int i = 0; i < mTitles.size(); i++) {
            mTabContainer.addView(createTab(i), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // If the position is past the last tab, no tab is highlighted and select schedules no
        // scroll, since getChildAt returns null.
        select(mViewPager != null ? mViewPager.getCurrentItem() : mSelected);
    }

    private static List<String> titlesOf(PagerAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty string so tab indexes stay aligned with adapter
            // positions.
            titles.add(title == null ? "" : title.toString());
        }
        return titles;
    }

    private TextView createTab(final int position) {
        TextView tab = new TextView(getContext());
        // 14 dp converted for the screen density; at density 2.0 this is 28 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        tab.setPadding(padding, 0, padding, 0);
        tab.setGravity(Gravity.CENTER);
        tab.setText(mTitles.get(position));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // With a pager, the highlight happens through onPageSelected rather than
                    // directly here.
                    mViewPager.setCurrentItem(position);
                } else {
                    select(position);
                }
            }
        });
        return tab;
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 15);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        final View tab = mTabContainer.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll uses the tab's position and width after the pending layout;
            // right after setTitles they can still be zero.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with the view 360 wide and a tab at left 400 and 100 wide,
                    // the target is 400 - (360 - 100) / 2 = 270. Targets beyond either end are
                    // clamped by the scroll view.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
