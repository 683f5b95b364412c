package app.template.preview;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

/**
 * Drives template preview: the selected page, the template click, paging more templates, playback
 * pause, and the onResume, onPause and onDestroy lifecycle calls.
 */
public interface PreviewPresenter {

    void onResume();

    void onPause();

    void onPageSelected(RecyclerView.ViewHolder viewHolder, int position);

    void onWindowFocused(AppCompatActivity activity);

    boolean isAdPosition(int index);

    String getCategoryId();

    void init(AppCompatActivity activity);

    void onBackPressed(AppCompatActivity activity);

    void setPlayPaused(boolean pause);

    boolean isProTemplate();

    void onTemplateClick(AppCompatActivity activity, boolean isClick);

    List<VidTemplate> getTemplates();

    int loadMore();

    void onDestroy();
}
