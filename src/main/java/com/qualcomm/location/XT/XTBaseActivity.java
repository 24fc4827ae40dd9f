/*
 * Binds to the XTSrv service for the current user, reads the stored consent once connected, and
 * then uses the launching intent's action to show the subclass UI, update consent, or finish.
 * Subclasses supply showUI and dismissUI and must call the three-argument onCreate. mUserPref is
 * the cached consent that both the connection callback and updateConsent read and write. Static
 * helpers read LOCATION_MODE from secure settings.
 */
package com.qualcomm.location.XT;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Log;

import com.qti.izat.IXTSrv;
import com.qti.izat.XTProxy;

public  abstract class XTBaseActivity extends Activity {
    private String TAG;
    private boolean DBG;
    // System status
    private boolean mUserPref;
    /**
     * Stays null until the service connects, or if the binder gives no interface; updateConsent
     * checks it before any remote call.
     */
    private volatile IXTSrv mXTSrv;
    private XTBaseActivity mMe;


    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {

            Intent intent = getIntent();
            String action = intent.getAction();
            boolean bFinish = true;

            try {
                // obtain the XTSrv interface and read the stored consent
                mXTSrv = IXTSrv.Stub.asInterface(service);

                // If the interface is null or the remote read fails, mUserPref keeps the false
                // value set in onCreate.
                if (mXTSrv != null) {
                    mUserPref = mXTSrv.getUserConsent();
                }
            } catch (RemoteException e) {
                Log.w(TAG, e.getMessage());
            }

            // In the setup-wizard flow the activity stays open so that its own layout can collect
            // consent.
            if ("com.android.setupwizard.OEM_POST_SETUP".equals(action)) {
                if (mUserPref) {
                    updateConsent(mUserPref);
                }
                bFinish = false;
            } else {

               boolean bLocModeChanged = "android.location.MODE_CHANGED".equals(action);
               boolean nlpOn = getNlpState(getContentResolver());
               boolean nextUserConsent;

                if (bLocModeChanged && XTProxy.hasGsPresence(mMe)) {
                    // if GS is present, intent needs to be sent to XTSrv directly
                    log("huh? intent should be sent to XTSrv!!!");
                     /*
                     * do nothing here
                     * this component is not supposed to receive setting changed intent
                     */
                } else {

                    // if GS is *NOT* present,
                    // this component will receive setting changed intent

                    if (bLocModeChanged)
                        nextUserConsent = nlpOn;
                    else
                        nextUserConsent = !mUserPref;

                    // Outside a mode-change intent the next value flips the cached consent: false
                    // gives true, which opens the UI, and true gives false, which is stored before
                    // the activity finishes. On a mode change the next value follows network
                    // location: switching to battery saving while consent is false shows the UI.
                    log("onServiceConnected: nextUserConsent - " + nextUserConsent + " mUserPref - " + mUserPref);

                    // if user location preference changes to ON from OFF,
                    // show notice UI if the consent is not already updated
                    if (nextUserConsent && !mUserPref) {
                        showUI();
                        bFinish = false;
                    } else {
                        updateConsent(nextUserConsent);
                    }
                }
            }

            // Only the setup-wizard action and the path that showed UI keep the activity alive.
            if (bFinish) {
                mMe.finish();
            }


        }

        public void onServiceDisconnected(ComponentName className) {
            dismissUI();
        }
    };


    abstract void showUI();
    abstract void dismissUI();


    /**
     * This is not an Activity override; the tag and debug flag are set before the bind so that the
     * callback can log with them.
     */
    void onCreate(Bundle savedInstanceState, final String tag, boolean dbg) {

        TAG = tag;
        DBG = dbg;
        mUserPref = false;
        mXTSrv = null;
        mMe = this;

        super.onCreate(savedInstanceState);

        Intent i = new Intent(this, XTSrv.class);
        bindServiceAsUser(i, mConnection, Context.BIND_AUTO_CREATE, UserHandle.CURRENT);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        dismissUI();
        unbindService(mConnection);
    }


    static int getProviderState(ContentResolver cr) {
        return Settings.Secure.getInt(cr, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
    }

    static boolean isLocationOff(ContentResolver cr) {
        return getProviderState(cr) == Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Returns true only for the high-accuracy and battery-saving modes; sensors-only and off both
     * give false.
     */
    static boolean getNlpState(ContentResolver cr) {

        int locationMode =  getProviderState(cr);
        return (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
    }


    boolean getConsent() {
        return mUserPref;
    }


    /**
     * mUserPref is updated even when the service is absent or the remote call fails, so the cache
     * can differ from the stored value.
     */
    void updateConsent(boolean consent) {
        try {
            if (mXTSrv != null && consent != mUserPref) {
                mXTSrv.setUserConsent(consent);
            }
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        }

        mUserPref = consent;
    }


    void log(String logMsg) {
        if (DBG) {
            Log.d(TAG, logMsg);
        }
    }

}
