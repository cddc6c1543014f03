/*
 * Binds the shop screen's views into the activity's fields, wires five buttons to its purchase and
 * back methods, and undoes all of it in unbind. The constructor looks up each view by id under the
 * source view and assigns it to a target field. A required view that is missing or of the wrong
 * type makes binding fail. The clickable views are also kept in private fields so unbind can
 * detach their listeners. unbind clears the target fields, removes the listeners, then drops the
 * target, so it works once and throws on a second call.
 */
package com.meltezo.jwwordscramble.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class ShopActivity_ViewBinding<T extends ShopActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Holds the raw button view separately from the target field because unbind nulls the target
   * fields before it removes the listeners.
   */
  private View disableAdsButtonView;

  private View buy150ButtonView;

  private View buy50ButtonView;

  private View buy20FreezesButtonView;

  private View btnBackView;

  @UiThread
  public ShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is only used to build the error message when the id is missing or the
    // view is not a TextView.
    target.disableAdsLabel = Utils.findRequiredViewAsType(source, R.id.tv_remove_ads_label, "field 'disableAdsLabel'", TextView.class);
    // The button is fetched as a plain View first so the same reference can be kept for listener
    // removal and then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_remove_ads_button, "field 'disableAdsButton' and method 'buyRemoveAds'");
    target.disableAdsButton = Utils.castView(view, R.id.tv_remove_ads_button, "field 'disableAdsButton'", TextView.class);
    disableAdsButtonView = view;
    // Butter Knife's debouncing listener drops further clicks posted in the same frame, so a quick
    // double tap does not start two purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyRemoveAds();
      }
    });
    // Each pack repeats the same pattern: a quantity label, a caption label, and a button bound to
    // its buy method.
    target.buy150HintsXLabel = Utils.findRequiredViewAsType(source, R.id.label_buy_150_hints_x, "field 'buy150HintsXLabel'", TextView.class);
    target.buy150HintsLabel = Utils.findRequiredViewAsType(source, R.id.label_buy_150_hints_label, "field 'buy150HintsLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_150_hints_button, "field 'buy150Button' and method 'buy150Hints'");
    target.buy150Button = Utils.castView(view, R.id.tv_buy_150_hints_button, "field 'buy150Button'", TextView.class);
    buy150ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy150Hints();
      }
    });
    target.buy50HintsXLabel = Utils.findRequiredViewAsType(source, R.id.label_buy_50_hints_x, "field 'buy50HintsXLabel'", TextView.class);
    target.buy50HintsLabel = Utils.findRequiredViewAsType(source, R.id.label_buy_50_hints_label, "field 'buy50HintsLabel'", TextView.class);
    // The handler is buy50Hint, singular, unlike buy150Hints.
    view = Utils.findRequiredView(source, R.id.tv_buy_50_hints_button, "field 'buy50Button' and method 'buy50Hint'");
    target.buy50Button = Utils.castView(view, R.id.tv_buy_50_hints_button, "field 'buy50Button'", TextView.class);
    buy50ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy50Hint();
      }
    });
    target.buy20FreezesXLabel = Utils.findRequiredViewAsType(source, R.id.label_buy_20_freezes_x, "field 'buy20FreezesXLabel'", TextView.class);
    target.buy20FreezesLabel = Utils.findRequiredViewAsType(source, R.id.label_buy_20_freezes_label, "field 'buy20FreezesLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_20_freezes_button, "field 'buy20FreezesButton' and method 'buyFreezes'");
    target.buy20FreezesButton = Utils.castView(view, R.id.tv_buy_20_freezes_button, "field 'buy20FreezesButton'", TextView.class);
    buy20FreezesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyFreezes();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'background'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'btnBack' and method 'onBackButtonPressed'");
    target.btnBack = Utils.castView(view, R.id.tv_btn_back, "field 'btnBack'", TextView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPressed();
      }
    });
    // Price labels get no listener, so no raw view reference is kept for them.
    target.priceRemoveAd = Utils.findRequiredViewAsType(source, R.id.tv_price_ad_remove, "field 'priceRemoveAd'", TextView.class);
    target.price50Hints = Utils.findRequiredViewAsType(source, R.id.tv_price_50_hints, "field 'price50Hints'", TextView.class);
    target.price150hints = Utils.findRequiredViewAsType(source, R.id.tv_price_150_hints, "field 'price150hints'", TextView.class);
    target.price20Freezes = Utils.findRequiredViewAsType(source, R.id.tv_price_20_freezes, "field 'price20Freezes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the target was nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.disableAdsLabel = null;
    target.disableAdsButton = null;
    target.buy150HintsXLabel = null;
    target.buy150HintsLabel = null;
    target.buy150Button = null;
    target.buy50HintsXLabel = null;
    target.buy50HintsLabel = null;
    target.buy50Button = null;
    target.buy20FreezesXLabel = null;
    target.buy20FreezesLabel = null;
    target.buy20FreezesButton = null;
    target.toolbarTitle = null;
    target.background = null;
    target.btnBack = null;
    target.priceRemoveAd = null;
    target.price50Hints = null;
    target.price150hints = null;
    target.price20Freezes = null;

    // Removing the listeners drops the anonymous listeners, which capture the target activity,
    // from views that may outlive it.
    disableAdsButtonView.setOnClickListener(null);
    disableAdsButtonView = null;
    buy150ButtonView.setOnClickListener(null);
    buy150ButtonView = null;
    buy50ButtonView.setOnClickListener(null);
    buy50ButtonView = null;
    buy20FreezesButtonView.setOnClickListener(null);
    buy20FreezesButtonView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
