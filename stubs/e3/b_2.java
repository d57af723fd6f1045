// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package e3;

/** Wraps an object handed to the SDK. */
public class b_2<T> {
    public final T a;

    public b_2(T value) {
        a = value;
    }
}
