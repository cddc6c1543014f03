/*
 * Shows the signed-in user's games in two lists: pending games (opponent's turn first, then the
 * player's turn) and completed games, or an empty-state panel when there are none. Games are
 * requested through SocketConnectionManager and arrive later in onPlayedGameList; onResume also
 * redraws from the lists cached in MultilayerGameManager, and both paths go through showUserGames.
 * Lifecycle order matters: onCreate injects the managers, onCreateView binds the views,
 * onViewCreated registers this fragment as games listener and builds both adapters, and
 * onDestroyView unbinds and unregisters. Tapping a game stores it as the current game and opens
 * GameProgressFragment; clearing completed games removes them through the socket manager and
 * requests a fresh list.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.adapter.DataHolder;
import com.meltezo.jwwordscramble.ui.adapter.DataHolderFactory;
import com.meltezo.jwwordscramble.ui.adapter.LinearRecyclerAdapter;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.util.TypefaceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Receives the socket manager's game list replies through onPlayedGameList while registered as its
 * listener.
 */
public class PlayerGamesListFragment extends Fragment implements SocketConnectionManager.AllGamesListener {

    /**
     * Holds the current game and the cached per-state game lists used by onResume and
     * showSelectedGame.
     */
    @Inject
    MultilayerGameManager gameManager;

    @Inject
    SocketConnectionManager connectManager;

    @BindView(R.id.srl_game_list)
    SwipeRefreshLayout gamesList;

    @BindView(R.id.nsv_games_holder)
    NestedScrollView gamesHolder;

    @BindView(R.id.ll_pending_games_holder)
    LinearLayout pendingGamesHolder;

    @BindView(R.id.rv_pending_games)
    RecyclerView pendingGames;

    @BindView(R.id.ll_completed_games_holder)
    LinearLayout completedGamesHolder;

    @BindView(R.id.rv_completed_games)
    RecyclerView completedGames;

    @BindView(R.id.tv_label_pending_games)
    TextView pendingGamesLabel;

    @BindView(R.id.fl_empty_list_holder)
    FrameLayout noGamesHolder;

    @BindView(R.id.tv_label_completed_games)
    TextView completedGamesLabel;

    @BindView(R.id.tv_no_games_label)
    TextView noGamesLabel;

    @BindView(R.id.tv_clear_list)
    TextView clearList;
    @BindView(R.id.tv_new_game)
    TextView newGame;
    @BindView(R.id.tv_btn_back)
    TextView btnBack;
    @BindView(R.id.tv_btn_shop)
    TextView btnShop;

    @BindColor(R.color.itemsTextColor)
    int itemTextColor;

    @BindColor(android.R.color.white)
    int whiteColor;

    @OnClick(R.id.tv_clear_list)
    public void clearGamesList() {
        // Only the confirm callback acts; it removes the completed games and requests the list
        // again.
        DialogUtils.showConfirmationDialog(getActivity(), getString(R.string.msg_clear_list), null,
                dialog -> removeCompletedGames(dialog), null);
    }

    final void removeCompletedGames(AlertDialog dialog) {
        // Sends whatever the completed adapter holds now, which is the finished list last passed
        // to showUserGames.
        getConnectManager().removeGames(mCompletedGamesAdapter.getData());
        // The refreshed list arrives asynchronously through onPlayedGameList, not as a return
        // value.
        requestGames();
    }

    @OnClick(R.id.tv_new_game)
    public void startNewGame() {
        // Added to the back stack so the back button returns to this list.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment_container, ChooseOpponentFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.tv_btn_back)
    public void back() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.tv_btn_shop)
    public void shop() {
        ShopActivity.start(getActivity());
    }

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_player_games_list, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, fragmentView);
        // Must follow bind, since setTypeFace uses the bound label and button views.
        setTypeFace();
        return fragmentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate so gameManager and connectManager are set before
        // any later lifecycle method uses them.
        DaggerViewComponent.builder().appComponent(CoreApp.getApp().getAppComponent()).build().inject(this);
        super.onCreate(savedInstanceState);
    }

    private LinearRecyclerAdapter<GamesResponse.Games.Game> mCompletedGamesAdapter;
    private LinearRecyclerAdapter<GamesResponse.Games.Game> mPendingGamesAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        SocketConnectionManager connectManager = getConnectManager();
        // Registered before requestGames so the reply reaches onPlayedGameList.
        connectManager.addGamesListListener(this);
        requestGames();

        gamesList.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh asks again; the spinner is stopped when onPlayedGameList receives the
        // reply.
        gamesList.setOnRefreshListener(this::requestGames);


        // A new adapter is built each time the view is created; the factory supplies the holder
        // class and its item layout.
        pendingGames.setAdapter(mPendingGamesAdapter = new LinearRecyclerAdapter<>(new DataHolderFactory<GamesResponse.Games.Game>() {
            @Override
            protected DataHolder<GamesResponse.Games.Game> createHolder(View itemView) {
                return new PendingGameHolder(itemView);
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.item_pending_game;
            }
        }));

        // Selections in both lists go to showSelectedGame.
        mPendingGamesAdapter.setListener(this::showSelectedGame);


        completedGames.setAdapter(mCompletedGamesAdapter = new LinearRecyclerAdapter<>(new DataHolderFactory<GamesResponse.Games.Game>() {
            @Override
            protected DataHolder<GamesResponse.Games.Game> createHolder(View itemView) {
                return new CompletedGameHolder(itemView);
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.item_completed_game;
            }
        }));

        mCompletedGamesAdapter.setListener(this::showSelectedGame);
    }

    final void requestGames() {
        // Asks for the games of the user held by SessionManager; the result comes back through the
        // listener callback.
        connectManager.getPlayedGames(SessionManager.getInstance().getUserId());
    }

    final void showSelectedGame(GamesResponse.Games.Game holderData) {
        // Stores the chosen game as current before swapping in GameProgressFragment, which is
        // added to the back stack.
        gameManager.setCurrentGame(holderData);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment_container, GameProgressFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws the games already held by gameManager at once, without waiting for a socket reply;
        // onResume runs after onViewCreated, so both adapters exist by then.
        showUserGames(gameManager.getOpponentTurnGames(),
                gameManager.getYourTurnGames(),
                gameManager.getFinishedGames());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregisters after unbinding so later replies do not reach views that were just released.
        getConnectManager().removeGamesListListener(this);
    }

    private void setTypeFace() {
        Typeface typeface = TypefaceCache.getInstance().getCartwheelTypeface(getContext());
        completedGamesLabel.setTypeface(typeface);
        pendingGamesLabel.setTypeface(typeface);
        noGamesLabel.setTypeface(typeface);
        clearList.setTypeface(typeface);
        newGame.setTypeface(typeface);
        btnBack.setTypeface(typeface);
        btnShop.setTypeface(typeface);
    }

    @Override
    public void onPlayedGameList(GamesResponse response) {
        // Stops the pull-to-refresh spinner whether the refresh came from a swipe or from another
        // request.
        gamesList.setRefreshing(false);
        showUserGames(response.getOpponentTurnGames(), response.getPlayerTurnGames(), response.getFinishedGames());
    }

    private void showUserGames(List<GamesResponse.Games.Game> opponentTurn,
                               List<GamesResponse.Games.Game> yourTurn,
                               List<GamesResponse.Games.Game> finished) {
        // Null and empty lists count the same, so three null or empty lists show the empty-state
        // panel and hide the list.
        if (hasNoElements(opponentTurn) && hasNoElements(yourTurn) && hasNoElements(finished)) {
            showNoGames();
        } else {
            showGamesList();
            // Pending list is opponent-turn games followed by player-turn games; for example 2
            // opponent-turn and 1 player-turn game give 3 rows with the player-turn one last.
            ArrayList<GamesResponse.Games.Game> pendingGames = new ArrayList<>();
            if (opponentTurn != null) {
                pendingGames.addAll(opponentTurn);
            }

            if (yourTurn != null) {
                pendingGames.addAll(yourTurn);
            }

            // The pending section is hidden only when both pending lists are null or empty; the
            // adapter still gets the (possibly empty) list.
            pendingGamesHolder.setVisibility(hasNoElements(opponentTurn) && hasNoElements(yourTurn) ? View.GONE : View.VISIBLE);
            mPendingGamesAdapter.setData(pendingGames);

            // When finished is null the completed adapter keeps its previous data, while the
            // section and the clear button below are hidden.
            if (finished != null) {
                mCompletedGamesAdapter.setData(finished);
            }
            completedGamesHolder.setVisibility(hasNoElements(finished) ? View.GONE : View.VISIBLE);
            // The clear button shows only when there are finished games to remove.
            clearList.setVisibility(hasNoElements(finished) ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * True for null or empty.
     */
    private boolean hasNoElements(List<GamesResponse.Games.Game> games) {
        return games == null || games.isEmpty();
    }

    private void showNoGames() {
        // The empty panel and the refreshable list are shown exclusively; showGamesList does the
        // reverse.
        noGamesHolder.setVisibility(View.VISIBLE);
        gamesList.setVisibility(View.GONE);
    }

    private void showGamesList() {
        noGamesHolder.setVisibility(View.GONE);
        gamesList.setVisibility(View.VISIBLE);
    }

    private SocketConnectionManager getConnectManager() {
        return connectManager;
    }

    /**
     * Row for an unfinished game; which of its two buttons shows depends on whose turn it is, and
     * both report the same game to the selection listener.
     */
    class PendingGameHolder extends DataHolder<GamesResponse.Games.Game> {


        @BindView(R.id.tv_game_round)
        TextView gameRound;

        @BindView(R.id.tv_play_btn)
        TextView playButton;

        @BindView(R.id.tv_player_name)
        TextView playerName;

        @BindView(R.id.tv_opponent_points)
        TextView playerPoints;

        @BindView(R.id.iv_player_photo)
        ImageView playerPhoto;

        @BindView(R.id.tv_wait_button)
        TextView waitButton;

        /**
         * The game last passed to bind, so the click handlers report the row's current game after
         * recycling.
         */
        private GamesResponse.Games.Game game;

        /**
         * Set by the adapter through setSelectionListener; clicks do nothing while it is null.
         */
        private DataHolder.ItemSelectionListener<GamesResponse.Games.Game> listener;

        @OnClick(R.id.tv_play_btn)
        public void onPlay() {
            if (listener != null) {
                listener.onItemSelected(game);
            }
        }

        @OnClick(R.id.tv_wait_button)
        public void onWait() {
            if (listener != null) {
                listener.onItemSelected(game);
            }
        }

        public PendingGameHolder(View itemView) {
            super(itemView);
            // Views must be bound before the typeface is applied to the buttons.
            ButterKnife.bind(this, itemView);

            Typeface typeface = TypefaceCache.getInstance().getCartwheelTypeface(playButton.getContext());
            playButton.setTypeface(typeface);
            waitButton.setTypeface(typeface);
        }


        @Override
        public void bind(GamesResponse.Games.Game game) {
            this.game = game;
            playerName.setText(game.opponent.name);
            playerPoints.setText(String.valueOf(game.opponent.points));

            // Exactly one of the two buttons is visible: play on the player's turn, wait
            // otherwise.
            playButton.setVisibility(game.isPlayerTurn() ? View.VISIBLE : View.GONE);
            waitButton.setVisibility(game.isPlayerTurn() ? View.GONE : View.VISIBLE);
            setRound(game);
            // Loads the opponent photo with the fragment's context; dontAnimate turns off the load
            // transition on the image view.
            Glide
                    .with(PlayerGamesListFragment.this.getContext())
                    .load(game.opponent.photo)
                    .dontAnimate()
                    .into(playerPhoto);
        }

        private void setRound(GamesResponse.Games.Game game) {
            // The round label string, a space, then the round number; Locale.ENGLISH keeps the
            // number in ASCII digits whatever the device locale.
            gameRound.setText(String.format(Locale.ENGLISH, "%s %d", getString(R.string.text_game_round), game.getCurrentRound()));
        }

        @Override
        public void setSelectionListener(ItemSelectionListener<GamesResponse.Games.Game> listener) {
            this.listener = listener;
        }
    }

    /**
     * Row for a finished game; the whole row is clickable and the result text depends on
     * resignation and on the sign of getResult.
     */
    class CompletedGameHolder extends DataHolder<GamesResponse.Games.Game> {

        @BindView(R.id.tv_player_name)
        TextView playerName;

        @BindView(R.id.tv_opponent_points)
        TextView playerPoints;

        @BindView(R.id.iv_player_photo)
        ImageView playerPhoto;

        @BindView(R.id.tv_result)
        TextView gameResult;

        @BindView(R.id.tv_game_score)
        TextView gameScore;

        @OnClick(R.id.item_view)
        public void onItemSelected() {
            if (listener != null) {
                listener.onItemSelected(game);
            }
        }

        private GamesResponse.Games.Game game;

        private DataHolder.ItemSelectionListener<GamesResponse.Games.Game> listener;

        public CompletedGameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(GamesResponse.Games.Game game) {
            this.game = game;
            playerName.setText(game.opponent.name);
            playerPoints.setText(String.valueOf(game.opponent.points));
            Glide
                    .with(PlayerGamesListFragment.this.getContext())
                    .load(game.opponent.photo)
                    .dontAnimate()
                    .into(playerPhoto);
            // A resigned game shows the resigned title in the item text colour and hides the score
            // line.
            if (game.isResign()) {
                gameResult.setTextColor(itemTextColor);
                gameResult.setText(getString(R.string.titel_game_resigned));
                gameScore.setVisibility(View.GONE);
            } else {
                gameResult.setTextColor(whiteColor);
                // Sign of getResult picks the title: for example 5 gives the win title, -2 the
                // lose title, and 0 the draw title.
                gameResult.setText(game.getResult() > 0 ? getString(R.string.title_player_win) :
                        game.getResult() < 0 ? getString(R.string.title_player_lose) : getString(R.string.title_draw));
                gameScore.setVisibility(View.VISIBLE);
                // Fills the score format with the player's score first and the opponent's second.
                gameScore.setText(getString(R.string.formatter_scores, game.getPlayerScore(), game.getOpponentScore()));
            }
        }

        @Override
        public void setSelectionListener(ItemSelectionListener<GamesResponse.Games.Game> listener) {
            this.listener = listener;
        }
    }
}
