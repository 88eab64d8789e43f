/*
 * Wraps ApiEngine.getHomePage so a caller passes its query map and gets the outcome through
 * HomeDataCallback instead of handling RxJava itself.
 */
package com.velmeria.amj.engine;

import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads one page of the home list ("guess you like") off the main thread and reports on it.
 */
public class GuessLikeApi {

    public static void requestHomeData(HashMap<String, Object> map, final HomeDataCallback callback) {
        ApiEngine.getInstance().getHomePage(map)
                .compose(SchedulerUtils.<BaseResponse<AmjDetailListBean>>io())
                .compose(SchedulerUtils.<BaseResponse<AmjDetailListBean>>mainThread())
                .subscribe(new Observer<BaseResponse<AmjDetailListBean>>() {
                    // The Disposable is dropped, so the request cannot be cancelled and the
                    // callback fires even after its page is gone; callers should check
                    // BaseFragment.isDestroy or similar first.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<AmjDetailListBean> response) {
                        // Every parsed response lands here, including ones whose code is not 200,
                        // so the callback must check the code.
                        callback.onResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * By the RxJava contract a call ends with either onResult then onComplete, or onError alone.
     */
    public interface HomeDataCallback {
        void onResult(BaseResponse<AmjDetailListBean> response);

        void onComplete();

        void onError(Throwable t);
    }
}
