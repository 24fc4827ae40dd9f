/*
 * Checks a remote version file periodically and tells the user when it reports a newer version.
 * Public on* entry points only post messages to MyHandler, so all the work runs in order on one
 * downloader thread. Downloaded text is parsed into a Version and compared with the
 * CURRENT_VERSION and DOWNLOADED_VERSION pairs kept in SharedPreferences. A newer version raises a
 * notification, and a higher major also clears user consent. When the notification is recognized,
 * the downloaded version becomes current and XTNoticeActivity opens. Timers are AlarmManager
 * alarms that start XTSrv with a retry or download action, and the runOnDone callback fires once
 * no counted message and no network-pending download remain.
 */
package com.qualcomm.location.XT;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Random;

class XTVersionDownloader {
    private static final String TAG = XTVersionDownloader.class.getSimpleName();
    /**
     * Read once when the class loads, so changing the log level later has no effect until the
     * process restarts.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
    // download state
    private static final int XTDL_STATE_NULL     = -1;
    /**
     * IDLE is set only when a pending download is cancelled or resumed, so the class starts in
     * NULL and may never leave it.
     */
    private static final int XTDL_STATE_IDLE     = 0;
    /**
     * PENDING means a download is waiting for connectivity; isIdle and the handler's done check
     * both treat it as busy work.
     */
    private static final int XTDL_STATE_PENDING  = 1;

    // handler messages
    private static final int MSG_BOOTUP                  = 0;
    private static final int MSG_TIME_TO_DOWNLOAD        = 1;
    private static final int MSG_NOTIFICATION_RECOGNIZED = 2;
    private static final int MSG_OPT_IN_CHANGED          = 3;
    private static final int MSG_DOWNLOAD_VERSION_FILE   = 4;
    private static final int MSG_CHECK_NOTIFICATION      = 5;
    private static final int MSG_DIE                     = 6;

    // notification id, also used as request code of its pending intent
    private static final int DUMMY_NOTIFY_ID = 256;

    private static final String PREF_NAME = "xt";
    /**
     * Both alarm actions use request code 0 on the same XTSrv component, so only the action string
     * keeps their PendingIntents apart.
     */
    private static final String INTENT_RETRY_TIMEOUT = "com.qualcomm.location.XT.retry.timeout";
    private static final String INTENT_DOWNLOAD_TIMEOUT = "com.qualcomm.location.XT.download.timeout";

    // notify when done
    private Runnable mRunOnDone = null;

    /**
     * A two-part version with arbitrary-size parts; loadVersion defaults missing parts to "0", so
     * (0,0) doubles as "never stored".
     */
    private static class Version {
        private BigInteger mMajor;
        private BigInteger mMinor;

        Version(BigInteger major, BigInteger minor) {
            mMajor = major;
            mMinor = minor;
        }

        // major value
        BigInteger getMajor() {
            return mMajor;
        }

        // minor value
        BigInteger getMinor() {
            return mMinor;
        }

        // major only compare
        int compareMajor(Version b) {
            return mMajor.compareTo(b.mMajor);
        }

        // compare all fields
        int compare(Version b) {
            // Major decides unless equal, then minor; e.g. (2,0) vs (1,9) gives positive, and
            // (1,3) vs (1,10) gives negative because minors compare numerically.
            int majorResult = this.mMajor.compareTo(b.mMajor);
            return (majorResult == 0)?this.mMinor.compareTo(b.mMinor):majorResult;
        }


        boolean isZero() {
            return mMajor.compareTo(BigInteger.ZERO)==0 && mMinor.compareTo(BigInteger.ZERO)==0;
        }

        @Override
        public String toString() {
            return isZero()?"(unknown)":
                "(" + mMajor + "," + mMinor + ")";
        }
    }

    /**
     * Registered with mHandler as its scheduler, so onReceive runs on the downloader thread and
     * touches mState without racing the handler.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DEBUG) Log.d(TAG, "onReceive intent=" + intent);
            if (intent.getAction().equals(
                        ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkConnected()) {
                if (DEBUG) Log.d(TAG, "network connected. resume download.");

                // Only a download left PENDING by doDownloadVersionFile is resumed. The receiver
                // stays registered until that download finds the network up and unregisters it.
                if (mState == XTDL_STATE_PENDING) {
                    mState = XTDL_STATE_IDLE;
                    mHandler.sendMsg(MSG_DOWNLOAD_VERSION_FILE);
                }
                }
             }
        }
    }

    private Context mContext;
    private XTSrv mXTSrv;
    private SharedPreferences mPrefs;
    private int mState = XTDL_STATE_NULL;
    /**
     * 41760 minutes is 2,505,600 s (29 days); loadConfig may replace these on non-user builds.
     */
    private long mIntervalBaseSec = 41760*60; // every 29 days
    private long mIntervalRangeSec = 1440*60; // plus 0~1 day
    private long mRetryIntervalSec = 1440*60; // retry at every 24hours
    private String mVersionUrl = "https://privacy-info.example/privacy/version.html";
    /**
     * DownloaderThread starts itself in its constructor, so getLooper returns a ready looper
     * during field initialization.
     */
    private MyHandler mHandler = new MyHandler(new DownloaderThread().getLooper());
    private BroadcastReceiver mConnectivityReceiver = null;

    XTVersionDownloader(Context context, XTSrv srv) {
        if (DEBUG) Log.d(TAG, "XTVersionDownloader(context=" + context + ")");
        mContext = context;
        mPrefs = mContext.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        mXTSrv = srv;
        // Runs after mPrefs is set because the test overrides are read from the same preferences
        // file.
        loadConfig();
    }

    /*
     * Schedule the first download
     */
    void onBootup(boolean optin, Runnable runOnDone) {
        if (DEBUG) Log.d(TAG, "onBootup(optin=" + optin + ")");
        mRunOnDone = runOnDone;
        // An existing notification PendingIntent means a notification is still outstanding, so
        // boot work is skipped and the callback runs at once on the caller's thread.
        if (checkSentNotification()) {
            if (mRunOnDone != null) {
                if (DEBUG) Log.d(TAG, "stopSelf");
                mRunOnDone.run();
                mRunOnDone = null;
            }
        } else {
            // The opt-in flag travels as arg1 (1 or 0) because Message has no boolean field.
            Message msg = mHandler.obtainMessage(MSG_BOOTUP, optin?1:0, 0);
            mHandler.sendMsg(msg);
        }
    }

    /*
     * Start/stop XT version download when user opt-in/opt-out.
     */
    void onOptinChange(boolean optin, Runnable runOnDone) {
        if (DEBUG) Log.d(TAG, "onOptinChange(optin=" + optin + ")");
        mRunOnDone = runOnDone;
        Message msg = mHandler.obtainMessage(
                MSG_OPT_IN_CHANGED, optin?1:0, 0);
        mHandler.sendMsg(msg);
    }

    /*
     * Download version file again after previous download retry timed out.
     */
    void onRetryTimeout(Runnable runOnDone) {
        if (DEBUG) Log.d(TAG, "onRetryTimeout");
        mRunOnDone = runOnDone;
        mHandler.sendMsg(MSG_DOWNLOAD_VERSION_FILE);
    }

    /*
     * Cancel pending download when the download timer expires, and download again.
     */
    void onDownloadTimeout(Runnable runOnDone) {
        if (DEBUG) Log.d(TAG, "onDownloadTimeout");
        mRunOnDone = runOnDone;
        mHandler.sendMsg(MSG_TIME_TO_DOWNLOAD);
    }

    /*
     * Update local version and request user consent once notification is recognized.
     */
    void onNotificationRecognized(Runnable runOnDone) {
        Version dlVer = loadVersion("DOWNLOADED_VERSION");
        Version curVer = loadVersion("CURRENT_VERSION");
        // Computed on the caller's thread before posting: true only when the downloaded major
        // exceeds the current major, e.g. downloaded (3,0) over current (2,7).
        boolean optin_required = dlVer.compareMajor(curVer) > 0;
        if (DEBUG) Log.d(TAG, "onNotificationRecognized. optin required:" + optin_required);
        mRunOnDone = runOnDone;
        Message msg = mHandler.obtainMessage(
                MSG_NOTIFICATION_RECOGNIZED, (optin_required)?1:0, 0);
        mHandler.sendMsg(msg);
    }

    void onExit() {
        if (DEBUG) Log.d(TAG, "exit");
        mHandler.sendMsg(MSG_DIE);
    }

    boolean isIdle() {
        // Counts only messages posted through MyHandler.sendMsg.
        return mHandler.getNumPendingMsgs() == 0 && mState != XTDL_STATE_PENDING;
    }

    private void doBootup(boolean optin) {
        if (DEBUG) Log.d(TAG, "doBootup(optin=" + optin + ") state:" + mState);
        // Both alarms are cleared at boot; the download alarm is rebuilt from the stored time by
        // enableDownloader when opted in.
        cancelTimer(INTENT_RETRY_TIMEOUT);
        cancelTimer(INTENT_DOWNLOAD_TIMEOUT);
        Version curVer = loadVersion("CURRENT_VERSION");
        // A zero current version means nothing was ever downloaded. enableDownloader returns early
        // in that case, so the periodic schedule is set later, after the first download.
        if (curVer.isZero()) {
            if (DEBUG) Log.d(TAG, "factory reset. download version to init local version...");
            // download version file for the first init download
            mHandler.sendMsg(MSG_DOWNLOAD_VERSION_FILE);
        } else {
            if (DEBUG) Log.d(TAG, "local version: " + curVer);
        }
        // check notification anyway
        mHandler.sendMsg(MSG_CHECK_NOTIFICATION);
        if (optin) {
            if (DEBUG) Log.d(TAG, "opted-in. enable downloader");
            enableDownloader(true);
        }
    }

    private void doDownloadTimeout() {
        if (DEBUG) Log.d(TAG, "doDownloadTimeout");
        // Drops a network wait, the retry alarm and any queued download before queuing one fresh
        // download.
        cancelPendingDownloadIfAny();
        mHandler.sendMsg(MSG_DOWNLOAD_VERSION_FILE);
    }

    private void doNotificationRecognized(boolean optin_required) {
        if (DEBUG) Log.d(TAG, "doNotificationRecognized. optin required:" + optin_required);
        // The downloaded version is copied to current below, so doCheckNotification stops finding
        // a newer version and will not notify again.
        dismissNotification();
        // update local version
        Version dlVer = loadVersion("DOWNLOADED_VERSION");
        saveVersion("CURRENT_VERSION", dlVer);
        if (DEBUG) Log.d(TAG, "show location consent window");
        Intent i = new Intent();
        i.setClassName(XTNoticeActivity.class.getPackage().getName(),
                XTNoticeActivity.class.getName());
        i.putExtra("optin_required", optin_required?1:0);
        // Opens the notice screen for the current user; optin_required is passed as 1 or 0 in an
        // int extra.
        mContext.startActivityAsUser(i, UserHandle.CURRENT);
    }

    private void doOptinChange(boolean optin) {
        if (DEBUG) Log.d(TAG, "doOptinChange(optin=" + optin + ")");
        enableDownloader(optin);
    }

    private void enableDownloader(boolean enable) {
        if (DEBUG) Log.d(TAG, "enable downloader(enable=" + enable + ")");
        Version curVer = loadVersion("CURRENT_VERSION");
        // Opting in or out does nothing until the first download has initialized the local
        // version.
        if (curVer.isZero()) {
            if (DEBUG) Log.d(TAG, "local version is not intialized yet.");
            return;
        }
        if (enable) {
            // The old download alarm is removed and then rebuilt from the stored
            // NEXT_DOWNLOAD_TIME by scheduleNextDownload.
            cancelTimer(INTENT_DOWNLOAD_TIMEOUT);
            scheduleNextDownload();
        } else {
            // Opting out stops a network wait, retry alarm and queued download as well as the
            // periodic alarm.
            cancelPendingDownloadIfAny();
            cancelTimer(INTENT_DOWNLOAD_TIMEOUT);
        }
    }

    private void cancelPendingDownloadIfAny() {
        if (DEBUG) Log.d(TAG, "cancelPendingDownloadIfAny");
        // cancel download waiting for network
        if (mState == XTDL_STATE_PENDING) {
            unlistenForBroadcasts();
            mState = XTDL_STATE_IDLE;
        }
        // cancel retry timer in case it is set
        cancelTimer(INTENT_RETRY_TIMEOUT);
        // removeMsgs takes out every queued download message and lowers the pending count by as
        // many.
        if (mHandler.hasMessages(MSG_DOWNLOAD_VERSION_FILE)) {
            if (DEBUG) Log.d(TAG, "clear out retry message");
            mHandler.removeMsgs(MSG_DOWNLOAD_VERSION_FILE);
        }
    }

    /**
     * On non-user builds the test intervals are read from preferences in minutes and turned into
     * seconds, e.g. a stored 5 gives 300 s. Defaults match the field values.
     */
    private void loadConfig() {
        // load overriding configuration when not in user build
        if (!Build.TYPE.equals("user")) {
            // override TEST_PRIVACY_VERSION_INTERVAL_BASE
            mIntervalBaseSec = mPrefs.getLong(
                    "TEST_PRIVACY_VERSION_INTERVAL_BASE", 41760) * 60;
            if (DEBUG) Log.d(TAG, "TEST_PRIVACY_VERSION_INTERVAL_BASE="
                    + mIntervalBaseSec + "s");
            // override TEST_PRIVACY_VERSION_INTERVAL_RANGE
            mIntervalRangeSec = mPrefs.getLong(
                    "TEST_PRIVACY_VERSION_INTERVAL_RANGE", 1440) * 60;
            if (DEBUG) Log.d(TAG, "TEST_PRIVACY_VERSION_INTERVAL_RANGE="
                    + mIntervalRangeSec + "s");
        }
        // The retry interval and URL are fixed here on every build type, so only the two test
        // intervals can be overridden.
        mRetryIntervalSec = 24*60*60;
        if (Build.TYPE.equals("user") && mRetryIntervalSec < 86400) {
            // overriding can't be less than one day when in user build
            mRetryIntervalSec = 86400;
        }
        if (DEBUG) Log.d(TAG, "GTP_PRIVACY_RETRY_INTERVAL="
                + mRetryIntervalSec + "s");
        mVersionUrl = "https://privacy-info.example/privacy/version.html";
        if (DEBUG) Log.d(TAG, "GTP_PRIVACY_VERSION_URL=" + mVersionUrl);
    }

    /**
     * A stored time of 0 means no schedule yet, so one is created first. A future time arms the
     * alarm, and a past time downloads at once.
     */
    private void scheduleNextDownload() {
        Date next_time = loadNextDownloadTime();
        if (next_time.getTime() == 0) {
            if (DEBUG) Log.d(TAG, "factory reset. init next download time.");
            updateNextDownloadTime();
        }
        next_time = loadNextDownloadTime();
        if (DEBUG) Log.d(TAG, "scheduleNextDownload " + next_time);
        if (next_time.after(new Date())) {
            if (DEBUG) Log.d(TAG, "start timer to expire at " + next_time);
            // still have time to wait. setup timer.
            setupTimer(INTENT_DOWNLOAD_TIMEOUT);
        } else {
            if (DEBUG) Log.d(TAG, "timer expired. download version.");
            mHandler.sendMsg(MSG_DOWNLOAD_VERSION_FILE);
        }
    }

    private void setupTimer(String action) {
        updateTimer(action, true);
    }

    private void cancelTimer(String action) {
        updateTimer(action, false);
    }

    /**
     * create arms an RTC alarm at an absolute wall-clock time, which does not wake the device.
     * Cancel asks with FLAG_NO_CREATE so it finds an existing PendingIntent without making one.
     */
    private void updateTimer(String action, boolean create) {
        if (DEBUG) Log.d(TAG, "updateTimer action=" + action + " create:" + create);
        Intent intent = new Intent(mContext, XTSrv.class);
        intent.setAction(action);
        if (create) {
            // Long.MIN_VALUE stays for an unknown action and fails the delayTime > 0 test, so no
            // alarm is set; a stored download time of 0 is skipped the same way.
            long delayTime = Long.MIN_VALUE;
            if (action.equals(INTENT_DOWNLOAD_TIMEOUT)) {
                Date next_time = loadNextDownloadTime();
                delayTime = next_time.getTime();
            } else if (action.equals(INTENT_RETRY_TIMEOUT)) {
                Date next_time = new Date();
                // Retry fires one interval from now, e.g. 86,400 s gives now + 86,400,000 ms.
                delayTime = next_time.getTime() + mRetryIntervalSec * 1000;
            }
            if (delayTime > 0) {
                if (DEBUG) Log.d(TAG, "update " + action
                        + " to expire at " + new Date(delayTime));
                PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager)
                            mContext.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC, delayTime, pendingIntent);
            }
        } else {
            PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent,
                    PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                if (DEBUG) Log.d(TAG, "cancel " + action);
                AlarmManager alarmManager = (AlarmManager)
                            mContext.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                // The PendingIntent is cancelled too, so a later FLAG_NO_CREATE lookup returns
                // null.
                pendingIntent.cancel();
            }
        }
    }

    /**
     * Next time is now + base + a random whole number of seconds in [0, range). With defaults:
     * 2,505,600 s plus up to 86,399 s, i.e. 29 to just under 30 days.
     */
    private void updateNextDownloadTime() {
        Date date = new Date();
        long delay = date.getTime();
        delay += mIntervalBaseSec*1000;
        // nextInt needs a positive bound, so a zero or negative range means no random spread.
        if (mIntervalRangeSec > 0) {
            delay += new Random().nextInt((int)mIntervalRangeSec)*1000L;
        }
        date.setTime(delay);
        saveNextDownloadTime(date);
    }

    private void listenForBroadcasts() {
        // The null check stops a second registration while a download already waits for the
        // network.
        if (mConnectivityReceiver == null) {
            if (DEBUG) Log.d(TAG, "listenForBroadcasts");
            mConnectivityReceiver = new ConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mConnectivityReceiver, intentFilter, null, mHandler);
        }
    }

    private void unlistenForBroadcasts() {
        if (mConnectivityReceiver != null) {
            if (DEBUG) Log.d(TAG, "unlistenForBroadcasts");
            mContext.unregisterReceiver(mConnectivityReceiver);
            mConnectivityReceiver = null;
        }
    }

    /**
     * Checks if the active network is connected
     * @return true if there is a data connection
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
            (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing active network counts as disconnected.
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * With no network the download is parked as PENDING until the receiver resumes it. An empty or
     * failed download, or unparsable text, arms the retry alarm. A valid version either
     * initializes the current version or is stored as downloaded and triggers a notification
     * check.
     */
    private void doDownloadVersionFile() {
        if (DEBUG) Log.d(TAG, "doDownloadVersionFile.");
        if (!isNetworkConnected()) {
            if (DEBUG) Log.d(TAG, "network disconnected. download pending.");
            // download pending
            mState = XTDL_STATE_PENDING;
            listenForBroadcasts(); // wait for network ready
            return;
        }
        // The network is up, so the connectivity listener is no longer needed.
        unlistenForBroadcasts();
        byte[] data = doDownloadVersion();
        if (data == null || data.length == 0) {
            if (DEBUG) Log.d(TAG, "cannot download valid version " + mVersionUrl);
            setupTimer(INTENT_RETRY_TIMEOUT);
            return;
        }

        // The bytes are decoded with the platform default charset.
        Version version = parseVersionString(new String(data));
        if (version == null) {
            if (DEBUG) Log.d(TAG, "malformed version.");
            setupTimer(INTENT_RETRY_TIMEOUT);
            return;
        }

        Version curVer = loadVersion("CURRENT_VERSION");
        // On first init the downloaded version becomes current without any notification. The next
        // time is always stored, but the alarm is armed only if the user has consented.
        if (curVer.isZero()) {
            if (DEBUG) Log.d(TAG, "init local version with downloaded version");
            saveVersion("CURRENT_VERSION", version);
            updateNextDownloadTime();
            // schedule the periodic download only if user consented
            if (mXTSrv.mXTSrvBinder.getUserConsent()) {
                scheduleNextDownload();
            }
        } else {
            Version prevVer = loadVersion("DOWNLOADED_VERSION");
            // The new version must beat both current and the last downloaded, e.g. current (1,0),
            // downloaded (1,2), fetched (1,1) is ignored.
            if (version.compare(curVer) > 0 && version.compare(prevVer) > 0) {
                if (DEBUG) Log.d(TAG, "update local verion with downloaded version");
                saveVersion("DOWNLOADED_VERSION", version);
                mHandler.sendMsg(MSG_CHECK_NOTIFICATION);
            } else {
                if (DEBUG) Log.d(TAG, "invalid version. ignored. downloaded version:"
                    + version + " local version:" + curVer + " previous version:" + prevVer);
            }
            // Whether or not the version was accepted, the next periodic download is rescheduled
            // from now.
            updateNextDownloadTime();
            scheduleNextDownload();
        }
    }

    /**
     * Returns the body only on HTTP 200 and when it is at most 128 bytes. Every error, timeout or
     * exception yields null, and the connection is always disconnected.
     */
    private byte[] doDownloadVersion() {
        HttpURLConnection conn = null;
        if (DEBUG) Log.d(TAG, "Downloading version.html from " + mVersionUrl);
        try {
            URL url = new URL(mVersionUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestProperty("Accept", "*/*");
            String userAgent = getUserAgent();
            conn.setRequestProperty("User-Agent", userAgent);
            if (DEBUG) Log.d(TAG, "User-Agent: " + userAgent);

            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.connect();

            int resp = conn.getResponseCode();
            if (resp != HttpURLConnection.HTTP_OK) {
                if (DEBUG) Log.d(TAG, "HTTP error downloading version.html: " + resp);
                return null;
            }
            // An unknown length reads as -1 and passes this test, so the loop below also enforces
            // the 128-byte cap while reading.
            if (conn.getContentLength() > 128) {
                if (DEBUG) Log.d(TAG, "abnormal size : "
                        + conn.getContentLength() + ">128");
                return null;
            }

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
                if (bytes.size() > 128) {
                    if (DEBUG) Log.d(TAG, "version file too large");
                    return null;
                }
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            if (DEBUG) Log.d(TAG, "Error downloading version file: " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    /**
     * Not private, so a subclass can send a different User-Agent.
     */
    protected String getUserAgent() {
        return "GTP Opt-In App";
    }

    // notation in xml is defined as <VERSION> x.y </VERSION>
    private Version parseVersionString(String data) {
        if (DEBUG) Log.d(TAG, "parseVersiongString(data=" + data +")");
        // With no opening tag, indexOf gives -1 and begin becomes 8, so parsing may still run from
        // offset 8.
        int begin = data.indexOf("<VERSION>");
        begin += "<VERSION>".length();
        int end = data.indexOf("</VERSION>", begin);
        int splitter = data.indexOf(".", begin);
        BigInteger major, minor;
        // A missing closing tag gives end = -1, so begin >= end and the text is rejected.
        if (begin >= end) {
                if (DEBUG) Log.w(TAG, "malformed version.html" + begin + " " + splitter + " " + end);
              return null;
        }
        try {
           // A dot missing or after the closing tag means major only, e.g. "<VERSION> 3
           // </VERSION>" gives (3,0). "<VERSION>2.5</VERSION>" splits into (2,5).
           if (splitter < begin || splitter > end) {
              String str = data.substring(begin, end).trim();
              major = str.isEmpty()?BigInteger.ZERO:new BigInteger(str);
              minor = BigInteger.ZERO;
           } else {
              String str = data.substring(begin, splitter).trim();
              major = str.isEmpty()?BigInteger.ZERO:new BigInteger(str);
              str = data.substring(splitter+1, end).trim();
              minor = str.isEmpty()?BigInteger.ZERO:new BigInteger(str);
           }
        } catch (NumberFormatException nfe) {
           if (DEBUG) Log.e(TAG, "malformed version.html. reason:" + nfe);
           return null;
        }
        Version version = new Version(major, minor);
        if (DEBUG) Log.d(TAG, "parsed version: " + version);
        return version;
    }

    private void doCheckNotification() {
        if (DEBUG) Log.d(TAG, "doCheckNotification");
        Version dlVer = loadVersion("DOWNLOADED_VERSION");
        Version curVer = loadVersion("CURRENT_VERSION");
        if (DEBUG) Log.d(TAG, "current version: " + curVer + " downloaded version:" + dlVer);
        // Notifies only if a downloaded version exists and is higher than current; a higher major
        // also clears consent first.
        if (!dlVer.isZero() && dlVer.compare(curVer) > 0) {
            // check if major is higher, if so reset user's pref
            if (dlVer.compareMajor(curVer) > 0) {
                if (DEBUG) Log.d(TAG, "major is higher. reset user pref");
                resetUserConsent();
            }
            if (DEBUG) Log.d(TAG, "downloaded version is higher. send notification");
            sendNotification();
        } else {
            if (DEBUG) Log.d(TAG, "downloaded version unavailable or acknowledged.");
        }
    }

    private void resetUserConsent() {
        Log.d(TAG, "resetUserConsent");
        // Consent is written only when it is currently granted, so an existing false is not
        // rewritten.
        if (mXTSrv.mXTSrvBinder.getUserConsent()) {
            mXTSrv.mXTSrvBinder.setUserConsent(false);
        }
    }

    private void sendNotification() {
        if (DEBUG) Log.d(TAG, "sendNotification");
        Intent intent = new Intent(mContext, XTSrv.class);
        intent.setAction("com.qualcomm.location.XT.notification.recognized");
        // The request code and action match checkSentNotification, so that lookup finds this
        // PendingIntent while it exists.
        PendingIntent pendingIntent = PendingIntent.getService(
                mContext, DUMMY_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(mContext)
            .setContentTitle(mContext.getString(R.string.NOTIFICATION_TITLE))
            .setContentText(mContext.getString(R.string.NOTIFICATION_CONTENT))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(pendingIntent)
            .setPriority(Notification.PRIORITY_MAX)
            .build();
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(DUMMY_NOTIFY_ID, notification);
    }

    private boolean checkSentNotification() {
        Intent intent = new Intent(mContext, XTSrv.class);
        intent.setAction("com.qualcomm.location.XT.notification.recognized");
        PendingIntent pendingIntent = PendingIntent.getService(
                mContext, DUMMY_NOTIFY_ID, intent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

    private void dismissNotification() {
        if (DEBUG) Log.d(TAG, "dismissNotification");
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification by id; the PendingIntent it carried is not cancelled here.
        notificationManager.cancel(DUMMY_NOTIFY_ID);
    }

    private Date loadNextDownloadTime() {
        // 0 (the epoch) is the "not yet scheduled" marker tested by scheduleNextDownload.
        long time = mPrefs.getLong("NEXT_DOWNLOAD_TIME", 0);
        return new Date(time);
    }

    private void saveNextDownloadTime(Date date) {
        if (DEBUG) Log.d(TAG, "saveNextDownloadTime(date=" + date + ")");
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong("NEXT_DOWNLOAD_TIME", date.getTime());
        // commit writes synchronously, so the value is on disk before the handler goes on.
        editor.commit();
    }

    private Version loadVersion(String key) {
        // Parts are stored as decimal strings under key + "_MAJOR" and key + "_MINOR"; missing
        // entries give (0,0).
        return new Version(
                new BigInteger(mPrefs.getString(key + "_MAJOR", "0")),
                new BigInteger(mPrefs.getString(key + "_MINOR", "0")));
    }

    private void saveVersion(String key, Version version) {
        if (DEBUG) Log.d(TAG, "saveVersion(name=" + key + " version=" + version + ")");
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key+"_MAJOR", version.getMajor().toString());
        editor.putString(key+"_MINOR", version.getMinor().toString());
        editor.commit();
    }

    /**
     * Counts messages posted through sendMsg and lowers the count after each one is handled. When
     * it reaches zero with no pending network wait, runOnDone runs once and is cleared.
     */
    private class MyHandler extends Handler {
        private int mNumPendingMsgs = 0;
        // Queued download-version messages, which removeMsgs takes out of the count.
        private int mNumDownloadMsgs = 0;

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BOOTUP:
                    doBootup(msg.arg1 == 1);
                    break;

                case MSG_DOWNLOAD_VERSION_FILE:
                    synchronized (this) {
                        mNumDownloadMsgs--;
                    }
                    doDownloadVersionFile();
                    break;

                case MSG_CHECK_NOTIFICATION:
                    doCheckNotification();
                    break;

                case MSG_OPT_IN_CHANGED:
                    doOptinChange(msg.arg1 == 1);
                    break;

                case MSG_NOTIFICATION_RECOGNIZED:
                    doNotificationRecognized(msg.arg1 == 1);
                    break;

                case MSG_TIME_TO_DOWNLOAD:
                    doDownloadTimeout();
                    break;

                case MSG_DIE:
                    // Quitting the looper stops all further message handling on this thread.
                    getLooper().quit();
                    break;
            }
            // Runs after every message, MSG_DIE included, so the done callback can fire while the
            // thread shuts down.
            int numPendingMsgs;
            synchronized (this) {
                numPendingMsgs = --mNumPendingMsgs;
            }
            if (numPendingMsgs == 0 && mState != XTDL_STATE_PENDING &&
                    mRunOnDone != null) {
                if (DEBUG) Log.d(TAG, "stopSelf");
                mRunOnDone.run();
                mRunOnDone = null;
            }
        }

        /**
         * The count rises before posting, so it is already above zero when the message is handled.
         */
        synchronized void sendMsg(int what) {
            mNumPendingMsgs++;
            if (what == MSG_DOWNLOAD_VERSION_FILE) mNumDownloadMsgs++;
            sendEmptyMessage(what);
        }

        synchronized void sendMsg(Message msg) {
            mNumPendingMsgs++;
            sendMessage(msg);
        }

        /**
         * Always removes the download-version messages and lowers the count by as many as were
         * queued.
         */
        synchronized void removeMsgs(int what) {
            mNumPendingMsgs -= mNumDownloadMsgs;
            mNumDownloadMsgs = 0;
            removeMessages(MSG_DOWNLOAD_VERSION_FILE);
        }

        synchronized int getNumPendingMsgs() {
            return mNumPendingMsgs;
        }
    }

    /**
     * A named HandlerThread that starts itself when built, so its looper is ready as soon as the
     * constructor returns.
     */
    private static class DownloaderThread extends HandlerThread {
        DownloaderThread() {
            super("XT version downloader");
            start();
        }
    }
}
