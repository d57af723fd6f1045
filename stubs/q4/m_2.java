// Stand-in for Material's Shapeable interface; see README.
package q4;

public interface m_2 {
    void setShapeAppearanceModel(i_2 model);
}
