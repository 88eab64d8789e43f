package com.velmeria.amj.ui.fragment;

import com.master.caricature.R;
import com.velmeria.amj.basic.BaseFragment;

/**
 * 小说: there is no novel service, so the page shows its title and a short notice.
 */
public class NovelHomePagerFragment extends BaseFragment {

    @Override
    public void initViewData() {
        // When the layout has no tv_pager_title the page simply shows no title.
        if (tv_pager_title != null) {
            tv_pager_title.setText(R.string.novel_page_title);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public boolean onCreateLoadNetData() {
        // Returns false so creation starts no network load, as there is nothing to fetch.
        return false;
    }

    @Override
    public void loadData4NetWork() {
    }

    @Override
    public void otherOperates() {
    }

    @Override
    public boolean onResumeRefreshData() {
        // False: resuming the page reloads nothing either.
        return false;
    }
}
