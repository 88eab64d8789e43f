package com.velmeria.amj.ui.fragment;

/**
 * The news list as its own launcher page, with the menu button shown. Built through NewsPagerFragment_.
 */
public class NewsPagerFragment extends NewsListFragment {
}
