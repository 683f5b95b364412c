/*
 * Lets a provider supply its own title bar: its view, its title text and its back action.
 */
package com.elnerex.mobile.h5api.view;

import android.view.View;

/** The title bar above a page. */
public interface H5TitleView {
    View getContentView();

    void setTitle(String title);

    void setOnBackListener(View.OnClickListener listener);
}
