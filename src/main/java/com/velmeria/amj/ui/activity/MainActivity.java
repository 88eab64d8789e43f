package com.velmeria.amj.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.fragment.ComicSketchFragment;
import com.velmeria.amj.ui.fragment.ComicSketchFragment_;
import com.velmeria.amj.ui.fragment.MediaCommentPagerFragment_;
import com.velmeria.amj.ui.fragment.MediaHomePagerBlackFragment_;
import com.velmeria.amj.ui.fragment.MediaHomePagerFragment2_;
import com.velmeria.amj.ui.fragment.MediaHomePagerFragment_;
import com.velmeria.amj.ui.fragment.MediaSearchPagerBlackFragment_;
import com.velmeria.amj.ui.fragment.MinePagerFragmentBlack4Comic_;
import com.velmeria.amj.ui.fragment.MinePagerFragmentWhite4Media_;
import com.velmeria.amj.ui.fragment.NewsListFragment_;
import com.velmeria.amj.ui.fragment.NewsPagerFragment_;
import com.velmeria.amj.ui.fragment.NovelHomePagerFragment_;
import com.velmeria.amj.ui.fragment.SixVideoPagerFragment_;
import com.velmeria.amj.ui.view.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the page fragments as tabs over a ViewPager. The extra "page" (a page class's
 * simple name) picks the tab to show.
 */
public class MainActivity extends BaseActivity {

    public MagicIndicator magic_indicator_main;
    public ViewPager vp_main;

    /**
     * Simple name of the page class to show, from the intent.
     */
    public String page;

    /**
     * mTitles and mPages run in parallel: index i in both is the same tab, and addPage is the only
     * place that grows them.
     */
    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mPages = new ArrayList<>();

    public void init() {
        // Clearing first means a second init(), after the views are bound again, rebuilds the tabs
        // instead of adding a duplicate set.
        mTitles.clear();
        mPages.clear();
        addPage("首页", MediaHomePagerBlackFragment_.builder().build());
        addPage("精选", MediaHomePagerFragment_.builder().build());
        addPage("热播", MediaHomePagerFragment2_.builder().build());
        addPage("小说", NovelHomePagerFragment_.builder().build());
        addPage("手绘", ComicSketchFragment_.builder().build());
        addPage("搜索", MediaSearchPagerBlackFragment_.builder().setSFragmentView(true).build());
        addPage("推荐", MediaCommentPagerFragment_.builder().build());
        addPage("短视频", SixVideoPagerFragment_.builder().build());
        addPage("资讯", NewsPagerFragment_.builder().build());
        addPage("快讯", NewsListFragment_.builder().hideMenuButton(true).build());
        addPage("我的", MinePagerFragmentWhite4Media_.builder().build());
        addPage("漫画我的", MinePagerFragmentBlack4Comic_.builder().build());

        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }

            // A page is made when it is brought up or is next to the one in view, and then keeps
            // its view, so that it loads once.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });
        magic_indicator_main.bind(vp_main);
        // A null page, meaning no extra, leaves the pager on its first tab.
        showPage(page);
        // The sketch page's sample picture is named by the config, which a first start has only
        // after the pages loaded: load it once the config arrives.
        final boolean sampleKnown = !TextUtils.isEmpty(UserModel.getInstance().drawSketchSample);
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
                for (Fragment page : mPages) {
                    // A sketch page whose view is not made yet is skipped; it loads on its own
                    // when created.
                    if (!sampleKnown && page instanceof ComicSketchFragment && page.getView() != null) {
                        ((ComicSketchFragment) page).loadData4NetWork();
                    }
                }
            }
        }, null);
    }

    private void addPage(String title, Fragment fragment) {
        mTitles.add(title);
        mPages.add(fragment);
    }

    /**
     * Shows the tab whose fragment is of this page class (its logic class or its `_`).
     */
    public void showPage(Class<?> pageClass) {
        if (pageClass != null) {
            showPage(pageClass.getSimpleName());
        }
    }

    /**
     * Without a name or before the views are bound this does nothing, and a name matching no tab
     * leaves the current tab as it is.
     */
    private void showPage(String pageName) {
        if (pageName == null || vp_main == null) {
            return;
        }
        for (int i = 0; i < mPages.size(); i++) {
            Class<?> pageClass = mPages.get(i).getClass();
            // Both the `_` class and its superclass match, so a bare logic class name such as
            // "MediaSearchPagerBlackFragment" finds its tab.
            if (pageName.equals(pageClass.getSimpleName())
                    || pageName.equals(pageClass.getSuperclass().getSimpleName())) {
                vp_main.setCurrentItem(i, false);
                return;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // page is cleared before setIntent, which in the `_` subclass reads the extra again only
        // when present, so an intent without "page" does not reuse the previous tab.
        page = null;
        setIntent(intent);
        showPage(page);
    }
}
