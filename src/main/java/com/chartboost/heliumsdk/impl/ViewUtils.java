package com.chartboost.heliumsdk.impl;

import android.view.View;

/** View visibility helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Hides the view (GONE). */
    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    /** Shows the view (VISIBLE). */
    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
