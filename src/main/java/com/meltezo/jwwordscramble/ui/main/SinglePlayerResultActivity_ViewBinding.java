/*
 * Connects SinglePlayerResultActivity to its inflated layout. The constructor looks up every
 * annotated view, checks its type and stores it in the activity's field; for the five clickable
 * ones it also installs a listener that calls the matching handler, and it reads the two star
 * paddings as pixel values. unbind reverses this by clearing the fields and listeners, and it may
 * run only once per binding. The viewNNN fields keep the clickable views so their listeners can
 * still be removed after the activity's fields have been nulled.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class SinglePlayerResultActivity_ViewBinding<T extends SinglePlayerResultActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the click listener of each of the five clickable views.
   */
  private View view2131558609;

  private View view2131558610;

  private View view2131558607;

  private View view2131558608;

  private View view2131558606;

  @UiThread
  public SinglePlayerResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back_to_menu, "field 'backToMenu' and method 'backToMenu'");
    target.backToMenu = Utils.castView(view, R.id.iv_back_to_menu, "field 'backToMenu'", ImageView.class);
    view2131558609 = view;
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a double
    // tap can't, for instance, call finishWithResult twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMenu();
      }
    });
    target.userScoresTitle = Utils.findRequiredViewAsType(source, R.id.user_scores_title, "field 'userScoresTitle'", TextView.class);
    target.userScores = Utils.findRequiredViewAsType(source, R.id.user_scores, "field 'userScores'", TextView.class);
    target.bestScoresTitle = Utils.findRequiredViewAsType(source, R.id.best_scores_title, "field 'bestScoresTitle'", TextView.class);
    target.bestScores = Utils.findRequiredViewAsType(source, R.id.best_scores, "field 'bestScores'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_label_level_completed, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share_app, "field 'shareApp' and method 'shareScreen'");
    target.shareApp = Utils.castView(view, R.id.tv_share_app, "field 'shareApp'", TextView.class);
    view2131558606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_invite, "field 'sendInvites' and method 'sendInvite'");
    target.sendInvites = Utils.castView(view, R.id.tv_send_invite, "field 'sendInvites'", TextView.class);
    view2131558607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendInvite();
      }
    });
    target.starsHolder = Utils.findRequiredViewAsType(source, R.id.stars_holder, "field 'starsHolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'retryBtn' and method 'replay'");
    target.retryBtn = Utils.castView(view, R.id.tv_retry, "field 'retryBtn'", TextView.class);
    view2131558608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'nextBtn' and method 'nextGame'");
    target.nextBtn = Utils.castView(view, R.id.tv_next, "field 'nextBtn'", TextView.class);
    view2131558610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextGame();
      }
    });
    // rootView is typed as ViewGroup here, while onCreate reads the same id as a FrameLayout.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ViewGroup.class);

    // getDimension converts the dimension resources to pixels for this device as floats, without
    // rounding.
    Resources res = source.getResources();
    target.smallStarPadding = res.getDimension(R.dimen.small_star_padding);
    target.bigStarPadding = res.getDimension(R.dimen.big_star_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backToMenu = null;
    target.userScoresTitle = null;
    target.userScores = null;
    target.bestScoresTitle = null;
    target.bestScores = null;
    target.title = null;
    target.shareApp = null;
    target.sendInvites = null;
    target.starsHolder = null;
    target.retryBtn = null;
    target.nextBtn = null;
    target.rootView = null;

    // Listeners are cleared through the held views rather than the activity's fields, since those
    // were just set to null above.
    view2131558609.setOnClickListener(null);
    view2131558609 = null;
    view2131558606.setOnClickListener(null);
    view2131558606 = null;
    view2131558607.setOnClickListener(null);
    view2131558607 = null;
    view2131558608.setOnClickListener(null);
    view2131558608 = null;
    view2131558610.setOnClickListener(null);
    view2131558610 = null;

    this.target = null;
  }
}
