/*
 * Checks the app's rules by driving it through DeviceConsole commands on a Robolectric device and
 * reading the results back. Results come from xtState() (from XTAppTest), the secure setting
 * enhLocationServices_on, the location mode, dialogs and the lines GnssHalStandIn.received has
 * collected. setUp builds a fresh console before each test, which also registers a new HAL
 * instance. Because received is a static list, the HAL tests note its size first and look only at
 * what was added after it. One test calls XTVersionDownloader directly and steps its handler's
 * looper by hand.
 */
package com.qualcomm.location.XT;

import static com.qualcomm.location.XT.XTAppTest.CONSENT_OFF;
import static com.qualcomm.location.XT.XTAppTest.xtState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.qualcomm.location.XT.host.DeviceConsole;
import com.qualcomm.location.XT.host.GnssHalStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/** The rules, branches and error paths that the app rests on. */
@RunWith(RobolectricTestRunner.class)
public class XTRulesTest {
    final Application app = RuntimeEnvironment.getApplication();
    DeviceConsole console;

    @Before
    public void setUp() {
        console = new DeviceConsole();
    }

    private int secureState() {
        // The -1 default marks a setting the app has not written, so a state change that leaves
        // the setting alone still reads -1.
        return Settings.Secure.getInt(app.getContentResolver(), "enhLocationServices_on", -1);
    }

    @Test
    public void featureBitsChangeOneAtATimeAndOnlyAChangeIsWritten() throws Exception {
        // FORCED_OPTIN=0 yields CONSENT_OFF|2 while the secure setting stays unwritten.
        console.command("start izat.xt.srv.FORCE_OPTIN FORCED_OPTIN=0");
        assertEquals(CONSENT_OFF | 2, xtState());
        assertEquals(-1, secureState());

        // A forced opt-in without the extra, then a plain start of the main service, must leave
        // the state as it was.
        console.command("start izat.xt.srv.FORCE_OPTIN");
        console.command("start com.qti.izat.xt.srv");
        assertEquals(CONSENT_OFF | 2, xtState());

        // With the feature disallowed, FORCED_OPTIN=1 gives 3. Allowing it again moves the state
        // to 2, and this change is the one mirrored into the secure setting.
        console.command("start com.qti.izat.xt.srv SET_FEATURE_ALLOWED_KEY=false");
        console.command("start izat.xt.srv.FORCE_OPTIN FORCED_OPTIN=1");
        assertEquals(3, xtState());
        console.command("start com.qti.izat.xt.srv SET_FEATURE_ALLOWED_KEY=true");
        assertEquals(2, xtState());
        assertEquals(2, secureState());
    }

    @Test
    public void featureStateStartsFromSecureSettingWhenNothingIsStored() throws Exception {
        // Nothing is stored yet, so the first start seeds the state from this secure value: 1 goes
        // in and 1 comes out.
        Settings.Secure.putInt(app.getContentResolver(), "enhLocationServices_on", 1);
        console.command("start izat.xt.srv.FORCE_OPTIN");
        assertEquals(1, xtState());
    }

    @Test
    public void embargoedMccTurnsTheRegulatedFeatureOff() throws Exception {
        // The boot broadcast lets the manifest's receivers start the app's services before any
        // telephony change arrives.
        console.command("broadcast android.intent.action.LOCKED_BOOT_COMPLETED");
        // Bit 1 follows the operator code: it is set for 901070 and 999002 and cleared for 310260
        // and 999003.
        console.command("telephony in operator=901070");
        assertEquals(1, xtState() & 1);
        console.command("telephony in operator=310260");
        assertEquals(0, xtState() & 1);
        console.command("telephony in operator=999002");
        assertEquals(1, xtState() & 1);
        console.command("telephony in operator=999003");
        assertEquals(0, xtState() & 1);

        // This sets up a CDMA phone with no cell info. 'telephony in' with no operator keeps
        // 999003 on the shadow, so the bit must stay cleared and the command must not throw.
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        shadowOf(tm).setAllCellInfo(null);
        console.command("telephony in");
        assertEquals(0, xtState() & 1);
    }

    @Test
    public void outOfServiceAndNoSubscriptionSendNothingButTheOutOfServiceCell() throws Exception {
        // received is shared and is not cleared here, so only entries added after this size count.
        int before = GnssHalStandIn.received.size();
        console.command("start com.qti.izat.xt.XTSysStatusInjectorSrv");
        // Without a cell subscription, an in-service change sends the HAL nothing.
        console.command("telephony in operator=310260");
        assertEquals(before, GnssHalStandIn.received.size());
        // Once cell ids are subscribed, losing service adds the out-of-service cell line among the
        // new entries.
        console.command("start com.qti.izat.xt.XTSysStatusInjectorSrv SUBSCRIBE_CELL_ID_KEY=1");
        console.command("telephony out");
        assertTrue(GnssHalStandIn.received.subList(before, GnssHalStandIn.received.size())
                .contains("cellOoo status=3 mask=1"));
    }

    @Test
    public void injectorFindsTheHalAgainAfterItDies() throws Exception {
        console.command("start com.qti.izat.xt.XTSysStatusInjectorSrv SUBSCRIBE_SERVICE_STATUS_KEY=1");
        // restart() marks this HAL dead, registers a new one and tells its linked clients. The
        // injector must reach the new instance, since the dead one throws before recording
        // anything.
        console.hal.restart();
        int before = GnssHalStandIn.received.size();
        console.command("telephony in");
        assertTrue(GnssHalStandIn.received.subList(before, GnssHalStandIn.received.size())
                .contains("serviceState status=2"));
    }

    @Test
    public void modeChangeWithoutGsFollowsNetworkLocationAndWithGsDoesNothing() throws Exception {
        // With high accuracy set, the opt-in dialog appears and the mode is held at sensors-only
        // until the user answers. Agree puts high accuracy back and clears CONSENT_OFF.
        console.location(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        console.start(new Intent("android.location.MODE_CHANGED").putExtra("optin_required", 1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Settings.Secure.LOCATION_MODE_SENSORS_ONLY,
                Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE));
        console.click("Agree");
        assertEquals(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY,
                Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE));
        assertEquals(0, xtState() & CONSENT_OFF);

        console.location(Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        // With the gs package installed, the mode-change screen finishes at once and consent is
        // untouched, even though the mode is sensors-only.
        PackageInfo gs = new PackageInfo();
        gs.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gs);
        Activity screen = console.start(new Intent("android.location.MODE_CHANGED"));
        assertTrue(screen.isFinishing());
        assertEquals(0, xtState() & CONSENT_OFF);

        // Once that package is removed, the same change with sensors-only turns CONSENT_OFF on.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        console.start(new Intent("android.location.MODE_CHANGED"));
        assertEquals(CONSENT_OFF, xtState() & CONSENT_OFF);
    }

    @Test
    public void optOutDropsEveryQueuedDownloadAndStillFinishes() {
        // A current major version is stored in the xt preferences before the downloader is built,
        // with a null second argument.
        app.getSharedPreferences("xt", Context.MODE_PRIVATE).edit()
                .putString("CURRENT_VERSION_MAJOR", "1").commit();
        XTVersionDownloader downloader = new XTVersionDownloader(app, null);
        // The downloader's private handler is reached by reflection so that its looper can be
        // paused. The opt-out and both retry timeouts then queue up and run in one idle().
        ShadowLooper looper = shadowOf(
                ((Handler) ReflectionHelpers.getField(downloader, "mHandler")).getLooper());
        AtomicBoolean done = new AtomicBoolean();
        Runnable onDone = () -> done.set(true);
        looper.pause();
        downloader.onOptinChange(false, onDone);
        downloader.onRetryTimeout(onDone);
        downloader.onRetryTimeout(onDone);
        looper.idle();
        // The callback must have run and the downloader must be idle, with none of the queued
        // retries left pending.
        assertTrue(done.get());
        assertTrue(downloader.isIdle());
    }

    @Test
    public void disagreeKeepsConsentOffAndSensorsOnlyIsNotOverwritten() throws Exception {
        console.location(Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        // XTActivity is opened directly with sensors-only already set. Disagree leaves CONSENT_OFF
        // on, and no overwritten_location_mode entry is recorded.
        console.start(new Intent("com.qualcomm.location.XT.XTActivity").putExtra("optin_required", 1));
        console.click("Disagree");
        assertEquals(CONSENT_OFF, xtState() & CONSENT_OFF);
        assertFalse(app.getSharedPreferences("XTActivity", Context.MODE_PRIVATE)
                .contains("overwritten_location_mode"));
    }
}
