/*
 * Keeps an int bitmask of reasons the XT feature is off, stored in device-protected shared
 * preferences and mirrored to a Settings.Secure value. Start intents and binder calls become
 * handler messages, so every state change runs in order on the main looper through
 * setFeatureControl. A static client, chosen once at class load, connects to the vendor GNSS
 * service over AIDL or HIDL, registers a config callback and asks for the config to be read. Each
 * start request ends by queuing a stop for its startId.
 */
package com.qualcomm.location.XT;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Log;

import com.qti.izat.IXTSrv;
import com.qualcomm.location.idlclient.LocIDLClientBase;

import java.util.concurrent.CountDownLatch;

import vendor.qti.gnss.ILocAidlGnss;
import vendor.qti.gnss.ILocAidlIzatConfig;
import vendor.qti.gnss.ILocAidlIzatConfigCallback;
import vendor.qti.gnss.V1_0.ILocHidlXT;
import vendor.qti.gnss.V3_0.ILocHidlGnss;
import vendor.qti.gnss.V3_0.ILocHidlIzatConfig;
import vendor.qti.gnss.V3_0.ILocHidlIzatConfigCallback;

public class XTSrv extends Service {
    private final static String TAG = "XTSrv";
    private static final boolean VERBOSE_DBG = Log.isLoggable(TAG, Log.VERBOSE);
    /**
     * Created once per process by the static initializer and shared by every service instance.
     */
    private static XtIDLClient sIDLClient;
    private Handler mHandler;
    /**
     * Volatile because getUserConsent reads it on a binder thread while the handler writes it on
     * the main looper.
     */
    private volatile int mFeatureState;
    private Context mContext;
    /**
     * Device-protected storage lets the prefs be read after locked boot, before the user unlocks.
     */
    private Context mDirectBootContext;
    private int mUserId;

    /**
     * For the set messages arg1 carries the boolean as 1 or 0; for MSG_STOP_SELF it carries the
     * startId.
     */
    private final static int MSG_STOP_SELF = 0;
    private final static int MSG_SET_REGULATION_ALLOWED = 1;
    private final static int MSG_INSTALL_USER_SWITCH_ACTION_RECEIVER = 2;
    private final static int MSG_SET_USER_CONSENT = 3;
    private final static int MSG_SET_NLP_STATE = 4;

    // Feature state bits; a set bit means the feature is disabled for that reason
    private final static int IZAT_REGULATION = 1;
    /**
     * A state of 0 has no bit set; 6 means the network provider is off and consent is missing.
     */
    private final static int IZAT_NLP_STATE = 2;
    private final static int IZAT_USER_CONSENT = 4;

    private void log(String msg) {
        if (VERBOSE_DBG) {
            Log.d(TAG, msg);
        }
    }

    // Consent is the IZAT_USER_CONSENT bit being clear; a change goes through the handler.
    class XTSrvBinder extends IXTSrv.Stub {
        public boolean getUserConsent() {
            return (mFeatureState & IZAT_USER_CONSENT) == 0;
        }

        public void setUserConsent(boolean consent) {
            // The write goes through the handler rather than happening on the binder thread, so it
            // is serialized with the other state changes.
            sendMessage(MSG_SET_USER_CONSENT, consent ? 1 : 0, 0, null);
        }
    }
    final XTSrvBinder mXTSrvBinder = new XTSrvBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mXTSrvBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    private static class XtIDLClient {
        private ILocAidlIzatConfig mIzatConfigIface;
        /**
         * Count of one, released by the first config callback.
         */
        private CountDownLatch mCountDownLatch = new CountDownLatch(1);
        private String mIzatConfigStr;

        public XtIDLClient() {
            ILocAidlGnss locAidlGnss = null;

            try {
                IBinder binderObj =
                        ServiceManager.waitForDeclaredService(
                            "vendor.qti.gnss.ILocAidlGnss/default");
                // If the lookup throws, locAidlGnss stays null and the config setup below is
                // skipped.
                locAidlGnss = ILocAidlGnss.Stub.asInterface(binderObj);
            } catch (Exception e) {
                Log.e(TAG, "failed to start LOCAIDL service via service manager");
            }

            if (locAidlGnss != null) {
                try {
                    mIzatConfigIface = locAidlGnss.getExtensionLocAidlIzatConfig();
                    if (mIzatConfigIface != null) {
                        // The callback is registered before readConfig so the config result has
                        // somewhere to arrive.
                        mIzatConfigIface.init(new IzatConfigCb());
                        mIzatConfigIface.readConfig();
                    }
                } catch (RemoteException e) {
                }
            }
        }

        // Callback from vendor side
        class IzatConfigCb extends ILocAidlIzatConfigCallback.Stub {
            @Override
            public void izatConfigCallback(String config) {
                // The string is stored before countDown, so a thread that returns from await on
                // this latch sees it.
                mIzatConfigStr = config;
                mCountDownLatch.countDown();
            }

            @Override
            public final int getInterfaceVersion() {
                return 4;
            }

            @Override
            public final String getInterfaceHash() {
                return "be690c8c88f3c8b44e6af7b07671ff22dbe8674c";
            }
        }
    }

    /**
     * Its fields have the same names as the parent's and hide them; Java runs the XtIDLClient
     * constructor first, so the AIDL lookup also happens before the HIDL one.
     */
    private static class XtHidlClient extends XtIDLClient {
        private ILocHidlIzatConfig mIzatConfigIface;
        private ILocHidlXT mXTIface;
        private CountDownLatch mCountDownLatch = new CountDownLatch(1);
        private String mIzatConfigStr;

        public XtHidlClient() {
            ILocHidlGnss locHidlGnss = null;

            try {
                locHidlGnss = ILocHidlGnss.getService("gnss_vendor", true);
            } catch (Exception e) {
                Log.w(TAG, "XtHidlClient getservice error!: " + e);
            }

            if (locHidlGnss != null) {
                try {
                    mIzatConfigIface = locHidlGnss.getExtensionLocHidlIzatConfig();
                    // The XT extension is fetched and initialised only on this HIDL path.
                    mXTIface = locHidlGnss.getExtensionLocHidlXT();

                    if (mIzatConfigIface != null) {
                        Log.d(TAG, "Readconfig init...");
                        mIzatConfigIface.init(new IzatConfigCb());
                        mIzatConfigIface.readConfig();
                    }
                    if (mXTIface != null) {
                        mXTIface.init();
                    }
                } catch (RemoteException e) {
                }
            }
        }

        // Callback from vendor side
        class IzatConfigCb extends ILocHidlIzatConfigCallback.Stub {
            @Override
            public void izatConfigCallback(String config) {
                mIzatConfigStr = config;
                mCountDownLatch.countDown();
            }
        }
    }

    static {
        // Picks AIDL when the reported service version is V_AIDL or later, otherwise HIDL.
        if (LocIDLClientBase.getIDLServiceVersion()
                    .compareTo(LocIDLClientBase.IDLServiceVersion.V_AIDL) >= 0) {
            sIDLClient = new XtIDLClient();
        } else {
            sIDLClient = new XtHidlClient();
        }
    }

    @Override
    public void onCreate() {
        // checking NetworkLocationProvider itself, rather than the relevant settings
        int defaultState = IZAT_USER_CONSENT;
        // The assignment inside the call sets mContext. The consent bit is always set by default;
        // with the network provider off the default becomes 4 | 2 = 6.
        if (!getNwLocationProviderState(mContext = getApplicationContext())) {
            defaultState |= IZAT_NLP_STATE;
        }

        mDirectBootContext = mContext.createDeviceProtectedStorageContext();
        SharedPreferences prefs = mDirectBootContext.getSharedPreferences("xt", Context.MODE_PRIVATE);
        // A stored value wins. Otherwise the state is seeded from the Settings.Secure value,
        // falling back to the default, and written back so the next onCreate reads it from prefs.
        if (prefs.contains("xt_state")) {
            mFeatureState = prefs.getInt("xt_state", defaultState);
        } else {
            mFeatureState = Settings.Secure.getInt(getContentResolver(),
                                                   "enhLocationServices_on",
                                                   defaultState);
            Editor editor = prefs.edit();
            editor.putInt("xt_state", mFeatureState);
            editor.commit();
        }

        mUserId = UserHandle.myUserId();

        // Every message is handled on the main looper, one at a time, so state updates never
        // overlap.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_STOP_SELF:
                        stopSelfResult(msg.arg1);
                        break;
                    case MSG_SET_REGULATION_ALLOWED:
                        setRegulationAllows(msg.arg1 == 1);
                        break;
                    case MSG_SET_NLP_STATE:
                        setNlpState(msg.arg1 == 1);
                        break;
                    case MSG_SET_USER_CONSENT:
                        setUserConsent(msg.arg1 == 1);
                        break;
                    case MSG_INSTALL_USER_SWITCH_ACTION_RECEIVER:
                        installUserSwitchActionReceiver();
                        break;
                    default:
                        break;
                }
            }
        };

        // Installing the receiver is queued too, so it runs on the handler like the other actions.
        sendMessage(MSG_INSTALL_USER_SWITCH_ACTION_RECEIVER, 0, 0, null);
    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(mUserChangeReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips straight to queuing the stop.
        if (intent != null) {
            log("onStartCommand - " + intent.toString());

            switch (intent.getAction()) {
                case "izat.xt.srv.FORCE_OPTIN":
                    // -1 marks the extra as absent. The handler treats only 1 as consent, so
                    // FORCED_OPTIN=2 ends in setUserConsent(false).
                    int optin = intent.getIntExtra("FORCED_OPTIN", -1);
                    if (optin != -1) {
                        sendMessage(MSG_SET_USER_CONSENT, optin, 0, null);
                    }
                    break;
                case Intent.ACTION_LOCKED_BOOT_COMPLETED:
                    // Re-reads the network provider state after locked boot instead of relying on
                    // the stored bit.
                    sendMessage(MSG_SET_NLP_STATE,
                                getNwLocationProviderState(mContext) ? 1 : 0,
                                0, null);
                    break;
                case "com.qti.izat.xt.srv":
                    // Only an extra that is present is acted on; an absent key leaves the
                    // regulation bit untouched.
                    if (intent.hasExtra("SET_FEATURE_ALLOWED_KEY")) {
                        final boolean allow =
                            intent.getBooleanExtra("SET_FEATURE_ALLOWED_KEY", true);
                        sendMessage(MSG_SET_REGULATION_ALLOWED, allow ? 1 : 0, 0, null);
                    }
                    // The extra's value is ignored; its presence alone triggers a fresh read of
                    // the provider state.
                    if (intent.hasExtra("LOCATION_MODE_CHANGE")) {
                        sendMessage(MSG_SET_NLP_STATE,
                                    getNwLocationProviderState(mContext) ? 1 : 0,
                                    0, null);
                    }
                    break;
                default:
                    break;
            }

        }

        // Queued after any set message, so the handler applies those first; stopSelfResult stops
        // the service only if startId is the latest start.
        sendMessage(MSG_STOP_SELF, startId, 0, null);

        // If the process dies before the stop is handled, the system restarts the service and
        // delivers the same intent again.
        return START_REDELIVER_INTENT;
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        // Pending messages of the same kind are dropped, so only the newest value survives: two
        // quick consent changes, 1 then 0, apply only 0.
        mHandler.removeMessages(what);
        Message m = mHandler.obtainMessage(what, arg1, arg2, obj);
        mHandler.sendMessage(m);
    }

    /**
     * Returns false when no LocationManager is available, which counts as the network provider
     * being off.
     */
    private boolean getNwLocationProviderState(Context ctx) {
        LocationManager locMgr =
                (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

        if (locMgr != null) {
            return locMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        return false;
    }

    private void setFeatureControl(boolean enable, int featureBit) {
        // Enabling clears the bit and disabling sets it: a state of 6 with consent enabled gives 6
        // & ~4 = 2.
        int featureEnabled = enable ? (mFeatureState & (~featureBit)) : (mFeatureState | featureBit);
        log("enable - " + enable + "; enabledBit - " + featureBit + "; mFeatureState - " +
            mFeatureState + "; featureEnabled - " + featureEnabled);

        // Storage is written only on a real change. The commit writes the prefs synchronously
        // before the Settings.Secure copy is updated.
        if (mFeatureState != featureEnabled) {
            mFeatureState = featureEnabled;
            SharedPreferences prefs =
                mDirectBootContext.getSharedPreferences("xt", Context.MODE_PRIVATE);
            Editor editor = prefs.edit();
            editor.putInt("xt_state", mFeatureState);
            editor.commit();
            Settings.Secure.putInt(getContentResolver(), "enhLocationServices_on", mFeatureState);
            log("mFeatureState - " + mFeatureState);
        }
    }

    private void setRegulationAllows(boolean enable) {
        setFeatureControl(enable, IZAT_REGULATION);
    }

    private void setUserConsent(boolean enable) {
        setFeatureControl(enable, IZAT_USER_CONSENT);
    }

    private void setNlpState(boolean enable) {
        setFeatureControl(enable, IZAT_NLP_STATE);
    }

    private void installUserSwitchActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_SWITCHED);
        // Registered for broadcasts to all users, with onReceive run on mHandler's main looper
        // thread.
        mContext.registerReceiverAsUser(mUserChangeReceiver, UserHandle.ALL, filter, null, mHandler);
    }

    /**
     * A user switch is only logged; the feature state is not changed.
     */
    private final BroadcastReceiver mUserChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_USER_SWITCHED)) {
                int changeUserId =
                    intent.getIntExtra(Intent.EXTRA_USER_HANDLE, UserHandle.USER_NULL);
                log("Action user switched: changeUserId = " + changeUserId + " mUserId = " +
                    mUserId);
            }
        }
    };
}
