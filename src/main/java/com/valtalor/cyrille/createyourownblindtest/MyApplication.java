package com.valtalor.cyrille.createyourownblindtest;

import android.app.Application;
import android.os.Build;

import e4.a_2;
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
		if (Build.VERSION.SDK_INT >= 31) {
			AlwaysAllowCallback precondition = AlwaysAllowCallback.INSTANCE;
			int[] attributes = a_2.a;
			// Application.onCreate runs before any activity, so every activity is created with
			// this callback registered.
			registerActivityLifecycleCallbacks(new a_2.d_2(R.style.AppDynamicTheme, precondition));
		}
	}
}
