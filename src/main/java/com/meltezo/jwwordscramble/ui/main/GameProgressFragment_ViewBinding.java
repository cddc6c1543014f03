/*
 * Connects the views of a GameProgressFragment's layout to that fragment's fields and routes taps
 * on six of them to its handler methods, using ButterKnife's helpers. The constructor finds each
 * required view in the source hierarchy by id, casts it where the field needs a TextView or
 * ImageView, and assigns it on the target. For each clickable view it also attaches a
 * DebouncingOnClickListener that calls the matching target method. The clickable views are also
 * kept in this object's own fields, so unbind can later detach their listeners, null every bound
 * field on the target and then drop the target.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltezo.jwwordscramble.R;

public class GameProgressFragment_ViewBinding<T extends GameProgressFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. Being null is how unbind detects that a second call
   * was made.
   */
  protected T target;

  /**
   * These private copies of the clickable views exist only so unbind can reach them to remove
   * their listeners. Chat has no matching field on the target.
   */
  private View resignView;
  private View rematchView;
  private View playView;
  private View backView;
  private View shopView;
  private View chatView;

  @UiThread
  public GameProgressFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only feeds ButterKnife's error message, which is thrown when the id
    // is absent from the layout. A view found here is then cast, which fails if it is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_resign_button, "field 'resignButton' and method 'onResign'");
    target.resignButton = Utils.castView(view, R.id.tv_resign_button, "field 'resignButton'", TextView.class);
    resignView = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst of clicks reaches
    // onResign once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResign();
      }
    });
    // The waiting button is bound without a click handler, so taps on it reach no fragment method.
    target.waitingButton = Utils.findRequiredViewAsType(source, R.id.tv_wait_button, "field 'waitingButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rematch_button, "field 'rematchButton' and method 'onRematch'");
    target.rematchButton = Utils.castView(view, R.id.tv_rematch_button, "field 'rematchButton'", TextView.class);
    rematchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRematch();
      }
    });
    // The six result bars and the filler are kept as plain View with no cast, since only View
    // behaviour is needed for them.
    target.barFiller = Utils.findRequiredView(source, R.id.v_bar_filler, "field 'barFiller'");
    target.barPlayerResultRound1 = Utils.findRequiredView(source, R.id.v_player_result_bar_1, "field 'barPlayerResultRound1'");
    target.barPlayerResultRound2 = Utils.findRequiredView(source, R.id.v_player_result_bar_2, "field 'barPlayerResultRound2'");
    target.barPlayerResultRound3 = Utils.findRequiredView(source, R.id.v_player_result_bar_3, "field 'barPlayerResultRound3'");
    target.barOpponentResultRound1 = Utils.findRequiredView(source, R.id.v_opponent_result_bar_1, "field 'barOpponentResultRound1'");
    target.barOpponentResultRound2 = Utils.findRequiredView(source, R.id.v_opponent_result_bar_2, "field 'barOpponentResultRound2'");
    target.barOpponentResultRound3 = Utils.findRequiredView(source, R.id.v_opponent_result_bar_3, "field 'barOpponentResultRound3'");
    // Both photos must be ImageViews, and the score, label, name and points views that follow must
    // be TextViews. Otherwise the lookup throws during construction.
    target.playerPhoto = Utils.findRequiredViewAsType(source, R.id.iv_player_photo, "field 'playerPhoto'", ImageView.class);
    target.opponentPhoto = Utils.findRequiredViewAsType(source, R.id.iv_opponent_photo, "field 'opponentPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_play_button, "field 'playButton' and method 'onPlay'");
    target.playButton = Utils.castView(view, R.id.tv_play_button, "field 'playButton'", TextView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    target.totalLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_label, "field 'totalLabel'", TextView.class);
    target.round1Label = Utils.findRequiredViewAsType(source, R.id.tv_label_round_1, "field 'round1Label'", TextView.class);
    target.round2Label = Utils.findRequiredViewAsType(source, R.id.tv_label_round_2, "field 'round2Label'", TextView.class);
    target.round3Label = Utils.findRequiredViewAsType(source, R.id.tv_label_round_3, "field 'round3Label'", TextView.class);
    target.opponentScoreRound1 = Utils.findRequiredViewAsType(source, R.id.tv_opponent_score_round_1, "field 'opponentScoreRound1'", TextView.class);
    target.opponentScoreRound2 = Utils.findRequiredViewAsType(source, R.id.tv_opponent_score_round_2, "field 'opponentScoreRound2'", TextView.class);
    target.opponentScoreRound3 = Utils.findRequiredViewAsType(source, R.id.tv_opponent_score_round_3, "field 'opponentScoreRound3'", TextView.class);
    target.playerScoreRound1 = Utils.findRequiredViewAsType(source, R.id.tv_player_score_round_1, "field 'playerScoreRound1'", TextView.class);
    target.playerScoreRound2 = Utils.findRequiredViewAsType(source, R.id.tv_player_score_round_2, "field 'playerScoreRound2'", TextView.class);
    target.playerScoreRound3 = Utils.findRequiredViewAsType(source, R.id.tv_player_score_round_3, "field 'playerScoreRound3'", TextView.class);
    target.opponentTotal = Utils.findRequiredViewAsType(source, R.id.tv_opponent_total_solved, "field 'opponentTotal'", TextView.class);
    target.playerTotal = Utils.findRequiredViewAsType(source, R.id.tv_player_total_solved, "field 'playerTotal'", TextView.class);
    target.playerPoints = Utils.findRequiredViewAsType(source, R.id.tv_player_points, "field 'playerPoints'", TextView.class);
    target.opponentPoints = Utils.findRequiredViewAsType(source, R.id.tv_opponent_points, "field 'opponentPoints'", TextView.class);
    target.playerName = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'playerName'", TextView.class);
    target.opponentName = Utils.findRequiredViewAsType(source, R.id.tv_opponent_name, "field 'opponentName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'btnBack' and method 'goBack'");
    target.btnBack = Utils.castView(view, R.id.tv_btn_back, "field 'btnBack'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_shop, "field 'btnShop' and method 'showShop'");
    target.btnShop = Utils.castView(view, R.id.tv_btn_shop, "field 'btnShop'", TextView.class);
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShop();
      }
    });
    // The chat icon is only looked up to receive clicks and is never stored on the fragment, so
    // unbind has no target field to clear for it.
    view = Utils.findRequiredView(source, R.id.iv_chat, "method 'showChat'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails fast instead of dereferencing the cleared
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding the destroyed views, so their hierarchy
    // can be collected.
    target.resignButton = null;
    target.waitingButton = null;
    target.rematchButton = null;
    target.barFiller = null;
    target.barPlayerResultRound1 = null;
    target.barPlayerResultRound2 = null;
    target.barPlayerResultRound3 = null;
    target.barOpponentResultRound1 = null;
    target.barOpponentResultRound2 = null;
    target.barOpponentResultRound3 = null;
    target.playerPhoto = null;
    target.opponentPhoto = null;
    target.playButton = null;
    target.totalLabel = null;
    target.round1Label = null;
    target.round2Label = null;
    target.round3Label = null;
    target.opponentScoreRound1 = null;
    target.opponentScoreRound2 = null;
    target.opponentScoreRound3 = null;
    target.playerScoreRound1 = null;
    target.playerScoreRound2 = null;
    target.playerScoreRound3 = null;
    target.opponentTotal = null;
    target.playerTotal = null;
    target.playerPoints = null;
    target.opponentPoints = null;
    target.playerName = null;
    target.opponentName = null;
    target.btnBack = null;
    target.btnShop = null;

    // Each anonymous listener captured target, so a view that outlives the binding would otherwise
    // keep the fragment reachable and could still call its handlers.
    resignView.setOnClickListener(null);
    resignView = null;
    rematchView.setOnClickListener(null);
    rematchView = null;
    playView.setOnClickListener(null);
    playView = null;
    backView.setOnClickListener(null);
    backView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    chatView.setOnClickListener(null);
    chatView = null;

    // Cleared last, after all fields and listeners, so the guard above only trips once everything
    // has been released.
    this.target = null;
  }
}
