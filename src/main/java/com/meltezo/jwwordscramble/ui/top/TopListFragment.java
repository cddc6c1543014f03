/*
 * Shows the player's stats and a paged leaderboard that can be switched between a top-ten view,
 * the global list and the player's friends. A tab handler resets the paging state and calls
 * loadMorePlayers, which sends a Retrofit request for the next page starting at offset
 * playersLoaded. The callback fills the header stats and either replaces or appends to the
 * adapter's rows. Scrolling the outer NestedScrollView to its bottom requests the next page,
 * unless a request is in flight, the tab disables paging, or the server's total has been reached.
 * The loading flags, playersLoaded and availablePlayersCount are the state shared by these
 * handlers and callbacks.
 */
package com.meltezo.jwwordscramble.ui.top;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.TopListResponse;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.ui.main.OldGameActivity;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.SharingUtil;
import com.meltezo.jwwordscramble.util.TypefaceCache;
import com.meltezo.jwwordscramble.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopListFragment extends Fragment {

    /**
     * Page size sent with every request; for the top-ten tab it is also the whole list, since that
     * tab never pages further.
     */
    public static final int PLAYERS_PER_PAGE = 10;
    @Inject
    RestApi service;
    @Inject
    PreferenceHelper preferenceHelper;
    @Inject
    ItemsInventory itemsInventory;
    @BindView(R.id.tv_btn_back)
    TextView backButton;
    @BindView(R.id.tv_game_highest_score)
    TextView gameHighestScore;
    @BindView(R.id.tv_global_top_list_button)
    TextView globalTop;
    @BindView(R.id.tv_list_of_friends_button)
    TextView friendsList;
    @BindView(R.id.tv_player_name)
    TextView playerName;
    @BindView(R.id.tv_total_points_counter)
    TextView totalPointsCounter;
    @BindView(R.id.tv_round_highest_score)
    TextView roundHighestScore;
    @BindView(R.id.tv_indicator_completed_games)
    TextView completedGamesCounter;
    @BindView(R.id.tv_my_position)
    TextView myPosition;
    @BindView(R.id.tv_btn_shop)
    TextView showShopButton;
    @BindView(R.id.tv_btn_invite)
    TextView inviteMore;
    @BindView(R.id.tv_indicator_invited_friends)
    TextView invitedFriendsCounter;
    @BindView(R.id.tv_top_ten_players_button)
    TextView topTen;
    @BindView(R.id.tv_list_header)
    TextView topListHeader;
    @BindView(R.id.nsv_root_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.iv_player_photo)
    ImageView userPhoto;
    @BindView(R.id.rv_top_list)
    RecyclerView topList;
    private TopAdapter topAdapter;
    /**
     * Whether the current tab allows scroll paging: false at start and for top ten, true for the
     * global and friends tabs.
     */
    private boolean isLoadEnabled;
    /**
     * Set once playersLoaded equals the server's total, which stops scroll paging until a tab
     * resets it.
     */
    private boolean isAllLoaded;
    /**
     * Makes loadMorePlayers use the friends endpoint instead of the global list.
     */
    private boolean friendsLoading;
    /**
     * True from the moment a request is sent until its callback runs, so the scroll listener
     * cannot start a second request for the same offset.
     */
    private boolean isLoading;
    /**
     * Total number of players in the current list as reported by the server, parsed from each
     * response.
     */
    private int availablePlayersCount;
    /**
     * Offset for the next request and count of rows already shown; zero means the next response
     * replaces the list rather than appending to it.
     */
    private int playersLoaded;

    public static TopListFragment newInstance() {
        return new TopListFragment();
    }

    /**
     * Paging is disabled here, so only the first page of PLAYERS_PER_PAGE rows is fetched.
     */
    @OnClick(R.id.tv_top_ten_players_button)
    public void showTopTen() {
        resetView();
        topTen.setBackgroundResource(R.drawable.bg_top_ten_list_selected);
        isLoadEnabled = false;
        isAllLoaded = false;
        friendsLoading = false;
        // Resetting the offset to zero makes showPlayers replace the current rows with the new
        // tab's first page.
        playersLoaded = 0;
        loadMorePlayers();
    }

    @OnClick(R.id.tv_global_top_list_button)
    public void showGlobalList() {
        resetView();
        globalTop.setBackgroundResource(R.drawable.bg_global_list_selected);
        isLoadEnabled = true;
        isAllLoaded = false;
        friendsLoading = false;
        playersLoaded = 0;
        loadMorePlayers();
    }

    /**
     * Same reset as the other tabs, but friendsLoading routes the load to the friends endpoint.
     */
    @OnClick(R.id.tv_list_of_friends_button)
    public void showFriends() {
        resetView();
        friendsList.setBackgroundResource(R.drawable.bg_friends_list_selected);
        isLoadEnabled = true;
        isAllLoaded = false;
        friendsLoading = true;
        playersLoaded = 0;
        loadMorePlayers();
    }

    @OnClick(R.id.tv_btn_back)
    public void onBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.tv_btn_shop)
    public void showShop() {
        ShopActivity.start(getContext());
    }

    @OnClick(R.id.tv_btn_invite)
    public void inviteFriendViaFb() {
        SharingUtil.shareAppUsingIntent(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Dagger fills service, preferenceHelper and itemsInventory here, so they are set before
        // later lifecycle callbacks such as onCreateView use them.
        DaggerViewComponent.builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_top_list, container, false);

        // Views must be bound before the setup calls below, all of which touch bound views.
        ButterKnife.bind(this, view);
        setUpTypeFace();
        showUserInfo();
        setUpTopListView();
        // The first load goes to the global endpoint with paging off, since isLoadEnabled starts
        // false and no tab is highlighted yet.
        loadTopPlayers();
        // A user named "Guest" gets the invite button hidden; INVISIBLE keeps its space in the
        // layout.
        if (SessionManager.getInstance().getUserName().equals("Guest"))
            inviteMore.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * The host activity must be an OldGameActivity, or the cast below throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((OldGameActivity) getActivity()).setInGame(false);
    }

    void loadMorePlayers() {
        if (friendsLoading) {
            loadFriends();
        } else {
            loadTopPlayers();
        }
    }

    /**
     * Paging is allowed only when the tab enables it and the total has not yet been reached.
     */
    boolean isLoadEnabled() {
        return isLoadEnabled && !isAllLoaded;
    }

    boolean isListEndReached() {
        // The last child of the scroll view is its content, and the end is reached when that
        // child's bottom equals the visible bottom edge. For example, a bottom of 2000, height 800
        // and scrollY 1200 give 0, so this returns true. Even one pixel short returns false.
        View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
        return (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY())) == 0;
    }

    boolean isDataAvailable(Response<TopListResponse> response) {
        // The checks short-circuit in order, so body() is read only after success and data only
        // after body is non-null.
        return response.isSuccessful()
                && response.body() != null
                && response.body().data != null;
    }

    void showTopListInfo(TopListResponse.Data data) {
        showUserPosition(data);
        showPlayers(data);
        showUserStats(data);
        // Order matters: showPlayers advances playersLoaded before the count check compares it
        // with the total.
        checkIfAllPlayersLoaded(data);
    }

    private void showUserPosition(TopListResponse.Data data) {
        myPosition.setText(data.myPlace);
    }

    void showEmptyList() {
        topAdapter.setPlayers(new ArrayList<TopListResponse.Data.Player>());
    }

    void showResponseCauseMessage(Response<TopListResponse> response) {
        // The server's "Token not found" error becomes a prompt to connect to Facebook; any other
        // error message is shown as sent.
        if ("Token not found".equals(response.body().data.error.message)) {
            Toast.makeText(getContext(), "Please connect to facebook first", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), response.body().data.error.message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showUserInfo() {
        final SessionManager sessionManager = SessionManager.getInstance();
        playerName.setText(sessionManager.getUserName());
        totalPointsCounter.setText(String.valueOf(getInventory().getPoints()));
        showUserPic(sessionManager.getUserPhotoLink());
    }

    private ItemsInventory getInventory() {
        return itemsInventory;
    }

    private void setUpTopListView() {
        topList.setLayoutManager(new LinearLayoutManager(getContext()));
        topAdapter = new TopAdapter();
        topList.setAdapter(topAdapter);
        // The RecyclerView does not scroll on its own; the outer NestedScrollView scrolls, and its
        // listener below drives paging.
        topList.setNestedScrollingEnabled(false);
        nestedScrollView.setNestedScrollingEnabled(true);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This fires on every scroll change, so isLoading is what keeps repeated events at
                // the bottom from sending duplicate requests.
                if (!isLoading && isLoadEnabled() && isListEndReached()) {
                    loadMorePlayers();
                }
            }
        });
    }

    private void showUserPic(String userPhotoLink) {
        // An empty or null link falls back to the placeholder image.
        if (!TextUtils.isEmpty(userPhotoLink)) {
            setPhoto(userPhotoLink, userPhoto);
        } else {
            setNoImage(userPhoto);
        }
    }

    private void setUpTypeFace() {
        final Typeface tf = TypefaceCache.getInstance().getCartwheelTypeface(getContext());
        topTen.setTypeface(tf);
        globalTop.setTypeface(tf);
        friendsList.setTypeface(tf);
        backButton.setTypeface(tf);
        showShopButton.setTypeface(tf);
        topListHeader.setTypeface(tf);
        inviteMore.setTypeface(tf);
        roundHighestScore.setTypeface(tf);
        gameHighestScore.setTypeface(tf);
        totalPointsCounter.setTypeface(tf);
        myPosition.setTypeface(tf);
        completedGamesCounter.setTypeface(tf);
        invitedFriendsCounter.setTypeface(tf);
    }

    private void loadTopPlayers() {
        UiUtils.showLoading(getActivity());
        isLoading = true;
        // Requests PLAYERS_PER_PAGE players starting at offset playersLoaded, for example offset
        // 10 for the second page; isLoading was set before the call is queued.
        service.getTopList(SessionManager.getInstance().getUserId(), playersLoaded, PLAYERS_PER_PAGE).enqueue(new Callback<TopListResponse>() {
            @Override
            public void onResponse(Call<TopListResponse> call, Response<TopListResponse> response) {
                isLoading = false;
                UiUtils.hideLoading();
                // An unsuccessful or empty response only hides the loading indicator, so the list
                // stays as it was.
                if (isDataAvailable(response)) {
                    showTopListInfo(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<TopListResponse> call, Throwable t) {
                UiUtils.hideLoading();
                isLoading = false;
                Toast.makeText(getContext(), "Couldn't connect to server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPlayers(TopListResponse.Data data) {
        // Offset zero means a first load or a new tab, so the rows are replaced; otherwise the
        // page is appended after the existing rows.
        if (playersLoaded == 0) {
            topAdapter.setPlayers(data.players);
        } else {
            topAdapter.addPlayers(data.players);
        }
        playersLoaded += data.players.size();
    }

    private void checkIfAllPlayersLoaded(TopListResponse.Data data) {
        // playersCounts arrives as a string; a non-numeric value throws NumberFormatException
        // here.
        availablePlayersCount = Integer.parseInt(data.playersCounts);
        checkIfAllLoaded();
    }

    private void showUserStats(TopListResponse.Data data) {
        roundHighestScore.setText(data.bestPointsRound);
        gameHighestScore.setText(data.bestPointsGame);
        invitedFriendsCounter.setText(data.inviteCounts);
        completedGamesCounter.setText(data.completedGames);
    }

    private void loadFriends() {
        UiUtils.showLoading(getActivity());
        isLoading = true;
        // Same paging as loadTopPlayers, with the stored Facebook token sent along with the user
        // id.
        service.getFriends(SessionManager.getInstance().getUserId(), getPreferences().getFacebookToken(), playersLoaded, PLAYERS_PER_PAGE).enqueue(new Callback<TopListResponse>() {
            @Override
            public void onResponse(Call<TopListResponse> call, Response<TopListResponse> response) {
                UiUtils.hideLoading();
                isLoading = false;
                if (isDataAvailable(response) && response.body().data.error == null) {
                    // The server pages and counts the current user among the friends: the row is
                    // not shown, but it still moves the offset on.
                    boolean removed = removePlayerFromList(response.body().data);
                    showTopListInfo(response.body().data);
                    if (removed) {
                        playersLoaded++;
                        checkIfAllLoaded();
                    }
                } else if (isDataAvailable(response) && response.body().data.error != null) {
                    showResponseCauseMessage(response);
                    showEmptyList();
                }
            }

            @Override
            public void onFailure(Call<TopListResponse> call, Throwable t) {
                UiUtils.hideLoading();
                isLoading = false;
                Toast.makeText(getContext(), "Couldn't connect to server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean removePlayerFromList(TopListResponse.Data data) {
        if (data != null && data.players != null) {
            // Each row's string id is parsed as an int and compared with the logged-in user's id.
            for (TopListResponse.Data.Player player : data.players) {
                // Removing and then returning at once avoids a ConcurrentModificationException from
                // the for-each iterator. Only the first match is removed.
                if (Integer.parseInt(player.id) == SessionManager.getInstance().getUserId()) {
                    data.players.remove(player);
                    return true;
                }
            }
        }
        return false;
    }

    private PreferenceHelper getPreferences() {
        return preferenceHelper;
    }

    private void checkIfAllLoaded() {
        // This needs an exact match. With a total of 25 and pages of 10, 10 and 5, playersLoaded
        // reaches 25 on the third page and paging stops.
        if (availablePlayersCount == playersLoaded)
            isAllLoaded = true;
    }

    private void setPhoto(String userPhotoLink, ImageView photoView) {

        // Links containing "http" load with Glide's default caching. Any other link loads with
        // disk and memory caching turned off, so each call reads it anew.
        if (userPhotoLink.contains("http")) {
            Glide.with(this)
                    .load(userPhotoLink)
                    .into(photoView);
        } else {
            Glide.with(this)
                    .load(userPhotoLink)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(photoView);
        }
    }

    private void setNoImage(ImageView positionPhoto) {
        Glide.with(this)
                .load(R.drawable.no_image_player)
                .into(positionPhoto);
    }

    /**
     * Clears all three tab highlights so the calling handler can mark just its own tab.
     */
    private void resetView() {
        topTen.setBackgroundResource(R.drawable.bg_top_ten_list_not_selected);
        globalTop.setBackgroundResource(R.drawable.bg_global_list_not_selected);
        friendsList.setBackgroundResource(R.drawable.bg_friends_list_not_selected);
    }


    /**
     * Keeps its own list: setPlayers and addPlayers copy the given rows into it, so the adapter
     * does not hold the response's list.
     */
    private class TopAdapter extends RecyclerView.Adapter<PlayerHolder> {
        List<TopListResponse.Data.Player> players = new ArrayList<>();

        void setPlayers(List<TopListResponse.Data.Player> players) {
            // A null list leaves the adapter empty, the same result showEmptyList gets by passing
            // an empty list.
            this.players.clear();
            if (players != null) {
                this.players.addAll(players);
            }
            notifyDataSetChanged();
        }

        @Override
        public PlayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_top_list, parent, false);
            return new PlayerHolder(view);
        }

        @Override
        public void onBindViewHolder(PlayerHolder holder, int position) {
            // Row numbers are 1-based and continue across appended pages, so the first row of the
            // second page shows 11.
            holder.bind(position + 1, players.get(position));
        }

        @Override
        public int getItemCount() {
            return players.size();
        }

        void addPlayers(List<TopListResponse.Data.Player> players) {
            // Only the inserted range is announced: with 10 rows present and a page of 10 added,
            // this notifies positions 10 to 19.
            final int start = this.players.size();
            if (players != null) {
                this.players.addAll(players);
                notifyItemRangeInserted(start, players.size());
            }
        }
    }

    /**
     * A non-static inner class, so bind can call the fragment's getContext and getActivity.
     */
    class PlayerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_player_photo_position)
        ImageView playerPhoto;
        @BindView(R.id.tv_position)
        TextView playerPosition;
        @BindView(R.id.tv_player_points)
        TextView playerPoints;
        @BindView(R.id.tv_player_name)
        TextView playerName;

        PlayerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, TopListResponse.Data.Player player) {
            playerName.setText(player.name);
            playerPosition.setText(String.valueOf(position));
            playerPoints.setText(String.valueOf(player.points));

            final Typeface tf = TypefaceCache.getInstance().getCartwheelTypeface(getContext());
            playerPosition.setTypeface(tf);

            // Player photos load with Glide's default caching, unlike the non-http branch of
            // setPhoto.
            Glide.with(getActivity()).load(player.photo).into(playerPhoto);
        }
    }
}
