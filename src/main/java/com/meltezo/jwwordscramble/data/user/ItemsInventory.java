/*
 * Keeps the user's hint, point and freeze balances in SharedPreferences and records every change
 * as a pending credit for the server. A guest (user id 0) only accumulates that credit. For a
 * logged-in user, a job is posted to jobQuery that adds the change to the stored credit, sends the
 * new credit total to the server and, on success, subtracts that total back out. The local balance
 * is changed after the credit is recorded. syncWithServer rebuilds each balance as the server
 * total plus any credit still pending.
 */
package com.meltezo.jwwordscramble.data.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.ChangeItemQuantityResponse;
import com.meltezo.jwwordscramble.data.web.responses.CoinsResponse;
import com.meltezo.jwwordscramble.util.HashingUtils;
import com.meltezo.jwwordscramble.util.SynchronousJobQuery;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemsInventory {

    /**
     * Prefixes of the preference keys that hold pending credit for each item type; getKeyFor
     * appends the user id.
     */
    public static final String HINTS_CREDIT = "HINTS_CREDIT";
    public static final String POINTS_CREDIT = "POINTS_CREDIT";
    public static final String FREEZES_CREDIT = "FREEZES_CREDIT";

    /**
     * Suffixes of the preference keys that hold local balances; getKey puts the user id in front.
     */
    public static final String POINTS = "TYPE_POINTS";
    private static final String HINTS = "TYPE_HINTS";
    private static final String FREEZE = "TYPE_FREEZE";
    private static final String TAG = "ItemsInventory";
    /**
     * Job type returned by every server-update job this class posts to jobQuery.
     */
    private static final int SERVER_SPENDING_NOTIFICATION = 123;
    private final Context context;
    private final SharedPreferences sharedPreferences;
    private SynchronousJobQuery jobQuery;
    private final RestApi service;

    @Inject
    public ItemsInventory(Context context, RestApi service, SharedPreferences inventory) {
        this.context = context;
        sharedPreferences = inventory;
        jobQuery = new SynchronousJobQuery();
        this.service = service;
    }

    public int getHints() {
        return readValue(HINTS);
    }

    public void setHints(int hints) {
        getEditor().putInt(getKey(HINTS), hints).apply();
    }

    /**
     * Adding is a spend of a negative amount, so both the credit and the local balance rise. For
     * example, addHints(3) with 2 hints stored leaves 5.
     */
    public void addHints(int amount) {
        useHints(-amount);
    }

    public void addPoints(int amount) {
        usePoints(-amount);
    }

    /**
     * Records the credit change, updates the stored balance and then moves the SessionManager
     * total by the same amount. With 5 points, usePoints(8) spends only 5 and leaves 0.
     */
    private void usePoints(int amount) {
        if(getPoints() < amount) {
            // Spend no more than the points available
            amount = getPoints();
        }
        sendPointsSpend(amount);
        usePointsLocally(amount);
    }


    public void useHint() {
        useHints(1);
    }

    /**
     * The credit is recorded before the local balance changes. The local step throws
     * IllegalArgumentException when fewer than amount hints are stored.
     */
    public void useHints(int amount) {
        sendHintsSpend(amount);
        useHintsLocally(amount);
    }

    private void sendHintsSpend(int amount) {
        spendItem(amount, HINTS_CREDIT, RestApi.TYPE_HINTS);
    }

    private void sendPointsSpend(int amount) {
        spendItem(amount, POINTS_CREDIT, RestApi.TYPE_POINTS);
    }

    /**
     * A spend is stored as a negative change to the credit, so useHint adds -1 to the hint credit.
     */
    private void spendItem(int amount, String type, String restItemType) {
        addItem(-amount, type, restItemType);
    }


    /**
     * Guests, with user id 0, only accumulate the credit locally; for logged-in users the credit
     * is also sent to the server.
     */
    private void addItem(final int amount, final String type, final String restItemType) {
        Log.d(TAG, "addItem() called with: amount = [" + amount + "], type = [" + type + "], restItemType = [" + restItemType + "]");
        if (SessionManager.getInstance().getUserId() == 0) {
            addGuestCoins(amount, type, restItemType);
        } else {
            addUserItems(amount, type, restItemType);
        }
    }

    private void addUserItems(final int amount, final String type, final String restItemType) {
        jobQuery.post(new SynchronousJobQuery.Job() {

            @Override
            public void perform() {
                // The credit is read when the job runs, not when it is posted, so the total sent
                // is the credit stored at that moment plus this change.
                final int credit = getItemCredit(type);
                final int userId = SessionManager.getInstance().getUserId();
                final int totalCredit = credit + amount;
                setItemCredit(totalCredit, type);
                // The server receives the whole pending credit as a string, together with a key
                // that HashingUtils builds from the user id.
                service.addItems(restItemType, userId, String.valueOf(totalCredit), HashingUtils.generateKey(userId))
                        .enqueue(new Callback<ChangeItemQuantityResponse>() {
                            @Override
                            public void onResponse(Call<ChangeItemQuantityResponse> call, Response<ChangeItemQuantityResponse> response) {
                                if (response.isSuccessful()) {
                                    // Subtracting the total that was sent, rather than setting the
                                    // credit to zero, keeps any credit recorded while the request
                                    // was in flight. For example, -1 is sent, another -1 is added
                                    // meanwhile, and -2 - (-1) = -1 stays pending.
                                    setItemCredit(getItemCredit(type) - totalCredit, type);
                                }
                                // This runs on success and on failure alike. After a failure the
                                // credit is left in place, and the next request sends it as part
                                // of its total.
                                onJobFinish();
                            }

                            @Override
                            public void onFailure(Call<ChangeItemQuantityResponse> call, Throwable t) {
                                onJobFinish();
                            }
                        });
            }


            @Override
            public int getType() {
                return SERVER_SPENDING_NOTIFICATION;
            }
        });
    }

    /**
     * A guest has no server: the local spend that follows changes the balance, and the change
     * stays in the guest's credit of its own type.
     */
    private void addGuestCoins(int amount, String type, String restItemType) {
        setItemCredit(getItemCredit(type) + amount, type);
    }

    /**
     * Updates the stored point balance, which throws if the balance would go negative, and only
     * then moves the SessionManager total by the same amount.
     */
    private void usePointsLocally(int amount) {
        int availablePoints = getPoints();
        spendItemLocally(amount, availablePoints, POINTS);
        savePointsAmount(-amount);
    }

    private void savePointsAmount(int amount) {
        SessionManager instance = SessionManager.getInstance();
        int currentPoints = instance.getPoints();
        instance.setPoints(currentPoints + amount);
    }

    public int getPoints() {
        return readValue(POINTS);
    }

    public void setPoints(int points) {
        getEditor().putInt(getKey(POINTS), points).apply();
    }

    private int readValue(String type) {
        return sharedPreferences.getInt(getKey(type), 0);
    }

    private void useHintsLocally(int amount) {
        int availableHints = getHints();
        spendItemLocally(amount, availableHints, HINTS);
    }

    public boolean isHintAvailable() {
        return getHints() > 0;
    }

    /**
     * Throws IllegalArgumentException and writes nothing if the change would leave a negative
     * balance; a negative amount adds items. apply updates the in-memory preferences at once and
     * saves to disk in the background.
     */
    private void spendItemLocally(int amount, int availableItems, String type) {
        if ((availableItems - amount) < 0) {
            throw new IllegalArgumentException("No sufficient amount of items");
        }
        String typeKey = getKey(type);
        getEditor().putInt(typeKey, availableItems - amount).apply();
    }

    /**
     * Balance key with the user id first, for example 42TYPE_HINTS for user 42, so each user has
     * separate balances on one device.
     */
    private String getKey(String type) {
        return SessionManager.getInstance().getUserId() + type;
    }

    public void syncWithServer() {
        if (SessionManager.getInstance().isGuest()) {
            syncGuestUser();
        } else {
            syncLoggedInUser();
        }
    }

    private void syncGuestUser() {
        // nothing to do here by now
    }

    private void syncLoggedInUser() {
        service.getHints(SessionManager.getInstance().getUserId())
                .enqueue(new Callback<CoinsResponse>() {
                    @Override
                    public void onResponse(Call<CoinsResponse> call, Response<CoinsResponse> response) {
                        // A failed HTTP response shows an error toast. A successful response whose
                        // data is missing or not marked as succeeded changes nothing and shows
                        // nothing.
                        if (response.isSuccessful()) {
                            if (response.body().data != null && response.body().data.succeed) {
                                CoinsResponse.Data data = response.body().data;
                                // Server totals plus pending local credit give the displayed
                                // balance, so unsent changes are not overwritten by the sync.
                                setHints(data.hints + getItemCredit(HINTS_CREDIT));
                                setPoints(data.points + getItemCredit(POINTS_CREDIT));
                                setFreezes(data.freezes + getItemCredit(FREEZES_CREDIT));
                                // The SessionManager total is given the same sum as the stored
                                // point balance.
                                SessionManager.getInstance().setPoints(data.points + getItemCredit(POINTS_CREDIT));
                            }
                        } else {
                            Toast.makeText(context, "Synchronization error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CoinsResponse> call, Throwable t) {
                        Toast.makeText(context, "Synchronization error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the credit the server has not yet confirmed, or 0 when none is stored. A negative
     * value is a spend that is still unconfirmed.
     */
    public int getItemCredit(String type) {
        return sharedPreferences.getInt(getKeyFor(type), 0);
    }

    private void setItemCredit(int creditAmount, String type) {
        getEditor().putInt(getKeyFor(type), creditAmount).apply();
    }

    @NonNull
    private String getKeyFor(String type) {
        // Credit key with the type first, for example HINTS_CREDIT42, so it cannot match a balance
        // key from getKey, which starts with the id.
        return type + SessionManager.getInstance().getUserId();
    }


    private SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }

    /**
     * Changes only the stored hint balance; no credit is recorded and nothing is sent to the
     * server.
     */
    public void addHintsLocally(int amount) {
        useHintsLocally(-amount);
    }

    public boolean isFreezeAvailable() {
        return getFreezes() > 0;
    }

    public void useFreeze() {
        useFreezes(1);
    }

    /**
     * Works like addHintsLocally, but for freezes.
     */
    public void addFreezesLocally(int amount) {
        useFreezeLocally(-amount);
    }

    /**
     * Records the credit first and then changes the balance, as useHints does.
     */
    private void useFreezes(int amount) {
        sendFreezeSpend(amount);
        useFreezeLocally(amount);
    }

    public int getFreezes() {
        return readValue(FREEZE);
    }

    public void setFreezes(int freezes) {
        getEditor().putInt(getKey(FREEZE), freezes).apply();
    }


    private void sendFreezeSpend(int amount) {
        spendItem(amount, FREEZES_CREDIT, RestApi.TYPE_FREEZE);
    }

    private void useFreezeLocally(int amount) {
        int availableFreezes = getFreezes();
        spendItemLocally(amount, availableFreezes, FREEZE);
    }
}
