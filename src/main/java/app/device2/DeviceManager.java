package app.device2;

import android.content.Context;
import android.text.TextUtils;

import app.uuid.UuidProvider;
import app.http.ApiClient;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.api.model.DeviceResponse;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.model.DeviceUserInfo;
import com.dordeno.mobile.platform.device.model.ReportRequest;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.ta.utdid2.device.UTDevice;

import device.api.DeviceApiProxy;
import device.model.DeviceIdentity;
import device.store.DeviceUserStore;
import device.util.DeviceUtil;
import device.util.MediaUtil;
import device.util.OaidHelper;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Function;

import app.log.Logger;
import http.core.util.Validator;

/**
 * Process-wide singleton that registers the device, caches the returned user info, and sends
 * identifiers once collection is allowed. init must run before anything that reads config.
 */
public class DeviceManager {
    public static final String LOG_PREFIX = "DeviceLogin:";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DeviceManager instance = null;
    private DeviceIdentity config;
    /**
     * Each flag is set while a register or update call is in flight. A second call returns
     * immediately and is not queued.
     */
    private boolean requesting = false;
    private boolean updating = false;
    // becomes true once init has finished its first check
    private volatile boolean privacyAllowed = false;

    /**
     * Read by getCachedUserInfo when userInfo is null.
     */
    private final DeviceUserStore requestStore = new DeviceUserStore();

    private volatile DeviceUserInfo userInfo;

    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }


    private DeviceManager() {

    }

    /**
     * Enables identifier collection. With no cached registration it registers now. Otherwise it
     * sends the identifiers, and device info too when the store says it is due.
     */
    public void allowCollectPrivacy() {
        if (!privacyAllowed) {
            return;
        }
        // Requests built after this include the device identifiers.
        config.enabled = true;
        if (getCachedUserInfo() == null) {
            deviceLogin("allowCollectPrivacy", buildDeviceRequest());
        } else {
            deviceInfoUpdate("allowCollectPrivacy");
            if (requestStore.shouldRefreshDeviceInfo()) {
                DeviceBehaviourReporter.reportUnionInfo();
                reportDeviceInfo();
            }
        }
    }

    /**
     * Runs after deactivate on success and on failure alike, so local data is always wiped and the
     * callback always sees onSuccess.
     */
    private void clearLocalDevice(DeviceCallback callback) {
        DeviceRequest deviceRequest = requestStore.getFingerPrint();
        if (deviceRequest != null) {
            DeviceBehaviourReporter.reportDeactivate(deviceRequest.getUuid(), deviceRequest.getDeviceId(),
                    deviceRequest.getIdfaId());
        }
        requestStore.clear();
        userInfo = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void deactivate(DeviceCallback callback) {
        DeviceRequest fingerPrint = requestStore.getFingerPrint();
        DeviceApiProxy.deactivateDevice(fingerPrint)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        clearLocalDevice(callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearLocalDevice(callback);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Registers the device and caches the result. Only one register call runs at a time; an
     * overlapping call is dropped along with its request.
     */
    public void deviceLogin(final String from, final DeviceRequest deviceRequest) {
        if (requesting) {
            Logger.d("AppHttpCore", LOG_PREFIX + " isWorking");
            return;
        }
        requesting = true;
        // Captured now so the stored collected flag reflects the state at call time, even if
        // allowCollectPrivacy changes enabled mid-call.
        final boolean collect = config.enabled;
        DeviceApiProxy.register(deviceRequest)
                .retry(1L)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<DeviceResponse, DeviceUserInfo>() {
                    @Override
                    public DeviceUserInfo apply(DeviceResponse response) throws Exception {
                        // A non-success response becomes an exception, so onError reports it and
                        // clears requesting.
                        if (response.success) {
                            DeviceUserInfo tmp = new DeviceUserInfo();
                            tmp.deviceId = response.b.duidDigest;
                            tmp.duid = response.b.duid;
                            // The zone is stored as config.deviceId; needsRelogin compares it on
                            // the next init to detect a zone switch.
                            tmp.zoneCode = config.deviceId;
                            tmp.lastRequestTime = System.currentTimeMillis();
                            tmp.deviceModel = DeviceUserInfo.getDeviceModel();
                            tmp.matchType = response.b.matchType;
                            tmp.registerDuration = response.b.registerDuration;

                            // Set before the store writes, so getCachedUserInfo sees the new info
                            // at once.
                            userInfo = tmp;
                            requestStore.saveFingerPrint(deviceRequest);
                            requestStore.saveDeviceInfo(tmp);
                            requestStore.setCollected(collect);
                            Logger.d(LOG_PREFIX, "deviceLogin Success = " + new Gson().toJson(response));
                            Logger.d(LOG_PREFIX, "deviceLogin Success = " + new Gson().toJson(tmp));
                            Logger.d(LOG_PREFIX, "deviceLogin Success = " + new Gson().toJson(deviceRequest));
                            return tmp;
                        } else {
                            throw new Exception("Device Login Failed " + "errorCode=" + response.code + ",msg=" + response
                                    .message);
                        }
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceUserInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceUserInfo tmp) {
                        // Reported as the response code; it stays -1 only if no user info is
                        // cached.
                        int matchType = -1;
                        if (userInfo != null) {
                            matchType = userInfo.matchType;
                        }
                        DeviceBehaviourReporter.reportRegister(deviceRequest, collect, matchType, from, null);
                        // Both onNext and onError must clear requesting, or every later login is
                        // dropped.
                        requesting = false;
                        if (config.oaidHelper != null) {
                            config.oaidHelper.onDeviceStateChanged(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DeviceBehaviourReporter.reportRegister(deviceRequest, collect, -1, from, e);
                        Logger.w(LOG_PREFIX, "deviceLogin onError = ", e);
                        requesting = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends freshly read identifiers for an existing registration. Skipped while another update
     * runs, or once the store is marked collected.
     */
    public void deviceInfoUpdate(final String from) {

        if (updating) {
            return;
        }
        if (requestStore.isCollected()) {
            return;
        }
        updating = true;

        final DeviceUserInfo tmp = getCachedUserInfo();
        final DeviceRequest request = new DeviceRequest();

        OaidHelper oaidHelper = new OaidHelper(ApiClient.getContext());
        oaidHelper.init(ApiClient.getContext());
        request.setOaid(OaidHelper.getOaid());
        request.setDeviceId(DeviceUtil.getAndroidId());
        request.setIdfaId(DeviceUtil.getOaid());

        // With all three identifiers empty there is nothing to send. It marks collected anyway,
        // which stops further attempts, and reports -888.
        if (TextUtils.isEmpty(request.getOaid()) && TextUtils.isEmpty(request.getDeviceId()) && TextUtils
                .isEmpty(request.getIdfaId())) {
            Logger.d(LOG_PREFIX, "deviceInfoUpdate params null = ");
            updating = false;
            requestStore.setCollected(true);
            DeviceBehaviourReporter.reportUpdate(request, -888, from, null);
            return;
        }
        DeviceApiProxy.updateDeviceInfo(request).retry(1L)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<DeviceResponse, DeviceUserInfo>() {
                    @Override
                    public DeviceUserInfo apply(DeviceResponse deviceResponse) throws Exception {
                        // Reported before the success check, so a failed response is reported
                        // twice: its own code here, then -999 from onError.
                        DeviceBehaviourReporter.reportUpdate(request, deviceResponse.code, from, null);
                        if (deviceResponse.success) {
                            // Only the three identifiers are replaced; the uuid and other stored
                            // fields are kept.
                            DeviceRequest oldRequest = requestStore.getFingerPrint();
                            oldRequest.setOaid(request.getOaid());
                            oldRequest.setDeviceId(request.getDeviceId());
                            oldRequest.setIdfaId(request.getIdfaId());
                            requestStore.saveFingerPrint(oldRequest);
                            requestStore.setCollected(true);
                            Logger.d(LOG_PREFIX, "allowCollectPrivacy deviceInfoUpdate Request Success = " + new Gson()
                                    .toJson(oldRequest));
                            Logger.d(LOG_PREFIX, "allowCollectPrivacy deviceInfoUpdate Result Success = " + new Gson()
                                    .toJson(tmp));
                            return tmp;
                        } else {
                            throw new Exception("deviceInfoUpdate " + "errorCode=" + deviceResponse.code + ",msg=" +
                                    deviceResponse.message);
                        }
                    }
                }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<DeviceUserInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceUserInfo deviceUserInfo) {
                        // updating must be cleared on both paths, or every later update is
                        // skipped.
                        updating = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        updating = false;
                        String s = new Gson().toJson(request);
                        DeviceBehaviourReporter.reportUpdate(request, -999, from, null);
                        Logger.i(LOG_PREFIX, "allowCollectPrivacy deviceInfoUpdate Request onError = " + s);
                        Logger.w(LOG_PREFIX, "allowCollectPrivacy deviceInfoUpdate Result onError = ", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null result from the store is not cached, so each call reads the store again until a login
     * succeeds.
     */
    public DeviceUserInfo getCachedUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        DeviceUserInfo tmp = requestStore.getDeviceInfo();
        userInfo = tmp;
        return userInfo;
    }

    /**
     * Prefers the uuid in the stored fingerprint so it stays stable across calls; falls back to
     * UuidProvider when none is stored.
     */
    public String getUuid() {
        DeviceRequest deviceRequest = requestStore.getFingerPrint();
        if (deviceRequest != null && !TextUtils.isEmpty(deviceRequest.getUuid())) {
            return deviceRequest.getUuid();
        }
        return UuidProvider.getUuid(ApiClient.getContext());
    }

    /**
     * Hardware identifiers are added only while collection is enabled. The uuid, country code and
     * device info are always set.
     */
    private DeviceRequest buildDeviceRequest() {
        DeviceRequest deviceRequest = new DeviceRequest();
        if (config.enabled) {
            OaidHelper oaidHelper = new OaidHelper(ApiClient.getContext());
            oaidHelper.init(ApiClient.getContext());
            deviceRequest.setOaid(OaidHelper.getOaid());
            deviceRequest.setDeviceId(DeviceUtil.getAndroidId());
            deviceRequest.setIdfaId(DeviceUtil.getOaid());
        }
        deviceRequest.setUuid(getUuid());
        Context context = ApiClient.getContext();
        // Both IDs are optional: any failure, even an Error, leaves that field unset instead of
        // aborting the request.
        try {
            String utdid = UTDevice.getUtdid(context);
            deviceRequest.setUtdid(utdid);
        } catch (Throwable throwable) {

        }
        try {
            String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            deviceRequest.setAppsflyerId(appsFlyerId);
        } catch (Throwable throwable) {

        }
        deviceRequest.setCountryCode(config.deviceToken);
        deviceRequest.setDeviceInfo(new Gson().toJson(DeviceUtil.getDeviceInfoMap()));
        return deviceRequest;
    }

    /**
     * Rejects a config missing deviceId, deviceToken or oaidHelper. The reporter is installed
     * before the check so that install and check events are not lost.
     */
    public void init(final DeviceIdentity config) {
        Validator.checkNotNull(config);
        Validator.checkNotNull(config.deviceId);
        Validator.checkNotNull(config.deviceToken);
        Validator.checkNotNull(config.oaidHelper);
        DeviceBehaviourReporter.setReporter(config);
        this.config = config;

        //判断是否登录
        Single.just(Boolean.TRUE)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        DeviceRequest deviceRequest = buildDeviceRequest();
                        //添加设备上报
                        DeviceBehaviourReporter.reportInstall(deviceRequest);
                        // The current zone is config.deviceId.
                        boolean needsRelogin = needsRelogin(DeviceManager.this.config.deviceId);
                        if (needsRelogin) {
                            deviceLogin("Init", deviceRequest);
                        } else if (!requestStore.isCollected() && config.enabled) {
                            DeviceRequest fingerPrint = requestStore.getFingerPrint();
                            if (TextUtils.isEmpty(fingerPrint.getDeviceId()) && TextUtils.isEmpty(fingerPrint.getOaid())
                                    && TextUtils.isEmpty(fingerPrint.getIdfaId())) {
                                deviceInfoUpdate("Init");
                            } else {
                                requestStore.setCollected(true);
                            }
                        }
                        // onSuccess uses this result: false on the first completion raises device
                        // state 1.
                        return needsRelogin;
                    }
                }).subscribe(new SingleObserver<Boolean>() {


                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // State 1 is raised only on the first completion, and only when no relogin
                        // was needed. A relogin raises state 2 from deviceLogin instead.
                        if (!privacyAllowed && !aBoolean) {
                            if (DeviceManager.this.config.oaidHelper != null) {
                                DeviceManager.this.config.oaidHelper.onDeviceStateChanged(1);
                            }
                        }
                        // Set after the check above so the first-completion test still sees false;
                        // from here on allowCollectPrivacy takes effect.
                        privacyAllowed = true;
                        // Device info is reported only with collection enabled and when the store
                        // says it is due.
                        if (DeviceManager.this.config.enabled && requestStore.shouldRefreshDeviceInfo()) {
                            DeviceBehaviourReporter.reportUnionInfo();
                            reportDeviceInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Returns true and reports the reason when there is no cached registration, the device model
     * changed, or the stored zone differs from currentZone. The checks run in that order and the
     * first match wins.
     */
    public boolean needsRelogin(String currentZone) {
        DeviceUserInfo tmp = getCachedUserInfo();
        if (tmp == null || TextUtils.isEmpty(tmp.deviceId)) {
            DeviceBehaviourReporter.reportCheck(true, "DeviceUserInfo is null,Need Login");
            return true;
        }

        // An empty current model never triggers a relogin. An empty stored model does, provided
        // the current model is known.
        if (!TextUtils.isEmpty(DeviceUserInfo.getDeviceModel()) && (TextUtils.isEmpty(tmp.deviceModel) || !tmp
                .deviceModel.equals(DeviceUserInfo.getDeviceModel()))) {
            DeviceBehaviourReporter.reportCheck(true, "ModelChange");
            DeviceBehaviourReporter.reportModelChange(tmp.deviceModel, DeviceUserInfo.getDeviceModel());
            return true;
        }
        // An empty stored zone also counts as a switch.
        boolean canSwitch = TextUtils.isEmpty(tmp.zoneCode) || !tmp.zoneCode.equals(currentZone);
        if (canSwitch) {
            DeviceBehaviourReporter.reportCheck(true, "SwitchZone");
            return true;
        }
        Logger.d("AppHttpCore", LOG_PREFIX + " device.zone = " + tmp.zoneCode + ",currentZone = " + currentZone);
        return false;
    }

    /**
     * Sends device info and album names. The outcome is only logged, so a failed report is not
     * retried here.
     */
    private void reportDeviceInfo() {
        final ReportRequest reportRequest = new ReportRequest();
        reportRequest.setDeviceInfo(new Gson().toJson(DeviceUtil.getDeviceInfoMap()));
        reportRequest.setAlbumName(MediaUtil.getAlbumNames(ApiClient.getContext()));
        DeviceApiProxy.report(reportRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse deviceResponse) {
                        Logger.d(LOG_PREFIX, "reportDeviceInfo Success = " + new Gson().toJson(reportRequest));
                        Logger.d(LOG_PREFIX, "reportDeviceInfo Success = " + new Gson().toJson(deviceResponse));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        Logger.i(LOG_PREFIX, "reportDeviceInfo onError = " + new Gson().toJson(reportRequest));
                        Logger.w(LOG_PREFIX, "reportDeviceInfo onError = ", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
