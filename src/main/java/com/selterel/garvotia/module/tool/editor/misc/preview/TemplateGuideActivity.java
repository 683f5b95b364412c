/*
 * Guide screen that loads the image URL passed in the "guideImgUrl" intent extra and closes when
 * the OK button is pressed. The caller must set that extra for an image to appear.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.privatra.status.video.edit.R;

import app.image.ImageLoader;

/**
 * How-to page some templates ask for before they are made (isNeedGuide in the template's country
 * extend): shows the template's guide image ("guideImgUrl") until the user closes it.
 */
public class TemplateGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_activity_guide);
        ImageView guideView = findViewById(R.id.template_iv_guide);
        // The URL comes straight from the extra, so a missing extra gives ImageLoader a null URL.
        ImageLoader.load(guideView, getIntent().getStringExtra("guideImgUrl"));
        findViewById(R.id.template_btn_guide_ok).setOnClickListener(v -> finish());
    }
}
