/*
 * Wraps one BillingClient that every request shares. initGooglePay must run first to build it.
 * getShopList, applyBuy and applyComsume then go through whenReady, which runs the request at once
 * or after reconnecting. Product queries fill skuDetailsMap, so applyBuy can launch a product
 * already listed without a second query, and otherwise queries that one id first. Billing
 * callbacks are turned into JSON and passed to the game through send, and purchase outcomes arrive
 * only in onPurchasesUpdated.
 */
package org.dalnozo.googlepay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.branoza.NativeCall;
import org.branoza.NativeCmd;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play billing for the game's in-app products. Every answer carries the billing client's
 * own result, "code" (a BillingResponseCode, 0 = OK) and "msg":
 * GOOGLE_PAY_SHOP_LIST {code, msg, list: [{productId, title, description, price,
 * priceAmountMicros, currency}]}; GOOGLE_PAY_RESLUT {code, msg, purchases: [{orderId,
 * productIds, purchaseToken, purchaseState, originalJson, signature}]}; GOOGLE_PAY_COMSUME_OK
 * {code, msg, token}; where the store can't be reached, only code and msg. Only the store
 * reports a purchase; purchaseState 1 is paid.
 */
public class GooglePayHelp implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePayHelp";
    private static GooglePayHelp _instense = null;

    public static GooglePayHelp getInstance(){
        if (_instense == null){
            _instense = new GooglePayHelp();
        }
        return _instense;
    }

    /**
     * Null until initGooglePay runs. Every public request dereferences it through whenReady, so
     * that call must come first.
     */
    private BillingClient billingClient;
    /** Products found by getShopList, by id, for applyBuy. */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /** Builds the billing client and connects to the store; AppActivity calls it once. */
    public void initGooglePay(Context context){
        // Uses the application context, so the client does not hold on to the activity passed in.
        // The billing library's build requires pending purchases to be enabled.
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The first setup result is only logged and never reaches the game. Requests made
                // later reconnect through whenReady if the client is not ready.
                Log.d(TAG, "billing setup: " + result.getResponseCode() + " " + result.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "billing service disconnected");
            }
        });
    }

    /**
     * Runs the request once the client is connected, connecting again first if needed; if that
     * fails, the game gets cmd with the setup result.
     */
    private void whenReady(final String cmd, final Runnable request){
        if (billingClient.isReady()){
            request.run();
            return;
        }
        // Each call made while not ready starts its own connection attempt with its own listener.
        // The request runs only on an OK setup.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    request.run();
                } else {
                    // With a null key the game gets only code and msg, without list, purchases or
                    // token.
                    send(cmd, result, null, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "billing service disconnected");
            }
        });
    }

    /** Queries the products whose ids the game gives, comma-separated. */
    public void getShopList(final String list){
        // Splits on commas and drops blanks: " a, ,b " gives a and b. A null or empty list gives
        // no ids, and the query still runs.
        final List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(list)){
            for (String id : list.split(",")){
                if (!TextUtils.isEmpty(id.trim())){
                    ids.add(id.trim());
                }
            }
        }
        whenReady(NativeCmd.GOOGLE_PAY_SHOP_LIST, new Runnable() {
            @Override
            public void run() {
                querySkus(ids, null);
            }
        });
    }

    /** Queries ids; sends the shop list, or with buyId launches its purchase flow. */
    private void querySkus(List<String> ids, final String buyId){
        // Only in-app products are queried, so an id that is not an in-app product comes back
        // without details.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(ids)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                JSONArray products = new JSONArray();
                if (skuDetailsList != null){
                    for (SkuDetails details : skuDetailsList){
                        // Caches every product returned, even when the query was made for a
                        // purchase.
                        skuDetailsMap.put(details.getSku(), details);
                        try {
                            JSONObject item = new JSONObject();
                            item.put("productId", details.getSku());
                            item.put("title", details.getTitle());
                            item.put("description", details.getDescription());
                            item.put("price", details.getPrice());
                            item.put("priceAmountMicros", details.getPriceAmountMicros());
                            item.put("currency", details.getPriceCurrencyCode());
                            products.put(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A null buyId means a shop-list query. Otherwise the purchase launches only if
                // the store returned that id.
                if (buyId == null){
                    send(NativeCmd.GOOGLE_PAY_SHOP_LIST, result, "list", products);
                } else if (skuDetailsMap.containsKey(buyId)){
                    launchBuy(skuDetailsMap.get(buyId));
                } else {
                    // The product was not found, so the game gets GOOGLE_PAY_RESLUT with the
                    // query's own result code, which can be 0, and an empty purchases list.
                    send(NativeCmd.GOOGLE_PAY_RESLUT, result, "purchases", new JSONArray());
                }
            }
        });
    }

    /** Starts the store's purchase flow; the store answers in onPurchasesUpdated. */
    public void applyBuy(final String shopId){
        whenReady(NativeCmd.GOOGLE_PAY_RESLUT, new Runnable() {
            @Override
            public void run() {
                // A product cached by an earlier query skips the query and goes straight to the
                // purchase flow.
                SkuDetails details = skuDetailsMap.get(shopId);
                if (details != null){
                    launchBuy(details);
                } else {
                    List<String> ids = new ArrayList<>();
                    ids.add(shopId);
                    querySkus(ids, shopId);
                }
            }
        });
    }

    private void launchBuy(final SkuDetails details){
        // launchBillingFlow needs an Activity, and the flow is started on its UI thread.
        final Activity activity = AppActivity.getInstance();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                BillingResult result = billingClient.launchBillingFlow(activity, params);
                // On OK nothing is sent here. The outcome arrives later through
                // onPurchasesUpdated.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK){
                    send(NativeCmd.GOOGLE_PAY_RESLUT, result, "purchases", new JSONArray());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        JSONArray list = new JSONArray();
        // Null purchases give an empty list that still carries the result's code and msg.
        if (purchases != null){
            for (Purchase purchase : purchases){
                try {
                    JSONObject item = new JSONObject();
                    item.put("orderId", purchase.getOrderId());
                    // getSkus is a list, so productIds is a JSON array even for a single product.
                    item.put("productIds", new JSONArray(purchase.getSkus()));
                    item.put("purchaseToken", purchase.getPurchaseToken());
                    item.put("purchaseState", purchase.getPurchaseState());
                    item.put("originalJson", purchase.getOriginalJson());
                    item.put("signature", purchase.getSignature());
                    list.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every update is passed on whatever its purchaseState, so the game has to check that
        // field itself.
        send(NativeCmd.GOOGLE_PAY_RESLUT, result, "purchases", list);
    }

    /** Consumes a purchase by its token, so that the product can be bought again. */
    public void applyComsume(final String token){
        whenReady(NativeCmd.GOOGLE_PAY_COMSUME_OK, new Runnable() {
            @Override
            public void run() {
                ConsumeParams params = ConsumeParams.newBuilder()
                        .setPurchaseToken(token == null ? "" : token)
                        .build();
                billingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                        // Echoes the token the store reports, so the game can match the answer to
                        // its request.
                        send(NativeCmd.GOOGLE_PAY_COMSUME_OK, result, "token", purchaseToken);
                    }
                });
            }
        });
    }

    private static void send(String cmd, BillingResult result, String key, Object value){
        try {
            JSONObject json = new JSONObject();
            // Gives the game, for example, code 0, msg "" and list [] for a successful query that
            // matched no product.
            json.put("code", result.getResponseCode());
            json.put("msg", result.getDebugMessage());
            if (key != null){
                // JSONObject.put with a null value removes the key, so a null value leaves that
                // field out entirely.
                json.put(key, value);
            }
            NativeCall.getInstance().sendMsgToGame(cmd, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
