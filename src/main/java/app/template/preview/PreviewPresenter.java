package app.template.preview;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

/**
 * Drives template preview: loading templates, binding list items, selection, visibility, and the
 * onStart, onPause and onDestroy lifecycle calls.
 */
public interface PreviewPresenter {

    void onStart();

    void onPause();

    void bindItem(RecyclerView.ViewHolder viewHolder, int position);

    void attachActivity(AppCompatActivity activity);

    boolean isItemSelectable(int position);

    String getTitle();

    void onShow(AppCompatActivity activity);

    void onHide(AppCompatActivity activity);

    void setVisible(boolean flag);

    boolean isLoading();

    void loadTemplates(AppCompatActivity activity, boolean checkNetwork);

    List<VidTemplate> getTemplates();

    int getSelectedIndex();

    void onDestroy();
}
