// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package g3;

/** A flag and its value. */
public class yn<T> {
    public final T a;

    public yn(T value) {
        a = value;
    }
}
