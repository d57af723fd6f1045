/*
 * On Android 12 and later, registers lifecycle callbacks that apply the AppDynamicTheme
 * dynamic-color overlay to activities, using AlwaysAllowCallback as the precondition passed to
 * DynamicColors.
 */
package com.valtalor.cyrille.createyourownblindtest;

import android.app.Application;
import android.os.Build;

import com.google.android.material.color.DynamicColors;
import app.media.AlwaysAllowCallback;

public class MyApplication
	extends
		Application
{

    public static final int DEFAULT_FLAGS  = 0;

	@Override
	public void onCreate()
	{

		super.onCreate();
		// Applies the dynamic color theme to every activity on Android 12 and later
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			AlwaysAllowCallback precondition = AlwaysAllowCallback.INSTANCE;
			registerActivityLifecycleCallbacks(new DynamicColors.DynamicColorsActivityLifecycleCallbacks(R.style.AppDynamicTheme, precondition));
		}
	}
}
