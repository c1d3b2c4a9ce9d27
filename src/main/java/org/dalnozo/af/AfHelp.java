/*
 * Wraps AppsFlyer attribution and event tracking behind a lazily created singleton. initAF first
 * loads the last saved media source and campaign from the "my_data" preferences, then registers a
 * conversion listener and initializes and starts the SDK. When conversion data arrives, the
 * listener stores it as JSON in data and replaces channel and afCampaign only with non-empty
 * values, saving each one. It then forwards the JSON to the game through NativeCall. The getters
 * return these cached fields, so until conversion data arrives they give the saved or empty
 * values.
 */
package org.dalnozo.af;

import app.data.json.LoadTrigger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.branoza.NativeCall;
import org.branoza.NativeCmd;

public class AfHelp {

    private static final String TAG = "AfHelp";
    private String channel = "";
    private String afCampaign = "";
    private String data = "";
    private static AfHelp _instense = null;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AfHelp getInstance(){
        if(_instense == null){
            _instense = new AfHelp();
        }
        return _instense;
    }

    //AF_DEV_KEY 是AppsFlyer 申请的KEY
    private static final String AF_DEV_KEY = "YOUR_AF_DEV_KEY";
    /**
     * 自定义事件 --需要传入金额
     * */
    public void afCostomEvent(float revenue, String product_sku) {
        AppActivity _app = AppActivity.getInstance();
        // The revenue is passed through as given, and the SKU serves as both the content type and
        // the event name. The content id and currency are fixed strings for every event.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.REVENUE, revenue);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, product_sku);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, "111");
        eventValue.put(AFInAppEventParameterName.CURRENCY, "INR");
        AppsFlyerLib.getInstance().trackEvent(_app.getApplication(), product_sku, eventValue);
        Log.d(TAG, "afCostomEvent=====:" + product_sku);
    }
    /**
     * 设置自定义userid
     *
     * @param customerUserId
     */
    public void setAFCustomerId(final String customerUserId) {
        AppsFlyerProperties instance = AppsFlyerProperties.getInstance();
        String appUserId = instance.getString("AppUserId");
        Log.d(TAG, "set af userId : " + customerUserId);
        Log.d(TAG, "get af customerUserId : " + appUserId);
        // Calls the SDK only when the value stored under "AppUserId" is absent or differs, so
        // passing the same id again makes no SDK call.
        if(appUserId==null || !appUserId.equals(customerUserId)){
            AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
            Log.d(TAG,"set af userId over");
        }

    }

    public String getChannel() {
        // Turns null into empty, so callers always receive a non-null string.
        if(channel==null){
            channel = "";
        }
        return channel;
    }

    public String getAFChannel() {
        if(afCampaign==null){
            afCampaign= "";
        }
        return afCampaign;
    }

    public String getAFUserId(Context context) {
        // Returns empty for a null context instead of calling the SDK.
        if(context==null){
            return "";
        }
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * Stays empty until conversion data succeeds, and keeps its earlier value if JSON conversion
     * throws.
     */
    public String getAFData() {
        return data;
    }

    /**
     * 初始化
     */
    public void initAF(final Context context) {

        // Saved values are read before the listener is registered, so the getters return the
        // previous session's attribution until new data arrives.
        final SharedPreferences shared = context.getSharedPreferences("my_data", Context.MODE_PRIVATE);
        channel = shared.getString("af_media_source", "");
        afCampaign = shared.getString("af_campaign", "");
        AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                try {
                    // A conversion failure is only printed, and the code carries on, so the game
                    // still receives the earlier (possibly empty) data string.
                    data = LoadTrigger.toJson(conversionData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Log.d(TAG, "conversionData: "+data);
                }catch (Exception e){
                    e.printStackTrace();
                }
                for (String attrName : conversionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                // missing keys count as empty instead of the text "null"
                String media_source = conversionData.get("media_source") == null ? "" : String.valueOf(conversionData.get("media_source"));
                String campaign = conversionData.get("campaign") == null ? "" : String.valueOf(conversionData.get("campaign"));
                // Example: for {"media_source":"x"} with no campaign key, channel becomes "x" and
                // is saved, while afCampaign keeps its prior value. Each save uses apply, which
                // writes asynchronously.
                if (!TextUtils.isEmpty(media_source)) {
                    channel = media_source;
                    shared.edit().putString("af_media_source", channel).apply();
                }
                if (!TextUtils.isEmpty(campaign)) {
                    afCampaign = campaign;
                    shared.edit().putString("af_campaign", afCampaign).apply();
                }
                //发送app认知
                NativeCall.getInstance().sendMsgToGame(NativeCmd.TENJIN_DATA_UPDATE, data);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        // The listener is handed over in init before tracking starts, so conversion callbacks are
        // in place for the first session. init receives the application context.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, listener, context.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(context);
    }


}
