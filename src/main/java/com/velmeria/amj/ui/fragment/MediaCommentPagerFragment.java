/*
 * Pager page that builds one MediaCommentFragment per entry of the comment_tabs string array and
 * binds the MagicIndicator to the ViewPager. Its own load and refresh hooks do nothing.
 */
package com.velmeria.amj.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.master.caricature.R;
import com.velmeria.amj.basic.BaseFragment;
import com.velmeria.amj.ui.view.magicindicator.MagicIndicator;

/** One MediaCommentFragment tab per type (1, 2, ...), titled from comment_tabs. */
public class MediaCommentPagerFragment extends BaseFragment {

    public MagicIndicator magic_indicator_comment;
    public ViewPager vp_category_comment;

    @Override
    public void initViewData() {
        final String[] titles = getResources().getStringArray(R.array.comment_tabs);
        vp_category_comment.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gets type 1, position 1 type 2, and so on. FragmentPagerAdapter
                // reuses a fragment already added for a slot, so this runs only when that slot has
                // none yet.
                return MediaCommentFragment_.builder().type(position + 1).build();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Keeps every tab's page alive. With three titles, up to three pages on each side are
        // retained, so swiping never destroys a comment page.
        vp_category_comment.setOffscreenPageLimit(titles.length);
        magic_indicator_comment.bind(vp_category_comment);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void otherOperates() {
    }

    @Override
    public void loadData4NetWork() {
    }

    @Override
    public boolean onResumeRefreshData() {
        return false;
    }
}
