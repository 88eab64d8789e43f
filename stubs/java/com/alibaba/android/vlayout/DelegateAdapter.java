// Stand-in for vlayout's com.alibaba.android.vlayout.DelegateAdapter, built on androidx RecyclerView
// 1.2.1: shows its sub-adapters one after another, forwards their change notifications, and sizes
// each item through the sub-adapter's LayoutHelper on the VirtualLayoutManager.
package com.alibaba.android.vlayout;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final boolean mHasConsistItemType;
    private final List<Entry> mEntries = new ArrayList<>();
    /** Our view type -> (sub-adapter class, its own view type); kept, as pooled holders keep theirs. */
    private final List<Class<?>> mTypeClasses = new ArrayList<>();
    private final List<Integer> mTypeLocal = new ArrayList<>();
    private final SparseArray<Entry> mConsistTypes = new SparseArray<>();

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        mHasConsistItemType = hasConsistItemType;
        // In this stub, items are placed by GridLayoutManager spans set here from each
        // sub-adapter's helper. In vlayout, VirtualLayoutManager is not a GridLayoutManager and
        // each LayoutHelper lays out its own range, so helper-specific layouts are not imitated
        // here.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Entry entry = entryAt(position);
                return entry == null ? VirtualLayoutManager.SPANS : entry.helper.getSpanSize(VirtualLayoutManager.SPANS);
            }
        });
    }

    public void setAdapters(List<Adapter> adapters) {
        for (Entry entry : mEntries) {
            entry.adapter.unregisterAdapterDataObserver(entry);
        }
        mEntries.clear();
        mConsistTypes.clear();
        if (adapters != null) {
            for (Adapter adapter : adapters) {
                add(adapter);
            }
        }
        notifyDataSetChanged();
    }

    public void addAdapter(Adapter adapter) {
        add(adapter);
        notifyDataSetChanged();
    }

    public void clear() {
        setAdapters(null);
    }

    private void add(Adapter adapter) {
        Entry entry = new Entry(adapter);
        adapter.registerAdapterDataObserver(entry);
        mEntries.add(entry);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Entry entry : mEntries) {
            count += entry.adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Entry entry = entryAt(position);
        int type = entry.adapter.getItemViewType(position - entry.offset());
        if (mHasConsistItemType) {
            mConsistTypes.put(type, entry);
            return type;
        }
        for (int i = 0; i < mTypeClasses.size(); i++) {
            if (mTypeClasses.get(i) == entry.adapter.getClass() && mTypeLocal.get(i) == type) {
                return i;
            }
        }
        mTypeClasses.add(entry.adapter.getClass());
        mTypeLocal.add(type);
        return mTypeClasses.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mHasConsistItemType) {
            return mConsistTypes.get(viewType).adapter.onCreateViewHolder(parent, viewType);
        }
        for (Entry entry : mEntries) {
            if (entry.adapter.getClass() == mTypeClasses.get(viewType)) {
                return entry.adapter.onCreateViewHolder(parent, mTypeLocal.get(viewType));
            }
        }
        throw new IllegalStateException();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Entry entry = entryAt(position);
        entry.adapter.onBindViewHolder(holder, position - entry.offset());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Entry entry = entryAt(position);
        entry.adapter.onBindViewHolder(holder, position - entry.offset(), payloads);
    }

    private Entry entryAt(int position) {
        int start = 0;
        for (Entry entry : mEntries) {
            int count = entry.adapter.getItemCount();
            if (position < start + count) {
                return entry;
            }
            start += count;
        }
        return null;
    }

    /** One sub-adapter, its layout helper, and the observer that forwards its notifications shifted by its offset. */
    private class Entry extends RecyclerView.AdapterDataObserver {
        final Adapter adapter;
        final LayoutHelper helper;

        Entry(Adapter adapter) {
            this.adapter = adapter;
            LayoutHelper created = adapter.onCreateLayoutHelper();
            this.helper = created != null ? created : new LayoutHelper() { };
        }

        int offset() {
            int start = 0;
            for (Entry entry : mEntries) {
                if (entry == this) {
                    break;
                }
                start += entry.adapter.getItemCount();
            }
            return start;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(offset() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(offset() + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(offset() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(offset() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    }
}
