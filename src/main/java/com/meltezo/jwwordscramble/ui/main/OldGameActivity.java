/*
 * Hosts the game screens in one fragment container and starts with SelectGameTypeFragment when no
 * fragment has been restored. Between onStart and onStop it listens on the socket connection
 * manager for game requests and account blocks. Incoming match requests go into a queue that holds
 * at most one per opponent, and they are shown one confirmation dialog at a time, held back while
 * a game is in progress. Answering a dialog removes its request and shows the next one, and
 * setInGame(false) resumes the queue.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.game.MultilayerGameManager;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.responses.MatchRequest;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;
import com.meltezo.jwwordscramble.ui.settings.SettingsFragment;
import com.meltezo.jwwordscramble.util.LogOutUtils;
import com.meltezo.jwwordscramble.util.PreferenceHelper;

import java.util.LinkedList;

import javax.inject.Inject;

public class OldGameActivity extends AppCompatActivity
		implements SocketConnectionManager.AccountBlockedListener, SocketConnectionManager.GameRequestListener {

	@Inject
	PreferenceHelper preferenceHelper;

    @Inject
    SocketConnectionManager connectManager;
	@Inject
	MultilayerGameManager multilayerGameManager;

	@BindView(R.id.fragment_container) FrameLayout fragmentContainer;

	@BindDimen(R.dimen.dialog_info_width) float dialogWidth;
	@BindDimen(R.dimen.plus_one_width) float plusOneWidth;

	private Unbinder unbinder;
	/**
	 * Pending requests in arrival order, with at most one per opponentId; an entry stays until its
	 * dialog is accepted or declined.
	 */
	private LinkedList<MatchRequest> matchRequests = new LinkedList<>();
	private AlertDialog confirmationDialog;
	/**
	 * While true, new requests are only queued and no dialog is shown.
	 */
	private boolean isInGame;

	public static void start(Context context) {
		final Intent intent = new Intent(context, OldGameActivity.class);
		context.startActivity(intent);
	}

	public void openSettings() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.fragment_container, SettingsFragment.newInstance())
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Leaving a game shows the head of the queue, if there is one.
	 */
	public void setInGame(boolean inGame) {
		isInGame = inGame;
		if(!isInGame) {
			showNextRequestIfAvailable();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void hidePreviousDialog() {
		if (confirmationDialog != null && confirmationDialog.isShowing()) {
			confirmationDialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		// The fields are injected before super.onCreate, so the injected managers are set before
		// any lifecycle callback uses them.
		DaggerViewComponent.builder()
			.appComponent(CoreApp.getApp().getAppComponent())
			.build()
			.inject(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		unbinder = ButterKnife.bind(this);

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
		// The container is empty only on a fresh start; after recreation the restored fragment is
		// kept instead of being stacked with a second one.
		if (fragment == null) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, SelectGameTypeFragment.newInstance())
                    .commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
		// Dismisses any open request dialog so it does not stay attached to the destroyed
		// activity.
		hidePreviousDialog();
	}

    @Override
    protected void onStop() {
        super.onStop();
        // Requests and block events that arrive while the activity is stopped are not delivered
        // here.
        connectManager.removeAccountBlockListener(this);
        connectManager.removeGameRequestListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        connectManager.addAccountBlockListener(this);
        connectManager.addGameRequestListener(this);
    }


	@Override
	public void onGameRequested(MatchRequest matchRequest) {
		addToQueueIfAbsent(matchRequest);

		// Example: a request from opponent 7 arrives while the dialog for opponent 5 is open, so
		// it is only queued and is shown after 5 is answered.
		if ((confirmationDialog == null || !confirmationDialog.isShowing()) && !isInGame) {
			showRequestDialog(matchRequest);
		}
	}

	private void showRequestDialog(MatchRequest matchRequest) {
		hidePreviousDialog();
		confirmationDialog = DialogUtils.showConfirmationDialog(this,
				String.format(getString(R.string.msg_game_request_dialog), matchRequest.getOpponentName()),
				null,
				dialog -> {
					// Accepting asks the server side to create the game for this user and
					// opponent, then moves on through the queue.
					connectManager.createGame(matchRequest.userId, matchRequest.opponentId);
					removeMatchRequest(matchRequest);
					showNextRequestIfAvailable();
				},
				dialog -> {
					removeMatchRequest(matchRequest);
					showNextRequestIfAvailable();
				});
	}

	/**
	 * Matches by opponentId rather than by identity and removes only the first match; the break
	 * stops the for-each before it can throw ConcurrentModificationException after the removal.
	 */
	private void removeMatchRequest(MatchRequest matchRequest) {
		for (MatchRequest request : matchRequests) {
			if (request.opponentId == matchRequest.opponentId) {
				matchRequests.remove(request);
				break;
			}
		}
	}

	/**
	 * Shows the head without removing it; it leaves the queue only when its dialog is answered.
	 */
	private void showNextRequestIfAvailable() {
		if (!matchRequests.isEmpty()) {
			MatchRequest matchRequest = matchRequests.get(0);
			showRequestDialog(matchRequest);
		}
	}

	/**
	 * A second request from an already queued opponent is dropped, so the first request's userId
	 * is the one used.
	 */
	private void addToQueueIfAbsent(MatchRequest matchRequest) {
		for (MatchRequest request : matchRequests) {
			if (request.opponentId == matchRequest.opponentId) return;
		}
		matchRequests.add(matchRequest);
	}

	@Override
	public void onAccountBlocked() {
		// Closing the notice logs the user out through LogOutUtils.
		DialogUtils.showNotificationDialog(this, null,
				getString(R.string.msg_user_blocked), dialog -> LogOutUtils.logOut(this, preferenceHelper));
	}
}
