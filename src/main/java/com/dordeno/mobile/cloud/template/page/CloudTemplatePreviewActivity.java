/*
 * onCreate reads the template and category extras, then shows the title and a cover picture. The
 * make button collects the typed text and opens the gallery through the module router, passing the
 * template, its category and "preview_page" as the source.
 */
package com.dordeno.mobile.cloud.template.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.privatra.status.video.edit.R;

import java.util.ArrayList;

import app.image.ImageLoader;

/**
 * Preview of a cloud text template (extras "vidTemplate", "template_category_id",
 * "template_category_name"): the template's picture and a text field; "use" takes the text on to
 * the photo picker, which hands it with the photos to the cloud make.
 */
public class CloudTemplatePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VidTemplate template = getIntent().getParcelableExtra("vidTemplate");
        // With no template extra, the activity closes before any layout is set.
        if (template == null) {
            finish();
            return;
        }
        String categoryId = getIntent().getStringExtra("template_category_id");
        String categoryName = getIntent().getStringExtra("template_category_name");
        setContentView(R.layout.template_activity_cloud_preview);
        ((TextView) findViewById(R.id.template_tv_cloud_title)).setText(template.getTitle());
        // The preview url is used when present, else the icon.
        ImageLoader.load((ImageView) findViewById(R.id.template_iv_cloud_cover),
                TextUtils.isEmpty(template.getPreviewurl()) ? template.getIcon() : template.getPreviewurl());
        EditText textView = findViewById(R.id.template_et_cloud_text);
        findViewById(R.id.template_btn_cloud_make).setOnClickListener(v -> {
            ArrayList<String> texts = new ArrayList<>();
            // The text is read when the button is pressed. Empty text sends an empty list rather
            // than an empty string.
            if (!TextUtils.isEmpty(textView.getText())) {
                texts.add(textView.getText().toString());
            }
            IGalleryService galleryService = ModuleServiceMgr.getService(IGalleryService.class);
            // The gallery gets the template's image length and the CloudText type. The other
            // arguments are null, 0 or an empty MaterialInfo.
            galleryService.openGalleryForTemplate(this, null, null, new MaterialInfo(), null, texts,
                    template.getTemplateImgLength(), IGalleryService.TemplateType.CloudText, template, 0,
                    categoryId, categoryName, "preview_page", null);
        });
    }
}
