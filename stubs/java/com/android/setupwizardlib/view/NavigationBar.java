/*
 * Stand-in for the setup wizard library's NavigationBar: a Back and a Next button that report to
 * the listener.
 */
package com.android.setupwizardlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Builds its two buttons in code with fixed English labels, while the library's bar inflates them
 * and offers getters.
 */
public class NavigationBar extends LinearLayout {
    public interface NavigationBarListener {
        void onNavigateBack();
        void onNavigateNext();
    }

    private NavigationBarListener mListener;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button back = new Button(context);
        back.setText("Back");
        back.setOnClickListener(v -> { if (mListener != null) mListener.onNavigateBack(); });
        Button next = new Button(context);
        next.setText("Next");
        next.setOnClickListener(v -> { if (mListener != null) mListener.onNavigateNext(); });
        addView(back);
        addView(next);
    }

    public void setNavigationBarListener(NavigationBarListener listener) {
        mListener = listener;
    }
}
