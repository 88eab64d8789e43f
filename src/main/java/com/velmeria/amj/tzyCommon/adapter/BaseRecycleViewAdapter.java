package com.velmeria.amj.tzyCommon.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: a context, the shown list and an item click listener. Usable on
 * its own RecyclerView and as a vlayout sub-adapter (a linear block unless a subclass says otherwise).
 */
public abstract class BaseRecycleViewAdapter<T, H extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<H> {

    public interface OnItemClickListener<T, H> {
        void onItemClick(T data, H holder, int position, int type);
    }

    protected final Context mContext;
    protected final List<T> mList;
    protected OnItemClickListener<T, H> mOnItemClickListener;

    public BaseRecycleViewAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes an empty list owned by this adapter. A list passed in is kept as the
        // shown list.
        mList = list != null ? list : new ArrayList<T>();
    }

    public void setOnItemClickListener(OnItemClickListener<T, H> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Every subclass gets one linear block unless it overrides this for another vlayout
        // layout.
        return new LinearLayoutHelper();
    }

    /**
     * Makes a click on the holder's item view report the item at this position (the position within
     * this adapter, also inside a DelegateAdapter) with the given type.
     */
    protected void bindItemClick(final H holder, final int position, final int type) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed at bind time. The size check turns a click on a stale
                // holder, after the list shrank, into a no-op instead of an
                // IndexOutOfBoundsException. Without a listener the click is ignored.
                if (mOnItemClickListener != null && position < mList.size()) {
                    mOnItemClickListener.onItemClick(mList.get(position), holder, position, type);
                }
            }
        });
    }
}
