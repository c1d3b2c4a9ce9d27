/*
 * Drives the load of one ad placement. load() waits for SDK init, or starts it, before
 * performLoad. performLoad validates the request, marks a load as pending and asks ConfigStore for
 * the waterfall on a worker task. onResponse parses the server reply into Instance[] and
 * InstanceInfo entries, then posts LoadStepTask so the subclass's startLoad runs on the main
 * thread, and onInstancesLoaded hands the instances to InstanceWaterfall with the subclass's
 * adapter. Outcomes pass through notifyLoadSuccess or notifyLoadFailed, which stamp loadFinishTime
 * and call the subclass hooks on the main thread, and the destroyed flag mutes reports and
 * callbacks.
 */
package ad.mediation.core;

import ad.mediation.sdk.InitCallback;
import ad.mediation.core.instance.AdCallback;
import app.model.ConfigStore;
import app.model.InstanceInfo;
import ad.mediation.core.request.AdRequest;
import ads.core.helper.ActivityTracker;
import ads.core.helper.AdConfigUtils;
import ad.mediation.sdk.helper.SdkLogger;
import ads.core.helper.DevLog;
import ads.core.helper.InstanceUtils;
import ads.core.helper.JsonUtil;
import ads.core.helper.MainThreadExecutor;
import ads.core.helper.ObjectUtils;
import ads.core.helper.PlacementFrequencyCap;
import ads.core.helper.SdkContext;
import ads.core.helper.TaskScheduler;
import app.push.util.NetworkUtils;
import app.util.error.AdError;

import android.app.Activity;
import android.text.TextUtils;

import com.elvirio.mediationsdk.net.ActivityUtil;
import com.elvirio.mediationsdk.net.AdUnitAdapter;
import com.elvirio.mediationsdk.net.EventManager;
import com.elvirio.mediationsdk.net.ExceptionReporter;
import com.elvirio.mediationsdk.net.HttpClient;
import com.elvirio.mediationsdk.net.HttpResponse;
import com.elvirio.mediationsdk.net.InstanceWaterfall;
import com.elvirio.mediationsdk.net.ReportSender;
import com.elvirio.mediationsdk.net.TeaCipher;
import com.elvirio.mediationsdk.mediation.Callback;
import com.elvirio.mediationsdk.utils.model.Instance;
import com.elvirio.mediationsdk.utils.model.Placement;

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
public abstract class BaseAdLoader extends Callback implements InitCallback, HttpClient.ResponseCallback, AdCallback {
    /**
     * True only when the placement's getMain() is 1 at the start of performLoad; resetLoadState
     * sets it back to false.
     */
    boolean isLoadSent;
    /**
     * Waterfall from the latest response; it is replaced only when the parsed array is non-empty.
     */
    protected Instance[] adInstances;
    /**
     * Buffer size read from the placement; a value of 0 becomes 3, and it is passed to
     * InstanceWaterfall.parseInstances.
     */
    int instanceNum;
    int loadPriority;
    /**
     * The InitState given to performLoad, stored only after validation passes and forwarded to
     * InstanceWaterfall.load.
     */
    private AdInitManager.InitState loadTrigger;
    /**
     * Chooses the MANUAL or INTERVAL code that every report and error report sends.
     */
    protected boolean manual;
    protected String placementId;
    /**
     * Held weakly so the loader does not keep the Activity alive; ensureActivity may swap it for
     * the top activity, and destroy nulls it.
     */
    protected WeakReference<Activity> activityRef;
    protected AdRequest adRequest;
    protected Instance adModel;
    /**
     * Created lazily by addLoadedModel; emptied on each parsed response and on destroy, and its
     * reports are passed to InstanceWaterfall.load.
     */
    private List<Instance> loadedModels;
    protected boolean destroyed = false;
    /**
     * Keyed by instance id; created lazily, cleared at each performLoad, and filled from both the
     * response and onInstancesLoaded.
     */
    protected Map<Integer, InstanceInfo> instanceMap;
    /**
     * A load is pending while loadStartTime is greater than loadFinishTime; performLoad sets the
     * start time and the notify methods set the finish time.
     */
    protected long loadStartTime;
    protected long loadFinishTime;
    /**
     * Read lazily from AdConfigUtils during validation and cached; destroy clears it, so the next
     * load reads it again.
     */
    protected Placement adSetting;

    /**
     * Only stores its arguments; the placement config is not read until the first load.
     */
    protected BaseAdLoader(Activity activity, String placementId) {
        this.activityRef = new WeakReference<>(activity);
        this.placementId = placementId;
    }

    /**
     * 上报buildRequest时，加载失败
     */
    private void reportLoadRequest() {
        int increment = cycleCounter + 121;
        cycleIndex = increment % 128;
        // Sends error code 8 when a load is asked for while an earlier one is still pending;
        // manual picks the mode code.
        if (destroyed) return;
        if (manual) {
            ReportSender.reportError(placementId, AdInitManager.InitState.MANUAL.getCode(), 8);
            int next = cycleIndex + 111;
            cycleCounter = next % 128;
            return;
        }
        ReportSender.reportError(placementId, AdInitManager.InitState.INTERVAL.getCode(), 8);
    }

    /**
     * 验证加载请求是否有效，包括参数检查、网络状态等
     *
     * @return 如果验证失败返回错误对象，否则返回null
     */

    private AdError validateLoadRequest() {
        // Checks run in a fixed order and the first failing one wins; most failures also call
        // notifyLoadFailed, so the subclass gets onLoadFailed as well as the returned AdError.
        AdError adError = null;
        int increment = cycleIndex + 105;
        cycleCounter = increment % 128;
        //广告位id为空
        if (TextUtils.isEmpty(this.placementId)) {
            notifyLoadFailed("Placement id is empty");
            return new AdError(211, "Load Invalid Request", 4);
        }

        // This may replace activityRef with the current top activity instead of failing.
        if (!ensureActivity()) {
            notifyLoadFailed("Activity is null or destroyed");
            return new AdError(211, "Load Invalid Request", 5);
        }

        // 检查网络连接
        if (!NetworkUtils.isConnected(SdkContext.getContext())) {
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
            return pendingError;
        }

        // 检查广告位配置是否存在
        if (this.adSetting == null) {
            // The type check runs only when the setting is first read, so a cached setting is not
            // checked again.
            this.adSetting = AdConfigUtils.getPlacement(this.placementId);
            if (this.adSetting == null) {
                notifyLoadFailed(decodeText("").intern());
                AdError configError = new AdError(211, "Load Invalid Request", 10);
                int next = cycleIndex + 113;
                cycleCounter = next % 128;
                return configError;
            }
            if (this.adSetting.getType() != getPlacementType()) {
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
        // Null means every check passed.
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
        // Decrypts the input two chars at a time, in place, with the four keys. The first decoded
        // char is taken as the length of the result, and the string is built from the chars after
        // it. Each step reads offset + 1, so the input needs an even length.
        final char[] contentArray = originalContent != null ? originalContent.toCharArray() : null;
        final char[] decodedResult = new char[contentArray.length];
        final char[] chunk = new char[2];
        int offset = 0;
        while (offset < contentArray.length) {
            int increment = cycleIndex + 81;
            cycleCounter = increment % 128;
            chunk[0] = contentArray[offset];
            chunk[1] = contentArray[offset + 1];
            TeaCipher.decryptBlock(chunk, keyA, keyB, keyC, keyD);
            decodedResult[offset] = chunk[0];
            decodedResult[offset + 1] = chunk[1];
            offset += 2;
            int increment2 = cycleIndex + 61;
            cycleCounter = increment2 % 128;
        }
        if (decodedResult.length == 0) {
            return "";
        }
        char length = decodedResult[0];
        return new String(decodedResult, 1, length);
    }

    /**
     * 处理广告加载的核心逻辑
     * 这里包括了广告实例的初始化、广告内容的获取以及异步任务的调度
     */
    private void performLoad(AdInitManager.InitState loadType) {
        try {
            AdError adError = validateLoadRequest();
            // On validation failure, only event 114 is reported, with the placement id if a
            // setting is known and the error text; no request is made.
            if (adError != null) {
                int increment = cycleIndex + 35;
                cycleCounter = increment % 128;
                {
                    String id = "";
                    if (ObjectUtils.isNotNull(this.adSetting)) {
                        id = this.adSetting.getId();
                    }
                    JSONObject eventJson = AdConfigUtils.buildEventJson(id);
                    JsonUtil.put(eventJson, "msg", adError.toString());
                    EventManager.getInstance().report(114, eventJson);
                    return;
                }
            }

            SdkLogger.getInstance().debug("Ad load placementId: " + placementId);
            // From here the load counts as pending until notifyLoadFailed or notifyLoadSuccess
            // stamps loadFinishTime, so a second load before then is rejected by validation.
            loadStartTime = System.currentTimeMillis();
            loadTrigger = loadType;
            instanceNum = adSetting.getBufferSize();
            loadPriority = adSetting.getFormatOrder();
            boolean sent = false;
            if (adSetting.getMain() == 1) {
                int increment2 = cycleCounter + 121;
                cycleIndex = increment2 % 128;
                sent = true;
            }
            isLoadSent = sent;

            // A buffer size of 0 from the placement is replaced by 3.
            if (instanceNum == 0) {
                int increment3 = cycleCounter + 43;
                cycleIndex = increment3 % 128;
                DevLog.logDebugWithTag("", "mBs==0 ,set default value 3 ");
                instanceNum = 3;
            }

            // Cleared, not replaced, so ids from the previous waterfall do not mix with the new
            // one.
            if (instanceMap != null) {
                int increment4 = cycleIndex + 77;
                cycleCounter = increment4 % 128;
                instanceMap.clear();
            }

            BaseAdLoader loader = this;
            // The config request runs on TaskScheduler, off the calling thread, and this loader is
            // passed as its callback.
            TaskScheduler.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        ConfigStore.getInstance().request(loader.activityRef.get(),
                                loader.adSetting.getId(), loader.adSetting.getType(),
                                loader.adRequest, loader);
                    } catch (Exception e) {
                        // Exceptions on the worker thread are reported and surface as a "No Fill"
                        // failure.
                        DevLog.logErrorWithThrowable("load ad error", e);
                        ExceptionReporter.reportAsync(e);
                        loader.notifyLoadFailed("No Fill");
                    }
                }
            });
        } catch (Exception e) {
            // This outer catch only logs and reports; it does not call notifyLoadFailed.
            DevLog.logErrorWithThrowable("load ad error", e);
            ExceptionReporter.reportAsync(e);
        }
    }


    /**
     * Copies non-null entries into instanceMap by instance id, and a later entry with the same id
     * overwrites an earlier one. instanceMap must already exist, which onInstancesLoaded ensures
     * before calling.
     */
    private void putInstances(List<InstanceInfo> list) {
        Iterator<InstanceInfo> it = list.iterator();

        int increment = cycleIndex + 85;
        cycleCounter = increment % 128;

        while (it.hasNext()) {
            increment = cycleIndex + 55;
            cycleCounter = increment % 128;

            InstanceInfo next = it.next();

            if (next != null) {
                increment = cycleCounter + 57;
                cycleIndex = increment % 128;
                instanceMap.put(next.getInstanceId(), next);
            }
        }
    }


    protected final void reportLoadEvent(Instance instance) {
        try {
            if (destroyed) return;
            // The instance's load result is cleared before report type 11 is sent. Both branches
            // send the same report apart from the mode code, with 1 as the last argument when the
            // load mode is 1 and 0 otherwise.
            instance.setLoadResult(null);
            if (!manual) {
                ReportSender.sendReport(instance, 0, AdInitManager.InitState.INTERVAL.getCode(),
                        11, instance.getLoadMode() == 1 ? 1 : 0);
            } else {
                int increment = cycleCounter + 109;
                cycleIndex = increment % 128;

                int eventType = AdInitManager.InitState.MANUAL.getCode();
                boolean value = instance.getLoadMode() == 1;

                if (!value) {
                    increment = cycleIndex + 123;
                    cycleCounter = increment % 128;
                }

                ReportSender.sendReport(instance, 0, eventType, 11, value ? 1 : 0);
            }
        } catch (Exception e) {
            ExceptionReporter.reportAsync(e);
        }
    }

    /**
     * 加载失败通知
     */
    protected final void notifyLoadFailed(final String msg) {
        // Ignored after destroy.
        if (destroyed) return;
        SdkLogger.getInstance().error("Ad load failed placementId: " + placementId + ", " + msg);
        // loadFinishTime moves only while a load is pending, so repeated failures keep the first
        // finish time.
        if (loadStartTime > loadFinishTime) {
            int i = cycleCounter + 27;
            cycleIndex = i % 128;
            loadFinishTime = System.currentTimeMillis();
            i = cycleIndex + 29;
            cycleCounter = i % 128;
        }
        final BaseAdLoader self = this;
        // Posted to the main thread, so the subclass gets onLoadFailed there whatever thread
        // reported the failure.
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
    protected final void notifyLoadSuccess() {
        int i = cycleCounter + 55;
        cycleIndex = i % 128;
        {
            // Ignored after destroy; otherwise it ends the pending state the same way a failure
            // does.
            if (destroyed) return;
            SdkLogger.getInstance().debug("Ad load success placementId: " + placementId);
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
                    // The frequency cap records an impression for the placement before onAdLoaded,
                    // and both run on the main thread.
                    PlacementFrequencyCap.recordImpression(self.placementId);
                    self.onAdLoaded();
                }
            });
            return;
        }
    }

    /**
     * 释放Context
     */
    public void destroy() {
        SdkLogger.getInstance().debug("Ad destroy placementId: " + placementId);

        // Clears the cached setting, the activity reference and the loaded models, and sets
        // destroyed; LoadStepTask clears destroyed again when it runs.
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
    public final void onRequestFailed(String msg) {
        int i = cycleCounter + 1;
        cycleIndex = i % 128;
        // Whatever the cause, a failed request reaches the subclass as "No Fill"; the raw message
        // is only logged.
        DevLog.logDebugWithTag("", "request cl failed : " + msg);
        notifyLoadFailed("No Fill");
        i = cycleIndex + 111;
        cycleCounter = i % 128;
    }

    /**
     * cl请求CallBack成功回调
     */
    @Override
    public final void onResponse(HttpResponse httpResponse) {
        boolean responseAvailable = false;
        try {
            if (httpResponse != null) {
                responseAvailable = true;
            }
            // A missing response or any status other than 200 ends the load as "No Fill".
            if (!responseAvailable || httpResponse.getStatusCode() != 200) {
                DevLog.logDebugWithTag("", "request cl success, but response is unavailable " + adSetting);
                notifyLoadFailed("No Fill");
                return;
            }

            // 解析响应内容
            JSONObject responseJson = new JSONObject(httpResponse.getBody().string());
            // A non-zero code in the body fails the load with the server's own msg text.
            if (responseJson.optInt("code") != 0) {
                String errorMsg = responseJson.optString("msg");
                DevLog.logDebug(errorMsg);
                notifyLoadFailed(errorMsg);
                return;
            }
            this.adSetting.setAbtId(responseJson.optInt(""));

            // Models from the previous waterfall are dropped before the new one is parsed.
            if (loadedModels != null) {
                int i = cycleIndex + 73;
                cycleCounter = i % 128;
                loadedModels.clear();
                i = cycleIndex + 119;
                cycleCounter = i % 128;
            }

            // 读取ins[]
            Instance[] tempInstances = InstanceWaterfall.parseInstances(responseJson, this.adSetting, instanceNum);
            // A null or empty array falls through to the "ins[] is empty" failure below, and
            // adInstances keeps its previous value.
            if (tempInstances != null) {
                int i = cycleCounter + 31;
                cycleIndex = i % 128;
                if (tempInstances.length != 0) {
                    this.adInstances = tempInstances;
                    DevLog.logDebugWithTag("", "TotalIns is : " + Arrays.toString(this.adInstances));

                    // 解析instance并合并到instanceMap中
                    Map<Integer, InstanceInfo> instanceInfoMap = InstanceWaterfall.parseInstanceInfos(responseJson);
                    // Instance info is merged only when the map is non-empty; instanceMap is
                    // created if needed.
                    if (instanceInfoMap != null) {
                        i = cycleCounter + 63;
                        cycleIndex = i % 128;

                        if (!instanceInfoMap.isEmpty()) {
                            if (instanceMap == null) {
                                instanceMap = new HashMap<>();
                            }
                            instanceMap.putAll(instanceInfoMap);
                        }
                    }

                    // The next step is posted to the main thread only if the loader was not
                    // destroyed in the meantime.
                    if (!destroyed) {
                        MainThreadExecutor.runOnMain(new LoadStepTask(this));
                    }
                    return;
                }
            }
            DevLog.logDebugWithTag("", "request cl success, but ins[] is empty" + adSetting);
            notifyLoadFailed("No Fill");
        } catch (IOException | JSONException e) {
            DevLog.logDebugWithTag("", "request cl success, but failed when parse response " + adSetting + ", message:" + e.getMessage());
            ExceptionReporter.reportAsync(e);
            notifyLoadFailed("No Fill");
        } finally {
            // The finally block closes the response only when it was non-null, and it also runs
            // after the early returns above; an error while closing is reported but does not
            // change the outcome.
            if (responseAvailable) {
                try {
                    httpResponse.close();
                } catch (Exception e) {
                    DevLog.logErrorWithThrowable("IOUtil", e);
                    ExceptionReporter.reportAsync(e);
                }
            }
        }
    }

    /**
     * 手动加载或自动加载
     */
    public final void setManual(boolean manual) {
        int i = cycleCounter + 33;
        int next = i % 128;
        cycleIndex = next;
        // Decides whether later reports send the MANUAL or the INTERVAL code.
        this.manual = manual;

        if (i % 2 != 0) {
            next += 105;
            cycleCounter = next % 128;
            return;
        }
    }

    /**
     * 是否加载完毕
     */
    protected final boolean isLoadComplete() {
        int i = cycleIndex;
        int next = i + 37;
        cycleCounter = next % 128;
        // True when no load is pending, which includes the time before the first load, when both
        // times are 0.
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
    public void load(AdInitManager.InitState loadType) {
        int i = cycleIndex + 59;
        cycleCounter = i % 128;
        // While the SDK is still initializing, the loader registers as an init callback, and
        // onSuccess later loads with INIT instead of the given loadType. If the SDK is not
        // initialized at all, it is re-initialized with this loader as the callback.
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
        // A load started after init always uses the INIT trigger.
        performLoad(AdInitManager.InitState.INIT);
        i = cycleCounter + 103;
        cycleIndex = i % 128;
    }

    /**
     * Called on each onInstancesLoaded call to get the adapter given to InstanceWaterfall.load.
     */
    protected abstract AdUnitAdapter createAdapter();

    /**
     * 更新instance
     */
    @Override
    public void onInstancesLoaded(List<InstanceInfo> instances, List<InstanceInfo> initInstances) {
        int i = cycleCounter + 85;
        cycleIndex = i % 128;
        try {
            // Hands the instances to the waterfall with the trigger stored by performLoad and the
            // reports gathered from loadedModels; instanceMap is filled only after this call
            // returns.
            InstanceWaterfall.load(createAdapter(), loadTrigger, instances, initInstances, InstanceUtils.collectReports(loadedModels), this);
            if (instanceMap == null) {
                instanceMap = new HashMap<>();
                int next = cycleIndex + 89;
                cycleCounter = next % 128;
            }

            if (instances != null && !instances.isEmpty()) {
                putInstances(instances);
            }
        } catch (Exception e) {
            DevLog.logErrorWithThrowable("load ad error", e);
            ExceptionReporter.reportAsync(e);
            // Any exception while starting the waterfall ends the load as "No Fill".
            notifyLoadFailed("No Fill");
        }
    }

    /**
     * 广告加载完毕
     */
    protected abstract void onAdLoaded();

    /**
     * 广告加载失败
     */
    protected abstract void onLoadFailed(final String msg);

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
    protected final void reportImpression(Instance instance) {
        int i = cycleCounter + 39;
        int next = i % 128;
        cycleIndex = next;

        if (destroyed) return;

        // Sends report type 1 with the MANUAL or INTERVAL code.
        if (manual) {
            next += 89;
            cycleCounter = next % 128;
            ReportSender.report(instance, AdInitManager.InitState.MANUAL.getCode(), 1);
        } else {
            ReportSender.report(instance, AdInitManager.InitState.INTERVAL.getCode(), 1);
        }
    }

    /**
     * 上报finish
     */
    protected final void reportFinish(Instance instance) {
        int i = cycleCounter + 9;
        int next = i % 128;
        cycleIndex = next;

        if (destroyed) return;
        next += 93;
        cycleCounter = next % 128;
        // Report type 2 is sent only for instances whose load mode is not 1.
        if (instance.getLoadMode() != 1) {
            if (!manual) {
                ReportSender.report(instance, AdInitManager.InitState.INTERVAL.getCode(), 2);
                return;
            }

            int step = cycleIndex + 19;
            cycleCounter = step % 128;
            ReportSender.report(instance, AdInitManager.InitState.MANUAL.getCode(), 2);
        }
    }

    /**
     * 上报实例事件
     */
    protected final void reportInstanceEvent(Instance instance) {
        int i = cycleCounter + 29;
        cycleIndex = i % 128;

        if (destroyed) return;

        // Event 306 with the instance's data is always sent first, then report type 12, whose last
        // argument is 1 when the load mode is 1.
        EventManager.getInstance().report(306, instance.buildReportData());

        if (manual) {
            int next = cycleIndex + 37;
            cycleCounter = next % 128;
            int eventType = AdInitManager.InitState.MANUAL.getCode();
            boolean isPassImp = instance.getLoadMode() == 1;
            if (isPassImp) {
                int step = cycleIndex + 37;
                cycleCounter = step % 128;
                cycleIndex = (cycleCounter + 5) % 128;
            }
            ReportSender.sendReport(instance, 0, eventType, 12, isPassImp ? 1 : 0);
            return;
        }

        boolean isPassImp = instance.getLoadMode() == 1;
        ReportSender.sendReport(instance, 0, AdInitManager.InitState.INTERVAL.getCode(), 12, isPassImp ? 1 : 0);
        int next = cycleCounter + 27;
        cycleIndex = next % 128;
    }

    /**
     * 更新Model集合
     */
    protected final void addLoadedModel(Instance instance) {
        int i = cycleCounter + 25;
        cycleIndex = i % 128;

        // Created lazily as a CopyOnWriteArrayList, so readers can iterate while other threads
        // add; null instances are skipped.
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
        // Clears the per-load waterfall fields; the current model's adapter is detached before the
        // model is dropped.
        adInstances = null;
        instanceNum = 0;
        loadPriority = 0;
        isLoadSent = false;
        Instance model = adModel;
        if (model != null) {
            i += 11;
            cycleIndex = i % 128;
            boolean trap = i % 2 == 0;
            model.setAdapter(null);
            adModel = null;
        }
        next = cycleCounter + 69;
        cycleIndex = next % 128;
    }

    /**
     * 上报失败
     */
    protected final void reportFailure() {
        int i = cycleIndex + 27;
        cycleCounter = i % 128;

        {
            // Sends error code 4 with the MANUAL or INTERVAL code; nothing is sent after destroy.
            if (destroyed) {
                return;
            }
            if (manual) {
                int next = cycleCounter + 21;
                cycleIndex = next % 128;
                ReportSender.reportError(placementId, AdInitManager.InitState.MANUAL.getCode(), 4);
            } else {
                ReportSender.reportError(placementId, AdInitManager.InitState.INTERVAL.getCode(), 4);
            }
        }
    }

    protected final boolean ensureActivity() {
        int i = cycleIndex + 67;
        cycleCounter = i % 128;

        // Keeps the stored activity while it is alive. Otherwise it falls back to the top activity
        // from ActivityTracker and stores a new weak reference, and it returns false only when
        // there is none.
        if (activityRef != null && activityRef.get() != null) {
            int index = cycleCounter + 53;
            cycleIndex = index % 128;

            if (ActivityUtil.isAlive(activityRef.get())) {
                return true;
            }
        }

        Activity activity = ActivityTracker.getInstance().getTopActivity();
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
        // A null error still fails the load, with no message text.
        String message = "";
        if (error != null) {
            message = error.toString();
        }
        notifyLoadFailed(message);

        int next = cycleCounter + 93;
        cycleIndex = next % 128;
    }

    /**
     * 广告点击
     */
    protected final void onClick() {
        int increment = cycleCounter + 53;
        cycleIndex = increment % 128;
        // Ignored after destroy; onAdClicked is called on the main thread.
        if (destroyed) return;

        SdkLogger.getInstance().debug("Ad clicked placementId: " + placementId);

        final BaseAdLoader self = this;
        MainThreadExecutor.runOnMain(new Runnable() {
            @Override
            public final void run() {
                self.onAdClicked();
            }
        });
        increment = cycleIndex + 23;
        cycleCounter = increment % 128;
    }
}
