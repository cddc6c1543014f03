/*
 * Shows the player's games list and, while the screen is resumed, receives game requests from a
 * socket connection manager, queuing them and asking the user about one at a time. A request joins
 * the queue unless one with the same opponentId is already queued, and a confirmation dialog opens
 * only if none is showing. Accepting calls createGame. Either answer removes the request and opens
 * the dialog for the next queued request. Any open dialog is dismissed when the activity is
 * destroyed.
 */
package com.meltezo.jwwordscramble.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.ButterKnife;

import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.responses.MatchRequest;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;

import java.util.LinkedList;

import javax.inject.Inject;

public class ChooseOpponentActivity extends AppCompatActivity implements SocketConnectionManager.GameRequestListener {

    @Inject
    SocketConnectionManager connectManager;

    /**
     * Holds at most one request per opponentId. The head of the list is the next request shown.
     */
    private LinkedList<MatchRequest> matchRequests = new LinkedList<>();
    /**
     * The dialog shown most recently. Whether it is still showing decides if a new request opens a
     * dialog at once.
     */
    private AlertDialog confirmationDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, ChooseOpponentActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so connectManager is already set when the
        // fragments restored there may use it.
        DaggerViewComponent.builder()
                .appComponent(CoreApp.getApp().getAppComponent())
                .build()
                .inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_opponent);
        ButterKnife.bind(this);
        // After a recreation the restored games list is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, new PlayerGamesListFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing an open dialog keeps it from outliving the window it was attached to.
        hidePreviousDialog();
    }

    @Override
    public void onGameRequested(MatchRequest matchRequest) {
        // The request is queued even when its dialog opens at once, so the answer handlers can
        // remove it. For example, opponent 5's dialog is showing and opponent 7 asks: the queue
        // becomes [5, 7], answering 5 removes it, and 7 is shown next.
        addToQueueIfAbsent(matchRequest);
        if (confirmationDialog == null || !confirmationDialog.isShowing()) {
            showRequestDialog(matchRequest);
        }
    }

    /**
     * Returns the name of the first user in userList whose id differs from the session user's id.
     * If there is none, it returns an empty string, and the question then ends at "play with ".
     */
    private String getOpponentName(MatchRequest matchRequest) {
        for (MatchRequest.User player : matchRequest.userList) {
            if (player.id != SessionManager.getInstance().getUserId()) {
                return player.name;
            }
        }
        Log.e("OldGameActivity", "Couldn't get opponent name from match request");
        return "";
    }

    private void addToQueueIfAbsent(MatchRequest matchRequest) {
        for (MatchRequest request : matchRequests) {
            if (request.opponentId == matchRequest.opponentId) {
                return;
            }
        }
        matchRequests.add(matchRequest);
    }

    private void showRequestDialog(MatchRequest matchRequest) {
        confirmationDialog = DialogUtils.showConfirmationDialog(this,
                "Do you want to play with " + getOpponentName(matchRequest),
                null,
                dialog -> {
                    //Yes, do game
                    connectManager.createGame(matchRequest.userId, matchRequest.opponentId);
                    // The request is removed before the next one is shown; otherwise the same
                    // request would still be at the head and its dialog would open again.
                    removeMatchRequest(matchRequest);
                    showNextRequestIfAvailable();
                },
                dialog -> {
                    //No, remove from queue
                    removeMatchRequest(matchRequest);
                    showNextRequestIfAvailable();
                });
    }

    private void removeMatchRequest(MatchRequest matchRequest) {
        // Breaks right after remove, so the loop never advances an iterator over a modified list,
        // which would throw ConcurrentModificationException. At most one entry is removed.
        for (MatchRequest request : matchRequests) {
            if (request.opponentId == matchRequest.opponentId) {
                matchRequests.remove(request);
                break;
            }
        }
    }

    private void showNextRequestIfAvailable() {
        if (!matchRequests.isEmpty()) {
            // The head is only read here. It leaves the queue when the user answers its dialog.
            MatchRequest matchRequest = matchRequests.get(0);
            showRequestDialog(matchRequest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while resumed; requests sent while the activity is
        // paused do not reach it.
        connectManager.addGameRequestListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        connectManager.removeGameRequestListener(this);
    }

    private void hidePreviousDialog() {
        if (confirmationDialog != null &&
                confirmationDialog.isShowing()) {
            confirmationDialog.dismiss();
        }
    }
}
