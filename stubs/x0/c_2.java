// Stand-in for the androidx media browser service's token hand-over; see README.
package x0;

import android.support.v4.media.session.MediaSessionCompat;

public final class c_2 implements Runnable {
    private final b_2.d_2 impl;
    private final MediaSessionCompat.Token token;

    public c_2(b_2.d_2 impl, MediaSessionCompat.Token token) {
        this.impl = impl;
        this.token = token;
    }

    @Override
    public void run() {
        impl.token = token;
    }
}
