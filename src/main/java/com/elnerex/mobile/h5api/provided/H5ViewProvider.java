/*
 * Supplies the title bar view placed above each page.
 */
package com.elnerex.mobile.h5api.provided;

import com.elnerex.mobile.h5api.view.H5TitleView;

/** Makes the title bar of each page. */
public interface H5ViewProvider {
    H5TitleView createTitleView();
}
