// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package g3;

/** Reads the flags. */
public class qk {
    public static final qk d = new qk();
    public final Reader c = new Reader();

    public static class Reader {
        public Boolean a(yn<Boolean> flag) {
            return flag.a;
        }
    }
}
