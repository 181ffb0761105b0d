package com.chartboost.heliumsdk.impl;

import kotlin.jvm.internal.Intrinsics;

/** Null checks, handed on to Kotlin's Intrinsics. */
public final class hn2 {
    private hn2() {
    }

    public static void f(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
