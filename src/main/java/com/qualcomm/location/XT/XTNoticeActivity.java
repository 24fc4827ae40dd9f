/*
 * Shows a notice dialog about location consent, built once from resources and kept in
 * mAlertDialog. The single underlined span in the message becomes a link to the location source
 * settings screen. An "optin_required" extra of 1 gives disagree and agree buttons; any other
 * value gives a single OK button. Every button and a cancel finish the activity. Consent is
 * cleared and overwriteLocationModeNoConsent is called before each showing, and only agree sets
 * consent back to true.
 */
package com.qualcomm.location.XT;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class XTNoticeActivity extends XTActivity
{
    /**
     * The log level is read once when the class loads, so a later change has no effect until the
     * process restarts.
     */
    private static final boolean VERBOSE_DBG = Log.isLoggable("XTNoticeActivity", Log.VERBOSE);

    void showUI() {

        boolean optinRequired;

        Bundle extra = getIntent().getExtras();
        // Missing extras and a missing key both count as not required, because getInt defaults to
        // 0.
        if (extra != null && extra.getInt("optin_required") == 1) {
            optinRequired = true;
        } else {
            optinRequired = false;
        }

        final Resources res = getResources();
        // Resource integers are scaled by density and truncated to pixels; for example, a padding
        // of 16 at density 2.625 gives 42.
        final float scale = getResources().getDisplayMetrics().density;

        // The dialog is built only on the first call and reused after that, so a changed opt-in
        // extra does not change its buttons.
        if(mAlertDialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.XTDialogTheme);

            // create alert dialog title
            {
                TextView txtView = new TextView(getApplicationContext());

                txtView.setPadding(
                        (int)(res.getInteger(R.integer.dialog_padding_title_left) * scale),
                        (int)(res.getInteger(R.integer.dialog_padding_title_top) * scale),
                        (int)(res.getInteger(R.integer.dialog_padding_title_right) * scale),
                        (int)(res.getInteger(R.integer.dialog_padding_title_bottom) * scale));
                txtView.setTextAppearance(getApplicationContext(), R.style.TextAppearance_dialog_title);
                txtView.setTypeface(null, res.getInteger(R.integer.dialog_title_typeface));
                txtView.setTextColor(res.getColor(R.color.dialog_title_color));
                txtView.setText(res.getString(R.string.NOTICE_BOX_TITLE));

                builder.setCustomTitle(txtView);
            }

            CharSequence text = Html.fromHtml(res.getString(R.string.NOTICE_BOX_TEXT));
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
            UnderlineSpan[] spans = strBuilder.getSpans(0, text.length(), UnderlineSpan.class);

            // Only a text with exactly one underlined span gets a link; zero or several spans
            // leave the text without one.
            if (spans != null && spans.length == 1) {
                if (VERBOSE_DBG) Log.e("XTNoticeActivity", "set underlined span target");

                // obtains the span
                UnderlineSpan us = spans[0];
                int st = strBuilder.getSpanStart(us);
                int end = strBuilder.getSpanEnd(us);
                int flag = strBuilder.getSpanFlags(us);

                // create a new span with a listener
                ClickableSpan cs = new ClickableSpan() {

                    public void onClick(View v) {

                        if (VERBOSE_DBG) Log.d("XTNoticeActivity", "onClick");

                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                };

                // The clickable span takes the underline's range and flags before the underline is
                // removed, and ClickableSpan draws its own underline.
                strBuilder.setSpan(cs, st, end, flag);
                strBuilder.removeSpan(us);

            } else {
                if (VERBOSE_DBG) Log.e("XTNoticeActivity", "cannot find underlined span");
            }

            builder.setMessage(strBuilder);
            builder.setIcon(android.R.drawable.ic_dialog_info);

            // add buttons
            if (optinRequired) {
                // Disagree leaves consent at the false value that was set before the dialog was
                // shown.
                builder.setNegativeButton(res.getString(R.string.IZAT_DISAGREE), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        XTNoticeActivity.this.finish();
                    }
                });
                builder.setPositiveButton(res.getString(R.string.IZAT_AGREE), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is stored before the location mode is restored and the activity
                        // finishes.
                        updateConsent(true);
                        restoreOverwrittenLocationModeWithConsent();
                        XTNoticeActivity.this.finish();
                    }
                });
            } else {
                builder.setNeutralButton(res.getString(R.string.NOTICE_BOX_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        XTNoticeActivity.this.finish();
                    }
                });
            }

            // finish the activity when the dialog is cancelled
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // A back press or a touch outside the dialog cancels it, which also ends the
                    // activity.
                    XTNoticeActivity.this.finish();
                }
            });

            mAlertDialog = builder.create();
            // Dialog buttons exist only once the dialog is shown, so they are recolored in the
            // show listener.
            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                public void onShow(DialogInterface dialog) {

                    // set button color
                    mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(res.getColor(R.color.dialog_button_color));
                    mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(res.getColor(R.color.dialog_button_color));
                    mAlertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(res.getColor(R.color.dialog_button_color));
                }
            });
        }

        // These two calls run on every showing, including when a cached dialog is reused.
        updateConsent(false);
        overwriteLocationModeNoConsent();

        mAlertDialog.show();

        // The message view exists only after show(), and the link movement method is what lets the
        // clickable span respond to taps.
        TextView tv = mAlertDialog.findViewById(android.R.id.message);
        tv.setClickable(true);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // Message styling and padding are applied again on each showing, with the same density
        // scaling as the title.
        tv.setTextAppearance(getApplicationContext(), R.style.TextAppearance_dialog_message);
        tv.setTypeface(null, res.getInteger(R.integer.dialog_message_typeface));
        tv.setTextColor(res.getColor(R.color.dialog_message_color));
        tv.setLinkTextColor(res.getColor(R.color.dialog_link_color));
        tv.setPadding(
                (int)(res.getInteger(R.integer.dialog_padding_msg_left) * scale),
                (int)(res.getInteger(R.integer.dialog_padding_msg_top) * scale),
                (int)(res.getInteger(R.integer.dialog_padding_msg_right) * scale),
                (int)(res.getInteger(R.integer.dialog_padding_msg_bottom) * scale));
    }
}
