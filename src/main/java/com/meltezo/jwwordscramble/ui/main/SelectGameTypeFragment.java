/*
 * Shows the player's home screen. It displays the name, points and photo from the SessionManager
 * singleton, plus buttons that open a timed single game, an opponent chooser, the statistics list,
 * settings and the shop. onCreate injects the collaborators through a Dagger component.
 * onCreateView binds and fills the views and registers this fragment with the socket manager for
 * the played-games list, and onDestroyView undoes both the registration and the bindings. When
 * that list arrives, the item inventory is synced with the server, and each resume re-reads the
 * points.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.shop.ShopActivity;
import com.meltezo.jwwordscramble.ui.single.SingleGameChooserActivity;
import com.meltezo.jwwordscramble.ui.top.TopListFragment;
import com.meltezo.jwwordscramble.util.TypefaceCache;

import javax.inject.Inject;

public class SelectGameTypeFragment extends Fragment implements SocketConnectionManager.AllGamesListener {

    @Inject
    RestApi service;

    @Inject
    SocketConnectionManager connectManager;

    @Inject
    ItemsInventory itemsInventory;

    @Inject
    MultilayerGameManager multilayerGameManager;

    @BindView(R.id.button_game_vs_player)
    TextView playVsPlayer;

    @BindView(R.id.tv_single_game)
    TextView playVsTime;

    @BindView(R.id.player_name)
    TextView playerName;

    @BindView(R.id.tv_player_points)
    TextView playerPoints;

    @BindView(R.id.player_photo)
    ImageView userPhoto;

    @BindView(R.id.btn_settings)
    LinearLayout btnSettings;

    /**
     * Set by the view binding from the dimension resources, converted to pixels.
     */
    @BindDimen(R.dimen.expanded_start_height)
    float startExpandedHeight;

    @BindDimen(R.dimen.collapsed_start)
    float startCollapsedHeight;

    @BindView(R.id.tv_btn_shop)
    TextView buttonShopLabel;
    @BindView(R.id.tv_btn_settings)
    TextView buttonSettingsLabel;

    /**
     * Returned by ButterKnife.bind in onCreateView, and null until the view is first created.
     */
    private Unbinder unbinder;


    public static SelectGameTypeFragment newInstance() {
        return new SelectGameTypeFragment();
    }

    @OnClick(R.id.tv_single_game)
    public void startVsTime() {
        // getContext is null while the fragment is detached, so this handler relies on being
        // called only from a bound, attached view.
        SingleGameChooserActivity.start(getContext());
    }

    private MultilayerGameManager getMultilayerGameManager() {
        return multilayerGameManager;
    }

    private RestApi getService() {
        return service;
    }

    @OnClick(R.id.button_game_vs_player)
    public void startVsPlayer() {
        ChooseOpponentActivity.start(getActivity());
    }

    @OnClick(R.id.ll_user_pic)
    public void showStatistic() {
        // The statistics list replaces whatever is in fragment_container, and the transaction is
        // added to the back stack, so pressing back restores the previous fragment.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, TopListFragment.newInstance())
                .addToBackStack(null).commit();
    }

    /**
     * Assumes the host activity is an OldGameActivity. With any other host, the cast throws
     * ClassCastException.
     */
    @OnClick(R.id.btn_settings)
    public void openSettings() {
        ((OldGameActivity) getActivity()).openSettings();
    }

    @OnClick(R.id.btn_shop)
    public void openShop() {
        ShopActivity.start(getActivity());
    }


    public SelectGameTypeFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the fields are set before any later lifecycle
        // step, including onCreateView's use of connectManager.
        DaggerViewComponent
                .builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_select_type, container, false);

        // Binding must come before every use of the view fields below.
        unbinder = ButterKnife.bind(this, v);



        SessionManager sessionManager = SessionManager.getInstance();

        playerName.setText(sessionManager.getUserName());
        playerPoints.setText(String.valueOf(sessionManager.getPoints()));
        String userPhotoLink = sessionManager.getUserPhotoLink();
        // A null or empty link shows the bundled placeholder drawable instead of loading a remote
        // photo.
        if (!TextUtils.isEmpty(userPhotoLink)) {
            loadPhoto(userPhotoLink);
        } else {
            Glide.with(this)
                    .load(R.drawable.no_image_player)
                    .into(userPhoto);
        }

        // Registering before the request lets a reply to it reach onPlayedGameList. The listener
        // stays registered until onDestroyView removes it.
        connectManager.addGamesListListener(this);
        connectManager.getPlayedGames(sessionManager.getUserId());

        Typeface tf = TypefaceCache.getInstance().getCartwheelTypeface(getActivity());
        playVsPlayer.setTypeface(tf);
        playVsTime.setTypeface(tf);
        buttonShopLabel.setTypeface(tf);
        buttonSettingsLabel.setTypeface(tf);


        // A user id of 0 hides the player-versus-player button, and any other id shows it.
        if (SessionManager.getInstance().getUserId() == 0) {
            playVsPlayer.setVisibility(View.GONE);
        } else {
            playVsPlayer.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private void loadPhoto(String userPhotoLink) {
        // Links containing "http" load with Glide's default caching. Any other link skips both the
        // disk and memory caches, so each load reads the source again.
        if (userPhotoLink.contains("http")) {
            Glide.with(this)
                    .load(userPhotoLink)
                    .into(userPhoto);
        } else {
            Glide.with(this)
                    .load(userPhotoLink)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(userPhoto);
        }
    }

    /**
     * Package-private. onResume calls it so the points text is re-read from the session each time
     * the screen returns.
     */
    void onRefreshPoints() {
        SessionManager sessionManager = SessionManager.getInstance();
        playerPoints.setText(String.valueOf(sessionManager.getPoints()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        connectManager.removeGamesListListener(this);
        // unbinder is null if onCreateView never reached the bind, in which case unbinding is
        // skipped.
        if (null != unbinder)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshPoints();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPlayedGameList(GamesResponse response) {
        getInventory().syncWithServer();
    }

    private ItemsInventory getInventory() {
        return itemsInventory;
    }
}
