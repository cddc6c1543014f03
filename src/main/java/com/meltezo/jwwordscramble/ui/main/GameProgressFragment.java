/*
 * Shows a two-player, three-round match summary: both players' photos, names and points, per-round
 * and total scores, proportional result bars, and the action buttons that fit the game's state. On
 * every resume, and every time the socket delivers a played-games list, it re-reads the current
 * game from the game manager and redraws everything through showResults. Views are bound in
 * onCreateView, the typeface and games-list listener are set in onViewCreated, and the listener is
 * removed in onDestroyView. Bar widths are computed only after layout, because they are scaled
 * against the filler view's measured width.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.chat.ChatFragment;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;
import com.meltezo.jwwordscramble.ui.multiplayer.MultiPlayerGameActivity;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.util.TypefaceCache;

import javax.inject.Inject;

public class GameProgressFragment extends Fragment implements SocketConnectionManager.AllGamesListener {

    @BindView(R.id.iv_opponent_photo) ImageView opponentPhoto;
    @BindView(R.id.iv_player_photo) ImageView playerPhoto;
    @BindView(R.id.tv_player_name) TextView playerName;
    @BindView(R.id.tv_opponent_name) TextView opponentName;
    @BindView(R.id.tv_opponent_points) TextView opponentPoints;
    @BindView(R.id.tv_player_points) TextView playerPoints;
    /**
     * Its measured width is the full length that both result bars of a round are scaled against.
     */
    @BindView(R.id.v_bar_filler) View barFiller;
    @BindView(R.id.tv_btn_shop) TextView btnShop;
    @BindView(R.id.tv_btn_back) TextView btnBack;
    @BindView(R.id.tv_resign_button) TextView resignButton;
    @BindView(R.id.tv_wait_button) TextView waitingButton;
    @BindView(R.id.tv_rematch_button) TextView rematchButton;
    @BindView(R.id.tv_play_button) TextView playButton;
    @BindView(R.id.tv_label_round_1) TextView round1Label;
    @BindView(R.id.tv_label_round_2) TextView round2Label;
    @BindView(R.id.tv_label_round_3) TextView round3Label;

    @BindView(R.id.tv_opponent_score_round_1) TextView opponentScoreRound1;
    @BindView(R.id.tv_opponent_score_round_2) TextView opponentScoreRound2;
    @BindView(R.id.tv_opponent_score_round_3) TextView opponentScoreRound3;
    @BindView(R.id.tv_player_score_round_1) TextView playerScoreRound1;
    @BindView(R.id.tv_player_score_round_2) TextView playerScoreRound2;
    @BindView(R.id.tv_player_score_round_3) TextView playerScoreRound3;

    @BindView(R.id.v_player_result_bar_1) View barPlayerResultRound1;
    @BindView(R.id.v_player_result_bar_2) View barPlayerResultRound2;
    @BindView(R.id.v_player_result_bar_3) View barPlayerResultRound3;
    @BindView(R.id.v_opponent_result_bar_1) View barOpponentResultRound1;
    @BindView(R.id.v_opponent_result_bar_2) View barOpponentResultRound2;
    @BindView(R.id.v_opponent_result_bar_3) View barOpponentResultRound3;
    @BindView(R.id.tv_opponent_total_solved) TextView opponentTotal;
    @BindView(R.id.tv_player_total_solved) TextView playerTotal;
    @BindView(R.id.tv_total_label) TextView totalLabel;

    @Inject MultilayerGameManager multilayerGameManager;
    @Inject SocketConnectionManager connectManager;
    @Inject ItemsInventory itemsInventory;


    /**
     * Set from the game manager in onResume and onPlayedGameList; every display method and click
     * handler reads it, so it is null until the first resume.
     */
    private GamesResponse.Games.Game game;

    public static GameProgressFragment newInstance() {
        return new GameProgressFragment();
    }

    @OnClick(R.id.tv_btn_back) public void goBack() {
        getActivity().onBackPressed();

    }

    @OnClick(R.id.tv_btn_shop) public void showShop() {
        ShopActivity.start(getContext());
    }

    @OnClick(R.id.tv_resign_button) public void onResign()  {
        // The game id is sent for resigning, and the screen is left, only when the user confirms
        // the dialog.
        DialogUtils.showConfirmationDialog(getActivity(), getString(R.string.msg_resign_game), null, (dialog) ->  {
            getConnectManager().resign(game.id);
            getActivity().onBackPressed();
        }, null);
    }

    private SocketConnectionManager getConnectManager() {
        return connectManager;
    }

    @OnClick(R.id.iv_chat) public void showChat() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment_container, ChatFragment.newInstance(game.opponent.id))
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.tv_rematch_button) public void onRematch() {
        // A rematch is sent only when the manager reports no running game against this opponent;
        // otherwise only a notification dialog is shown.
        if (!getMultilayerGameManager().checkIfIsCurrentlyPlaying(game.opponent.id)) {
            getConnectManager().rematch(game.id, game.me.id);
            Toast.makeText(getContext(), R.string.msg_game_inventation, Toast.LENGTH_SHORT).show();
        } else {
            DialogUtils.showNotificationDialog(getActivity(), getString(R.string.msg_already_playing), null);
        }

    }

    @OnClick(R.id.tv_play_button) public void onPlay() {
        // The game screen is started without the game as an argument, so the manager's current
        // game must be set first.
        getMultilayerGameManager().setCurrentGame(game);
        MultiPlayerGameActivity.start(getContext());

    }

    private MultilayerGameManager getMultilayerGameManager() {
       return multilayerGameManager;
    }
    /* Lifecycle */

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the three injected fields are filled before any
        // later lifecycle step uses them.
        inject();
        super.onCreate(savedInstanceState);

    }


    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_progress, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so socket callbacks stop redrawing once
        // the bound views are released.
        connectManager.removeGamesListListener(this);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setTextTypeFace();
        // Registered only after ButterKnife has bound the views, because the callback writes to
        // them straight away.
        connectManager.addGamesListListener(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Re-reading here picks up any change made to the current game while another screen was in
        // front.
        setGame(getMultilayerGameManager().getCurrentGame());
        showResults();
    }

    /* Manage result */

    private void showResults() {
        // Text and visibility update at once; the bars are only queued here and sized after the
        // next layout pass.
        updateButtons();
        showPlayerInfo();
        showOpponentInfo();
        showScore();
        showBars();
    }

    private void showOpponentInfo() {
        setPlayerPhoto(opponentPhoto, game.opponent.photo);
        opponentName.setText(game.opponent.name);
        opponentPoints.setText(String.valueOf(game.opponent.points));
    }

    private void showPlayerInfo() {
        setPlayerPhoto(playerPhoto, game.me.photo);
        playerName.setText(game.me.name);
        playerPoints.setText(String.valueOf(game.me.points));
    }

    private void showBars() {
        // Bar widths depend on the filler's measured width, so wait for layout
        barFiller.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The listener removes itself first, so each showBars call sizes the bars once
                // instead of on every later layout pass.
                barFiller.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showScoresBars();
            }
        });
    }

    private void showScoresBars() {
        showScoresBar(1);
        showScoresBar(2);
        showScoresBar(3);
    }

    private void showScore() {
        showRoundResult();
        showTotalScores();
    }

    private void showRoundResult() {
        showScoresForRound(1);
        showScoresForRound(2);
        showScoresForRound(3);
    }

    private void showScoresForRound(int round) {
        // Unplayed rounds report -1, which setScore skips, so the view keeps its previous text.
        setScore(getPlayerScore(round), game.getPlayerScoreForRound(round));
        setScore(getOpponentScore(round), game.getOpponentScoreForRound(round));
    }

    private void showTotalScores() {
        playerTotal.setText(String.valueOf(game.getPlayerScore()));
        opponentTotal.setText(String.valueOf(game.getOpponentScore()));
    }

    private void updateButtons() {
        // A finished game offers only rematch; an open game offers resign plus either play on the
        // player's turn or waiting on the opponent's.
        if (game.isGameFinished()){
            rematchButton.setVisibility(View.VISIBLE);
            resignButton.setVisibility(View.GONE);
            waitingButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);

        } else {
            rematchButton.setVisibility(View.GONE);
            resignButton.setVisibility(View.VISIBLE);
            waitingButton.setVisibility(game.isPlayerTurn() ? View.GONE : View.VISIBLE);
            playButton.setVisibility(game.isPlayerTurn() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps rounds 1 to 3 onto their views; any other round throws IllegalArgumentException, as do
     * the three lookups below.
     */
    public TextView getPlayerScore(int round) {
        switch (round) {
            case 1 : return playerScoreRound1;
            case 2: return playerScoreRound2;
            case 3: return playerScoreRound3;
            default:
                throw new IllegalArgumentException("round = " + round);
        }
    }

    public TextView getOpponentScore(int round) {
        switch (round) {
            case 1 : return opponentScoreRound1;
            case 2: return opponentScoreRound2;
            case 3: return opponentScoreRound3;
            default:
                throw new IllegalArgumentException("round = " + round);
        }

    }

    public View getOpponentResultBar(int round) {
        switch (round) {
            case 1 : return barOpponentResultRound1;
            case 2: return barOpponentResultRound2;
            case 3: return barOpponentResultRound3;
            default:
                throw new IllegalArgumentException("round = " + round);
        }
    }

    public View getPlayerResultBar(int round) {
        switch (round) {
            case 1 : return barPlayerResultRound1;
            case 2: return barPlayerResultRound2;
            case 3: return barPlayerResultRound3;
            default:
                throw new IllegalArgumentException("round = " + round);
        }
    }

    private void showScoresBar(int round) {
        setBarsBackground(round);
        setBarsLength(round);

    }

    private void setBarsBackground(int round) {

        // Both Integers are unboxed by the comparisons below. For example, player 5 and opponent 3
        // give the player bg_win and the opponent bg_lose. Two unplayed rounds at -1 tie and both
        // get bg_win.
        Integer playerResult = game.getPlayerScoreForRound(round);
        Integer opponentResult = game.getOpponentScoreForRound(round);

        // A bar shows the losing background only when the other side scored more; ties count as a win for both
        getPlayerResultBar(round).setBackgroundResource(opponentResult > playerResult ? R.drawable.bg_lose : R.drawable.bg_win);
        getOpponentResultBar(round).setBackgroundResource(playerResult > opponentResult ? R.drawable.bg_lose : R.drawable.bg_win);
    }

    private int getBarTotalWidth() {
        return barFiller.getWidth();
    }

    private void setBarsLength(int round) {
        // Only a round both sides have played gets proportional bars; otherwise each side gets a
        // fixed half or nothing.
        if (game.hasPlayerPlayedRound(round) && game.hasOpponentPlayedRound(round)) {
            setCompletedLevel(round);
        }
        else {
            setNotCompletedLevel(round);
        }
    }

    private void setCompletedLevel(int round) {
        Integer playerScore = game.getPlayerScoreForRound(round);
        Integer opponentScore = game.getOpponentScoreForRound(round);
        // Summing into a float makes the divisions below fractional rather than integer. For
        // example, scores 3 and 1 give a sum of 4, so the fractions are 0.75 and 0.25, and a 400px
        // filler yields bars of 300px and 100px.
        float roundScoreSum = playerScore + opponentScore;

        float playerBarFraction = 0.5f;
        float opponentBarFraction = 0.5f;

        // When both scores are 0, the 0.5 defaults stay, which avoids a 0/0 division and draws two
        // equal half bars.
        if (roundScoreSum != 0) {
            playerBarFraction = playerScore / roundScoreSum;
            opponentBarFraction = opponentScore /roundScoreSum;
        }


        setWidth(playerBarFraction, getPlayerResultBar(round));
        setWidth(opponentBarFraction, getOpponentResultBar(round));
    }

    private void setNotCompletedLevel(int round) {
        // If only the player has played, their bar is half the filler and the opponent's is zero
        // width; if neither side has played, both bars are zero.
        float playerBarFraction = game.hasPlayerPlayedRound(round) ? 0.5f: 0;
        float opponentBarFraction = game.hasOpponentPlayedRound(round) ? 0.5f : 0;

        setWidth(playerBarFraction, getPlayerResultBar(round));
        setWidth(opponentBarFraction, getOpponentResultBar(round));

    }

    public void setWidth(float fraction, View bar) {
        int barTotalWidth = getBarTotalWidth();
        ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
        // The cast truncates, so a 0.5 fraction of a 301px filler gives 150px.
        layoutParams.width = (int) (barTotalWidth * fraction);
        bar.setLayoutParams(layoutParams);
    }

    private void setScore(TextView scoreView, Integer score) {
        // -1 marks a round that has not been played yet
        if (score != -1) {
            scoreView.setText(String.valueOf(score));
        }
    }

    private void setTextTypeFace() {
        Typeface tf = TypefaceCache.getInstance().getCartwheelTypeface(getContext());
        btnShop.setTypeface(tf);
        btnBack.setTypeface(tf);
        resignButton.setTypeface(tf);
        waitingButton.setTypeface(tf);
        playButton.setTypeface(tf);
        rematchButton.setTypeface(tf);
        totalLabel.setTypeface(tf);
        round1Label.setTypeface(tf);
        round2Label.setTypeface(tf);
        round3Label.setTypeface(tf);
        opponentScoreRound1.setTypeface(tf);
        opponentScoreRound2.setTypeface(tf);
        opponentScoreRound3.setTypeface(tf);
        playerScoreRound1.setTypeface(tf);
        playerScoreRound2.setTypeface(tf);
        playerScoreRound3.setTypeface(tf);
        opponentTotal.setTypeface(tf);
        playerTotal.setTypeface(tf);

    }

    public void setPlayerPhoto(ImageView photoView, String photoUri) {
        // A null or empty URI loads the bundled placeholder image instead.
        if (TextUtils.isEmpty(photoUri)) {
            Glide.with(this)
                    .load(R.drawable.no_image_player)
                    .dontAnimate()
                    .into(photoView);
        } else {
            Glide.with(this).
                    load(photoUri)
                    .dontAnimate()
                    .into(photoView);
        }
    }

    /* Dependency Injection */

    private void inject() {
        // Builds a view component over the application's component and uses it to fill the three
        // injected fields of this fragment.
        DaggerViewComponent.builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);
    }

    /* Socket */
    @Override public void onPlayedGameList(GamesResponse response) {
        // The response itself is not read; the fragment redraws from the manager's current game
        // and then asks the inventory to sync with the server.
        setGame(getMultilayerGameManager().getCurrentGame());
        showResults();
        itemsInventory.syncWithServer();
    }

    /* Getter and setter */
    private void setGame(GamesResponse.Games.Game currentGame) {
        this.game = currentGame;
    }

}
