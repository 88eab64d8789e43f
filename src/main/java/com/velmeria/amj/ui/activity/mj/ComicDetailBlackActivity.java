/*
 * Shows a comic's detail page on top of the shared detail activity, adding a summary line, the
 * starring line, a poster image and a horizontal row of tags to what the base class shows. Chapter
 * taps go through onEpisodeClick. It bounds-checks the index, saves it per comic id in private
 * shared preferences and opens the chapter URL in the web view. cl_comic_start reads that saved
 * index back to resume reading. The tag list is held by the activity and refilled in place by
 * showDetail, which then notifies TagAdapter.
 */
package com.velmeria.amj.ui.activity.mj;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.master.caricature.R;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecycleViewAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;

import java.util.ArrayList;
import java.util.List;

/**
 * A comic: the media page's details, recommendations, share and collect, with the tags shown and
 * the chapters read in the web view. {@code cl_comic_start} reads on from the last chapter opened.
 * Start {@link ComicDetailBlackActivity_} with a MediaPlayParamBean.
 */
public class ComicDetailBlackActivity extends AmjDetailActivity {

    /**
     * Name of the preferences file that maps each comic id, as a string key, to the index of the
     * last chapter opened.
     */
    private static final String PREFS_READ = "comic_read";

    public TextView tv_a_word;
    public TextView tv_movie_director2;
    public ImageView iv_app_share;
    public ImageView iv_media_poster_gaussian;
    public ImageView iv_user_collect;
    public RecyclerView rv_media_tag;

    /**
     * Final, so it is cleared and refilled in place on each detail load rather than reassigned.
     */
    private final List<String> mTags = new ArrayList<>();
    private TagAdapter mTagAdapter;

    @Override
    public void init() {
        // Set up before super.init() so that mTagAdapter already exists whenever showDetail runs,
        // because showDetail calls notifyDataSetChanged on it without a null check.
        mTagAdapter = new TagAdapter(this, mTags);
        rv_media_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_media_tag.setAdapter(mTagAdapter);
        super.init();
    }

    /**
     * Overrides the base hook with no action, so nothing extra happens once initialisation is
     * done.
     */
    @Override
    protected void onInitDone() {
    }

    @Override
    protected void showDetail(AmjDetailBean bean) {
        super.showDetail(bean);
        setText(tv_a_word, bean.getAWord());
        setText(tv_movie_director2, label("角色：", bean.getStarring()));
        ImageLoader.loadImage(this, bean.getPosterImageUrlOpt(), iv_media_poster_gaussian, R.color.detail_poster_placeholder);
        // Tags are replaced as a whole; a null tag list leaves the row empty instead of keeping
        // the previous comic's tags.
        mTags.clear();
        if (bean.getTags() != null) {
            mTags.addAll(bean.getTags());
        }
        mTagAdapter.notifyDataSetChanged();
    }

    /** Opens the chapter in the web view and remembers it as the place to read on from. */
    @Override
    protected void onEpisodeClick(int index) {
        // Out-of-range indices, including any index when the list is empty, return before anything
        // is saved, so a bad index never overwrites the saved reading position.
        List<AmjDetailBean.Episode> chapters = episodes();
        if (index < 0 || index >= chapters.size()) {
            return;
        }
        mEpisodeIndex = index;
        // The position is saved before the web view opens, under the comic id as a string key;
        // apply() writes it asynchronously.
        readPrefs().edit().putInt(String.valueOf(mDetailBean.getId()), index).apply();
        AmjDetailBean.Episode chapter = chapters.get(index);
        NormalWebViewActivity_.intent(this).title(mDetailBean.getName() + " " + chapter.getName()).url(chapter.getUrl()).start();
        // The comic as a whole, not the chapter, is added to the played history each time a
        // chapter opens.
        UserModel.getInstance().addPlayed(mDetailBean);
    }

    private SharedPreferences readPrefs() {
        return getSharedPreferences(PREFS_READ, Context.MODE_PRIVATE);
    }

    public void cl_comic_start() {
        if (episodes().isEmpty()) {
            toastWarning("暂无可阅读的章节");
            return;
        }
        // A saved index can outlive a shorter chapter list. For example, a stored 7 with only 5
        // chapters falls back to 0, and a comic with no saved entry also starts at index 0.
        int last = readPrefs().getInt(String.valueOf(mDetailBean.getId()), 0);
        onEpisodeClick(last < episodes().size() ? last : 0);
    }

    public void iv_user_collect() {
        toggleCollect();
    }

    public void iv_app_share() {
        shareMedia();
    }

    public void iv_search_media() {
        openSearchPage();
    }

    @Override
    protected void refreshCollectState() {
        // The update is skipped when the collect icon is not set; otherwise both its selected
        // state and its drawable follow isCollected().
        if (iv_user_collect != null) {
            boolean collected = isCollected();
            iv_user_collect.setSelected(collected);
            iv_user_collect.setImageResource(collected ? R.drawable.ic_detail_collect_on : R.drawable.ic_detail_collect_off);
        }
    }

    /**
     * Has no fields of its own; the bound TextView is reached through itemView.
     */
    public static class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(TextView itemView) {
            super(itemView);
        }
    }

    /** The comic's tags as small labels. */
    public static class TagAdapter extends BaseRecycleViewAdapter<String, TagHolder> {

        TagAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @NonNull
        @Override
        public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, because it is cast directly here and
            // again in onBindViewHolder.
            return new TagHolder((TextView) LayoutInflater.from(mContext).inflate(R.layout.item_detail_tag, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TagHolder holder, int position) {
            ((TextView) holder.itemView).setText(mList.get(position));
        }
    }
}
