package app.media;

import android.app.Activity;

import com.valtalor.cyrille.createyourownblindtest.MyApplication;

/**
 * Single shared instance whose method returns true for any activity and code.
 */
public final class AlwaysAllowCallback implements e4.a_2.e_2 {
    public static final AlwaysAllowCallback INSTANCE = new AlwaysAllowCallback();

    @Override
    public final boolean a(Activity activity, int code) {
        int flags = MyApplication.DEFAULT_FLAGS;
        return true;
    }
}
