// Stand-in for Material's ShapeAppearanceModel: one corner size for all corners. See README.
package q4;

public class i_2 {
    public final float a;

    public i_2(float cornerSize) {
        this.a = cornerSize;
    }
}
