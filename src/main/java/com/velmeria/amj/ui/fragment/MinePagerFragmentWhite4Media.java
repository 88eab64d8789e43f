/*
 * Profile page that extends MinePagerFragmentWhite4Comic with three three-column lists: collected
 * and played items from UserModel, and guess-like items from the server. The saved lists are
 * rebuilt on each resume and after a clear, so changes made on other screens show up. The
 * guess-like request seeds recommendations with a random saved item, or falls back to the top list
 * when nothing is saved. Other handlers share an invite text and switch MainActivity to the novel
 * or short-video page.
 */
package com.velmeria.amj.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.velmeria.amj.adapter.VlayoutContentBlackAdapter;
import com.velmeria.amj.bean.ConfigBean;
import com.velmeria.amj.engine.DialogUtils;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.global.CrashReporter;
import com.velmeria.amj.tzyCommon.utils.RandomUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.List;

/**
 * MinePagerFragmentWhite4Comic plus the collected, played and guess-like lists, invite, and the
 * novel and short-video entries.
 */
public class MinePagerFragmentWhite4Media extends MinePagerFragmentWhite4Comic {

    public TextView tv_invite_title;
    public View ll_invite_wechat;
    public View ll_media_collect;
    public View ll_media_history;
    public View tv_guess_like;
    public View tv_xs_read;
    public View tv_short_video;
    public RecyclerView rv_user_collect;
    public RecyclerView rv_history_play;
    public RecyclerView rv_guess_lick;

    @Override
    public void otherOperates() {
        super.otherOperates();
        // Guess-like is requested after the parent's own setup.
        requestGuessLike();
    }

    @Override
    public void loadData4NetWork() {
        // onResume also redraws the saved lists. Here the guess-like list is fetched again as
        // well.
        showSavedLists();
        requestGuessLike();
    }

    @Override
    public void onResume() {
        super.onResume();
        showSavedLists();
    }

    private void showSavedLists() {
        show(rv_user_collect, UserModel.getInstance().getCollectList());
        show(rv_history_play, UserModel.getInstance().getPlayList());
    }

    private void show(RecyclerView list, List<AmjDetailBean> items) {
        // A new three-column adapter is built on each call. Tapping an item opens its detail page.
        VlayoutContentBlackAdapter adapter = new VlayoutContentBlackAdapter(mActivity, items, 3);
        adapter.setOnItemClickListener((bean, holder, position, type) ->
                UserModel.getInstance().startAmjDetailActivity(mActivity, bean));
        list.setAdapter(adapter);
    }

    /**
     * Like a random saved item (api/recommend), else the top list (api/top).
     */
    private void requestGuessLike() {
        List<AmjDetailBean> seen = UserModel.getInstance().getCollectList();
        seen.addAll(UserModel.getInstance().getPlayList());
        HashMap<String, Object> paramMap = getParamMap();
        if (!seen.isEmpty()) {
            // A random index in [0, size). With two collected and one played item, any of the
            // three ids can seed the request, and an item in both lists is twice as likely.
            paramMap.put("id", seen.get(RandomUtils.nextInt(seen.size())).getId());
        }
        (seen.isEmpty() ? getHttpService().getTopAmjList(paramMap) : getHttpService().getRecommendList(paramMap))
                .compose(SchedulerUtils.ioToMain()).subscribe(response -> {
                    // Only a success code with data and a live fragment updates the list. Failures
                    // go to CrashReporter with no toast.
                    if (response.getCode() == UserModel.CODE_OK && response.getData() != null && !isDestroy()) {
                        show(rv_guess_lick, response.getData());
                    }
                }, CrashReporter::report);
    }

    public void tv_guess_like() {
        requestGuessLike();
    }

    public void iv_delete_collect() {
        // Cleared only on confirm. Both saved lists are then redrawn, since showSavedLists
        // rebuilds both.
        DialogUtils.showConfirmDialog(mActivity, "确定清空收藏吗？", "清空", "取消", () -> {
            UserModel.getInstance().clearCollect();
            showSavedLists();
        });
    }

    public void iv_delete_play() {
        DialogUtils.showConfirmDialog(mActivity, "确定清空观看历史吗？", "清空", "取消", () -> {
            UserModel.getInstance().clearPlayed();
            showSavedLists();
        });
    }

    public void ll_invite_wechat() {
        ConfigBean config = UserModel.getInstance().config;
        // Sends plain text through the system chooser. Without a loaded config, the app name is
        // sent instead.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, config != null ? config.getShareText() : getString(R.string.app_name));
        // The chooser title is the invite label's current text.
        startActivity(Intent.createChooser(send, tv_invite_title.getText()));
    }

    /**
     * Needs the host to be MainActivity, or the cast fails.
     */
    public void tv_xs_read() {
        ((MainActivity) mActivity).showPage(NovelHomePagerFragment.class);
    }

    public void tv_short_video() {
        ((MainActivity) mActivity).showPage(SixVideoPagerFragment.class);
    }
}
