/*
 * Keeps its own copy of the items and one selection listener; onCreateViewHolder asks the factory
 * for a holder and onBindViewHolder gives each holder its item and the current listener. setData
 * and setListener both trigger a full refresh.
 */
package com.meltezo.jwwordscramble.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of items, one holder from the factory per row.
 */
public class LinearRecyclerAdapter<T> extends RecyclerView.Adapter<DataHolder<T>> {

    private final DataHolderFactory<T> factory;
    private final List<T> data = new ArrayList<>();
    private DataHolder.ItemSelectionListener<T> listener;

    public LinearRecyclerAdapter(DataHolderFactory<T> factory) {
        this.factory = factory;
    }

    public void setListener(DataHolder.ItemSelectionListener<T> listener) {
        this.listener = listener;
        // The full refresh rebinds visible rows, which is how already created holders receive the
        // new listener.
        notifyDataSetChanged();
    }

    /**
     * The items are copied, so the caller may change its list afterwards.
     */
    public void setData(List<T> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live internal list, so holders that look up an index, such as the level
        // number in LevelChooserFragment, see the current data.
        return data;
    }

    @Override
    public DataHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.create(parent);
    }

    @Override
    public void onBindViewHolder(DataHolder<T> holder, int position) {
        holder.bind(data.get(position));
        holder.setSelectionListener(listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
