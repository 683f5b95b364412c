/*
 * Contract for creating a banner item View and binding one item of data to it by position.
 */
package app.banner;

import android.content.Context;
import android.view.View;

public interface BannerItemProvider<T> {

    View createView(Context context);

    void bind(Context context, int position, T item);

}
