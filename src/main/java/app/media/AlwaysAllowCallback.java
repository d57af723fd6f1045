/*
 * Dynamic colors precondition that returns true for every activity and code, exposed as one shared
 * static instance.
 */
package app.media;

import android.app.Activity;

import com.google.android.material.color.DynamicColors;

public final class AlwaysAllowCallback implements DynamicColors.Precondition {
    public static final AlwaysAllowCallback INSTANCE = new AlwaysAllowCallback();

    @Override
    public final boolean shouldApplyDynamicColors(Activity activity, int code) {
        return true;
    }
}
