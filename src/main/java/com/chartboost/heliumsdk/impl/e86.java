package com.chartboost.heliumsdk.impl;

import android.view.View;

/** View visibility helpers. */
public final class e86 {
    private e86() {
    }

    /** Hides the view (GONE). */
    public static void a(View view) {
        view.setVisibility(View.GONE);
    }

    /** Shows the view (VISIBLE). */
    public static void c(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
