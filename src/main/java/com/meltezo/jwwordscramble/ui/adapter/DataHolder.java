package com.meltezo.jwwordscramble.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One row of a LinearRecyclerAdapter; the adapter hands it its item and the selection listener.
 */
public abstract class DataHolder<T> extends RecyclerView.ViewHolder {

    public DataHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called for every position a holder is reused for, so it must overwrite all per-item state.
     */
    public abstract void bind(T data);

    /**
     * May receive null when the adapter has no listener set.
     */
    public abstract void setSelectionListener(ItemSelectionListener<T> listener);

    public interface ItemSelectionListener<T> {
        void onItemSelected(T item);
    }
}
