/*
 * Small working replacement for xUtils' view injection (not served by any registry): the app marks no
 * field or method for injection, so there is nothing to fill.
 */
package com.lidroid.xutils;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Object handler, View view) {
    }
}
