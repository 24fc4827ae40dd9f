/*
 * Runs as a started Android service that watches telephony state and sends cell identity, service
 * state and home-carrier data to a GNSS vendor subscription interface. When the serving network is
 * in a configured embargoed region, it also switches a regulated feature through XTSrv. Intents
 * from the OS agent select one of four requests. Those requests and the telephony callbacks all
 * become Handler messages on the main looper, so they are processed in order on the main thread.
 * XTSysStatusInjector holds the subscription flags, the parsed embargo lists, the cached CDMA
 * carrier and the last region state. IDLClient, or its HIDLClient subclass chosen once by service
 * version, carries the data across, and cell and service-state updates go out only after the
 * matching subscription request has arrived.
 */
package com.qualcomm.location.XT;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.UserHandle;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Range;

import com.qualcomm.location.idlclient.IDLClientUtils;
import com.qualcomm.location.idlclient.LocIDLClientBase;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.PatternSyntaxException;

import vendor.qti.gnss.ILocAidlGnss;
import vendor.qti.gnss.ILocAidlIzatSubscription;
import vendor.qti.gnss.LocAidlCellCdmaDataItem;
import vendor.qti.gnss.LocAidlCellGwDataItem;
import vendor.qti.gnss.LocAidlCellLteDataItem;
import vendor.qti.gnss.LocAidlCellOooDataItem;
import vendor.qti.gnss.LocAidlRilServiceInfoDataItem;
import vendor.qti.gnss.LocAidlServiceStateDataItem;
import vendor.qti.gnss.V1_0.ILocHidlIzatSubscription;
import vendor.qti.gnss.V4_2.ILocHidlGnss;

/**
 * Android started service that hosts one XTSysStatusInjector; binding is refused, so all input
 * arrives through startService intents.
 */
public class XTSysStatusInjectorSrv extends Service {
    /**
     * Created in onCreate and used by onStartCommand and onDestroy.
     */
    private XTSysStatusInjector mSysStatusInjector;


    @Override
    public void onCreate() {
        Log.d("XTSysStatusInjectorSrv", "onCreate");
        // Building the injector registers the telephony callback, so listening starts here and
        // lasts until onDestroy unregisters it.
        mSysStatusInjector = new XTSysStatusInjector(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Log.d("XTSysStatusInjectorSrv", "onDestroy");
        // Reaches into the injector's fields to undo the registration made in its constructor;
        // messages already queued on the main-looper Handler are not removed here.
        mSysStatusInjector.mTelephonyMgr.unregisterTelephonyCallback(mSysStatusInjector.mRilListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, which is ignored here.
        if (null != intent) {
            Log.d("XTSysStatusInjectorSrv", "onStartCommand - " + intent.toString());
            if ((intent.getAction() != null) &&
                    intent.getAction().equals("com.qti.izat.xt.XTSysStatusInjectorSrv")) {
                // Extras are checked in this order, so an intent that carries several keys is
                // handled as the first key found. The numbers match the cases in
                // handleReqFromOsAgentInternal, and a matching action with none of the keys does
                // nothing.
                int type = -1;
                if (intent.hasExtra("SUBSCRIBE_CELL_ID_KEY")) {
                    type = 0;
                } else if (intent.hasExtra("SUBSCRIBE_SERVICE_STATUS_KEY")) {
                    type = 1;
                } else if (intent.hasExtra("REQUEST_SERVICE_INFO_KEY")) {
                    type = 2;
                } else if (intent.hasExtra("USER_SWITCHED_NOTIFY_KEY")) {
                    type = 3;
                }
                if (type != -1) {
                    // Only posts a message; the work runs later on the main looper, after any
                    // telephony messages already queued.
                    mSysStatusInjector.handleReqFromOsAgent(type);
                }
            }
        }
        // A restart after the process is killed is not guaranteed. Subscriptions held only in
        // memory are lost with the process.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not requested for later binds.
        return false;
    }

    /**
     * Does the service's work: receives telephony callbacks and OS-agent requests, routes them
     * through handleMessage, and sends the results through mIdlClient and, for the region
     * decision, to XTSrv.
     */
    private static class XTSysStatusInjector implements Handler.Callback {
        private Context mContext;
        private IDLClient mIdlClient;
        /**
         * Set by OS-agent request 0 and never cleared afterwards; sendCellUpdateInfo does nothing
         * while it is false.
         */
        private boolean isCellIdSubscribed = false;
        /**
         * Set by OS-agent request 1 and never cleared afterwards; sendServiceStateInfo does
         * nothing while it is false.
         */
        private boolean isServiceStatusSubscribed = false;
        /**
         * Last known region: 0 unknown, 1 outside every embargoed area, 3 inside one. It is
         * written only by checkRegion and read as two bits by setRegulatedFeatureAllowed.
         */
        private int mDeviceInRegulatedArea = 0;
        private int mEulaState = Integer.MAX_VALUE;
        /**
         * Stays false unless the config file is read and its server URL fails the pattern test in
         * initAutoEula; while false, checkRegion does nothing.
         */
        private boolean mEnableAutoEula;
        /**
         * Maps an embargoed MCC to its embargoed MNCs; a null set means every MNC under that MCC
         * is embargoed.
         */
        private HashMap<Integer, HashSet<Integer> > mEmbargoedCountryList = new HashMap<>();
        /**
         * Inclusive CDMA SID ranges; a SID inside any range counts as embargoed.
         */
        private ArrayList<Range<Integer> > mEmbargoedSIDRanges = new ArrayList<>();
        private Handler mHandler;
        private TelephonyManager mTelephonyMgr;
        private RilListener mRilListener;
        /**
         * Home CDMA operator name filled by cacheCDMACarrier; empty means not yet known, and
         * sendServiceInfo sends nothing for CDMA while it is empty.
         */
        private String mCDMAHomeCarrier = "";
        private final HandlerThread mHandlerThd = new HandlerThread("XTSysStatusInjector");
        final private static String TAG = "XTSysStatusInjector";

        private XTSysStatusInjector(Context ctx) {
            logv("XTSysStatusInjector constructor");
            mContext = ctx;
            // The Handler runs on the main looper with this object as callback, so handleMessage
            // runs on the main thread. It is created before the telephony callback is registered
            // because the callbacks post to it.
            mHandler = new Handler(mContext.getMainLooper(), this);


            // Services at or above the AIDL version get IDLClient. Older ones get HIDLClient,
            // which extends it and overrides every send method.
            if ((LocIDLClientBase.getIDLServiceVersion().
                        compareTo(LocIDLClientBase.IDLServiceVersion.V_AIDL) >= 0)) {
                mIdlClient = new IDLClient();
            } else {
                mIdlClient = new HIDLClient();
            }
            // Runs before the callback is registered, so mEnableAutoEula and the embargo lists are
            // in place for the first region check.
            initAutoEula();

            mTelephonyMgr = (TelephonyManager)
                    mContext.getSystemService(Context.TELEPHONY_SERVICE);

            mRilListener = new RilListener();
            // The main executor delivers callbacks on the same thread as mHandler, so listener
            // posts and message handling never overlap.
            mTelephonyMgr.registerTelephonyCallback(
                    mContext.getMainExecutor(), mRilListener);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // what codes: 0 for a service state change, 1 for a cell location change, 2 for an
            // OS-agent request with its type in arg1. Other codes are logged, dropped and still
            // reported as handled.
            int type = msg.what;
            logd("handleMessage what - " + type);
            switch (type) {
                case 0: // service state changed
                    handleServiceStateChanged(msg.arg1);
                    break;

                case 1: // cell location changed
                    handleCellLocationChanged();
                    break;

                case 2: // request from OS agent
                    handleReqFromOsAgentInternal(msg.arg1);
                    break;
            }
            return true;
        }

        /**
         * A service change sends the service state first and then runs the whole cell path, so
         * cell data, the CDMA carrier cache and the region state are refreshed too.
         */
        private void handleServiceStateChanged(int state) {
            sendServiceStateInfo();
            handleCellLocationChanged();
        }

        /**
         * Each of the three steps checks its own precondition (cell subscription, CDMA phone type,
         * auto-EULA enabled) and returns quietly when it is not met.
         */
        private void handleCellLocationChanged() {
            sendCellUpdateInfo();
            cacheCDMACarrier();
            checkRegion();
        }

        public void handleReqFromOsAgent(int type) {
            // Message.obtain binds the message to mHandler with what 2, and the request type
            // travels in arg1.
            Message msg = Message.obtain(mHandler, 2);
            msg.arg1 = type;
            mHandler.sendMessage(msg);
        }

        private void handleReqFromOsAgentInternal(int type) {
            logd("handleReqFromOsAgent - " + type);
            switch (type) {
                case 0: // cell id subscription
                    // Subscribing sends the current cell data at once, so the agent need not wait
                    // for the next telephony event.
                    isCellIdSubscribed = true;
                    sendCellUpdateInfo();
                    break;

                case 1: // service status subscription
                    // Subscribing sends the current service status at once, for the same reason.
                    isServiceStatusSubscribed = true;
                    sendServiceStateInfo();
                    break;

                case 2: // service info request
                    // Not gated by any subscription flag; each request gets a fresh answer when
                    // the state allows one.
                    sendServiceInfo();
                    break;

                case 3: // user switched
                    // Resends the stored region result without recomputing it; nothing goes out
                    // while the stored state is 0.
                    setRegulatedFeatureAllowed();
                    break;
            }
        }

        private static final void logv(String s) {
            Log.v(TAG, s);
        }

        private static final void logd(String s) {
            Log.d(TAG, s);
        }

        private static final void loge(String s) {
            Log.e(TAG, s);
        }

        private void initAutoEula() {
            // Declared outside the try so the finally block can close it on both success and
            // failure.
            FileInputStream iStream = null;
            try {
                Properties xtProperties = new Properties();
                // The system property xtwifi.conf overrides the default path. Any failure, such as
                // a missing file or a read error, lands in the catch below; if it happens before
                // mEnableAutoEula is assigned, auto-EULA stays off and the lists stay empty.
                iStream = new FileInputStream(System.getProperty("xtwifi.conf", "/system/vendor/etc/xtwifi.conf"));
                xtProperties.load(iStream);
                String serverUrl = xtProperties.getProperty("XT_SERVER_ROOT_URL", "");
                mEnableAutoEula = !serverUrl.matches("https://(.*)oem(.*)/(.*)/(.*)");

                logv("Detected server URL: " + serverUrl +
                            " Auto-EULA is " + (mEnableAutoEula?"enabled":"disabled.") );
                if (mEnableAutoEula) {
                    // The config key overrides the resource default. Both lists are parsed only
                    // when auto-EULA is on, so they stay empty otherwise.
                    populateCountryList(mEmbargoedCountryList,
                            xtProperties.getProperty("GTP_OSAGENT_EMBARGOED_MCC_LIST",
                                    mContext.getString(R.string.EmbargoedMcc)));
                    logv("OSAgent Embargoed MCC: " + mEmbargoedCountryList.toString());
                    populateSIDRanges(mEmbargoedSIDRanges,
                            xtProperties.getProperty("GTP_OSAGENT_EMBARGOED_SID_LIST",
                                    mContext.getString(R.string.EmbargoedSID)));
                    logv("OSAgent Embargoed SID: " + mEmbargoedSIDRanges.toString());
                }
            } catch (Exception f) {
                f.printStackTrace();
            } finally {
                try {
                    if (null != iStream) {
                        iStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Parses "[lo,hi][lo,hi]" text and appends one Range per bracket. Example "[1,100]
         * [200,300]": splitting on "[" gives "", "1,100] " and "200,300]". The empty piece is
         * skipped, and each other piece is trimmed, loses its last character and is split on the
         * comma, giving Range(1,100) and Range(200,300). A bad entry is logged and skipped while
         * the others are kept.
         */
        private void populateSIDRanges(ArrayList<Range<Integer>> result, String line) {
            try {
                for (String s : line.trim().split("\\[")) {
                    try {
                        String t = s.trim();
                        if (false == t.equals("")) {
                            // Drops the final character, which is expected to be the closing
                            // bracket.
                            t = t.substring(0, t.length()-1);
                            String[] pair = t.split(",");
                            // Values after a second comma are ignored, and a single value throws
                            // IndexOutOfBoundsException, which is logged. Range throws
                            // IllegalArgumentException when lower exceeds upper; this method does
                            // not catch it, so it reaches initAutoEula's catch.
                            result.add(new Range<>(Integer.parseInt(pair[0].trim()),
                                        Integer.parseInt(pair[1].trim())));
                        }
                    } catch (PatternSyntaxException pse) {
                        loge("OsAgent: Error in spliting SID range" + s + ":" + pse.toString());
                    } catch (IndexOutOfBoundsException ioobe) {
                        loge("OsAgent: Error in reading SID range " + s + ":" + ioobe.toString());
                    } catch (NumberFormatException nfe) {
                        loge("OsAgent: Error in reading SID range"+ s + ":" + nfe.toString());
                    }
                }
            } catch (PatternSyntaxException pse) {
                    loge("OsAgent: Error in reading configurations:" + pse.toString());
            }
        }

        /**
         * Parses entries separated by "~", each a bare MCC or an MCC followed by a bracketed MNC
         * list. Example "310 ~ 311[480, 490]" gives 310 mapped to null (all MNCs) and 311 mapped
         * to {480, 490}. A repeated MCC replaces the earlier entry, and a bad entry is logged and
         * skipped.
         */
        private void populateCountryList(HashMap<Integer, HashSet<Integer>> result, String line) {
            try {
                for (String s : line.split("~")) {
                    try {
                        if (s.trim().contains("[")) {
                            String[] split = s.split("\\[");
                            String mnclist = split[1].trim();
                            // The list was trimmed first, so this drops the closing bracket.
                            mnclist = mnclist.substring(0, mnclist.length()-1);
                            String[] mncs = mnclist.split(",");
                            HashSet<Integer> mncSet = new HashSet<>(mncs.length);
                            for (String mnc : mncs) {
                                mncSet.add(Integer.parseInt(mnc.trim()));
                            }
                            // The MCC is parsed after the MNCs, so a bad MCC also discards a valid
                            // MNC list.
                            result.put(Integer.parseInt(split[0].trim()), mncSet);
                        } else if (!s.trim().equals("")){ //MCC is embargoed for all MNC
                            result.put(Integer.parseInt(s.trim()), null);
                        }
                    } catch (NullPointerException npe) {
                        loge("OsAgent: Error in reading MCC" + s + ":" + npe.toString());
                    } catch (PatternSyntaxException pse) {
                        loge("OsAgent: Error in spliting MCC String" + s + ":" + pse.toString());
                    } catch (IndexOutOfBoundsException ioobe) {
                        loge("OsAgent: Error in reading MNC for MCC " + s + ":" + ioobe.toString());
                    } catch (NumberFormatException nfe) {
                        loge("OsAgent: Error in reading MCC"+ s + ":" + nfe.toString());
                    }
                }
            } catch(PatternSyntaxException pse) {
                loge("OsAgent: Error in reading configurations:" + pse.toString());
            }
        }

        // Returns 0 if unknown, 1 if outside an embargoed area, 3 if inside one
        private int isDeviceInRegulatedArea() {
            // Starts as unknown; only an in-service GSM or CDMA phone can change it. The values
            // use the two bits that setRegulatedFeatureAllowed reads.
            int regState = 0x00;
            int mnc = 0, mcc = 0, sid = 0;

            ServiceState servState = mTelephonyMgr.getServiceState();
            // A null ServiceState counts as powered off, which leaves the result unknown.
            int currentServState = ((null == servState)
                ? ServiceState.STATE_POWER_OFF : servState.getState());
            if (ServiceState.STATE_IN_SERVICE == currentServState) {
                int phoneType = mTelephonyMgr.getPhoneType();
                logv("Before computing is current n/w state regulated area: " +
                    mDeviceInRegulatedArea);
                switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_GSM: {
                    String operator = mTelephonyMgr.getNetworkOperator();
                    if (null != operator && false == operator.isEmpty()) {
                        // getNetworkOperator gives the serving network's numeric MCC+MNC. For
                        // example "310260" gives MCC 310 and MNC 260.
                        mcc = getMcc(Integer.parseInt(operator), operator.length());
                        mnc = getMnc(Integer.parseInt(operator), operator.length());
                    }
                    if (0 == mcc) {
                        logv("isDeviceInRegulatedArea: MCC is zero");
                    } else if (!mEmbargoedCountryList.containsKey(mcc)) {
                        regState = 1;
                    } else {
                        HashSet<Integer> mncSet = mEmbargoedCountryList.get(mcc);
                        // Example with the list {310 mapped to null, 311 mapped to {480}}: MCC 310
                        // with any MNC gives 3, 311/480 gives 3, 311/490 gives 1, and 312 gives 1.
                        if (mncSet == null || mncSet.contains(mnc)) {
                            regState = 3;
                        } else {
                            regState = 1;
                        }
                    }
                } break;

                case TelephonyManager.PHONE_TYPE_CDMA: {
                   List<CellInfo> allCellInfo = mTelephonyMgr.getAllCellInfo();
                   // The SID comes from the first CDMA cell that has an identity, whether it is
                   // registered or not. Without a cell list it stays 0.
                   for (CellInfo ci : (null == allCellInfo)
                           ? Collections.<CellInfo>emptyList() : allCellInfo) {
                       // Only the first CDMA cell with an identity is used.
                       if (ci instanceof CellInfoCdma) {
                           CellIdentityCdma ci_cdma = ((CellInfoCdma)ci).getCellIdentity();
                           if (ci_cdma != null) {
                              sid = ci_cdma.getSystemId();
                              break;
                           }
                       }
                   }
                   // A known SID outside every range gives 1, and one inside a range gives 3.
                   if (0 == sid) {
                       logd("isDeviceInRegulatedArea: Sid is zero");
                   } else {
                       regState = 1;
                       for (Range<Integer> range : mEmbargoedSIDRanges) {
                           if (range.contains(sid)) {
                               regState = 3;
                               break;
                            }
                         }
                    }
                } break;

                default:
                    break;
                }
                logv("After computing is n/w state in regulated area?, " + regState);
            }
            // An unknown result falls back to the stored state, so losing coverage keeps the last
            // known region and checkRegion sees no change. Before the first known result the
            // stored state is 0, so 0 comes back.
            if (0 == regState) {
                logv("isDeviceInRegulatedArea: unknown - keeping previous state");
                regState = mDeviceInRegulatedArea;
            }
            return regState;
        }

        private void checkRegion() {
            // Sends only when the result differs from the stored one, so repeated cell callbacks
            // in the same region send no intents. Example: 1 to 3 sends "allowed" false, and 3 to
            // 3 sends nothing.
            if (mEnableAutoEula) {
                int deviceInRegulatedArea = isDeviceInRegulatedArea();
                if (mDeviceInRegulatedArea != deviceInRegulatedArea) {
                    mDeviceInRegulatedArea = deviceInRegulatedArea;
                    setRegulatedFeatureAllowed();
                }
            }
        }

        private void setRegulatedFeatureAllowed() {
            int deviceInRegulatedArea = mDeviceInRegulatedArea;
            // bit 0: region known, bit 1: region is embargoed
            if ((deviceInRegulatedArea & 1) != 0) {
                // Example: state 3 is known and embargoed, so the extra is false; state 1 gives
                // true; state 0 sends no intent.
                boolean isGnssRestricted =
                        ((deviceInRegulatedArea & 2) != 0);
                try {
                    Intent intent = new Intent("com.qti.izat.xt.srv");
                    // The explicit class name points the intent only at XTSrv in this package. It
                    // is started for the current user, which is why the user-switch request calls
                    // this method.
                    intent.setClassName(XTSrv.class.getPackage().getName(),
                            XTSrv.class.getName());
                    intent.putExtra("SET_FEATURE_ALLOWED_KEY", !isGnssRestricted);
                    mContext.startServiceAsUser(intent, UserHandle.CURRENT);
                } catch (Exception e) {
                    // Failures are only logged, and the stored state is not rolled back. A failed
                    // send is repeated only by a later user-switch request or a later region
                    // change.
                    Log.e(TAG, "setFeatureAllowed", e);
                }
            }
        }

        private void sendServiceStateInfo() {
            if (isServiceStatusSubscribed) {
                // Status values: 3 for no usable service, 1 for roaming, 2 for home.
                int status = 3;
                int sstate = -1;
                ServiceState servState = mTelephonyMgr.getServiceState();

                if (servState != null) {
                    sstate = servState.getState();
                }
                // A null ServiceState leaves -1, which matches none of the three, so it is
                // reported as roaming or home just like an in-service state.
                if (sstate != ServiceState.STATE_OUT_OF_SERVICE &&
                        sstate != ServiceState.STATE_EMERGENCY_ONLY &&
                        sstate != ServiceState.STATE_POWER_OFF) {
                    status = mTelephonyMgr.isNetworkRoaming() ? 1 : 2;
                }
                if (mIdlClient != null) {
                    mIdlClient.service_state_update(status);
                }
            }
        }

        private void sendServiceInfo() {
            try {
                // -1 stands for a null ServiceState and is handled like in service below.
                int currentServiceState = -1;
                ServiceState servState = mTelephonyMgr.getServiceState();

                if (servState != null) {
                    currentServiceState = servState.getState();
                }
                if (currentServiceState == ServiceState.STATE_OUT_OF_SERVICE ||
                        currentServiceState == ServiceState.STATE_EMERGENCY_ONLY ||
                        currentServiceState == ServiceState.STATE_POWER_OFF) {
                    logd("Service State = " + currentServiceState);
                } else {
                    logd("Network Status: " + mTelephonyMgr.isNetworkRoaming());
                    int phoneType = mTelephonyMgr.getPhoneType();
                    String operator = null;
                    int mcc = 0, mnc = 0;
                    if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                        logd("Home carrier network is CDMA");
                        if (!mCDMAHomeCarrier.isEmpty()) {
                            logd("CDMA Home Carrier = " + mCDMAHomeCarrier);
                            if (mIdlClient != null) {
                                // Type 1 carries the CDMA carrier name with zero MCC and MNC; type
                                // 2 below carries the GSM-family MCC and MNC with an empty name.
                                mIdlClient.serviceinfo_update(1, mCDMAHomeCarrier, 0, 0);
                            }
                        } else {
                            logd("Unknown CDMA Home Carrier");
                        }
                    } else if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                        logd("Home carrier is G/W/L");
                        // Uses the SIM operator, the home carrier, where the other methods use the
                        // serving network operator. An empty value still sends MCC and MNC 0. A
                        // null or non-numeric value throws into the outer catch, and nothing is
                        // sent.
                        operator = mTelephonyMgr.getSimOperator();
                        if (!operator.isEmpty()) {
                            mcc = getMcc(Integer.parseInt(operator), operator.length());
                            mnc = getMnc(Integer.parseInt(operator), operator.length());
                        }
                        logv("Operator = " + operator + " Carrier Mcc = " + mcc + " Carrier Mnc = " + mnc);
                        if (mIdlClient != null) {
                            mIdlClient.serviceinfo_update(2, "", mcc, mnc);
                        }
                    } else {
                        logd("Cannot determine or unsupported phone type: Phone Type = " + phoneType);
                    }
                }
            } catch (Exception e) {
                loge("Cannot generate RIL Service Information");
                e.printStackTrace();
            }
        }

        /**
         * Sends one message per registered cell in getAllCellInfo, for LTE, GSM-family and CDMA
         * cells, or a single out-of-service message when there is no usable service. Each mask bit
         * marks one field as valid. Any exception abandons the rest of the list.
         */
        private void sendCellUpdateInfo() {
            try {
                if (!isCellIdSubscribed) {
                    return;
                }
                int currentServiceState = -1;
                ServiceState serviceState = mTelephonyMgr.getServiceState();

                if (serviceState != null) {
                    currentServiceState = serviceState.getState();
                }
                String operator = null;
                if (currentServiceState == ServiceState.STATE_OUT_OF_SERVICE ||
                        currentServiceState == ServiceState.STATE_EMERGENCY_ONLY ||
                        currentServiceState == ServiceState.STATE_POWER_OFF) {
                    if (mIdlClient != null) {
                        // Status 3 as in sendServiceStateInfo, with mask 1, the same starting mask
                        // every cell message uses.
                        mIdlClient.cell_update_ooo(3, 1);
                    }
                } else {
                    boolean isNetworkRoaming = mTelephonyMgr.isNetworkRoaming();
                    // Same encoding as sendServiceStateInfo: 1 for roaming, 2 for home.
                    int roamingStatus = isNetworkRoaming ? 1 : 2;

                    operator = mTelephonyMgr.getNetworkOperator();

                    int dataNetworkType = mTelephonyMgr.getDataNetworkType();
                    logd("Network roaming status: " + isNetworkRoaming +
                            ", network type: " + dataNetworkType);

                    // A null list sends nothing, and so does a list with no registered cells.
                    List<CellInfo> cellInfoList = mTelephonyMgr.getAllCellInfo();
                    if (cellInfoList != null) {
                        // Declared outside the loop, so both values carry over from one registered
                        // cell to the next. The GSM branch relies on this when the data network
                        // type leaves techType unchanged, and bits set for an earlier cell stay in
                        // later masks.
                        int techType = 0, mask = 1;

                        for (CellInfo cellInfo : cellInfoList) {
                            if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                                logd("CellInfoLte instance is registered");
                                CellIdentityLte cell_lte = ((CellInfoLte)cellInfo).getCellIdentity();

                                if (cell_lte != null) {
                                    int cid = cell_lte.getCi();
                                    // Taken from the cell identity, not the operator string. A
                                    // null MCC or MNC string makes parseInt throw into the outer
                                    // catch, which ends the whole update.
                                    int mcc = Integer.parseInt(cell_lte.getMccString());
                                    int mnc = Integer.parseInt(cell_lte.getMncString());
                                    int pci = cell_lte.getPci();
                                    int tac = cell_lte.getTac();
                                    techType = 8;
                                    mask |= 2; //Cell Global Identity
                                    logv("RIL-TECH-TYPE = 8 PCI = " + pci + " CID = " + cid + " TAC = " + tac +
                                            " Network Operator = " + operator + " Network Mcc = " + mcc +
                                            " Network Mnc = " + mnc);
                                    // An MCC of 0 gets no valid bit but is still sent.
                                    if (0 != mcc) { //Do not use mcc = 0
                                        mask |= validateRilServiceParam(techType, "MCC", mcc, 999, 8);
                                    }
                                    mask |= validateRilServiceParam(techType, "MNC", mnc, 999, 16);
                                    mask |= validateRilServiceParam(techType, "TAC", tac, 65535, 32);
                                    // Example: TAC 1234 is within 65535 and sets 32; TAC 70000
                                    // sets nothing; a CID of -1 is treated as unknown.
                                    mask |= validateRilServiceParam(techType, "CID", cid, 268435455, 128);

                                    // The PCI bit is set only for values not marked unknown and no
                                    // greater than 503.
                                    if (pci != -1 && pci != Integer.MAX_VALUE && pci <= 503) { // Physical Cell ID
                                        mask |= 0x40;
                                    }

                                    if (mIdlClient != null) {
                                        mIdlClient.cell_update_lte(techType, roamingStatus, mcc, mnc,
                                                cid, pci, tac, mask);
                                    }
                                }
                            } else if (cellInfo instanceof CellInfoGsm && cellInfo.isRegistered()) {
                                CellIdentityGsm cell_gw = ((CellInfoGsm)cellInfo).getCellIdentity();

                                // Other network types keep the previous tech type
                                switch (dataNetworkType) {
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                        techType = 2;
                                        break;

                                    // UNKNOWN is grouped with the UMTS family, so a GSM cell whose
                                    // data type is not reported is sent as tech type 4.
                                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                        techType = 4;
                                        break;

                                    default:
                                        break;
                                }
                                // The CGI bit needs a known tech type. When the data network type
                                // matches neither group and no earlier cell set one, techType
                                // stays 0 and neither the CGI bit nor a CID bit is set.
                                if ((techType == 2) || (techType == 4)) {
                                    mask |= 0x02; //Cell Global Identity
                                }
                                int mcc = 0, mnc = 0;
                                // MCC and MNC come from the network operator string, not the GSM
                                // cell identity. For example "310260" gives 310/260 with bits 0x08
                                // and 0x10. The MNC bit is set whenever the string is non-empty,
                                // even when the MNC is 0.
                                if (operator != null && false == operator.isEmpty()) {
                                    mcc = getMcc(Integer.parseInt(operator), operator.length());
                                    mnc = getMnc(Integer.parseInt(operator), operator.length());
                                    if (0 != mcc) { // Do not use mcc = 0
                                        mask |= 0x08;
                                    }
                                    mask |= 0x10; // mnc
                                }

                                // -1 marks unknown, so a null identity gives no LAC or CID bits.
                                int cid = -1, lac = -1;
                                if (cell_gw != null){
                                    cid = cell_gw.getCid();
                                    lac = cell_gw.getLac();
                                }

                                mask |= validateRilServiceParam(techType, "LAC", lac, 65535, 32);

                                if (techType == 2) { // GSM
                                    // GSM CIDs are limited to 65535 and WCDMA CIDs to the larger
                                    // bound, both using bit 64. Other tech types get no CID bit,
                                    // though the CID is still sent.
                                    mask |= validateRilServiceParam(techType, "CID", cid, 65535, 64);
                                } else if (techType == 4) { // WCDMA
                                    mask |= validateRilServiceParam(techType, "CID", cid, 268435455, 64);
                                }

                                logv("RIL-TECH-TYPE = " + techType + " CID = " + cid + " LAC = " + lac +
                                        " Network Operator = " + operator + " Network Mcc = " + mcc +
                                        " Network Mnc = " + mnc);
                                if (mIdlClient != null) {
                                    mIdlClient.cell_update_gw(techType, roamingStatus, mcc, mnc,
                                            lac, cid, mask);
                                }

                            } else if (cellInfo instanceof CellInfoCdma && cellInfo.isRegistered()) {
                                techType = 1;
                                mask |= 2; // Cell Global Identity
                                // The -1 defaults cover a null identity, and the validator treats
                                // SID, NID and BSID of -1 as unknown.
                                int sid = -1, nid = -1, bsid = -1, baseStationLat = -1, baseStationLong = -1;
                                CellIdentityCdma cell_cdma = ((CellInfoCdma)cellInfo).getCellIdentity();

                                if (cell_cdma != null) {
                                    sid = cell_cdma.getSystemId();
                                    nid = cell_cdma.getNetworkId();
                                    bsid = cell_cdma.getBasestationId();
                                    baseStationLat = cell_cdma.getLatitude();
                                    baseStationLong = cell_cdma.getLongitude();
                                }
                                mask |= validateRilServiceParam(techType, "SID", sid, 32767, 16);
                                mask |= validateRilServiceParam(techType, "NID", nid, 65535, 32);
                                mask |= validateRilServiceParam(techType, "BSID", bsid, 65535, 64);
                                // Only MAX_VALUE counts as unknown here, unlike
                                // validateRilServiceParam, which also treats -1 as unknown.
                                if (baseStationLat != Integer.MAX_VALUE) {
                                    mask |= 0x80;
                                }
                                if (baseStationLong != Integer.MAX_VALUE) {
                                    mask |= 0x100;
                                }
                                TimeZone tz  = TimeZone.getDefault();
                                Date now = new Date();
                                boolean inDaylightTime = tz.inDaylightTime(now);
                                // getOffset returns milliseconds, including any daylight offset in
                                // force now, for the device's default zone.
                                int offset = tz.getOffset(now.getTime());

                                // Both time bits are set on every CDMA message because the values
                                // come from the device clock.
                                mask |= 0x200; // Daylight Saving Time Info
                                mask |= 0x400; //Time Offset from UTC
                                logv("RIL-TECH-TYPE = CDMA SID = " + sid + " NID = " + nid + " BSID = " +
                                        bsid + " BSLAT = " + baseStationLat + " BSLONG = " + baseStationLong +
                                        "DST = " + inDaylightTime +
                                        "TimeOffset from UTC = " + offset);
                                if (mIdlClient != null) {
                                    mIdlClient.cell_update_cdma(techType, roamingStatus, sid, nid, bsid,
                                        baseStationLat, baseStationLong, inDaylightTime, offset, mask);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                loge("Cannot generate RIL Cell Update Information");
                e.printStackTrace();
            }
        }

        /**
         * Returns displacement as the bit when param is within 0..validMax, otherwise 0. -1 and
         * MAX_VALUE are logged as unknown, and other values as out of range. Example: LAC 500 with
         * max 65535 and bit 32 gives 32, and LAC 70000 gives 0.
         */
        private int validateRilServiceParam(int techType, String type, int param, int validMax, int displacement) {
            int mask = 0;
            if ((param == -1) || (param == Integer.MAX_VALUE)) {
                logv("RIL-TECH-TYPE = " + techType + " " + type + " = " + param + ", " + type + " treated as unknown");
            } else if ((param < -1) || (param > validMax)) {
                logv("RIL-TECH-TYPE = " + techType + " " + type + " = " + param + ", " + type +
                        " out of valid range [0, " + validMax + "]");
            } else {
                mask |= displacement;
            }
            return mask;
        }

        /**
         * Fills the home CDMA name that sendServiceInfo sends. It runs on every cell and service
         * event but acts only on CDMA phones while the cache is empty, in service and not roaming.
         * Once set, the name is never refreshed.
         */
        private void cacheCDMACarrier() {
            if (mTelephonyMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                return;
            }
            if (!mCDMAHomeCarrier.isEmpty()) {
                return;
            }

            int currentServiceState = -1;
            ServiceState serviceState = mTelephonyMgr.getServiceState();
            if (serviceState != null) {
                currentServiceState = serviceState.getState();
            }
            logd("CacheCDMACarrier: ServiceState: " + currentServiceState +
                    "Roaming: " + mTelephonyMgr.isNetworkRoaming());
            if (currentServiceState == ServiceState.STATE_IN_SERVICE) {
                if (!mTelephonyMgr.isNetworkRoaming()) {
                    // The operator name seen while on the home network is taken as the home
                    // carrier name.
                    mCDMAHomeCarrier = mTelephonyMgr.getNetworkOperatorName();
                    logd("Operator name = " + mCDMAHomeCarrier);
                    if (mCDMAHomeCarrier == null || mCDMAHomeCarrier.isEmpty()) {
                        return;
                    }
                    // Names containing "indicator" in any case, or parsing as a number such as
                    // "311480", are cleared so a later event can try again.
                    if (mCDMAHomeCarrier.toLowerCase().contains("indicator")
                            || isNumeric(mCDMAHomeCarrier)) {
                        mCDMAHomeCarrier = "";
                    }
                }
            }
            if (!mCDMAHomeCarrier.isEmpty()) {
                logd("Got CDMA Carrier Name = " + mCDMAHomeCarrier);
            }
        }

        /**
         * Splits a numeric MCC+MNC by the digit count of its source string. Six digits give the
         * last three as MNC and five give the last two, so "310260" gives 260 and "46001" gives 1.
         * Other lengths give 0. The length is the string's, so leading zeros count even though
         * parseInt drops them.
         */
        private int getMnc(int mccMnc, int length) {
            int mnc = 0;
            if (length == 6) {
                mnc = mccMnc % 1000;
            } else if (length == 5) {
                mnc = mccMnc % 100;
            }
            logv("getMnc() - " + mnc);
            return mnc;
        }

        /**
         * Counterpart of getMnc: "310260" gives 310 and "46001" gives 460. Other lengths give 0,
         * which the callers treat as unknown.
         */
        private int getMcc(int mccMnc, int length) {
            int mcc = 0;
            if (length == 6) {
                mcc = mccMnc / 1000;
            } else if (length == 5) {
                mcc = mccMnc / 100;
            }
            logv("getMcc() - " + mcc);
            return mcc;
        }

        /**
         * True for anything Double.parseDouble accepts, such as "123" or "1.5".
         */
        private boolean isNumeric(String str) {
            try
            {
                Double.parseDouble(str);
            }
            catch(NumberFormatException nfe)
            {
                return false;
            }
            return true;
        }

        /**
         * AIDL path: holds the subscription interface from the GNSS AIDL service and turns each
         * update into a parcelable. A send is silently dropped while the interface is null or when
         * the call throws RemoteException. It is also the base class of HIDLClient.
         */
        private class IDLClient extends LocIDLClientBase implements LocIDLClientBase.IServiceDeathCb {
            private ILocAidlIzatSubscription mOsAgentIface;
            private final String TAG = "SysStatusAIDLClient";

            private IDLClient() {
                super();
                // Fetches the interface before registering for service death; the death callback
                // fetches it again through resetIDLService.
                getOsAgentIface();
                registerServiceDiedCb(this);
            }

            private void getOsAgentIface() {
                // Looks up only when no interface is held. If the service is missing or the call
                // throws, the field stays null and all sends are skipped until a reset.
                if (mOsAgentIface == null) {
                    ILocAidlGnss gnssIface = getGnssAidlService();
                    if (gnssIface != null) {
                        try {
                            mOsAgentIface = gnssIface.getExtensionLocAidlIzatSubscription();
                        } catch (RemoteException e) {
                        }
                    }
                }
            }

            public void resetIDLService() {
                // Clearing the field first lets getOsAgentIface get past its null check and fetch
                // again.
                mOsAgentIface = null;
                getOsAgentIface();
            }

            @Override
            public void onServiceDied() {
                resetIDLService();
            }

            public void service_state_update(int serviceStatus) {
                LocAidlServiceStateDataItem data = new LocAidlServiceStateDataItem();
                data.status = serviceStatus;
                if (mOsAgentIface != null) {
                    try {
                        // Called before each outgoing call in every send method of both clients.
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.serviceStateUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            public void serviceinfo_update(int type, String name, int mcc, int mnc) {
                LocAidlRilServiceInfoDataItem data = new LocAidlRilServiceInfoDataItem();
                data.type = type;
                data.mcc = mcc;
                data.mnc = mnc;
                data.name = name;

                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.serviceinfoUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            public void cell_update_lte(int type, int status, int mcc, int mnc,
                        int cellId, int pci, int tac, int mask) {
                LocAidlCellLteDataItem data = new LocAidlCellLteDataItem();
                data.type = type;
                data.status = status;
                data.mcc = mcc;
                data.mnc = mnc;
                data.cid = cellId;
                data.pci = pci;
                data.tac = tac;
                data.mask = mask;

                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.cellLteUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            public void cell_update_gw(int type, int status, int mcc, int mnc,
                        int lac, int cellId, int mask) {
                LocAidlCellGwDataItem data = new LocAidlCellGwDataItem();
                data.type = type;
                data.status = status;
                data.mcc = mcc;
                data.mnc = mnc;
                data.lac = lac;
                data.cid = cellId;
                data.mask = mask;

                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.cellGwUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            public void cell_update_cdma(int type, int status, int sid, int nid,
                        int bsid, int baseStationLatitude, int baseStationLongitude,
                        boolean daylightSavingStatus, int utc, int mask) {
                LocAidlCellCdmaDataItem data = new LocAidlCellCdmaDataItem();
                data.type = type;
                data.status = status;
                data.sid = sid;
                data.nid = nid;
                data.bsid = bsid;
                data.bslat = baseStationLatitude;
                data.bslong = baseStationLongitude;
                data.timeOffset = utc;
                data.mask = mask;

                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.cellCdmaUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            /**
             * Out-of-service message: only status and mask are carried.
             */
            public void cell_update_ooo(int status, int mask) {
                LocAidlCellOooDataItem data = new LocAidlCellOooDataItem();
                data.status = status;
                data.mask = mask;

                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.cellOooUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        /**
         * HIDL path for older service versions. Its fields shadow IDLClient's mOsAgentIface and
         * TAG, and every send and reset method is overridden to use the HIDL interface and data
         * types.
         */
        private class HIDLClient extends IDLClient {
            private ILocHidlIzatSubscription mOsAgentIface;
            private vendor.qti.gnss.V4_2.ILocHidlIzatSubscription mOsAgentIface4_2;
            private IDLServiceVersion mVer = IDLServiceVersion.V0_0;
            private final String TAG = "SysStatusHIDLClient";

            private HIDLClient() {
                // super() runs the IDLClient constructor first. Its private getOsAgentIface is not
                // overridden, so the AIDL lookup also runs into IDLClient's own field and this
                // object registers there for death; the HIDL lookup and a second registration
                // follow.
                super();
                getOsAgentIface();
                registerServiceDiedCb(this);
            }

            private void getOsAgentIface() {
                if (mOsAgentIface == null) {
                    // The cast expects the service object to implement the V4_2 ILocHidlGnss.
                    ILocHidlGnss gnssIface = (ILocHidlGnss) getGnssService();
                    mVer = LocIDLClientBase.getIDLServiceVersion();
                    if (gnssIface != null) {
                        try {
                            // Exactly V4_2 uses the 4_2 getter and keeps the extra typed
                            // reference; other versions from V1_1 up use the 1_1 getter, and older
                            // ones the base getter. The 4_2 object sits in the base-typed field,
                            // so sends go through the same methods.
                            if (mVer.compareTo(IDLServiceVersion.V4_2) == 0) {
                                mOsAgentIface4_2 =
                                        gnssIface.getExtensionLocHidlIzatSubscription_4_2();
                                mOsAgentIface = mOsAgentIface4_2;
                            } else if (mVer.compareTo(IDLServiceVersion.V1_1) >= 0) {
                                mOsAgentIface =
                                        gnssIface.getExtensionLocHidlIzatSubscription_1_1();
                            } else {
                                mOsAgentIface =
                                        gnssIface.getExtensionLocHidlIzatSubscription();
                            }
                        } catch (RemoteException e) {
                        }
                    }
                }
            }

            @Override
            public void resetIDLService() {
                // Because of this override, a death callback on this object resets the HIDL field;
                // IDLClient's AIDL field is left alone.
                mOsAgentIface = null;
                getOsAgentIface();
            }

            @Override
            public void onServiceDied() {
                resetIDLService();
            }

            @Override
            public void serviceinfo_update(int type, String name, int mcc, int mnc) {
                ILocHidlIzatSubscription.RilServiceInfoDataItem data =
                        new ILocHidlIzatSubscription.RilServiceInfoDataItem();
                data.type = type;
                data.mcc = mcc;
                data.mnc = mnc;
                data.name = name;

                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.serviceinfoUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            @Override
            public void cell_update_lte(int type, int status, int mcc, int mnc,
                        int cellId, int pci, int tac, int mask) {
                ILocHidlIzatSubscription.CellLteDataItem data =
                        new ILocHidlIzatSubscription.CellLteDataItem();
                data.type = type;
                data.status = status;
                data.mcc = mcc;
                data.mnc = mnc;
                data.cid = cellId;
                data.pci = pci;
                data.tac = tac;
                data.mask = mask;

                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.cellLteUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            @Override
            public void cell_update_gw(int type, int status, int mcc, int mnc,
                        int lac, int cellId, int mask) {
                ILocHidlIzatSubscription.CellGwDataItem data =
                        new ILocHidlIzatSubscription.CellGwDataItem();
                data.type = type;
                data.status = status;
                data.mcc = mcc;
                data.mnc = mnc;
                data.lac = lac;
                data.cid = cellId;
                data.mask = mask;

                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.cellGwUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            @Override
            public void cell_update_cdma(int type, int status, int sid, int nid,
                        int bsid, int baseStationLatitude, int baseStationLongitude,
                        boolean daylightSavingStatus, int utc, int mask) {
                ILocHidlIzatSubscription.CellCdmaDataItem data =
                        new ILocHidlIzatSubscription.CellCdmaDataItem();
                data.type = type;
                data.status = status;
                data.sid = sid;
                data.nid = nid;
                data.bsid = bsid;
                data.bslat = baseStationLatitude;
                data.bslong = baseStationLongitude;
                data.timeOffset = utc;
                data.mask = mask;
                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.cellCdmaUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            @Override
            public void cell_update_ooo(int status, int mask) {
                ILocHidlIzatSubscription.CellOooDataItem data =
                        new ILocHidlIzatSubscription.CellOooDataItem();
                data.status = status;
                data.mask = mask;
                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.cellOooUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }

            @Override
            public void service_state_update(int serviceStatus) {
                ILocHidlIzatSubscription.ServiceStateDataItem data =
                        new ILocHidlIzatSubscription.ServiceStateDataItem();
                data.status = serviceStatus;
                if (mOsAgentIface != null) {
                    try {
                        IDLClientUtils.toIDLService(TAG);
                        mOsAgentIface.serviceStateUpdate(data);
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        /**
         * Runs on the main executor and only posts messages, so all handling happens in order on
         * mHandler.
         */
        private final class RilListener extends TelephonyCallback
                implements TelephonyCallback.CellLocationListener,
                        TelephonyCallback.ServiceStateListener {
            @Override
            public void onCellLocationChanged(CellLocation location) {
                // location can be null; the NullPointerException from toString is caught, so the
                // message is still posted.
                try {
                    logd("Dump Cell Location:" +
                            location.toString());
                } catch (NullPointerException npe) {
                    logd("Null pointer for CellLocation");
                }
                mHandler.sendEmptyMessage(1); // cell location changed
            }

            @Override
            public void onServiceStateChanged(ServiceState state) {
               // The current state from TelephonyManager is read for the log line.
               int currentServiceState = -1;
               ServiceState sState = mTelephonyMgr.getServiceState();
               if (sState != null) {
                   currentServiceState = sState.getState();
               }
               logd("CurrentServiceState = " +  currentServiceState +
                      " NewVoiceServiceState = " + state.getVoiceRegState()  +
                      " NewDataServiceState = " + state.getDataRegState());
               // arg1 is 1 when neither voice nor data registration is in service, otherwise 0;
               // both cases post what 0.
               if (state.getVoiceRegState() != ServiceState.STATE_IN_SERVICE &&
                       state.getDataRegState() != ServiceState.STATE_IN_SERVICE) {
                   Message msg = Message.obtain(mHandler, 0); // service state changed
                   msg.arg1 = 1;
                   mHandler.sendMessage(msg);
               } else {
                   Message msg = Message.obtain(mHandler, 0); // service state changed
                   msg.arg1 = 0;
                   mHandler.sendMessage(msg);
               }
            }
        }
    }
}
