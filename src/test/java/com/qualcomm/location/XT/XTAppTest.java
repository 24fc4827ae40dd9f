/*
 * Runs the app through a device console, starting services and activities, sending broadcasts and
 * typing commands. Each test then checks the outcome in shared preferences, secure settings,
 * started services, notifications or the HAL record list. xtState reads the preference that most
 * tests inspect. GnssHalStandIn.received is static, so the telephony test looks only at entries
 * added after it takes the size.
 */
package com.qualcomm.location.XT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.provider.Settings;
import android.widget.CheckBox;

import com.qti.izat.IXTSrv;
import com.qualcomm.location.XT.host.DeviceConsole;
import com.qualcomm.location.XT.host.GnssHalStandIn;
import com.qualcomm.location.XT.host.XtNativeStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vendor.qti.gnss.LocAidlCellLteDataItem;

import java.util.ArrayList;
import java.util.List;

/** One test for each thing the app does, each run through the app as the device console runs it. */
@RunWith(RobolectricTestRunner.class)
public class XTAppTest {
    /**
     * Used as a bit mask on xt_state: tests AND the state with it, so 0 means the bit is clear and
     * 4 means it is set.
     */
    static final int CONSENT_OFF = 4;
    final Application app = RuntimeEnvironment.getApplication();
    DeviceConsole console;

    @Before
    public void setUp() {
        console = new DeviceConsole();
    }

    /**
     * Reads from device-protected storage, so the state is readable before unlock. It gives -1
     * when the app never wrote the key.
     */
    static int xtState() {
        return RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext()
                .getSharedPreferences("xt", Context.MODE_PRIVATE).getInt("xt_state", -1);
    }

    /**
     * Drains the started-service queue, because each getNextStartedService call removes the intent
     * it returns. That is why the second check in the boot test sees only services started after
     * the first one. An intent with a component is named by its short class name, and an implicit
     * one by its action.
     */
    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction());
        }
        return started;
    }

    @Test
    public void bootReceiversStartTheirServices() {
        app.sendBroadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        console.idle();
        // Locked boot must start exactly one service; a second entry would fail the equality.
        assertEquals(List.of(".XTSysStatusInjectorSrv"), startedServices());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        console.idle();
        List<String> started = startedServices();
        // containsAll lets the list hold extra entries in any order, and the list is printed when
        // the check fails.
        assertTrue(started.toString(), started.containsAll(List.of("com.qualcomm.location.XT.XTService",
                ".XTSrv", ".XTSysStatusInjectorSrv")));
    }

    @Test
    public void xtSrvIntentsChangeFeatureStateAndReachTheHal() throws Exception {
        console.broadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        console.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(GnssHalStandIn.received.containsAll(List.of("izatConfig.init", "izatConfig.readConfig")));
        // After boot the state is 4 | 2 = 6, with the consent bit set on top of 2.
        assertEquals(CONSENT_OFF | 2, xtState());

        console.command("start izat.xt.srv.FORCE_OPTIN FORCED_OPTIN=1");
        // 6 becomes 2 here, which is the consent bit being cleared while the remaining bits stay
        // the same.
        assertEquals(2, xtState());
        assertEquals(2, Settings.Secure.getInt(app.getContentResolver(), "enhLocationServices_on"));

        console.command("start com.qti.izat.xt.srv SET_FEATURE_ALLOWED_KEY=false");
        assertEquals(3, xtState());

        // The network provider is enabled before the mode change command, and the state after that
        // command is 1.
        shadowOf(app.getSystemService(android.location.LocationManager.class))
                .setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        console.command("start com.qti.izat.xt.srv LOCATION_MODE_CHANGE=1");
        assertEquals(1, xtState());
    }

    @Test
    public void xtSrvBinderStoresConsent() throws Exception {
        XTSrv srv = console.service(new Intent(app, XTSrv.class));
        IXTSrv xt = IXTSrv.Stub.asInterface(srv.onBind(null));
        // A fresh service reports no consent; the later checks show that setting it both flips the
        // binder answer and clears the bit.
        assertFalse(xt.getUserConsent());
        xt.setUserConsent(true);
        console.idle();
        assertTrue(xt.getUserConsent());
        assertEquals(0, xtState() & CONSENT_OFF);
    }

    @Test
    public void injectorSendsTelephonyToTheHal() throws Exception {
        // The size is taken first because received keeps entries from earlier commands and tests.
        int before = GnssHalStandIn.received.size();
        // The operator 310260 splits into mcc 310 and mnc 260. The lte fields map in order to mcc,
        // mnc, cid, pci and tac, which gives the serviceInfo and cellLte lines checked below.
        console.command("telephony in operator=310260 lte=310,260,1234,56,789");
        console.command("start com.qti.izat.xt.XTSysStatusInjectorSrv SUBSCRIBE_SERVICE_STATUS_KEY=1");
        console.command("start com.qti.izat.xt.XTSysStatusInjectorSrv SUBSCRIBE_CELL_ID_KEY=1");
        console.command("start com.qti.izat.xt.XTSysStatusInjectorSrv REQUEST_SERVICE_INFO_KEY=1");
        List<String> got = GnssHalStandIn.received.subList(before, GnssHalStandIn.received.size());
        assertTrue(got.toString(), got.contains("serviceState status=2"));
        assertTrue(got.toString(), got.contains("serviceInfo type=2 name= mcc=310 mnc=260"));
        assertTrue(got.toString(), got.stream().anyMatch(
                l -> l.startsWith("cellLte") && l.contains("mcc=310 mnc=260 cid=1234 pci=56 tac=789")));
    }

    @Test
    public void xtServicePushesConsentAndNotifiesUntilAcked() throws Exception {
        // Sets XT_STATE to true, which is the precondition for userPref being 1 and one insert
        // into the content resolver after the service starts.
        app.getSharedPreferences("XTRA-T_Prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("XT_STATE", true).commit();
        console.command("start com.qualcomm.location.XT.XTService");
        assertEquals(1, XtNativeStandIn.userPref());
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Enhanced location", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("com.qualcomm.location.XT.XTActivity",
                shadowOf(n.contentIntent).getSavedIntent().getAction());

        // Cancelling and then sending gps shows that the notification is posted again while
        // XTOnceAcked_State is unset.
        nm.cancelAll();
        console.command("gps");
        assertNotNull(shadowOf(nm).getNotification(1));

        nm.cancelAll();
        // Once XTOnceAcked_State is true, gps posts nothing, so the manager holds 0 notifications.
        app.getSharedPreferences("XTOnceAcked", Context.MODE_PRIVATE).edit()
                .putBoolean("XTOnceAcked_State", true).commit();
        console.command("gps");
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void noticeDialogAsksAndAgreeStoresConsent() throws Exception {
        // With optin_required set to 1, clicking Agree clears the consent bit.
        console.start(new Intent("com.qualcomm.location.XT.XTActivity").putExtra("optin_required", 1));
        console.click("Agree");
        assertEquals(0, xtState() & CONSENT_OFF);

        // Starting without the extra sets the bit again: 4 & 4 = 4.
        console.start(new Intent("com.qualcomm.location.XT.XTActivity"));
        assertEquals(CONSENT_OFF, xtState() & CONSENT_OFF);
        console.start(new Intent("com.qualcomm.location.XT.XTActivity"));
        // A further start shows a dialog, and clicking OK dismisses it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        console.click("OK");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void setupStepCheckboxStoresConsentAndNextMovesOn() throws Exception {
        // Clicking the checkbox label checks the box and clears the consent bit. Next returns an
        // intent whose action is checked, and a second click on the label sets the bit again.
        Activity setup = console.start(new Intent("com.android.setupwizard.OEM_POST_SETUP"));
        CheckBox box = setup.findViewById(R.id.eula_setup_checkbox);
        console.click("Use enhanced location");
        assertTrue(box.isChecked());
        assertEquals(0, xtState() & CONSENT_OFF);
        assertEquals("com.android.wizard.NEXT", console.click("Next").getAction());
        console.click("Use enhanced location");
        assertEquals(CONSENT_OFF, xtState() & CONSENT_OFF);
    }

    @Test
    public void settingInjectorIsEnabledUnlessLocationIsOff() {
        XTSettingInjectorSrv injector = Robolectric.setupService(XTSettingInjectorSrv.class);
        // The off mode disables the entry and the sensors-only mode enables it, so any mode other
        // than off counts as on.
        console.location(Settings.Secure.LOCATION_MODE_OFF);
        assertFalse(injector.onGetEnabled());
        console.location(Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        assertTrue(injector.onGetEnabled());
    }

    @Test
    public void locAidlParcelableSurvivesAParcel() {
        LocAidlCellLteDataItem item = new LocAidlCellLteDataItem();
        item.mcc = 310;
        item.mnc = 260;
        item.cid = 1234;
        item.tac = 789;
        Parcel p = Parcel.obtain();
        item.writeToParcel(p, 0);
        // Rewinds to position 0 before reading. Without this, createFromParcel would start reading
        // at the end of the written data.
        p.setDataPosition(0);
        LocAidlCellLteDataItem back = LocAidlCellLteDataItem.CREATOR.createFromParcel(p);
        assertEquals(List.of(310, 260, 1234, 789), List.of(back.mcc, back.mnc, back.cid, back.tac));
    }
}
