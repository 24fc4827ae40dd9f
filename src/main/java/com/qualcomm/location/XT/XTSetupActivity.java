/*
 * Acts as a setup-wizard step: when launched with the OEM_POST_SETUP action, it shows the consent
 * text with a policy link and a checkbox whose state becomes the user's consent. showUI and
 * dismissUI are empty because this screen is itself the UI. The back and next buttons on the
 * navigation bar map to a back press and to the wizard's next intent.
 */
package com.qualcomm.location.XT;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.setupwizardlib.SetupWizardLayout;
import com.android.setupwizardlib.util.SystemBarHelper;
import com.android.setupwizardlib.util.WizardManagerHelper;
import com.android.setupwizardlib.view.NavigationBar;

public class XTSetupActivity extends XTBaseActivity implements NavigationBar.NavigationBarListener {

    private static final boolean VERBOSE_DBG = Log.isLoggable("XTSetupActivity", Log.VERBOSE);

    public void onCheckboxClicked(View view) {

        if (view != null && view.getId() == R.id.eula_setup_checkbox) {
            // Checking the box stores true and unchecking it stores false; the service is
            // contacted only when the value changes.
            updateConsent(((CheckBox)view).isChecked());
        }
    }

    @Override
    void showUI() {}

    @Override
    void dismissUI() {}


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {

            String action = intent.getAction();
            if (action != null &&
                    action.equals("com.android.setupwizard.OEM_POST_SETUP")) {

                // The wizard theme must be set before setContentView for it to take effect.
                setTheme(WizardManagerHelper.getThemeRes(intent, R.style.SuwThemeMaterial_Light));

                final Resources res = getResources();
                setContentView(R.layout.setup_activity_layout);
                final SetupWizardLayout layout = findViewById(R.id.setup_wizard_layout);
                final TextView eulaText = findViewById(R.id.eula_setup_text);
                // The two strings are joined with a line break and parsed as HTML, and the
                // movement method makes their links tappable.
                eulaText.setText(Html.fromHtml(res.getString(R.string.POPUP_BOX_TEXT) + "<br>" + res.getString(R.string.POLICY_LINK)));
                eulaText.setMovementMethod(LinkMovementMethod.getInstance());

                NavigationBar navigationBar = layout.findViewById(R.id.suw_layout_navigation_bar);
                navigationBar.setNavigationBarListener(this);

                if (intent.getBooleanExtra("useImmersiveMode", false)) {
                    SystemBarHelper.hideSystemBars(getWindow());
                }
            }

            // This runs after the layout is set and for any action, so the service bind also
            // happens outside the setup flow.
            super.onCreate(savedInstanceState, "XTSetupActivity", VERBOSE_DBG);
        }
    }


    @Override
    public void onNavigateBack() {
        onBackPressed();
    }


    @Override
    public void onNavigateNext() {
        try {
            Intent nextIntent = WizardManagerHelper.getNextIntent(getIntent(),
                    Activity.RESULT_OK);
            // If no activity handles the next intent, the exception is ignored and this screen
            // stays open.
            startActivityForResult(nextIntent, 100);
        } catch (ActivityNotFoundException e) {
        }
    }
}
