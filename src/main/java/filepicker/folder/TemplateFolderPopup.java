/*
 * Turns the folder popup into a near full-screen panel with no title and with
 * TemplateFolderAdapter rows.
 */
package filepicker.folder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.utils.DensityUtils;
import app.system.util.ScreenUtils;

import com.selterel.library.gallery.bean.PhotoDirectory;

import java.util.List;

public class TemplateFolderPopup extends FolderPopupWindow {

    public TemplateFolderPopup(@NonNull Context context, List<PhotoDirectory> directories, OnFolderClickListener onItemClickListener, String title) {
        super(context, directories, onItemClickListener, title);

        setWidth(ScreenUtils.getScreenWidth(context));
        int h = ScreenUtils.getScreenHeight(context);
        int s = ScreenUtils.getStatusBarHeight(context);
        int t = DensityUtils.dpToPx(context, 44f);
        // The height leaves room for the status bar plus a further 44dp. For example, a 2400px
        // screen with an 80px status bar at 3x density gives 2400 − 80 − 132 = 2188px.
        setHeight(h - s -t);

        titleView.setVisibility(View.GONE);

        // Replaces the adapter built by the parent constructor. Because the adapter field is
        // reassigned, showDirectory also reaches this new one.
        adapter = new TemplateFolderAdapter(context, directories, new FolderAdapter.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(PhotoDirectory directory) {
                if (listener != null)
                    listener.onFolderClicked(directory);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

    }
}
