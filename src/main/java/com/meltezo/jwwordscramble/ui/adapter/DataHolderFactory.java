/*
 * Subclasses supply the layout and the holder type; LinearRecyclerAdapter calls the
 * package-private create() for each new row.
 */
package com.meltezo.jwwordscramble.ui.adapter;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the row layout and wraps it in its holder.
 */
public abstract class DataHolderFactory<T> {

    protected abstract DataHolder<T> createHolder(View itemView);

    @LayoutRes
    protected abstract int getLayoutRes();

    DataHolder<T> create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        return createHolder(itemView);
    }
}
