/*
 * Shows a searchable, pull-to-refresh list of other players and lets the user send a game
 * invitation to one of them through the socket manager. onCreate injects the socket and game
 * managers before the view exists. onViewCreated builds the list, registers this fragment for
 * available-players and game-ready callbacks, and requests the full opponent list; onDestroyView
 * unregisters both callbacks. Lists arrive either through onAvailablePlayers or through the Ack of
 * a name search, and both paths remove the signed-in user before replacing the adapter's contents.
 * Tapping a row sends an invitation unless checkIfIsCurrentlyPlaying is true for that player, in
 * which case only a dialog appears.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.responses.CreateGameResponse;
import com.meltezo.jwwordscramble.data.web.responses.Player;
import com.meltezo.jwwordscramble.data.web.responses.SearchResponse;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.util.TypefaceCache;
import com.meltezo.jwwordscramble.util.UiUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.nkzawa.socketio.client.Ack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChooseOpponentFragment extends Fragment implements SocketConnectionManager.AvailablePlayersListener, SocketConnectionManager.GameReadyListener {

    @BindView(R.id.et_search_player_name)
    EditText searchPlayer;

    @BindView(R.id.srl_available_players)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rv_available_players)
    RecyclerView availablePlayers;

    @BindView(R.id.tv_choose_player)
    TextView choosePlayerLabel;

    @BindView(R.id.tv_btn_back)
    TextView btnBack;

    @BindView(R.id.tv_btn_shop)
    TextView btnShop;

    @Inject
    SocketConnectionManager connectManager;

    @Inject
    MultilayerGameManager multilayerGameManager;

    private PlayersAdapter playersAdapter;

    /**
     * Non-static so it can reach the fragment's getString, getContext, getActivity and private
     * manager getters. playerId is the only per-row state, and bind rewrites it whenever the
     * holder is reused for another player.
     */
    class PlayerHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_player_name)
        TextView playerName;

        @BindView(R.id.iv_player_photo)
        ImageView playerPhoto;

        @BindView(R.id.tv_opponent_points)
        TextView playerPoints;

        @BindView(R.id.tv_play_btn)
        TextView buttonPlay;

        private int playerId;

        PlayerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            buttonPlay.setTypeface(TypefaceCache.getInstance().getCartwheelTypeface(getContext()));
        }

        @OnClick(R.id.item_view)
        void onPlayerSelected() {
            // When the game manager reports this row's player as currently playing, only a
            // notification dialog is shown and no request goes out.
            if (getMultilayerGameManager().checkIfIsCurrentlyPlaying(playerId)) {
                DialogUtils.showNotificationDialog(getActivity(), getString(R.string.msg_already_playing), null);
            } else {
                SocketConnectionManager manager = getConnectManager();
                SessionManager sessionManager = SessionManager.getInstance();
                // Passes the signed-in user's id from SessionManager together with this row's
                // playerId. The toast appears as soon as the call returns, without waiting for any
                // reply, so it confirms sending, not acceptance.
                manager.makeGameRequest(sessionManager.getUserId(), playerId);
                Toast.makeText(getContext(), "Game invitation has been sent", Toast.LENGTH_SHORT).show();
            }
        }

        public void bind(Player player) {
            this.playerName.setText(getString(R.string.label_item_opponent_name, player.name));
            this.playerPoints.setText(String.valueOf(player.points));
            this.playerId = player.id;
            // A null or empty photo URL falls back to the bundled placeholder drawable.
            // Glide.with(this fragment) ties the image load to the fragment's lifecycle.
            if (TextUtils.isEmpty(player.photo)) {
                Glide.with(ChooseOpponentFragment.this).load(R.drawable.no_image_player).into(playerPhoto);
            } else {
                Glide.with(ChooseOpponentFragment.this).load(player.photo).into(playerPhoto);
            }
        }
    }

    /**
     * Keeps its own list and copies incoming players into it, so later changes to a caller's list
     * do not reach the adapter.
     */
    private class PlayersAdapter extends RecyclerView.Adapter<PlayerHolder> {

        private List<Player> players = new ArrayList<>();

        @Override
        public PlayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new PlayerHolder(inflater.inflate(R.layout.item_player, parent, false));
        }

        /**
         * Replaces the contents but does not notify the RecyclerView; both callers follow it with
         * notifyDataSetChanged.
         */
        public void setPlayers(List<Player> players) {
            this.players.clear();
            this.players.addAll(players);
        }

        @Override
        public void onBindViewHolder(PlayerHolder holder, int position) {
            holder.bind(players.get(position));
        }

        @Override
        public int getItemCount() {
            return players.size();
        }
    }

    public static ChooseOpponentFragment newInstance() {
        return new ChooseOpponentFragment();
    }

    /**
     * Runs the same search path as typing, but here an empty field requests the full opponent list
     * instead of doing nothing.
     */
    @OnClick(R.id.iv_search)
    public void searchPlayer() {
        String playerName = searchPlayer.getText().toString();
        performSearch(playerName);
    }

    @OnClick(R.id.tv_btn_back)
    public void goBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.tv_btn_shop)
    public void showShop() {
        ShopActivity.start(getContext());
    }

    /**
     * A non-empty name sends a search whose Ack reply replaces the list, then calls
     * searchOpponents(false). An empty name only calls searchOpponents(true), whose result comes
     * back through onAvailablePlayers. For example, "al" becomes a name search, while "" reloads
     * the full list.
     */
    private void performSearch(String playerName) {
        if (!TextUtils.isEmpty(playerName)) {
            connectManager.search(playerName, new Ack() {
                @Override
                public void call(Object... args) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        final SearchResponse searchResult = objectMapper.readValue(args[0].toString(), SearchResponse.class);
                        // Parsing happens inside the Ack callback. View.post then moves the
                        // adapter and refresh-indicator changes onto the UI thread, where
                        // RecyclerView and SwipeRefreshLayout must be updated.
                        availablePlayers.post(new Runnable() {
                            @Override
                            public void run() {
                                // The players list is copied, then the signed-in user is removed
                                // so a user is never offered as their own opponent.
                                playersAdapter.setPlayers(filterCurrentUser(new ArrayList<>(searchResult.players)));
                                playersAdapter.notifyDataSetChanged();
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        });
                    } catch (IOException e) {
                        // A reply that cannot be parsed is only logged; the list and the refresh
                        // indicator stay as they were.
                        e.printStackTrace();
                    }
                }
            });

            connectManager.searchOpponents(false);
        } else {
            connectManager.searchOpponents(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_opponent, container, false);
        // Binding here makes the @BindView fields available before onViewCreated uses them. The
        // three header labels share one cached typeface.
        ButterKnife.bind(this, rootView);
        Typeface tf = TypefaceCache.getInstance().getCartwheelTypeface(getContext());
        btnBack.setTypeface(tf);
        btnShop.setTypeface(tf);
        choosePlayerLabel.setTypeface(tf);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchPlayer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                String searchQuery = searchPlayer.getText().toString();
                // Each edit searches only once the text has at least two characters. Typing "a"
                // changes nothing, "al" searches, and clearing the field leaves the last results
                // on screen.
                if (!TextUtils.isEmpty(searchQuery) && searchQuery.length() > 1) {
                    performSearch(searchQuery);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The adapter must exist before the listeners are registered, because onAvailablePlayers
        // writes into playersAdapter.
        initAvailablePlayersView();

        connectManager.addAvailablePlayersListener(this);
        connectManager.addGameReadyListener(this);
        // Requests the initial full list. The loading overlay shown at the end of this method is
        // hidden in onAvailablePlayers, not in the name-search path.
        connectManager.searchOpponents(true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads the full list, whatever text is in the search
                // field.
                connectManager.searchOpponents(true);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        UiUtils.showLoading(getActivity());
    }

    private SocketConnectionManager getConnectManager() {
        return connectManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so connectManager and multilayerGameManager are
        // set before onViewCreated and the row holders use them.
        DaggerViewComponent.builder().appComponent(CoreApp.getApp().getAppComponent()).build().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initAvailablePlayersView() {
        availablePlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        playersAdapter = new PlayersAdapter();
        availablePlayers.setAdapter(playersAdapter);
    }

    /**
     * Replaces the list with the filtered players, stops the refresh indicator if it is spinning,
     * and hides the loading overlay shown in onViewCreated.
     */
    @Override
    public void onAvailablePlayers(List<Player> players) {
        playersAdapter.setPlayers(filterCurrentUser(players));
        playersAdapter.notifyDataSetChanged();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        UiUtils.hideLoading();
    }

    /**
     * Returns a new list without any player whose id equals the signed-in user's id, leaving the
     * input unchanged. For ids [3, 7, 9] and user 7 the result is [3, 9]; an empty input gives an
     * empty list.
     */
    private List<Player> filterCurrentUser(List<Player> players) {
        List<Player> result = new ArrayList<>();
        int userId = SessionManager.getInstance().getUserId();
        for (Player player : players) {
            if (player.id != userId) {
                result.add(player);
            }
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed here to match where the listeners were added in onViewCreated, so socket
        // callbacks stop once this view hierarchy is torn down.
        connectManager.removeAvailablePlayersListener(this);
        connectManager.removeGameReadyListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onGameReady(CreateGameResponse response) {
    }

    private MultilayerGameManager getMultilayerGameManager() {
        return multilayerGameManager;
    }
}
