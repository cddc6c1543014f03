/*
 * Connects the GameFieldFragment layout's four views to the fragment and copies six dimension
 * resources into its fields; it sets up no click listeners. The views are looked up in source by
 * id, and binding fails at once if one is missing or has the wrong type. unbind clears only the
 * four view fields, so the dimension values stay on the fragment.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class GameFieldFragment_ViewBinding<T extends GameFieldFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GameFieldFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lettersField = Utils.findRequiredViewAsType(source, R.id.rl_letters_field, "field 'lettersField'", RelativeLayout.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionView'", TextView.class);
    target.userSequence = Utils.findRequiredViewAsType(source, R.id.tv_user_answer, "field 'userSequence'", TextView.class);
    target.hintHolder = Utils.findRequiredViewAsType(source, R.id.tv_hint_holder, "field 'hintHolder'", LinearLayout.class);
    // getDimension returns a float already converted to pixels for the display. For example, 10dp
    // on a 2.0-density screen becomes 20.0.
    Resources res = source.getResources();
    target.fieldSize = res.getDimension(R.dimen.letters_field_size);
    target.smallFieldSize = res.getDimension(R.dimen.small_letters_field_size);
    target.lettersPadding = res.getDimension(R.dimen.letters_padding);
    target.dotRadius = res.getDimension(R.dimen.dot_radius);
    target.lettersDistance = res.getDimension(R.dimen.letters_distance);
    target.hintItemSize = res.getDimension(R.dimen.hint_item_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lettersField = null;
    target.descriptionView = null;
    target.userSequence = null;
    target.hintHolder = null;

    this.target = null;
  }
}
