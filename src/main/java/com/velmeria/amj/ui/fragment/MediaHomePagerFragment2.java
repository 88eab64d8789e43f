package com.velmeria.amj.ui.fragment;

/**
 * The home page under another name, on the layout fragment_pager_home_media (no banner background).
 */
public class MediaHomePagerFragment2 extends MediaHomePagerBlackFragment {
}
