package com.velmeria.amj.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.master.caricature.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.amj.engine.DialogUtils;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.tzyCommon.global.CrashReporter;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.mj.AmjDetailActivity;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The search page: the box with hints as you type, the history tags, the results (in place of the
 * hand-picked list), the banner of top items and the entries to categories, live, short video and
 * VIP. The search history is kept in SharedPreferences, most recent first.
 */
public class MediaSearchPagerBlackFragment extends BaseRestFragment {

    private static final String KEY_HISTORY = "search_history";
    /** Category ids of the entries; the server matches them over all items. */
    static final int CATEGORY_ALL = 1;
    static final int CATEGORY_CHINA = 2;
    static final int CATEGORY_US = 3;
    static final int CATEGORY_STAR = 4;

    /** True when the page is a tab of the launcher; on a screen of its own the box takes the focus. */
    public boolean sFragmentView;

    public SmartRefreshLayout rl_refresh_root;
    public Banner banner_viewpager_slideshow;
    public TextView tv_history_empty;
    public TextView tv_vip_hint;
    public TextView tv_list_title;
    public View iv_clear_text;
    public View tv_enter_result;
    public View tv_exit_edit;
    public View ll_search_hint;
    public DragFlowLayout fl_search_history;
    public RecyclerView rv_search_hint;
    public RecyclerView rv_handpick_list;

    /** The word whose results are shown; null while the hand-picked list is. */
    public String mSearchedWord;
    private final List<AmjDetailBean> mHintList = new ArrayList<>();
    private final List<AmjDetailBean> mShownList = new ArrayList<>();
    private final List<AmjDetailBean> mHandpickList = new ArrayList<>();
    private HintAdapter mHintAdapter;
    private AmjDetailActivity.RecommendAdapter mListAdapter;

    @Override
    public void initViewData() {
        tv_list_title = getView().findViewById(R.id.tv_list_title);
        mHintAdapter = new HintAdapter(mActivity, mHintList);
        rv_search_hint.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_search_hint.setAdapter(mHintAdapter);
        mListAdapter = new AmjDetailActivity.RecommendAdapter(mActivity, mShownList);
        rv_handpick_list.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_handpick_list.setAdapter(mListAdapter);
        banner_viewpager_slideshow.setAdapter(new BannerImageAdapter<AmjDetailBean>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, AmjDetailBean data, int position, int size) {
                ImageLoader.loadImage(mContext, data.getPosterImageUrlOpt(), holder.imageView, R.color.detail_poster_placeholder);
            }
        }).addBannerLifecycleObserver(this);
        rl_refresh_root.setEnableLoadMore(false);
        showHistory(getHistory());
        if (!sFragmentView) {
            tv_search_media.requestFocus();
        }
    }

    @Override
    public void initListener() {
        mHintAdapter.setOnItemClickListener((data, holder, position, type) -> openItem(data));
        mListAdapter.setOnItemClickListener((data, holder, position, type) -> openItem(data));
        banner_viewpager_slideshow.setOnBannerListener((data, position) -> openItem((AmjDetailBean) data));
        rl_refresh_root.setOnRefreshListener(layout -> delayLoadData4NetWork());
    }

    @Override
    public void otherOperates() {
    }

    @Override
    public void loadData4NetWork() {
        delayLoadData4NetWork();
    }

    @Override
    public boolean onResumeRefreshData() {
        return false;
    }

    /**
     * Loads the top list into the banner, then the items recommended with the first of them into
     * the hand-picked list.
     */
    public void delayLoadData4NetWork() {
        getHttpService().getTopAmjList(getParamMap())
                .compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>ioToMain())
                .subscribe(top -> {
                    if (isDestroy()) {
                        return;
                    }
                    if (top.getData() == null || top.getData().isEmpty()) {
                        rl_refresh_root.finishRefresh();
                        return;
                    }
                    banner_viewpager_slideshow.setDatas(top.getData());
                    HashMap<String, Object> map = getParamMap();
                    map.put("id", top.getData().get(0).getId());
                    getHttpService().getRecommendList(map)
                            .compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>ioToMain())
                            .subscribe(picked -> {
                                if (isDestroy()) {
                                    return;
                                }
                                rl_refresh_root.finishRefresh();
                                if (picked.getData() != null) {
                                    mHandpickList.clear();
                                    mHandpickList.addAll(picked.getData());
                                    if (mSearchedWord == null) {
                                        showList(getString(R.string.search_handpick), mHandpickList);
                                    }
                                }
                            }, this::onLoadFail);
                }, this::onLoadFail);
    }

    private void onLoadFail(Throwable e) {
        CrashReporter.report(e);
        toastWarning(mContext.getString(R.string.search_load_fail));
        if (!isDestroy()) {
            rl_refresh_root.finishRefresh();
        }
    }

    private void search(String word, Consumer<List<AmjDetailBean>> onList) {
        HashMap<String, Object> map = getParamMap();
        map.put("keyword", word);
        getHttpService().searchMedia(map)
                .compose(SchedulerUtils.<BaseResponse<List<AmjDetailBean>>>ioToMain())
                .subscribe(response -> {
                    if (!isDestroy() && response.getData() != null) {
                        onList.accept(response.getData());
                    }
                }, this::onLoadFail);
    }

    public boolean tv_search_media(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            tv_enter_result();
            return true;
        }
        return false;
    }

    /** Shows the items matching the text as hints; an empty box shows the hand-picked list again. */
    public void tv_search_media(Editable text) {
        String word = text.toString().trim();
        iv_clear_text.setVisibility(word.isEmpty() ? View.GONE : View.VISIBLE);
        if (word.isEmpty()) {
            ll_search_hint.setVisibility(View.GONE);
            mSearchedWord = null;
            showList(getString(R.string.search_handpick), mHandpickList);
            return;
        }
        search(word, list -> {
            if (word.equals(currentWord()) && !word.equals(mSearchedWord)) {
                mHintList.clear();
                mHintList.addAll(list);
                mHintAdapter.notifyDataSetChanged();
                ll_search_hint.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    private String currentWord() {
        return tv_search_media.getText().toString().trim();
    }

    public void tv_enter_result() {
        String word = currentWord();
        if (word.isEmpty()) {
            toastWarning(getString(R.string.search_empty));
            return;
        }
        mSearchedWord = word;
        ll_search_hint.setVisibility(View.GONE);
        hideKeyboard();
        List<String> history = getHistory();
        history.remove(word);
        history.add(0, word);
        saveHistory(history);
        search(word, list -> {
            if (word.equals(mSearchedWord)) {
                showList(getString(R.string.search_result, word), list);
                if (list.isEmpty()) {
                    toastWarning(getString(R.string.search_no_result));
                }
            }
        });
    }

    private void showList(String title, List<AmjDetailBean> list) {
        tv_list_title.setText(title);
        mShownList.clear();
        mShownList.addAll(list);
        mListAdapter.notifyDataSetChanged();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("media_search", Context.MODE_PRIVATE);
    }

    public List<String> getHistory() {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(prefs().getString(KEY_HISTORY, "[]"), String[].class)));
    }

    private void saveHistory(List<String> history) {
        prefs().edit().putString(KEY_HISTORY, new Gson().toJson(history)).apply();
        showHistory(history);
    }

    /** One tag per word; a tag searches its word again. */
    private void showHistory(List<String> history) {
        fl_search_history.removeAllViews();
        for (String word : history) {
            TextView tag = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_detail_tag, fl_search_history, false);
            tag.setText(word);
            tag.setOnClickListener(v -> {
                tv_search_media.setText(word);
                tv_enter_result();
            });
            fl_search_history.addView(tag);
        }
        tv_history_empty.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void iv_delete_history() {
        DialogUtils.showConfirmDialog(mActivity, getString(R.string.search_delete_history), getString(R.string.search_ok),
                getString(R.string.search_exit), () -> saveHistory(new ArrayList<>()));
    }

    public void iv_clear_text() {
        tv_search_media.setText("");
    }

    public void tv_exit_edit() {
        tv_search_media.setText("");
        tv_search_media.clearFocus();
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_search_media.getWindowToken(), 0);
    }

    private void openItem(AmjDetailBean bean) {
        UserModel.getInstance().startAmjDetailActivity(mActivity, bean);
    }

    public void tv_navi_all() {
        openCategory(R.string.search_navi_all, CATEGORY_ALL);
    }

    public void tv_navi_china() {
        openCategory(R.string.search_navi_china, CATEGORY_CHINA);
    }

    public void tv_navi_us() {
        openCategory(R.string.search_navi_us, CATEGORY_US);
    }

    public void tv_recommend_star() {
        openCategory(R.string.search_recommend_star, CATEGORY_STAR);
    }

    private void openCategory(int titleRes, int categoryId) {
        // ContentMediaActivity_ (issue 5) lands with main
    }

    public void tv_six_live() {
        NormalWebViewActivity_.intent(this).title(getString(R.string.search_six_live)).url(AppConfig.getBaseUrl() + "page/live").start();
    }

    /** Brings up the launcher's short-video tab. */
    public void tv_short_video() {
        MainActivity_.intent(mActivity).page("SixVideoPagerFragment")
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    public void tv_vip_hint() {
        VipRechargeActivity_.intent(this).source("search_vip").start();
    }

    /** The hints: one name a row. */
    static class HintAdapter extends BaseRecycleViewAdapter<AmjDetailBean, RecyclerView.ViewHolder> {

        HintAdapter(Context context, List<AmjDetailBean> list) {
            super(context, list);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_hint, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mList.get(position).getName());
            bindItemClick(holder, position, 0);
        }
    }
}
