// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package g3;

public class rv {
}
