/*
 * Search page. Typing in the box fetches hint matches, confirming shows full results in the grid,
 * and an empty box brings back the hand-picked list. delayLoadData4NetWork fills the banner from
 * the top list, then requests items recommended with its first entry. request wraps every call,
 * ending the pull-to-refresh and passing an empty list when the response has no data.
 * mSearchedWord is the shared state that decides which late responses may still change the screen.
 * History is a JSON string array in the media_search preferences, newest first without duplicates,
 * redrawn as tappable tags on each save.
 */
package com.velmeria.amj.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.master.caricature.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.amj.adapter.VlayoutContentBlackAdapter;
import com.velmeria.amj.engine.DialogUtils;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.AppConfig;
import com.velmeria.amj.tzyCommon.global.CrashReporter;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.ContentMediaActivity_;
import com.velmeria.amj.ui.activity.MainActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The search page; the history (latest first) is kept in SharedPreferences. */
public class MediaSearchPagerBlackFragment extends BaseRestFragment {

    /** True as a launcher tab; alone, the box takes the focus. */
    public boolean sFragmentView;

    public SmartRefreshLayout rl_refresh_root;
    public Banner banner_viewpager_slideshow;
    public TextView tv_history_empty;
    public TextView tv_vip_hint;
    public View iv_clear_text;
    public View tv_enter_result;
    public View tv_exit_edit;
    public View ll_search_hint;
    public DragFlowLayout fl_search_history;
    public RecyclerView rv_search_hint;
    public RecyclerView rv_handpick_list;

    /** The word whose results are shown; null while the hand-picked list is. */
    private String mSearchedWord;
    /**
     * Hint results under the box. The hint adapter holds this same list, so it is changed in place
     * and followed by notifyDataSetChanged.
     */
    private final List<AmjDetailBean> mHintList = new ArrayList<>();
    /**
     * Backing list of the grid adapter. showList replaces its contents with either the hand-picked
     * items or search results.
     */
    private final List<AmjDetailBean> mShownList = new ArrayList<>();
    /**
     * Last hand-picked items, kept so that clearing the box can show them again without a request.
     */
    private final List<AmjDetailBean> mHandpickList = new ArrayList<>();
    private HintAdapter mHintAdapter;
    private VlayoutContentBlackAdapter mListAdapter;

    @Override
    public void initViewData() {
        mHintAdapter = new HintAdapter(mActivity, mHintList);
        rv_search_hint.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_search_hint.setAdapter(mHintAdapter);
        // Three columns, matching the GridLayoutManager below.
        mListAdapter = new VlayoutContentBlackAdapter(mActivity, mShownList, 3);
        rv_handpick_list.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_handpick_list.setAdapter(mListAdapter);
        // Starts with an empty list, which setDatas fills when the top list arrives. The banner
        // follows the view's lifecycle, not the fragment's.
        banner_viewpager_slideshow.setAdapter(new BannerImageAdapter<AmjDetailBean>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, AmjDetailBean data, int position, int size) {
                ImageLoader.loadImage(mContext, data.getPosterImageUrlOpt(), holder.imageView, R.color.detail_poster_placeholder);
            }
        }).addBannerLifecycleObserver(getViewLifecycleOwner());
        // Load-more is off and nothing here changes pageNum, so every request asks for page 1.
        rl_refresh_root.setEnableLoadMore(false);
        showHistory(getHistory());
        // The box takes focus only when sFragmentView is false.
        if (!sFragmentView) {
            tv_search_media.requestFocus();
        }
    }

    @Override
    public void initListener() {
        mHintAdapter.setOnItemClickListener((data, holder, position, type) -> openItem(data));
        mListAdapter.setOnItemClickListener((data, holder, position, type) -> openItem(data));
        banner_viewpager_slideshow.setOnBannerListener((data, position) -> openItem((AmjDetailBean) data));
        // A pull reloads the banner and hand-picked list. It does not repeat the current search.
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

    /** The top list into the banner, the items recommended with its first into the hand-picked list. */
    public void delayLoadData4NetWork() {
        // The nested request starts only after the top list arrives, because its id comes from the
        // first top item. An empty top list leaves the hand-picked list as it was.
        request(getHttpService().getTopAmjList(getParamMap()), top -> {
            banner_viewpager_slideshow.setDatas(top);
            if (!top.isEmpty()) {
                HashMap<String, Object> map = getParamMap();
                map.put("id", top.get(0).getId());
                request(getHttpService().getRecommendList(map), picked -> {
                    mHandpickList.clear();
                    mHandpickList.addAll(picked);
                    // While search results are showing, new hand-picked items are only stored.
                    // They appear once the box is cleared.
                    if (mSearchedWord == null) {
                        showList(mHandpickList);
                    }
                });
            }
        });
    }

    private void request(Observable<BaseResponse<List<AmjDetailBean>>> call, Consumer<List<AmjDetailBean>> onList) {
        call.compose(SchedulerUtils.ioToMain()).subscribe(response -> {
            // A response that arrives after the fragment is destroyed is dropped, so no released
            // view is touched.
            if (!isDestroy()) {
                rl_refresh_root.finishRefresh();
                // Null data becomes an empty list, so callers never check for null. For example, a
                // null-data top response clears the banner and skips the recommend call.
                onList.accept(response.getData() != null ? response.getData() : new ArrayList<>());
            }
        }, e -> {
            // On failure the caller's consumer is not called, so the screen keeps its previous
            // list. The error is reported, a warning is toasted and the spinner is stopped.
            CrashReporter.report(e);
            toastWarning(mContext.getString(R.string.search_load_fail));
            if (!isDestroy()) {
                rl_refresh_root.finishRefresh();
            }
        });
    }

    private void search(String word, Consumer<List<AmjDetailBean>> onList) {
        // Paging and token come from getParamMap, plus the keyword. The same call serves both
        // hints and full results.
        HashMap<String, Object> map = getParamMap();
        map.put("keyword", word);
        request(getHttpService().searchMedia(map), onList);
    }

    /**
     * Only the keyboard's search action runs a search. Returning false for other actions leaves
     * them to default handling.
     */
    public boolean tv_search_media(int actionId) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        tv_enter_result();
        return true;
    }

    /**
     * Hints hide at once on every change and come back only when a matching response arrives.
     */
    public void tv_search_media(Editable text) {
        String word = text.toString().trim();
        iv_clear_text.setVisibility(word.isEmpty() ? View.GONE : View.VISIBLE);
        ll_search_hint.setVisibility(View.GONE);
        // An empty box ends search mode and shows the stored hand-picked list again.
        if (word.isEmpty()) {
            mSearchedWord = null;
            showList(mHandpickList);
            return;
        }
        search(word, list -> {
            // Stale hints are dropped: the response must still match the box text and must not be
            // for the word already searched. If "ab" is typed then "abc", the late "ab" response
            // is ignored.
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
        // The word is read from the box, so a history tag that set the text is searched as it
        // stands.
        String word = currentWord();
        if (word.isEmpty()) {
            toastWarning(getString(R.string.search_empty));
            return;
        }
        mSearchedWord = word;
        ll_search_hint.setVisibility(View.GONE);
        List<String> history = getHistory();
        // Removing before inserting at 0 moves a repeated word to the front instead of adding it
        // twice. For example, [b, a] with "a" becomes [a, b]. The list has no size limit.
        history.remove(word);
        history.add(0, word);
        saveHistory(history);
        search(word, list -> {
            // Only the latest confirmed word may fill the grid. A slower response for an earlier
            // word is ignored.
            if (word.equals(mSearchedWord)) {
                showList(list);
            }
        });
    }

    private void showList(List<AmjDetailBean> list) {
        mShownList.clear();
        mShownList.addAll(list);
        mListAdapter.notifyDataSetChanged();
    }

    private SharedPreferences prefs() {
        // A private preferences file; "history" is the only key used here.
        return mContext.getSharedPreferences("media_search", Context.MODE_PRIVATE);
    }

    private List<String> getHistory() {
        // A missing key parses the default "[]" to an empty list. The copy into ArrayList makes it
        // resizable, since Arrays.asList alone is fixed-size.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(prefs().getString("history", "[]"), String[].class)));
    }

    private void saveHistory(List<String> history) {
        // apply writes in the background, and the tags are redrawn at once from the in-memory
        // list.
        prefs().edit().putString("history", new Gson().toJson(history)).apply();
        showHistory(history);
    }

    private void showHistory(List<String> history) {
        // Tags are rebuilt from scratch in list order, so the newest word comes first.
        fl_search_history.removeAllViews();
        for (String word : history) {
            TextView tag = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_detail_tag, fl_search_history, false);
            tag.setText(word);
            tag.setOnClickListener(v -> {
                // The text is set first because tv_enter_result reads the word from the box.
                tv_search_media.setText(word);
                tv_enter_result();
            });
            fl_search_history.addView(tag);
        }
        tv_history_empty.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void iv_delete_history() {
        // History is cleared only on confirm. Saving an empty list also redraws the tags and shows
        // the empty label.
        DialogUtils.showConfirmDialog(mActivity, getString(R.string.search_delete_history), getString(R.string.search_ok),
                getString(R.string.search_exit), () -> saveHistory(new ArrayList<>()));
    }

    public void iv_clear_text() {
        tv_search_media.setText("");
    }

    public void tv_exit_edit() {
        tv_search_media.setText("");
        // Also drops focus, unlike iv_clear_text.
        tv_search_media.clearFocus();
    }

    private void openItem(AmjDetailBean bean) {
        UserModel.getInstance().startAmjDetailActivity(mActivity, bean);
    }

    public void tv_navi_all() {
        openCategory(R.string.search_navi_all, 1);
    }

    public void tv_navi_china() {
        openCategory(R.string.search_navi_china, 2);
    }

    public void tv_navi_us() {
        openCategory(R.string.search_navi_us, 3);
    }

    public void tv_recommend_star() {
        openCategory(R.string.search_recommend_star, 4);
    }

    /** Ids of the stand-in's naviCategories. */
    private void openCategory(int titleRes, int categoryId) {
        // Title and category id are passed to ContentMediaActivity_. Ids 1 to 4 come from the four
        // navigation handlers above.
        ContentMediaActivity_.intent(this).title(getString(titleRes)).categoryId(categoryId).start();
    }

    public void tv_six_live() {
        // The live page is the configured base URL plus page/live, opened in the in-app web view.
        NormalWebViewActivity_.intent(this).title(getString(R.string.search_six_live)).url(AppConfig.getBaseUrl() + "page/live").start();
    }

    public void tv_short_video() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, removing activities above it,
        // and delivers the page name in the new intent.
        MainActivity_.intent(mActivity).page("SixVideoPagerFragment")
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    public void tv_vip_hint() {
        VipRechargeActivity_.intent(this).source("search_vip").start();
    }

    /**
     * One-line hint rows on the platform simple_list_item_1 layout, whose root is a TextView, as
     * the cast in onBindViewHolder requires.
     */
    static class HintAdapter extends BaseRecycleViewAdapter<AmjDetailBean, RecyclerView.ViewHolder> {

        HintAdapter(Context context, List<AmjDetailBean> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mList.get(position).getName());
            // Passes type 0 to the click listener. initListener opens the bound item whatever the
            // type.
            bindItemClick(holder, position, 0);
        }
    }
}
