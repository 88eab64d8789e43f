/*
 * Subclass of ComicSketchFragment that adds its lifecycle wiring. onCreate registers this object
 * with a private OnViewChangedNotifier. onCreateView makes sure a content view exists, and
 * onViewCreated fires the notifier so that onViewChanged binds every view field, attaches the
 * button handlers and then calls init. internalFindViewById searches only the held content view.
 * builder() returns a Builder whose build() makes a new instance carrying the collected arguments.
 * Photo-pick results go back to the parent, and warning toasts always run on the UI thread.
 */
package com.velmeria.amj.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.master.caricature.R;
import com.velmeria.amj.global.BaseLocationApplication_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComicSketchFragment_ extends ComicSketchFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this fragment's own one so the next line registers
        // this fragment as its listener. The previous notifier is put back after super.onCreate,
        // which leaves the global state as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mContext is set to the application instance before super.onCreate runs, so the parent's
        // onCreate can already use it.
        mContext = BaseLocationApplication_.getInstance();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins. fragment_comic_sketch is inflated only when the
        // parent gives null, and it is not attached to the container, because the fragment manager
        // does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_comic_sketch, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so onViewChanged binds fields against contentView_,
        // which onCreateView has already assigned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView assigns the content view. The cast is unchecked, so a
        // wrong target type fails only where the result is used.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo-pick request code is forwarded. Other results get just the parent's
        // handling.
        if (requestCode == ACTION_PHOTO_PICK) {
            onPhotoPickResult(resultCode, data);
        }
    }

    @Override
    public void toastWarning(final String text) {
        // Hands the parent's toastWarning to UiThreadExecutor with an empty id and zero delay, so
        // it runs on the UI thread whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ComicSketchFragment_.super.toastWarning(text);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field gets null if its id is absent from the inflated layout. click skips null views,
        // so a missing button does not throw.
        ll_search_root = hasViews.internalFindViewById(R.id.ll_search_root);
        view_search_media = hasViews.internalFindViewById(R.id.view_search_media);
        fl_pager_title = hasViews.internalFindViewById(R.id.fl_pager_title);
        iv_activity_back = hasViews.internalFindViewById(R.id.iv_activity_back);
        iv_mine_menu = hasViews.internalFindViewById(R.id.iv_mine_menu);
        tv_pager_title = hasViews.internalFindViewById(R.id.tv_pager_title);
        tv_search_media = hasViews.internalFindViewById(R.id.tv_search_media);
        ll_app_notify = hasViews.internalFindViewById(R.id.ll_app_notify);
        tv_notify_content = hasViews.internalFindViewById(R.id.tv_notify_content);
        tv_notify_confirm = hasViews.internalFindViewById(R.id.tv_notify_confirm);
        pb_download_progress = hasViews.internalFindViewById(R.id.pb_download_progress);
        rl_banner_container = hasViews.internalFindViewById(R.id.rl_banner_container);
        sv_sketch_drawing = hasViews.internalFindViewById(R.id.sv_sketch_drawing);
        iv_sketch_undo = hasViews.internalFindViewById(R.id.iv_sketch_undo);
        iv_sketch_redo = hasViews.internalFindViewById(R.id.iv_sketch_redo);
        iv_sketch_delete = hasViews.internalFindViewById(R.id.iv_sketch_delete);
        iv_sketch_eraser = hasViews.internalFindViewById(R.id.iv_sketch_eraser);
        iv_sketch_stroke = hasViews.internalFindViewById(R.id.iv_sketch_stroke);
        iv_sketch_painted = hasViews.internalFindViewById(R.id.iv_sketch_painted);
        iv_sketch_original = hasViews.internalFindViewById(R.id.iv_sketch_original);
        iv_sketch_photo = hasViews.internalFindViewById(R.id.iv_sketch_photo);
        iv_sketch_save = hasViews.internalFindViewById(R.id.iv_sketch_save);
        fl_root_draw = hasViews.internalFindViewById(R.id.fl_root_draw);
        // Method references bind each of these seven buttons to the fragment's handler of the same
        // name. The other bound views get no listener here.
        click(iv_sketch_undo, this::iv_sketch_undo);
        click(iv_sketch_redo, this::iv_sketch_redo);
        click(iv_sketch_save, this::iv_sketch_save);
        click(iv_sketch_delete, this::iv_sketch_delete);
        click(iv_sketch_eraser, this::iv_sketch_eraser);
        click(iv_sketch_stroke, this::iv_sketch_stroke);
        click(iv_sketch_photo, this::iv_sketch_photo);
        // init runs last, after every field is assigned and the listeners are set.
        init();
    }

    /**
     * A null view is skipped instead of throwing, and the lambda just runs the given action on
     * each click.
     */
    private static void click(View view, final Runnable action) {
        if (view != null) {
            view.setOnClickListener(v -> action.run());
        }
    }

    public static class Builder extends FragmentBuilder<Builder, ComicSketchFragment> {

        @Override
        public ComicSketchFragment build() {
            // build returns this concrete subclass so the lifecycle hooks above run. args holds
            // whatever was set on the builder before build.
            ComicSketchFragment_ fragment_ = new ComicSketchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
