package com.velmeria.amj.ui.fragment;

import com.velmeria.amj.basic.BaseFragment;
import com.velmeria.amj.engine.ApiEngine;
import com.velmeria.amj.global.UserModel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

/**
 * A page that loads from the server, one page of items at a time.
 */
public abstract class BaseRestFragment extends BaseFragment {

    /**
     * Pages are numbered from 1. getParamMap reads this and mRequestPageSize at call time, so
     * changing them affects the next request.
     */
    public int mRequestPageNum = 1;
    public int mRequestPageSize = 18;

    /**
     * Requests still running; disposed when the fragment is destroyed.
     */
    protected final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * A new map with pageNum, pageSize and, when signed in, the token.
     */
    public HashMap<String, Object> getParamMap() {
        // This is a fresh map on every call, so callers can add keys such as id or keyword without
        // affecting another request.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("pageNum", mRequestPageNum);
        paramMap.put("pageSize", mRequestPageSize);
        // When signed out, the token key is left out entirely rather than sent empty.
        if (UserModel.getInstance().isLogin()) {
            paramMap.put("token", UserModel.getInstance().getToken());
        }
        return paramMap;
    }

    public ApiEngine getHttpService() {
        return ApiEngine.getInstance();
    }

    @Override
    public void onDestroy() {
        // Disposing before super stops the callbacks of requests added here from running on a
        // destroyed fragment.
        mDisposables.dispose();
        super.onDestroy();
    }
}
