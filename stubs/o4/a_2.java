// Stand-in for Material's ripple mask drawable: a shape drawable (q4.f_2). See README.
package o4;

import q4.f_2;
import q4.i_2;

public class a_2 extends f_2 {
    public a_2(i_2 model) {
        super(model);
    }
}
