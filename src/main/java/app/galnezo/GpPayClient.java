/*
 * Wraps the Play Billing client as a process-wide singleton that tracks which subscription and
 * one-time products the user owns and reports a pro status. Callers first run init or initClient,
 * which builds the client and connects. When setup succeeds, the remote subscription config is
 * loaded, serviceReady is set, and purchases and the yearly price are queried. Every public
 * billing operation is gated by isAvailable and returns silently otherwise. Owned purchases
 * collect in one shared set, fed both by queryPurchasesAsync and by the purchase-update callback,
 * which also acknowledges new purchases and forwards results to registered PurchaseListeners.
 */
package app.galnezo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.base.context.AppContext;
import app.log.Logger;
import app.utils.JsonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dordeno.dorritro.config.SubscriptionConfig;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GpPayClient {
    private static String TAG = "GpPayClient";
    /**
     * Storage key under which isPro persists its last answer, so that answer can be returned
     * before any purchase query has completed.
     */
    private static String PRO_STATUS_KEY = "sP_last_pro_status_v100";

    /**
     * Subscription product IDs; the constructor registers all of them in subSkus, which both the
     * SUBS detail query and isPro scan.
     */
    public static final String SUB_YEARLY_699 = "subscribe_ta_yearly_rs_699";
    public static final String SUB_YEARLY_999 = "subscribe_ta_yearly_rs_999";
    public static final String SUB_MONTHLY_69 = "subscribe_ta_monthly_rs_69";
    public static final String SUB_MONTHLY_99 = "subscribe_ta_monthly_rs_99";
    public static final String SUB_WEEKLY_29 = "subscribe_ta_weekly_rs_29";
    public static final String SUB_WEEKLY_39 = "subscribe_ta_weekly_rs_39";
    public static final String SUB_YEARLY_8500 = "subscribe_ta_yearly_rs_8500";
    public static final String SUB_MONTHLY_2200 = "subscribe_ta_monthly_rs_2200";
    public static final String SUB_YEARLY_4400 = "subscribe_ta_yearly_rs_4400";
    public static final String SUB_MONTHLY_890 = "subscribe_ta_monthly_rs_890";
    public static final String SUB_YEARLY_599 = "subscribe_ta_yearly_rs_599";
    public static final String SUB_YEARLY_1999 = "subscribe_ta_yearly_rs_1999";
    public static final String SUB_YEARLY_2999 = "subscribe_ta_yearly_rs_2999";
    public static final String SUB_YEARLY_3999 = "subscribe_ta_yearly_rs_3999";
    public static final String SUB_MONTHLY_129 = "subscribe_ta_monthly_rs_129";
    public static final String SUB_MONTHLY_199 = "subscribe_ta_monthly_rs_199";
    public static final String SUB_MONTHLY_299 = "subscribe_ta_monthly_rs_299";
    public static final String SUB_MONTHLY_399 = "subscribe_ta_monthly_rs_399";
    public static final String SUB_WEEKLY_19 = "subscribe_ta_weekly_rs_19";
    public static final String SUB_WEEKLY_45 = "subscribe_ta_weekly_rs_45";
    public static final String SUB_WEEKLY_49 = "subscribe_ta_weekly_rs_49";
    public static final String SUB_WEEKLY_55 = "subscribe_ta_weekly_rs_55";
    public static final String SUB_WEEKLY_59 = "subscribe_ta_weekly_rs_59";

    /**
     * Created lazily by getInstance; the constructor is private so all callers share one purchase
     * set and one BillingClient.
     */
    private static GpPayClient instance;

    /**
     * Fills the fixed product lists: every subscription ID above goes into subSkus and one
     * one-time ID into inAppSkus. The order matters only to isPro, which stops at the first owned
     * ID.
     */
    private GpPayClient() {
        subSkus.add(SUB_YEARLY_699);
        subSkus.add(SUB_YEARLY_999);
        subSkus.add(SUB_MONTHLY_69);
        subSkus.add(SUB_MONTHLY_99);
        subSkus.add(SUB_WEEKLY_29);
        subSkus.add(SUB_WEEKLY_39);
        subSkus.add(SUB_YEARLY_8500);
        subSkus.add(SUB_MONTHLY_2200);
        subSkus.add(SUB_YEARLY_4400);
        subSkus.add(SUB_MONTHLY_890);
        subSkus.add(SUB_YEARLY_599);
        subSkus.add(SUB_YEARLY_1999);
        subSkus.add(SUB_YEARLY_2999);
        subSkus.add(SUB_YEARLY_3999);
        subSkus.add(SUB_MONTHLY_129);
        subSkus.add(SUB_MONTHLY_199);
        subSkus.add(SUB_MONTHLY_299);
        subSkus.add(SUB_MONTHLY_399);
        subSkus.add(SUB_WEEKLY_19);
        subSkus.add(SUB_WEEKLY_45);
        subSkus.add(SUB_WEEKLY_49);
        subSkus.add(SUB_WEEKLY_55);
        subSkus.add(SUB_WEEKLY_59);
        inAppSkus.add("subscribe_ta_permanent");
    }

    /**
     * Built by initClient and null until then; connect throws if it is still null.
     */
    private BillingClient billingClient;
    /**
     * Becomes true only after a successful setup callback, and is reset on setup failure or
     * disconnect; isAvailable requires it.
     */
    private boolean serviceReady = false;

    /**
     * Lists from the remote subscription config, replaced on successful setup or by the load
     * methods. subItems decides whether setup queries purchases and which yearly SKUs may set
     * yearPrice; inAppItems is only stored and returned.
     */
    private List<String> subItems = new ArrayList<>();
    private List<String> inAppItems = new ArrayList<>();
    /**
     * Owned purchases gathered from queries and purchase updates; entries are only ever added, so
     * a purchase seen once stays counted for the life of the process.
     */
    private HashSet<Purchase> purchases = new HashSet<>();
    /**
     * Set once any purchase query or update has happened; before that, isPro answers from
     * persisted storage.
     */
    private boolean purchaseChecked = false;
    private ArrayList<PurchaseListener> purchaseListeners = new ArrayList<>();

    /**
     * Formatted yearly price text, null until refreshYearlyPrice finds a matching yearly
     * subscription.
     */
    private String yearPrice;

    /**
     * Fixed product IDs sent in detail queries and scanned by isPro. Field initializers run before
     * the constructor body, so these lists already exist when the constructor fills them.
     */
    private final List<String> inAppSkus = new ArrayList<>();
    private final List<String> subSkus = new ArrayList<>();

    /**
     * ArrayList.remove drops only the first equal entry, so a listener registered twice receives
     * each update twice and needs two removals.
     */
    public void removePurchaseListener(PurchaseListener listener) {
        purchaseListeners.remove(listener);
    }

    public void addPurchaseListener(PurchaseListener listener) {
        purchaseListeners.add(listener);
    }

    /**
     * Replaces inAppItems with the current remote config value and returns that same list
     * reference.
     */
    public List<String> loadInAppItems() {
        inAppItems = SubscriptionConfig.getRemoteValue().getInAppItems();
        return inAppItems;
    }

    /**
     * Because refreshYearlyPrice filters on subItems, calling this changes which yearly SKU may
     * set yearPrice.
     */
    public List<String> loadSubItems() {
        subItems = SubscriptionConfig.getRemoteValue().getSubItems();
        return subItems;
    }

    /**
     * Returns null until a SUBS detail response containing a matching yearly SKU has arrived.
     */
    public String getYearPrice() {
        return yearPrice;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each building one.
     */
    public static GpPayClient getInstance() {
        Logger.log(TAG, "==== getInstance()");
        if (instance == null) {
            synchronized (GpPayClient.class) {
                if (instance == null) {
                    instance = new GpPayClient();
                }
            }
        }
        return instance;
    }

    /**
     * Same as initClient with no status callback.
     */
    public void init() {
        initClient(null);
    }

    /**
     * Builds a fresh BillingClient with the purchase-update handler and pending purchases enabled,
     * then starts connecting. The optional listener is handed to the first purchase query after
     * setup, so it receives a pro status only if setup succeeds and subItems is non-empty.
     */
    public void initClient(final ProStatusListener queryPurchaseListener) {
        Logger.log(TAG, "==== init(context)");
        billingClient = BillingClient.newBuilder(AppContext.getContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        // On success every returned purchase is stored and, if owned and not yet
                        // acknowledged, acknowledged; any other code, including a user cancel,
                        // leaves the set unchanged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                purchases != null) {
                            for (Purchase purchase : purchases) {
                                GpPayClient.this.purchases.add(purchase);
                                acknowledgePurchase(purchase);
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        }
                        // Marked as checked even on failure, so from now on isPro computes from
                        // the set instead of the persisted value.
                        purchaseChecked = true;
                        // Every listener gets the raw result and list, which may be null on
                        // failure. The list is walked with a for-each, so adding or removing a
                        // listener from inside the callback makes ArrayList throw
                        // ConcurrentModificationException.
                        if (purchaseListeners != null && !purchaseListeners.isEmpty()) {
                            for (PurchaseListener listener : purchaseListeners) {
                                if (listener != null) {
                                    listener.onPurchasesUpdated(billingResult, purchases);
                                }
                            }
                        }
                    }
                }).enablePendingPurchases().build();
        connect(queryPurchaseListener);
    }

    /**
     * Requires initClient to have built the client, otherwise it throws. The setup callback below
     * is the only place serviceReady becomes true.
     */
    private void connect(final ProStatusListener queryPurchaseListener) {
        Logger.log(TAG, "==== connect()");
        if (billingClient == null) {
            throw new RuntimeException("must be inited before connect.");
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.log(TAG, "==== connect() # onBillingSetupFinished");
                int responseCode = billingResult.getResponseCode();
                // On OK the remote item lists are reloaded before the queries, because
                // refreshYearlyPrice filters on subItems. With an empty subItems nothing is
                // queried, so no status callback is made from here.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    subItems = SubscriptionConfig.getRemoteValue().getSubItems();
                    inAppItems = SubscriptionConfig.getRemoteValue().getInAppItems();
                    Logger.log(TAG, "==== connect()#onBillingSetupFinished configShowItems = " + subItems);
                    // The BillingClient is ready. You can query purchases here.
                    serviceReady = true;
                    if (!subItems.isEmpty()) {
                        queryPurchasesAsync(queryPurchaseListener);
                        queryYearPrice();
                    }

                } else {
                    serviceReady = false;
                }
            }

            // After a disconnect, isAvailable is false and the gated methods return early until
            // initClient runs again and setup succeeds.
            @Override
            public void onBillingServiceDisconnected() {
                Logger.log(TAG, "==== connect() # onBillingServiceDisconnected");
                serviceReady = false;
            }
        });
    }

    /**
     * Variant without a status callback.
     */
    public void queryPurchases() {
        queryPurchasesAsync(null);
    }

    /**
     * Reads current SUBS and INAPP purchases and merges the OK results into the set. A failed
     * query for one type is skipped without affecting the other. Returns silently when
     * unavailable, so the listener may never be called.
     */
    @SuppressLint("CheckResult")
    public void queryPurchasesAsync(final ProStatusListener queryPurchaseListener) {
        Logger.log(TAG, "==== queryPurchase()");
        if (!isAvailable()) {
            return;
        }

        // The single emitted value only triggers the body, which observeOn moves to the Android
        // main thread. The returned subscription is not kept, hence the suppressed CheckResult
        // lint.
        Observable.just(Boolean.TRUE).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                        io.reactivex.schedulers.Schedulers.io()
                ).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Set before the queries, so isPro already uses the set even if both queries fail;
                // with an empty set it then reports false and persists false.
                purchaseChecked = true;

                Purchase.PurchasesResult subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                int responseCode = subsResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK
                        && subsResult.getPurchasesList() != null) {
                    purchases.addAll(subsResult.getPurchasesList());
                }

                Purchase.PurchasesResult inAppResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                responseCode = inAppResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK &&
                        inAppResult.getPurchasesList() != null) {
                    purchases.addAll(inAppResult.getPurchasesList());
                }

                // isPro runs after both merges, so the status covers both subscriptions and the
                // one-time product.
                if (queryPurchaseListener != null) {
                    queryPurchaseListener.onProStatus(isPro());
                }
            }
        });

    }

    /**
     * Requests details for the fixed subSkus list as SUBS, not the remote subItems. When
     * unavailable it returns without calling either listener method.
     */
    public void querySubSkus(final SkuQueryListener listener) {
        Logger.log(TAG, "==== querySku(),listener=" + listener);
        if (!isAvailable()) {
            return;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(subSkus).setType(BillingClient.SkuType.SUBS);
        if (null == billingClient) {
            if (null != listener) {
                listener.onFailure();
            }
            return;
        }
        // The response is handed to onSubSkuResponse, which also refreshes yearPrice.
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult subSkuDetailsResult,
                                                     List<SkuDetails> skuDetailsList) {
                        onSubSkuResponse(listener, subSkuDetailsResult, skuDetailsList);
                    }
                });
    }

    /**
     * query and refresh sku set.
     */
    public void queryInAppSkus(final SkuQueryListener listener) {
        // Same flow as querySubSkus but for the fixed inAppSkus list as INAPP; its results also
        // pass through refreshYearlyPrice.
        Logger.log(TAG, "==== querySku(),listener=" + listener);
        if (!isAvailable()) {
            return;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(inAppSkus).setType(BillingClient.SkuType.INAPP);
        if (null == billingClient) {
            if (null != listener) {
                listener.onFailure();
            }
            return;
        }
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult inAppSkuDetailsResult,
                                                     List<SkuDetails> skuDetailsList) {
                        onInAppSkuResponse(listener, inAppSkuDetailsResult, skuDetailsList);
                    }
                });
    }

    /**
     * Success means an OK code and a non-null list, so an empty list still counts as success. The
     * listener is notified before yearPrice is refreshed, so calling getYearPrice inside
     * onSkuDetails can return the previous value.
     */
    private void onSubSkuResponse(SkuQueryListener listener,
                                  BillingResult skuDetailsResult,
                                  List<SkuDetails> skuDetailsList) {
        Logger.log(TAG, "==== querySku()#onSkuDetailsResponse,skuDetailsList=" + skuDetailsList);
        if (skuDetailsResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null) {
            if (null != listener) {
                listener.onSkuDetails(skuDetailsList);
            }
            refreshYearlyPrice(skuDetailsList);
        } else {
            if (null != listener) {
                listener.onFailure();
            }
        }
    }

    /**
     * Mirrors onSubSkuResponse for one-time product details.
     */
    private void onInAppSkuResponse(SkuQueryListener listener,
                                    BillingResult skuDetailsResult,
                                    List<SkuDetails> skuDetailsList) {
        Logger.log(TAG, "==== querySku()#onSkuDetailsResponse,skuDetailsList=" + skuDetailsList);
        if (skuDetailsResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null) {
            if (null != listener) {
                listener.onSkuDetails(skuDetailsList);
            }
            refreshYearlyPrice(skuDetailsList);

        } else {
            if (null != listener) {
                listener.onFailure();
            }
        }
    }

    /**
     * Sets yearPrice from each detail whose period is the ISO 8601 one-year value P1Y and whose
     * SKU is in subItems; later matches overwrite earlier ones. For example, with subItems holding
     * SUB_YEARLY_999 and SUB_MONTHLY_99, only the yearly detail qualifies and its formatted price
     * fills str_year_price. With no match, yearPrice keeps its old value.
     */
    private void refreshYearlyPrice(List<SkuDetails> skuDetailsList) {
        Logger.log(TAG, "==== refreshYearlyPrice(), skuDetailsList=" + skuDetailsList);
        for (SkuDetails skuDetails : skuDetailsList) {
            if ("P1Y".equals(skuDetails.getSubscriptionPeriod())) {
                if (subItems.contains(skuDetails.getSku())) {
                    yearPrice = AppContext.getContext().getString(R.string.str_year_price, skuDetails.getPrice());
                    Logger.log(TAG, "==== refreshYearlyPrice(), yearPriceDes=" + yearPrice);
                }
            }
        }
    }

    /**
     * Runs the SUBS detail query with no listener, so its only effect is refreshing yearPrice; it
     * does nothing when unavailable.
     */
    public void queryYearPrice() {
        Logger.log(TAG, "==== queryYearPrice()");
        querySubSkus(null);
    }

    /**
     * Opens the purchase screen for the given details. The outcome arrives through the
     * PurchasesUpdatedListener set in initClient, not from this method. Returns silently when
     * unavailable.
     */
    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        if (!isAvailable()) {
            return;
        }

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * All three checks are needed: serviceReady follows the setup and disconnect callbacks, while
     * isReady reflects the client's own connection state.
     */
    public boolean isAvailable() {
        boolean available = serviceReady && billingClient != null && billingClient.isReady();
        Logger.log(TAG, "==== isAvailable() =" + available);
        return available;
    }

    /**
     * Until purchaseChecked is set, returns the last persisted answer, defaulting to false. After
     * that it scans subSkus and then inAppSkus (the fixed lists, not subItems) and persists the
     * result. For example, a PURCHASED purchase listing SUB_MONTHLY_99 makes it return and store
     * true, while an empty set or only pending purchases give false.
     */
    public boolean isPro() {
        if (!purchaseChecked) {
            boolean status = JsonUtils.getBoolean(PRO_STATUS_KEY, false);
            Logger.log(TAG, "isPro() = 查询为结束，返回上次结果 :" + status);
            return status;
        }

        for (String sku : subSkus) {
            if (hasPurchase(sku)) {
                Logger.log(TAG, "isPro() = true");
                JsonUtils.putBoolean(PRO_STATUS_KEY, true);
                return true;
            }
        }

        for (String sku : inAppSkus) {
            if (hasPurchase(sku)) {
                Logger.log(TAG, "isPro() = true");
                JsonUtils.putBoolean(PRO_STATUS_KEY, true);
                return true;
            }
        }

        Logger.log(TAG, "isPro() = false");
        JsonUtils.putBoolean(PRO_STATUS_KEY, false);
        return false;
    }

    /**
     * Does nothing when unavailable. Acknowledges only owned purchases that are not yet
     * acknowledged, and skips pending ones. The acknowledgement response is not examined.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (!isAvailable()) {
            return;
        }
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            }
                        });
            }
        }
    }

    /**
     * True if any stored purchase lists this product ID and is in PURCHASED state; pending
     * purchases do not count. A purchase holding several SKUs matches each of them.
     */
    public boolean hasPurchase(String produceId) {
        if(purchases == null || purchases.isEmpty()){
            return false;
        }
        for(Purchase purchase :purchases){
            if(purchase.getSkus().contains(produceId)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                return true;
            }
        }
        return false;
    }

}
