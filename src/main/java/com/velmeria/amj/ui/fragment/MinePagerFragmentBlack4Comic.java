package com.velmeria.amj.ui.fragment;

import com.velmeria.amj.ui.activity.MainActivity;

/**
 * MinePagerFragmentWhite4Comic plus ll_navi_view, which brings up the home page.
 */
public class MinePagerFragmentBlack4Comic extends MinePagerFragmentWhite4Comic {

    /**
     * Assumes the host activity is MainActivity; the cast throws in any other activity.
     */
    public void ll_navi_view() {
        ((MainActivity) mActivity).showPage(MediaHomePagerBlackFragment.class);
    }
}
