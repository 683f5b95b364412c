/*
 * Supplies a layout resource id, which the LayoutRes annotation marks as one.
 */
package app.engine.view;

import androidx.annotation.LayoutRes;

public interface LayoutProvider {

    @LayoutRes
    int getLayoutResId();

}
