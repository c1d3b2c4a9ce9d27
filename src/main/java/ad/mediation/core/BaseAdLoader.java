package ad.mediation.core;

import ad.mediation.core.InitCallback;
import ad.mediation.core.instance.AdCallback;
import app.model.ConfigStore;
import app.model.InstanceInfo;
import ad.mediation.core.request.AdRequest;
import ads.core.helper.ActivityTracker;
import ads.core.helper.AdConfigUtils;
import ad.mediation.core.utils.AdLogger;
import ads.core.helper.DevLog;
import ads.core.helper.InstanceUtils;
import ads.core.helper.JsonUtil;
import ads.core.helper.MainThreadExecutor;
import ads.core.helper.ObjectUtils;
import ads.core.helper.PlacementFrequencyCap;
import ads.core.helper.TaskExecutor;
import app.util.error.AdError;

import android.app.Activity;
import android.text.TextUtils;

import com.elvirio.mediationsdk.net.o000000O;
import com.elvirio.mediationsdk.net.o000O0O0;
import com.elvirio.mediationsdk.net.o00O;
import com.elvirio.mediationsdk.net.o00O0OO0;
import com.elvirio.mediationsdk.net.o00OO00O;
import com.elvirio.mediationsdk.net.o00Oo00;
import com.elvirio.mediationsdk.net.o0O00;
import com.elvirio.mediationsdk.net.o0O00OOO;
import com.elvirio.mediationsdk.net.o0O0o0;
import com.elvirio.mediationsdk.net.o0oOo0O0;
import com.elvirio.mediationsdk.net.oo000o;
import com.elvirio.mediationsdk.mediation.Callback;
import com.elvirio.mediationsdk.utils.model.OooO0O0_2;
import com.elvirio.mediationsdk.utils.model.OooOO0;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载
 */
public abstract class BaseAdLoader extends Callback implements InitCallback, o00O0OO0.OooO0O0_2, AdCallback {
    boolean isLoadSent;
    OooO0O0_2[] adInstances;
    int instanceNum;
    int loadPriority;
    private AdInitManager.LoadType loadTrigger;
    protected boolean manual;
    protected String placementId;
    protected WeakReference<Activity> activityRef;
    protected AdRequest adRequest;
    protected OooO0O0_2 adModel;
    private List<OooO0O0_2> loadedModels;
    protected boolean destroyed = false;
    protected Map<Integer, InstanceInfo> instanceMap;
    protected long loadStartTime;
    protected long loadFinishTime;
    protected OooOO0 adSetting;

    BaseAdLoader(Activity activity, String placementId) {
        this.activityRef = new WeakReference<>(activity);
        this.placementId = placementId;
    }

    /**
     * 上报buildRequest时，加载失败
     */
    private void reportLoadRequest() {
        int increment = cycleCounter + 121;
        cycleIndex = increment % 128;
        if (destroyed) return;
        if (manual) {
            oo000o.OooO0Oo(placementId, AdInitManager.LoadType.MANUAL.getValue(), 8);
            int next = cycleIndex + 111;
            cycleCounter = next % 128;
            if (next % 2 == 0) {
                return;
            }
            throw null;
        }
        oo000o.OooO0Oo(placementId, AdInitManager.LoadType.INTERVAL.getValue(), 8);
    }

    /**
     * 验证加载请求是否有效，包括参数检查、网络状态等
     *
     * @return 如果验证失败返回错误对象，否则返回null
     */

    private AdError validateLoadRequest() {
        AdError adError = null;
        int increment = cycleIndex + 105;
        cycleCounter = increment % 128;
        //广告位id为空
        if (TextUtils.isEmpty(this.placementId)) {
            notifyLoadFailed("Placement id is empty");
            return new AdError(211, "Load Invalid Request", 4);
        }

        if (!ensureActivity()) {
            notifyLoadFailed("Activity is null or destroyed");
            return new AdError(211, "Load Invalid Request", 5);
        }

        // 检查网络连接
        if (!o0O00OOO.OooO0O0()) {
            notifyLoadFailed("Network is not available,please check network");
            AdError networkError = new AdError(221, "Load Invalid Request", 10);
            int next = cycleCounter + 15;
            cycleIndex = next % 128;
            return networkError;
        }

        // 检查广告实例是否已被销毁
        if (this.destroyed) {
            notifyLoadFailed("This ad object has been destroyed , please re-init it before load ad");
            return new AdError(211, "Load Invalid Request", 10);
        }

        // 检查加载时间是否合理（没有等待回调超时）
        if (this.loadStartTime > this.loadFinishTime) {
            //  未等到cl回调首次上报
            reportLoadRequest();
            AdError pendingError = new AdError(211, "Load Invalid Request", 10);
            int next = cycleIndex + 113;
            cycleCounter = next % 128;
            if (next % 2 == 0) {
                return pendingError;
            }
            throw null;
        }

        // 检查广告位配置是否存在
        if (this.adSetting == null) {
            this.adSetting = AdConfigUtils.getPlacement(this.placementId);
            if (this.adSetting == null) {
                notifyLoadFailed(decodeText("").intern());
                AdError configError = new AdError(211, "Load Invalid Request", 10);
                int next = cycleIndex + 113;
                cycleCounter = next % 128;
                return configError;
            }
            if (this.adSetting.OooOOO() != getPlacementType()) {
                this.notifyLoadFailed("Placement type match error");
                return new AdError(211, "Load Invalid Request", 10);
            }
        }

        // 检查广告位频次限制
        if (PlacementFrequencyCap.isCapped(adSetting) || PlacementFrequencyCap.isPacing(adSetting)) {
            notifyLoadFailed("No Fill");
            return new AdError(211, "Load Invalid Request", 10);
        }
        int next = cycleCounter + 77;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            int unused = 70 / 0;
        }
        return adError;
    }

    // 解码字符串用的密钥
    private static char keyD = '\u16a5';
    private static char keyB = '\u1877';
    private static char keyC = '\uafc1';
    private static char keyA = '\u349c';
    // 混淆用的计数器
    static int cycleCounter = 0;
    static int cycleIndex = 1;

    /**
     * 解码混淆字符串
     */
    private static String decodeText(String originalContent) {
        final char[] contentArray = originalContent != null ? originalContent.toCharArray() : null;
        final char[] decodedResult = new char[contentArray.length];
        final char[] chunk = new char[2];
        int offset = 0;
        while (offset < contentArray.length) {
            int increment = cycleIndex + 81;
            cycleCounter = increment % 128;
            chunk[0] = contentArray[offset];
            chunk[1] = contentArray[offset + 1];
            o0O0o0.OooO00o(chunk, keyA, keyB, keyC, keyD);
            decodedResult[offset] = chunk[0];
            decodedResult[offset + 1] = chunk[1];
            offset += 2;
            int increment2 = cycleIndex + 61;
            cycleCounter = increment2 % 128;
        }
        char length = decodedResult[0];
        return new String(decodedResult, 1, length);
    }

    /**
     * 处理广告加载的核心逻辑
     * 这里包括了广告实例的初始化、广告内容的获取以及异步任务的调度
     */
    private void performLoad(AdInitManager.LoadType loadType) {
        try {
            AdError adError = validateLoadRequest();
            if (adError != null) {
                int increment = cycleIndex + 35;
                cycleCounter = increment % 128;
                if (increment % 2 == 0) {
                    String str = "";
                    if (ObjectUtils.isNotNull(this.adSetting)) {
                        str = this.adSetting.OooOooO();
                    }
                    JSONObject eventJson = AdConfigUtils.buildEventJson(str);
                    JsonUtil.put(eventJson, "msg", adError.toString());
                    o0oOo0O0.OooOOO().OooOO0(114, eventJson);
                    return;
                }
                ObjectUtils.isNotNull(this.adSetting);
                throw null;
            }

            AdLogger.getInstance().logInfo("Ad load placementId: " + placementId);
            loadStartTime = System.currentTimeMillis();
            loadTrigger = loadType;
            instanceNum = adSetting.OooOo00();
            loadPriority = adSetting.Oooo0oo();
            boolean sent = false;
            if (adSetting.OooOOo() == 1) {
                int increment2 = cycleCounter + 121;
                cycleIndex = increment2 % 128;
                sent = true;
            }
            isLoadSent = sent;

            if (instanceNum == 0) {
                int increment3 = cycleCounter + 43;
                cycleIndex = increment3 % 128;
                if (increment3 % 2 == 0) {
                    DevLog.d("", "mBs==0 ,set default value 3 ");
                    instanceNum = 5;
                } else {
                    DevLog.d("", "mBs==0 ,set default value 3 ");
                    instanceNum = 3;
                }
            }

            if (instanceMap != null) {
                int increment4 = cycleIndex + 77;
                cycleCounter = increment4 % 128;
                instanceMap.clear();
            }

            BaseAdLoader loader = this;
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        ConfigStore.getInstance().request(loader.activityRef.get(),
                                loader.adSetting.OooOooO(), loader.adSetting.OooOOO(),
                                loader.adRequest, loader);
                    } catch (Exception e) {
                        DevLog.e("load ad error", e);
                        o00Oo00.OooO0o().OooO0O0(e);
                    }
                }
            });
        } catch (Exception e) {
            DevLog.e("load ad error", e);
            o00Oo00.OooO0o().OooO0O0(e);
        }
    }


    private void putInstances(List<InstanceInfo> list) {
        Iterator<InstanceInfo> it2 = list.iterator();

        int increment = cycleIndex + 85;
        cycleCounter = increment % 128;

        while (it2.hasNext()) {
            increment = cycleIndex + 55;
            cycleCounter = increment % 128;

            InstanceInfo next = it2.next();

            if (next != null) {
                increment = cycleCounter + 57;
                cycleIndex = increment % 128;
                instanceMap.put(next.getId(), next);
                if (increment % 2 == 0) {
                    throw null;
                }
            }
        }
    }


    protected final void reportLoadEvent(OooO0O0_2 instance) {
        try {
            if (destroyed) return;
            instance.OooOOo(null);
            if (!manual) {
                oo000o.OooO0OO(instance, 0, AdInitManager.LoadType.INTERVAL.getValue(),
                        11, instance.OooOo00() == 1 ? 1 : 0);
            } else {
                int increment = cycleCounter + 109;
                cycleIndex = increment % 128;

                int eventType = AdInitManager.LoadType.MANUAL.getValue();
                boolean value = instance.OooOo00() == 1;

                if (!value) {
                    increment = cycleIndex + 123;
                    cycleCounter = increment % 128;
                }

                oo000o.OooO0OO(instance, 0, eventType, 11, value ? 1 : 0);
            }
        } catch (Exception e) {
            o00Oo00.OooO0o().OooO0O0(e);
        }
    }

    /**
     * 加载失败通知
     */
    final void notifyLoadFailed(final String msg) {
        if (destroyed) return;
        AdLogger.getInstance().logError("Ad load failed placementId: " + placementId + ", " + msg);
        if (loadStartTime > loadFinishTime) {
            int i = cycleCounter + 27;
            cycleIndex = i % 128;
            loadFinishTime = System.currentTimeMillis();
            i = cycleIndex + 29;
            cycleCounter = i % 128;
        }
        final BaseAdLoader self = this;
        MainThreadExecutor.runOnMain(new Runnable() {
            @Override
            public final void run() {
                self.onLoadFailed(msg);
            }
        });
    }

    /**
     * 加载成功
     */
    final void notifyLoadSuccess() {
        int i = cycleCounter + 55;
        cycleIndex = i % 128;
        if (i % 2 != 0) {
            if (destroyed) return;
            AdLogger.getInstance().logInfo("Ad load success placementId: " + placementId);
            if (loadStartTime > loadFinishTime) {
                i = cycleCounter + 89;
                cycleIndex = i % 128;
                loadFinishTime = System.currentTimeMillis();
                i = cycleCounter + 29;
                cycleIndex = i % 128;
            }
            final BaseAdLoader self = this;
            MainThreadExecutor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    o00O.OooO00o().OooO0o(self.placementId);
                    self.onAdLoaded();
                }
            });
            return;
        }
        throw null;
    }

    /**
     * 释放Context
     */
    public void destroy() {
        AdLogger.getInstance().logInfo("Ad destroy placementId: " + placementId);

        adSetting = null;
        if (activityRef != null) {
            int i = cycleIndex + 97;
            cycleCounter = i % 128;
            activityRef.clear();
            activityRef = null;
            i = cycleIndex + 3;
            cycleCounter = i % 128;
        }

        destroyed = true;
        if (loadedModels != null) {
            int i = cycleIndex + 119;
            cycleCounter = i % 128;
            loadedModels.clear();
        }
    }

    /**
     * 请求cl失败回调
     */
    @Override
    public final void OooOOOo(String msg) {
        int i = cycleCounter + 1;
        cycleIndex = i % 128;
        DevLog.d("", "request cl failed : " + msg);
        notifyLoadFailed("No Fill");
        i = cycleIndex + 111;
        cycleCounter = i % 128;
    }

    /**
     * cl请求CallBack成功回调
     */
    @Override
    public final void OooOO0O(o00OO00O httpResponse) {
        boolean responseAvailable = false;
        try {
            if (httpResponse != null) {
                responseAvailable = true;
            }
            if (!responseAvailable || httpResponse.OooOO0o() != 200) {
                DevLog.d("", "request cl success, but response is unavailable " + adSetting);
                notifyLoadFailed("No Fill");
                return;
            }

            // 解析响应内容
            JSONObject responseJson = new JSONObject(httpResponse.OooOOOO().OooO0O0());
            if (responseJson.optInt("code") != 0) {
                String errorMsg = responseJson.optString("msg");
                DevLog.log(errorMsg);
                notifyLoadFailed(errorMsg);
                return;
            }
            this.adSetting.OooO(responseJson.optInt(""));

            if (loadedModels != null) {
                int i = cycleIndex + 73;
                cycleCounter = i % 128;
                loadedModels.clear();
                if (i % 2 != 0) {
                    throw null;
                }
                i = cycleIndex + 119;
                cycleCounter = i % 128;
            }

            // 读取ins[]
            OooO0O0_2[] tempInstances = o000000O.OooO0o0(responseJson, this.adSetting, instanceNum);
            if (tempInstances != null) {
                int i = cycleCounter + 31;
                cycleIndex = i % 128;
                if (tempInstances.length != 0) {
                    this.adInstances = tempInstances;
                    DevLog.d("", "TotalIns is : " + Arrays.toString(this.adInstances));

                    // 解析instance并合并到instanceMap中
                    Map<Integer, InstanceInfo> instanceInfiMap = o000000O.OooO00o(responseJson);
                    if (instanceInfiMap != null) {
                        i = cycleCounter + 63;
                        cycleIndex = i % 128;

                        if (!instanceInfiMap.isEmpty()) {
                            if (instanceMap == null) {
                                instanceMap = new HashMap<>();
                            }
                            instanceMap.putAll(instanceInfiMap);
                        }
                    }

                    if (!destroyed) {
                        MainThreadExecutor.runOnMain(new LoadStepTask(this));
                    }
                    return;
                }
            }
            DevLog.d("", "request cl success, but ins[] is empty" + adSetting);
            notifyLoadFailed("No Fill");
        } catch (IOException | JSONException e) {
            DevLog.d("", "request cl success, but failed when parse response " + adSetting + ", message:" + e.getMessage());
            o00Oo00.OooO0o().OooO0O0(e);
            notifyLoadFailed("No Fill");
        } finally {
            if (responseAvailable) {
                try {
                    httpResponse.close();
                } catch (Exception e) {
                    DevLog.e("IOUtil", e);
                    o00Oo00.OooO0o().OooO0O0(e);
                }
            }
        }
    }

    /**
     * 手动加载或自动加载
     */
    public final void setManual(boolean is_manual) {
        int i = cycleCounter + 33;
        int next = i % 128;
        cycleIndex = next;
        this.manual = is_manual;

        if (i % 2 != 0) {
            next += 105;
            cycleCounter = next % 128;
            return;
        }
        throw null;
    }

    /**
     * 是否加载完毕
     */
    final boolean isLoadComplete() {
        int i = cycleIndex;
        int next = i + 37;
        cycleCounter = next % 128;
        if (next % 2 != 0) {
            int unused = 47 / 0;
        }
        if (loadStartTime <= loadFinishTime) {
            return true;
        }
        i += 31;
        cycleCounter = i % 128;
        return false;
    }

    /**
     * 加载
     */
    public void load(AdInitManager.LoadType loadType) {
        int i = cycleIndex + 59;
        cycleCounter = i % 128;
        if (i % 2 != 0) {
            SdkInitializer.isInitializing();
            throw null;
        }
        if (SdkInitializer.isInitializing()) {
            AdInitManager.getInstance().addInitCallback(this);
        } else if (SdkInitializer.isInitialized()) {
            performLoad(loadType);
        } else {
            int next = cycleCounter + 9;
            cycleIndex = next % 128;
            DevLog.logDebug("call sdk init before loading ads");
            SdkInitializer.reInit(activityRef.get(), this);
        }
    }


    @Override
    public void onSuccess() {
        int i = cycleIndex + 79;
        cycleCounter = i % 128;
        performLoad(AdInitManager.LoadType.INIT);
        i = cycleCounter + 103;
        cycleIndex = i % 128;
    }

    protected abstract o000O0O0 createAdapter();

    /**
     * 更新instance
     */
    @Override
    public void onInstancesLoaded(List<InstanceInfo> instances, List<InstanceInfo> instances_init) {
        int i = cycleCounter + 85;
        cycleIndex = i % 128;
        try {
            o000000O.OooO0Oo(createAdapter(), loadTrigger, instances, instances_init, InstanceUtils.convert(loadedModels), this);
            if (instanceMap == null) {
                instanceMap = new HashMap<>();
                int next = cycleIndex + 89;
                cycleCounter = next % 128;
            }

            if (instances != null && !instances.isEmpty()) {
                putInstances(instances);
            }
        } catch (Exception e) {
            DevLog.e("load ad error", e);
            o00Oo00.OooO0o().OooO0O0(e);
        }
    }

    /**
     * 广告加载完毕
     */
    protected abstract void onAdLoaded();

    /**
     * 广告加载失败
     */
    protected abstract void onLoadFailed(final String s);

    /**
     * 广告格式
     */
    protected abstract int getPlacementType();

    /**
     * 广告加载初始化
     */
    protected abstract void startLoad();

    /**
     * 广告点击
     */
    protected abstract void onAdClicked();

    /**
     * 上报impression
     */
    protected final void reportImpression(OooO0O0_2 instance) {
        int i = cycleCounter + 39;
        int next = i % 128;
        cycleIndex = next;

        if (destroyed) return;

        if (manual) {
            next += 89;
            cycleCounter = next % 128;
            oo000o.OooO0O0(instance, AdInitManager.LoadType.MANUAL.getValue(), 1);
        } else {
            oo000o.OooO0O0(instance, AdInitManager.LoadType.INTERVAL.getValue(), 1);
        }
    }

    /**
     * 上报finish
     */
    final void reportFinish(OooO0O0_2 instance) {
        int i = cycleCounter + 9;
        int next = i % 128;
        cycleIndex = next;

        if (destroyed) return;
        next += 93;
        cycleCounter = next % 128;
        if (instance.OooOo00() != 1) {
            if (!manual) {
                oo000o.OooO0O0(instance, AdInitManager.LoadType.INTERVAL.getValue(), 2);
                return;
            }

            int step = cycleIndex + 19;
            cycleCounter = step % 128;
            oo000o.OooO0O0(instance, AdInitManager.LoadType.MANUAL.getValue(), 2);
        }
    }

    /**
     * 上报实例事件
     */
    final void showInstance(OooO0O0_2 instance) {
        int i = cycleCounter + 29;
        cycleIndex = i % 128;
        if (i % 2 == 0) {
            int unused = 73 / 0;
        }

        if (destroyed) return;

        o0oOo0O0.OooOOO().OooOO0(306, instance.OooO0oo(null));

        if (manual) {
            int next = cycleIndex + 37;
            cycleCounter = next % 128;
            int eventType = AdInitManager.LoadType.MANUAL.getValue();
            int reportFlag = next % 2 != 0 ? 1 : 0;
            int eventTypeValue = next % 2 != 0 ? 40 : 12;
            boolean isPassImp = instance.OooOo00() == 1;
            if (isPassImp) {
                int step = cycleIndex + 37;
                cycleCounter = step % 128;
                cycleIndex = (cycleCounter + 5) % 128;
            }
            oo000o.OooO0OO(instance, reportFlag, eventType, eventTypeValue, isPassImp ? 1 : 0);
            return;
        }

        boolean isPassImp = instance.OooOo00() == 1;
        oo000o.OooO0OO(instance, 0, AdInitManager.LoadType.INTERVAL.getValue(), 12, isPassImp ? 1 : 0);
        int next = cycleCounter + 27;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * 更新Model集合
     */
    final void addLoadedModel(OooO0O0_2 instance) {
        int i = cycleCounter + 25;
        cycleIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }

        if (this.loadedModels == null) {
            this.loadedModels = new CopyOnWriteArrayList<>();
            int next = cycleCounter + 95;
            cycleIndex = next % 128;
        }
        if (instance != null) {
            this.loadedModels.add(instance);
        }
    }

    /**
     * 重置加载状态
     */
    protected final void resetLoadState() {
        int i = cycleCounter;
        int next = i + 57;
        cycleIndex = next % 128;
        adInstances = null;
        instanceNum = 0;
        loadPriority = 0;
        isLoadSent = false;
        OooO0O0_2 model = adModel;
        if (model != null) {
            i += 11;
            cycleIndex = i % 128;
            boolean trap = i % 2 == 0;
            model.OooOoO0(null);
            adModel = null;
            if (trap) {
                throw null;
            }
        }
        next = cycleCounter + 69;
        cycleIndex = next % 128;
    }

    /**
     * 上报失败
     */
    final void reportFailure() {
        int i = cycleIndex + 27;
        cycleCounter = i % 128;

        if (i % 2 == 0) {
            if (destroyed) {
                return;
            }
            if (manual) {
                int next = cycleCounter + 21;
                cycleIndex = next % 128;
                oo000o.OooO0Oo(placementId, AdInitManager.LoadType.MANUAL.getValue(),
                        next % 2 == 0 ? 3 : 4);
            } else {
                oo000o.OooO0Oo(placementId, AdInitManager.LoadType.INTERVAL.getValue(), 4);
            }
        } else {
            throw null;
        }
    }

    protected final boolean ensureActivity() {
        int i = cycleIndex + 67;
        cycleCounter = i % 128;

        if (i % 2 != 0) {
            throw null;
        }
        if (activityRef != null && activityRef.get() != null) {
            int index = cycleCounter + 53;
            cycleIndex = index % 128;

            if (index % 2 == 0) {
                o0O00.OooO0Oo(activityRef.get());
                int unused = 37 / 0;
            } else if (o0O00.OooO0Oo(activityRef.get())) {
                return true;
            }
        }

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        activityRef = new WeakReference<>(activity);
        int index = cycleCounter + 73;
        cycleIndex = index % 128;
        return true;
    }

    @Override
    public void onError(AdError error) {
        int i = cycleCounter + 35;
        cycleIndex = i % 128;
        if (i % 2 == 0) {
            int unused = 32 / 0;
        }
        String message = "";
        if (error != null) {
            message = error.toString();
        }
        notifyLoadFailed(message);

        int next = cycleCounter + 93;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            int unused = 30 / 0;
        }
    }

    /**
     * 广告点击
     */
    final void onClick() {
        int increment = cycleCounter + 53;
        cycleIndex = increment % 128;
        if (destroyed) return;

        AdLogger.getInstance().logInfo("Ad clicked placementId: " + placementId);

        final BaseAdLoader context = this;
        MainThreadExecutor.runOnMain(new Runnable() {
            @Override
            public final void run() {
                context.onAdClicked();
            }
        });
        increment = cycleIndex + 23;
        cycleCounter = increment % 128;
        if (increment % 2 != 0) {
            throw null;
        }
    }
}
