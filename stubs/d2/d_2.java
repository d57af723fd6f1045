// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package d2;

/** An ad request. */
public class d_2 {
    public d_2(a_2 builder) {
    }

    /** The request builder. */
    public static class a_2 {
    }
}
