/*
 * Stand-in for the phone: Robolectric hosts the app from its manifest, with the GNSS HAL and
 * xt_native stand-ins. Broadcasts reach the manifest's receivers, the services they start run,
 * activities open from their actions with XTSrv bound for them, and commands come one a line from
 * standard input or, split on ";", from the arguments. The tests drive the app through it too.
 */
package com.qualcomm.location.XT.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualcomm.location.XT.XTSettingInjectorSrv;
import com.qualcomm.location.XT.XTSrv;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceConsole {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private final ServiceState mServiceState = new ServiceState();
    private ActivityController<? extends Activity> mScreen;
    private int mStartId;
    public final GnssHalStandIn hal = GnssHalStandIn.register();

    public static void main(String[] args) {
        System.setProperty("console.commands", String.join(" ", args));
        Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's runner sets the device up; the commands then run on it. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            DeviceConsole console = new DeviceConsole();
            String commands = System.getProperty("console.commands", "");
            BufferedReader in = new BufferedReader(commands.isBlank()
                    ? new InputStreamReader(System.in) : new StringReader(commands.replace(';', '\n')));
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    console.command(line.trim());
                } catch (Exception e) {
                    System.out.println("error: " + e.getMessage());
                }
            }
        }
    }

    public void command(String line) throws Exception {
        String[] w = line.split("\\s+");
        if (w.length < 2 && w[0].matches("broadcast|start|click|telephony|location")) {
            throw new IllegalArgumentException(w[0] + " needs a value");
        }
        switch (w[0]) {
            case "":
                break;
            case "broadcast":
                broadcast(intent(w));
                break;
            case "start":
                if (start(intent(w)) != null) {
                    show();
                }
                break;
            case "click":
                click(line.substring(5).trim());
                show();
                break;
            case "telephony":
                telephony(w);
                break;
            case "location":
                location(Integer.parseInt(w[1]));
                break;
            case "gps":
                ((HostLocationManager) Shadow.extract(mApp.getSystemService(LocationManager.class))).gpsStarted();
                idle();
                break;
            case "state":
                state();
                break;
            default:
                throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    /** "ACTION key=value ...": true/false and whole numbers become boolean and int extras. */
    private static Intent intent(String[] w) {
        Intent intent = new Intent(w[1]);
        for (int i = 2; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            if (kv.length < 2) {
                throw new IllegalArgumentException("expected key=value, got " + w[i]);
            }
            if (kv[1].matches("true|false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else if (kv[1].matches("-?\\d+")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        return intent;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void broadcast(Intent intent) throws Exception {
        mApp.sendBroadcast(intent);
        idle();
        runStartedServices();
    }

    /** Runs each service that the app asked to start, as the system would. */
    public void runStartedServices() throws Exception {
        for (Intent i; (i = shadowOf(mApp).getNextStartedService()) != null; ) {
            // Robolectric records XTBaseActivity's bind as a start too; Android starts nothing for it.
            if (!i.filterEquals(new Intent(mApp, XTSrv.class))) {
                startService(i);
            }
        }
    }

    /** The running service that the intent names or that the manifest maps its action to. */
    public <T extends Service> T service(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo r = mApp.getPackageManager().resolveService(intent.setPackage(mApp.getPackageName()), 0);
            if (r == null) {
                throw new IllegalArgumentException("nothing handles " + intent.getAction());
            }
            c = new ComponentName(r.serviceInfo.packageName, r.serviceInfo.name);
        }
        ServiceController<? extends Service> sc = mServices.get(c.getClassName());
        if (sc == null) {
            // One instance per service class is created on first use and kept for the console's
            // life. Nothing here destroys it, so a service that stops itself is reused on its next
            // start, whereas Android destroys a stopped service and creates a new one.
            sc = Robolectric.buildService(Class.forName(c.getClassName()).asSubclass(Service.class), intent).create();
            mServices.put(c.getClassName(), sc);
        }
        return (T) sc.get();
    }

    public void startService(Intent intent) throws Exception {
        // onStartCommand runs straight away with flags 0 and a rising start id. Its return value
        // is ignored, while Android uses it to decide whether to restart a killed service.
        service(intent).onStartCommand(intent, 0, ++mStartId);
        idle();
        runStartedServices();
    }

    /** Opens the activity that the manifest maps the action to, else starts the service. */
    public Activity start(Intent intent) throws Exception {
        ResolveInfo r = mApp.getPackageManager().resolveActivity(intent.setPackage(mApp.getPackageName()), 0);
        if (r == null) {
            startService(intent);
            return null;
        }
        XTSrv srv = service(new Intent(mApp, XTSrv.class));
        // The bind is answered with the binder from onBind(null), so the service sees a null
        // intent here, whereas Android passes the intent used to bind.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, XTSrv.class), srv.onBind(null));
        mScreen = Robolectric.buildActivity(Class.forName(r.activityInfo.name).asSubclass(Activity.class), intent);
        mScreen.setup();
        idle();
        close();
        return mScreen.get();
    }

    /** A finished screen goes away, as Android destroys it. */
    private void close() {
        if (mScreen.get().isFinishing() && !mScreen.get().isDestroyed()) {
            mScreen.pause().stop().destroy();
            idle();
        }
    }

    private View screenView() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return mScreen == null || mScreen.get().isFinishing() ? null : mScreen.get().getWindow().getDecorView();
    }

    /** Presses the button or checkbox that shows the text. */
    public Intent click(String text) throws Exception {
        View root = screenView();
        View v = root == null ? null : find(root, text);
        if (v == null) {
            throw new IllegalArgumentException("no button shows " + text);
        }
        v.performClick();
        idle();
        // An activity started by the click is only reported, not opened, unlike Android, which
        // would bring it up.
        Intent next = shadowOf(mScreen.get()).getNextStartedActivity();
        if (next != null) {
            System.out.println("started activity " + next.getAction());
        }
        close();
        runStartedServices();
        return next;
    }

    private static View find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void show() {
        View root = screenView();
        System.out.println(root == null ? "screen closed" : "screen:");
        if (root != null) {
            print(root);
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            String kind = v instanceof CheckBox ? (((CheckBox) v).isChecked() ? "[x] " : "[ ] ")
                    : v instanceof Button ? "button: " : "";
            System.out.println("  " + kind + ((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }

    /** "in", "out", "roaming=true", "operator=310260", "lte=MCC,MNC,CI,PCI,TAC": then the change is announced. */
    private void telephony(String[] w) throws Exception {
        ShadowTelephonyManager tm = shadowOf(mApp.getSystemService(TelephonyManager.class));
        for (int i = 1; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            if (kv[0].matches("in|out")) {
                int state = kv[0].equals("in") ? ServiceState.STATE_IN_SERVICE : ServiceState.STATE_OUT_OF_SERVICE;
                // Voice and data registration always move together here, while on Android they can
                // differ.
                mServiceState.setVoiceRegState(state);
                mServiceState.setDataRegState(state);
            } else if (kv.length < 2) {
                throw new IllegalArgumentException("expected in, out or key=value, got " + w[i]);
            } else if (kv[0].equals("roaming")) {
                tm.setIsNetworkRoaming(Boolean.parseBoolean(kv[1]));
            } else if (kv[0].equals("operator")) {
                tm.setNetworkOperator(kv[1]);
                tm.setSimOperator(kv[1]);
            } else if (kv[0].equals("lte")) {
                String[] c = kv[1].split(",");
                tm.setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc(c[0]).setMnc(c[1])
                                .setCi(Integer.parseInt(c[2])).setPci(Integer.parseInt(c[3]))
                                .setTac(Integer.parseInt(c[4])).build()).build()));
            } else {
                throw new IllegalArgumentException("unknown telephony value " + kv[0]);
            }
        }
        tm.setServiceState(new ServiceState(mServiceState));
        idle();
        runStartedServices();
    }

    /** Settings' location mode: 0 off, 1 sensors only, 2 battery saving, 3 high accuracy. */
    public void location(int mode) {
        ShadowLocationManager lm = shadowOf(mApp.getSystemService(LocationManager.class));
        lm.setLocationEnabled(mode != Settings.Secure.LOCATION_MODE_OFF);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, mode % 2 == 1);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, mode >= 2);
        Settings.Secure.putInt(mApp.getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
    }

    public void state() throws Exception {
        ContentResolver cr = mApp.getContentResolver();
        System.out.println("xt_state=" + mApp.createDeviceProtectedStorageContext()
                .getSharedPreferences("xt", Context.MODE_PRIVATE).getAll().get("xt_state")
                + " enhLocationServices_on=" + Settings.Secure.getString(cr, "enhLocationServices_on")
                + " location_mode=" + Settings.Secure.getInt(cr, Settings.Secure.LOCATION_MODE, 0)
                + " XT_STATE=" + mApp.getSharedPreferences("XTRA-T_Prefs", Context.MODE_PRIVATE)
                        .getAll().get("XT_STATE"));
        for (Notification n : shadowOf(mApp.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("native user pref=" + XtNativeStandIn.userPref() + " setting injector enabled="
                + Robolectric.setupService(XTSettingInjectorSrv.class).onGetEnabled());
        for (String line : GnssHalStandIn.received) {
            System.out.println("HAL received " + line);
        }
    }
}
