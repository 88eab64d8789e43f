/*
 * Lets the user turn a picture into a pencil sketch and draw over it. A picture comes either from
 * the sample URL in UserModel at load time or from the gallery picker. initBitmap scales it to the
 * screen, runs GPUImage's sketch filter on it, then fades the unfiltered copy out over the sketch.
 * Drawing, undo, redo and clearing all go through the SketchView, whose change listener lights or
 * dims the undo and redo icons. Pen and eraser share one sizing scheme: mode and size index 0 mean
 * the pen and 1 the eraser, and each popup's seek bar value is remembered in a field between
 * openings.
 */
package com.velmeria.amj.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.master.caricature.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velmeria.amj.basic.BaseFragment;
import com.velmeria.amj.engine.DialogUtils;
import com.velmeria.amj.engine.ImageSaver;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.ScreenUtils;
import com.velmeria.amj.ui.view.SketchView;
import com.velmeria.app.ui.view.dialog.LoadingDialogUtil;

import io.reactivex.functions.Consumer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 手绘
 */
@EFragment(R.layout.fragment_comic_sketch)
public class ComicSketchFragment extends BaseFragment {
    /**
     * The drawing surface; every mode switch, size change, undo, redo and erase in this class is
     * forwarded to it.
     */
    @ViewById(R.id.sv_sketch_drawing)
    public SketchView sv_sketch_drawing;

    @ViewById(R.id.iv_sketch_undo)
    public ImageView iv_sketch_undo;

    @ViewById(R.id.iv_sketch_redo)
    public ImageView iv_sketch_redo;

    @ViewById(R.id.iv_sketch_delete)
    public ImageView iv_sketch_delete;

    @ViewById(R.id.iv_sketch_eraser)
    public ImageView iv_sketch_eraser;

    @ViewById(R.id.iv_sketch_stroke)
    public ImageView iv_sketch_stroke;

    @ViewById(R.id.iv_sketch_painted)
    public ImageView iv_sketch_painted;

    @ViewById(R.id.iv_sketch_original)
    public ImageView iv_sketch_original;

    @ViewById(R.id.iv_sketch_photo)
    public ImageView iv_sketch_photo;

    @ViewById(R.id.iv_sketch_save)
    public ImageView iv_sketch_save;

    /**
     * The root container is what gets handed to ImageSaver on save, not the SketchView alone.
     */
    @ViewById(R.id.fl_root_draw)
    public View fl_root_draw;

    /**
     * Set once in initViewData and read by initBitmap to fit incoming pictures to the screen.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Last seek bar value per tool, kept across popups because each popup is rebuilt on every tap.
     * 0 means not yet set, and the popups then use 7 for the pen and 50 for the eraser;
     * setSeekBarProgress clamps to at least 1, so 0 is never stored back.
     */
    private int seekBarStrokeProgress;//画笔progress
    private int seekBarEraserProgress;//橡皮擦progress

    @Override
    public void initViewData() {
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        mScreenHeight = ScreenUtils.getScreenHeight(mContext);

        //默认画笔
        setAlpha(iv_sketch_eraser, 0.4f);
    }

    @Override
    public void initListener() {
        // Called after each change to the SketchView's paths. The icons are only shown at full
        // opacity or dimmed to 0.4, according to whether any path can still be undone or any
        // undone path redone.
        sv_sketch_drawing.setOnDrawChangedListener(new SketchView.OnDrawChangedListener() {
            @Override
            public void onDrawChanged() {
                if (sv_sketch_drawing.getPaths().size() > 0) { //有可以撤销的路径
                    setAlpha(iv_sketch_undo, 1f);
                } else {
                    setAlpha(iv_sketch_undo, 0.4f);
                }
                if (sv_sketch_drawing.getUndoneCount() > 0) {//有可以恢复的路径
                    setAlpha(iv_sketch_redo, 1f);
                } else {
                    setAlpha(iv_sketch_redo, 0.4f);
                }
            }
        });
    }

    @Override
    public void otherOperates() {

    }


    @Override
    public void loadData4NetWork() {
        //默认请求一张手绘背景图
        if (!TextUtils.isEmpty(UserModel.getInstance().drawSketchSample)) {
            // Nothing loads when no sample URL is set, and a failed load is silently ignored,
            // leaving the canvas as it was.
            ImageLoader.loadBitmap(mContext, UserModel.getInstance().drawSketchSample, new ImageLoader.OnBitmapLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    initBitmap(bitmap);
                }
            }, new ImageLoader.OnBitmapLoadFailListener() {
                @Override
                public void onBitmapLoadFail() {

                }
            });
        }
    }

    @Override
    public boolean onResumeRefreshData() {
        return false;
    }


    public void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }


    /**
     * 撤销
     */
    @Click(R.id.iv_sketch_undo)
    public void iv_sketch_undo() {
        sv_sketch_drawing.undo();
    }

    /**
     * 回复画笔
     */
    @Click(R.id.iv_sketch_redo)
    public void iv_sketch_redo() {
        sv_sketch_drawing.redo();
    }

    /**
     * 保存
     */
    @Click(R.id.iv_sketch_save)
    public void iv_sketch_save() {
        // The save runs only after the user confirms; the cancel button does nothing.
        DialogUtils.showConfirmDialog(mActivity, "确认保存图片？", "确认", "手滑了",
                new Runnable() {
                    @Override
                    public void run() {
                        ImageSaver.getInstance().save(mActivity, fl_root_draw, true);
                    }
                });
    }

    /**
     * 删除
     */
    @Click(R.id.iv_sketch_delete)
    public void iv_sketch_delete() {
        // Wiping strokes and both picture layers also needs confirmation first.
        DialogUtils.showConfirmDialog(mActivity, "擦除所有画图？", "确认", "手滑了",
                new Runnable() {
                    @Override
                    public void run() {
                        erase();
                    }
                });
    }

    /**
     * 橡皮擦
     */
    @Click(R.id.iv_sketch_eraser)
    public void iv_sketch_eraser() {
        //设置橡皮粗细
        showEraserPopup(iv_sketch_eraser);

        // Mode 1 pairs with index 1 in setSeekBarProgress, so the eraser popup's size applies to
        // this mode.
        sv_sketch_drawing.setMode(1);
        //图标样式
        setAlpha(iv_sketch_stroke, 0.4f);
        setAlpha(iv_sketch_eraser, 1f);
    }

    /**
     * 画笔
     */
    @Click(R.id.iv_sketch_stroke)
    public void iv_sketch_stroke() {
        //设置画笔颜色，粗细
        showStrokePopup(iv_sketch_stroke);

        // Mode 0 pairs with index 0 in setSeekBarProgress, the pen size.
        sv_sketch_drawing.setMode(0);
        //图标样式
        setAlpha(iv_sketch_eraser, 0.4f);
        setAlpha(iv_sketch_stroke, 1f);
    }

    /**
     * 选择图片
     */
    @Click(R.id.iv_sketch_photo)
    public void iv_sketch_photo() {
        // The gallery picker opens only once the storage permission is granted; on refusal a
        // warning toast is shown and nothing else happens.
        new RxPermissions(mActivity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                            pickIntent.setDataAndType(MediaStore
                                    .Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            // This request code must equal the one in the @OnActivityResult
                            // annotation on onPhotoPickResult, or the result is not routed there.
                            startActivityForResult(pickIntent, ACTION_PHOTO_PICK);
                        } else {
                            toastWarning("开启失败");
                        }
                    }
                });

    }

    /**
     * initBitmap calls this first, so a new picture never appears under the previous picture's
     * strokes.
     */
    private void erase() {
        sv_sketch_drawing.erase();
        iv_sketch_painted.setImageBitmap(null);
        iv_sketch_original.setImageBitmap(null);
    }


    public final int ACTION_PHOTO_PICK = 1;

    @OnActivityResult(ACTION_PHOTO_PICK)
    public void onPhotoPickResult(int resultCode, Intent data) {
        // Set before the result code check, so it changes even when the user backs out of the
        // picker.
        UserModel.getInstance().sAPPBackGround = false;
        // On a cancelled pick it returns before dismissProgressDialog; on success the dialog is
        // dismissed straight away, without waiting for the bitmap load started below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null) {
            Uri selectedImageUri = data.getData();
            // A loaded bitmap goes through initBitmap; a failed load only shows a toast.
            ImageLoader.loadBitmap(mContext, selectedImageUri, new ImageLoader.OnBitmapLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    initBitmap(bitmap);
                }
            }, new ImageLoader.OnBitmapLoadFailListener() {
                @Override
                public void onBitmapLoadFail() {
                    toastWarning("素描转换失败！");
                }
            });

        }
        dismissProgressDialog();
    }

    /**
     * Replaces the current picture: clears the canvas, builds a screen-fitted copy and its sketch,
     * shows both, then fades the copy out. The loading dialog stays up until that fade ends or is
     * cancelled.
     */
    public void initBitmap(final Bitmap bitmap) {
        erase();

        final Dialog loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "素描转化中..");
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = 1;
        // Tall or square pictures fit the screen height, wide ones the screen width. On a
        // 1080x2340 screen a 1000x2000 picture (ratio 2) gets scale 2340/2000 = 1.17 and becomes
        // 1170x2340, while a 2000x1000 picture (ratio 0.5) gets 1080/2000 = 0.54 and becomes
        // 1080x540.
        if ((float) height / width >= 1.0F) {
            scale = (float) mScreenHeight / height;
        }
        if ((float) height / width < 1.0F) {
            scale = (float) mScreenWidth / width;
        }
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio; the true flag passed to
        // createBitmap turns on filtering while resampling.
        matrix.postScale(scale, scale);
        //设置缩放宽高
        final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        GPUImage gpuImage = new GPUImage(mActivity);
        gpuImage.setFilter(new GPUImageSketchFilter());
        // The filtered result is built from scaledBitmap, so the sketch and the unfiltered copy
        // have the same size and line up.
        final Bitmap paintedBitmap = gpuImage.getBitmapWithFilterApplied(scaledBitmap);

        // Drawable alpha runs from 0 to 255, so 10 leaves the SketchView background nearly
        // transparent.
        sv_sketch_drawing.getBackground().setAlpha(10);

        iv_sketch_painted.setImageBitmap(paintedBitmap);

        // The unfiltered copy starts fully opaque and is faded to nothing below, after which only
        // the sketch stays.
        iv_sketch_original.setImageBitmap(scaledBitmap);
        iv_sketch_painted.setVisibility(View.VISIBLE);
        iv_sketch_original.setVisibility(View.VISIBLE);

        //图片过渡2s
        iv_sketch_original.setAlpha(1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iv_sketch_original, "alpha", 1f, 0f);
        // Both cancel and end call alphaAnimFinish, so the dialog is dismissed and the copy
        // released however the fade stops.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                alphaAnimFinish(paintedBitmap, loadingDialog);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                alphaAnimFinish(paintedBitmap, loadingDialog);
            }
        });
        // 2000 ms fade of the unfiltered copy.
        alphaAnimator.setDuration(2000).start();
    }

    /**
     * Final state of a load: sketch shown, unfiltered copy hidden and its bitmap reference dropped
     * from the view.
     */
    public void alphaAnimFinish(Bitmap paintedBitmap, Dialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        iv_sketch_painted.setVisibility(View.VISIBLE);
        iv_sketch_original.setVisibility(View.GONE);
        iv_sketch_original.setImageBitmap(null);
    }

    /**
     * 显示画笔弹框
     */
    private void showStrokePopup(View view) {
        // A fresh popup is built on every tap, which is why the pen size lives in a field rather
        // than in the popup.
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View contentView = View.inflate(mContext, R.layout.popup_sketch_stroke, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAsDropDown(view);


        final ColorPicker picker = contentView.findViewById(R.id.stroke_color_picker);
        SVBar svBar = contentView.findViewById(R.id.sv_bar);
        OpacityBar opacityBar = contentView.findViewById(R.id.opacity_bar);

        final View circleView = contentView.findViewById(R.id.stroke_circle);
        final SeekBar seekBarStroke = contentView.findViewById(R.id.stroke_seekbar);
        // Each move of the bar resizes the preview circle and pushes the new pixel size to the
        // SketchView as the pen size (index 0).
        seekBarStroke.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setSeekBarProgress(circleView, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listener is attached before setProgress, so restoring the stored value also goes
        // through setSeekBarProgress whenever it changes the bar.
        if (seekBarStrokeProgress == 0) {
            seekBarStrokeProgress = 7;
        }
        seekBarStroke.setProgress(seekBarStrokeProgress);


        // Linking the saturation/value bar and the opacity bar lets both adjust the colour the
        // picker reports.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        // Colour changes reach the SketchView immediately, not when the popup closes.
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                sv_sketch_drawing.setStrokeColor(color);
            }
        });
        // The picker opens on the SketchView's current stroke colour, with the old centre showing
        // that same colour.
        picker.setColor(sv_sketch_drawing.getStrokeColor());
        picker.setOldCenterColor(sv_sketch_drawing.getStrokeColor());
        final int initialColor = picker.getColor();
        // On close, if the colour was changed, the old centre is set back to the colour read at
        // opening.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (picker.getColor() != initialColor)
                    picker.setOldCenterColor(initialColor);
            }
        });


    }


    /**
     * 显示橡皮擦弹框
     */
    private void showEraserPopup(View view) {
        // Same build as the pen popup but without a colour picker; its layout reuses the
        // stroke_circle and stroke_seekbar ids.
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View contentView = View.inflate(mContext, R.layout.popup_sketch_eraser, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAsDropDown(view);


        final View circleView = contentView.findViewById(R.id.stroke_circle);
        final SeekBar seekBarEraser = contentView.findViewById(R.id.stroke_seekbar);
        seekBarEraser.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Index 1 stores the value as the eraser progress and sizes the eraser.
                setSeekBarProgress(circleView, progress, 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (seekBarEraserProgress == 0) {
            seekBarEraserProgress = 50;
        }

        seekBarEraser.setProgress(seekBarEraserProgress);

    }

    /**
     * Maps a 0–100 progress to a diameter in pixels within a 30 dp circle, centres the preview
     * circle with equal margins, and remembers the value for the tool chosen by index.
     */
    public void setSeekBarProgress(View circleView, int progress, int index) {

        // Clamped so the circle never has zero size and 0, which means unset, is never stored.
        progress = Math.max(progress, 1);

        //计算圆的直径
        final int circleWidth = ScreenUtils.dip2px(30f);
        // Where dip2px(30f) gives 90 px, progress 7 yields 90/100*7 = 6.3, rounded to 6, with
        // margin (90-6)/2 = 42. Progress 45 yields 40.5, rounded to 41, and since the margin uses
        // integer division, (90-41)/2 = 24.
        final int realSize = Math.round(circleWidth / 100f * progress);
        final int margin = Math.round((circleWidth - realSize) / 2);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(realSize, realSize);
        params.setMargins(margin, margin, margin, margin);
        circleView.setLayoutParams(params);

        if (index == 0) {
            seekBarStrokeProgress = progress;
        } else {
            seekBarEraserProgress = progress;
        }
        // The same pixel size drives both the preview circle and the SketchView, so what the user
        // sees in the popup matches the stroke.
        sv_sketch_drawing.setSize(realSize, index);

    }


}
