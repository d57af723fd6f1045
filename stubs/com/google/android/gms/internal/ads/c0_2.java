// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import e3.b_2;
import g3.ku0;
import g3.rv;

/** The SDK's shared state, initialised once by PreferencesActivity. */
public class c0_2 {
    private static final c0_2 INSTANCE = new c0_2();
    public final Object b = new Object();
    public Client c;
    public boolean d;
    public boolean e;
    public Object f;
    public ku0 g;

    public static c0_2 a() {
        return INSTANCE;
    }

    /** Sets up the client and the settings holder. */
    public void c(Context context) {
        c = new Client();
        f = context.getApplicationContext();
    }

    /** The SDK version. */
    public String b() {
        return "0";
    }

    /** The SDK client: every call does nothing. */
    public static class Client {
        public void Q3(rv listener) throws RemoteException {
        }

        public void b() {
        }

        public void E2(String appId, b_2<?> wrapper) {
        }
    }
}
