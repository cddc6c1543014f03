/*
 * Binds the category fragment's list and title views and reads two dimension resources into its
 * fields. unbind clears only the view references.
 */
package com.meltezo.jwwordscramble.ui.single;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class CategoryChooserFragment_ViewBinding<T extends CategoryChooserFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryChooserFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Resources are read once from the source view so the two dimensions below share the same
    // configuration.
    Resources res = source.getResources();
    target.availableCategoriesList = Utils.findRequiredViewAsType(source, R.id.rv_available_categories, "field 'availableCategoriesList'", RecyclerView.class);
    target.categoriesLabel = Utils.findRequiredViewAsType(source, R.id.tv_title_category_list, "field 'categoriesLabel'", TextView.class);
    // getDimension returns a float in pixels, already scaled for the screen density.
    target.itemHeight = res.getDimension(R.dimen.selection_item_height);
    target.margins = res.getDimension(R.dimen.spacing_normal);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // itemHeight and margins are primitive floats, so they keep their values after unbind.
    target.availableCategoriesList = null;
    target.categoriesLabel = null;

    this.target = null;
  }
}
