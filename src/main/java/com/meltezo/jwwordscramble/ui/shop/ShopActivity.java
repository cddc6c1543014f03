/*
 * Shows four in-app products (150 hints, 50 hints, 20 freezes and ad removal), lets the user buy
 * them through an anjlab BillingProcessor, and turns each purchase into items on the server. On
 * creation the processor fills the price labels and re-grants any owned products. A completed or
 * re-found purchase is sent to RestApi.addItems with the session user id and a key from
 * HashingUtils. A hint or freeze product is consumed, and the local ItemsInventory raised, only
 * after the server answers without an error; ad removal is never consumed and instead sets a flag
 * on SessionManager. While open, the screen also answers socket game requests and account-block
 * events.
 */
package com.meltezo.jwwordscramble.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.meltezo.jwwordscramble.CoreApp;
import com.meltezo.jwwordscramble.R;
import com.meltezo.jwwordscramble.data.user.ItemsInventory;
import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.RestApi;
import com.meltezo.jwwordscramble.data.web.responses.ChangeItemQuantityResponse;
import com.meltezo.jwwordscramble.data.web.responses.Error;
import com.meltezo.jwwordscramble.data.web.responses.MatchRequest;
import com.meltezo.jwwordscramble.di.components.DaggerViewComponent;
import com.meltezo.jwwordscramble.socket.SocketConnectionManager;
import com.meltezo.jwwordscramble.ui.dialogs.DialogUtils;
import com.meltezo.jwwordscramble.util.HashingUtils;
import com.meltezo.jwwordscramble.util.LogOutUtils;
import com.meltezo.jwwordscramble.util.PreferenceHelper;
import com.meltezo.jwwordscramble.util.TypefaceCache;
import com.meltezo.jwwordscramble.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler, SocketConnectionManager.GameRequestListener, SocketConnectionManager.AccountBlockedListener {


    /**
     * Product ids passed to the billing library; the quantity granted for each is fixed in
     * onProductPurchased and checkPurchasedItems (150 or 50 hints, 20 freezes, or one ad removal),
     * and each id needs a matching case in checkPurchasePrices for its price to show.
     */
    public static final String JW_20_FREEZES = "jws2.10freezes";
    public static final String JW_50HINTS = "jws2.50hints";
    public static final String JW_REMOVEADS = "jw2.removeads";
    public static final String JW_150HINTS = "jws2.150hints";
    /**
     * Injected fields are filled by the Dagger component at the start of onCreate, before
     * super.onCreate runs.
     */
    @Inject
    RestApi service;
    @Inject
    SocketConnectionManager connectManager;
    @BindView(R.id.iv_background)
    ImageView background;
    @BindView(R.id.tv_btn_back)
    TextView btnBack;

    @Inject
    ItemsInventory itemsInventory;

    @Inject
    PreferenceHelper preferenceHelper;

    @BindView(R.id.tv_buy_150_hints_button)
    TextView buy150Button;
    @BindView(R.id.label_buy_150_hints_label)
    TextView buy150HintsLabel;
    @BindView(R.id.label_buy_150_hints_x)
    TextView buy150HintsXLabel;
    @BindView(R.id.tv_buy_20_freezes_button)
    TextView buy20FreezesButton;
    @BindView(R.id.label_buy_20_freezes_label)
    TextView buy20FreezesLabel;
    @BindView(R.id.label_buy_20_freezes_x)
    TextView buy20FreezesXLabel;
    @BindView(R.id.tv_buy_50_hints_button)
    TextView buy50Button;
    @BindView(R.id.label_buy_50_hints_label)
    TextView buy50HintsLabel;
    @BindView(R.id.label_buy_50_hints_x)
    TextView buy50HintsXLabel;
    @BindView(R.id.tv_remove_ads_button)
    TextView disableAdsButton;
    @BindView(R.id.tv_remove_ads_label)
    TextView disableAdsLabel;
    @BindView(R.id.tv_price_ad_remove)
    TextView priceRemoveAd;
    @BindView(R.id.tv_price_150_hints)
    TextView price150hints;
    @BindView(R.id.tv_price_20_freezes)
    TextView price20Freezes;
    @BindView(R.id.tv_price_50_hints)
    TextView price50Hints;

    /**
     * Created in onCreate and released in onDestroy; every purchase, price lookup and ownership
     * check goes through it.
     */
    BillingProcessor billingProcessor;

    @OnClick(R.id.tv_btn_back)
    public void onBackButtonPressed() {
        onBackPressed();
    }

    /**
     * Launches the shop from any Context without extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ShopActivity.class);
        context.startActivity(starter);
    }


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;


    /**
     * Starts the store purchase flow; its result comes back through onActivityResult and then
     * reaches onProductPurchased or onBillingError.
     */
    @OnClick(R.id.tv_buy_50_hints_button)
    public void buy50Hint() {
        billingProcessor.purchase(this, JW_50HINTS);
    }

    @OnClick(R.id.tv_buy_150_hints_button)
    public void buy150Hints() {
        billingProcessor.purchase(this, JW_150HINTS);
    }

    @OnClick(R.id.tv_remove_ads_button)
    public void buyRemoveAds() {
        billingProcessor.purchase(this, JW_REMOVEADS);
    }

    @OnClick(R.id.tv_buy_20_freezes_button)
    public void buyFreezes() {
        billingProcessor.purchase(this, JW_20_FREEZES);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection must come first because the steps below read connectManager and the purchase
        // callbacks use service and itemsInventory.
        DaggerViewComponent.builder().appComponent(CoreApp.getApp().getAppComponent()).build().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Binding must precede setElementsTypeface and checkPurchasePrices, which write to the
        // bound TextViews.
        ButterKnife.bind(this);
        setElementsTypeface();

        billingProcessor = getBillingProcessor();

        // Both run right after the processor is built; onBillingInitialized repeats the price
        // lookup once the processor reports it is ready.
        checkPurchasePrices();
        checkPurchasedItems();
        // The result stays RESULT_CANCELED, since nothing in this class sets another.
        setResult(RESULT_CANCELED, null);

        // This listener lives for the whole activity and is removed in onDestroy, unlike the block
        // listener, which follows onResume and onPause.
        connectManager.addGameRequestListener(this);
    }

    // Grants items for purchases that are owned but have not been consumed yet
    private void checkPurchasedItems() {
        // When the store's owned list cannot be loaded, this returns false and nothing is
        // re-granted. Each owned hint or freeze product starts a server call that consumes it only
        // on success, so an unconsumed product is granted again on later runs until the server
        // accepts it.
        boolean purchasesFromGoogle = billingProcessor.loadOwnedPurchasesFromGoogle();

        if(purchasesFromGoogle) {
            consumeHintsIfPurchased(JW_150HINTS, 150);
            consumeHintsIfPurchased(JW_50HINTS, 50);
            consumeFreezesIfPurchased(JW_20_FREEZES, 20);

            // Ad removal is never consumed, so while it is owned the server request is sent again
            // on each run of this method.
            if (billingProcessor.isPurchased(JW_REMOVEADS)) {
                removeAds();
            }
        }
    }

    /**
     * Writes store price text into the matching label; an id missing from the returned list leaves
     * its label unchanged, and a null or empty list changes nothing.
     */
    private void checkPurchasePrices() {
        ArrayList<String> itemsIds = new ArrayList<>(Arrays.asList(JW_150HINTS, JW_50HINTS, JW_20_FREEZES, JW_REMOVEADS));
        List<SkuDetails> purchaseListingDetails = billingProcessor.getPurchaseListingDetails(itemsIds);
        if(purchaseListingDetails != null && !purchaseListingDetails.isEmpty()) {
            for (SkuDetails skuDetails : purchaseListingDetails) {
                switch (skuDetails.productId) {
                    case JW_50HINTS:
                        price50Hints.setText(skuDetails.priceText);
                        break;
                    case JW_150HINTS:
                        price150hints.setText(skuDetails.priceText);
                        break;
                    case JW_REMOVEADS:
                        priceRemoveAd.setText(skuDetails.priceText);
                        break;
                    case JW_20_FREEZES:
                        price20Freezes.setText(skuDetails.priceText);
                        break;
                }
            }
        }
    }

    /**
     * Example: if jws2.50hints is owned, this calls onBuyHints(JW_50HINTS, 50), which consumes it
     * only after the server grants 50 hints.
     */
    private void consumeHintsIfPurchased(String purchaseId, int amount) {
        if (billingProcessor.isPurchased(purchaseId)) {
            onBuyHints(purchaseId, amount);
        }
    }

    private void consumeFreezesIfPurchased(String purchaseId, int amount) {
        if (billingProcessor.isPurchased(purchaseId)) {
            onBuyFreezes(purchaseId, amount);
        }
    }


    @NonNull
    private BillingProcessor getBillingProcessor() {
        // The activity serves as both the context and the IBillingHandler that receives the
        // billing callbacks.
        return new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
    }

    /**
     * Applies the cached Cartwheel typeface to every bound TextView except toolbarTitle.
     */
    private void setElementsTypeface() {
        Typeface tf = TypefaceCache.getInstance().getCartwheelTypeface(this);
        disableAdsButton.setTypeface(tf);
        buy150HintsXLabel.setTypeface(tf);
        buy150HintsLabel.setTypeface(tf);
        buy150Button.setTypeface(tf);
        buy50HintsXLabel.setTypeface(tf);
        buy50HintsLabel.setTypeface(tf);
        buy50Button.setTypeface(tf);
        priceRemoveAd.setTypeface(tf);
        price150hints.setTypeface(tf);
        price50Hints.setTypeface(tf);
        price20Freezes.setTypeface(tf);
        disableAdsLabel.setTypeface(tf);
        buy20FreezesXLabel.setTypeface(tf);
        buy20FreezesLabel.setTypeface(tf);
        buy20FreezesButton.setTypeface(tf);

        btnBack.setTypeface(tf);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Maps the purchased id to its grant; an id not listed here matches no case and does
        // nothing.
        switch (productId) {
            case JW_50HINTS:
                onBuyHints(productId, 50);
                break;
            case JW_150HINTS:
                onBuyHints(productId, 150);
                break;
            case JW_20_FREEZES:
                onBuyFreezes(productId, 20);
                break;
            case JW_REMOVEADS:
                removeAds();
                break;
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
       // Re-runs the ownership check so an owned but unconsumed product is still granted after a
       // failed flow; the toast appears only when a Throwable is supplied.
       checkPurchasedItems();
        if(error!=null){
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBillingInitialized() {
        checkPurchasePrices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the purchase flow's result first, and only results it does
        // not claim go to the default handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (billingProcessor != null) {
            // Frees the billing connection before the socket listener is removed.
            billingProcessor.release();
        }
        connectManager.removeGameRequestListener(this);
        super.onDestroy();
    }


    /**
     * Asks the server to add amount hints for the session user, with a loading indicator that each
     * callback hides. Only a body whose data.error is null consumes the purchase and adds hints
     * locally, so after a server error or network failure the product stays owned and
     * checkPurchasedItems retries it later. Example: JW_150HINTS sends the amount as "150" and
     * adds 150 hints on success.
     */
    public void onBuyHints(String productId, int amount) {
        int userId = SessionManager.getInstance().getUserId();
        UiUtils.showLoading(ShopActivity.this);
        ItemsInventory itemsInventory = getInventory();
        service.addItems(RestApi.TYPE_HINTS, userId, String.valueOf(amount), HashingUtils.generateKey(userId)).enqueue(new Callback<ChangeItemQuantityResponse>() {
            @Override
            public void onResponse(Call<ChangeItemQuantityResponse> call, Response<ChangeItemQuantityResponse> response) {
                UiUtils.hideLoading();
                // Success is judged from data.error in the body, not from the HTTP status.
                Error error = response.body().data.error;
                if(error == null) {
                    // Consuming only after the server grants keeps store ownership as the record
                    // of purchases not yet granted.
                    billingProcessor.consumePurchase(productId);
                    // For amount 50 the message reads "You've successfully bought 50 hints".
                    Toast.makeText(ShopActivity.this, "You've successfully bought " + amount + " hints", Toast.LENGTH_SHORT)
                            .show();
                    itemsInventory.addHintsLocally(amount);
                }else {
                    Toast.makeText(ShopActivity.this, error.message, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ChangeItemQuantityResponse> call, Throwable t) {
                UiUtils.hideLoading();
                Toast.makeText(ShopActivity.this, t.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Same flow as onBuyHints but with RestApi.TYPE_FREEZE; for example, JW_20_FREEZES sends "20"
     * and on success consumes the purchase and adds 20 freezes locally.
     */
    public void onBuyFreezes(String productId, int amount) {
        int userId = SessionManager.getInstance().getUserId();
        UiUtils.showLoading(ShopActivity.this);
        ItemsInventory itemsInventory = getInventory();
        service.addItems(RestApi.TYPE_FREEZE, userId, String.valueOf(amount), HashingUtils.generateKey(userId)).enqueue(new Callback<ChangeItemQuantityResponse>() {
            @Override
            public void onResponse(Call<ChangeItemQuantityResponse> call, Response<ChangeItemQuantityResponse> response) {
                UiUtils.hideLoading();
                Error error = response.body().data.error;
                if(error == null) {
                    billingProcessor.consumePurchase(productId);
                    Toast.makeText(ShopActivity.this, "You've successfully bought " + amount + " freezes", Toast.LENGTH_SHORT)
                            .show();
                    itemsInventory.addFreezesLocally(amount);
                }else {
                    Toast.makeText(ShopActivity.this, error.message, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ChangeItemQuantityResponse> call, Throwable t) {
                UiUtils.hideLoading();
                Toast.makeText(ShopActivity.this, t.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    private ItemsInventory getInventory() {
        return itemsInventory;
    }



    /**
     * Registers ad removal with the server as a quantity of "1". Unlike the hint and freeze flows,
     * success is judged by HTTP status alone and the purchase is never consumed. A non-successful
     * response only hides the loading indicator.
     */
    private void removeAds() {
        SessionManager sessionManager = SessionManager.getInstance();
        int userId = sessionManager.getUserId();
        UiUtils.showLoading(ShopActivity.this);

        service.addItems(RestApi.TYPE_REMOVE_ADS, userId, "1", HashingUtils.generateKey(userId)).enqueue(new Callback<ChangeItemQuantityResponse>() {
            @Override
            public void onResponse(Call<ChangeItemQuantityResponse> call, Response<ChangeItemQuantityResponse> response) {
                UiUtils.hideLoading();
                if(response.isSuccessful()) {
                    Toast.makeText(ShopActivity.this, "Ads was removed for "+sessionManager.getUserName(), Toast.LENGTH_SHORT)
                            .show();
                    sessionManager.setAdsRemoved(true);
                }
            }

            @Override
            public void onFailure(Call<ChangeItemQuantityResponse> call, Throwable t) {
                UiUtils.hideLoading();
                Toast.makeText(ShopActivity.this, t.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }



    @Override
    public void onGameRequested(MatchRequest matchRequest) {
        DialogUtils.showConfirmationDialog(this, "Do you want to play with " + matchRequest.getOpponentName(),
                null,  (AlertDialog dialog) -> { connectManager.createGame(matchRequest.userId, matchRequest.opponentId); } , null);
    }

    @Override
    public void onAccountBlocked() {
        DialogUtils.showNotificationDialog(this, getString(R.string.msg_user_blocked),
                null,  (AlertDialog dialog) -> { LogOutUtils.logOut(this, preferenceHelper); } );
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Block events are only handled while the activity is in the foreground; onPause removes
        // the listener again.
        connectManager.addAccountBlockListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        connectManager.removeAccountBlockListener(this);
    }

}
