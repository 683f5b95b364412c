package app.veldatro.block;

import android.content.Context;

public class VeldatroBlockHandler extends c.k.a.a.b_2 {
    /**
     * Overrides g only to pass the same arguments straight to the superclass.
     */
    @Override
    public void g(Context context, c.k.a.a.e.a_2 block) {
        super.g(context, block);
    }
}
