/*
 * Copies the template from its class-name extra into the ARG_TEMPLATE extra and then leaves all
 * further startup to LocalMastActivity.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.os.Bundle;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

/**
 * Editor of a VVC template (IEditorService.openVvcTemplateEditor). The VVC service has already
 * written the replaced project to prj_path, so the project is opened like a saved local project;
 * the template travels under its class name and is handed on under the local editor's key.
 */
public class VVCEditorActivity extends LocalMastActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the extra is in place when the parent's startup runs. An
        // ARG_TEMPLATE that is already present is kept, and an intent with no extras is left as it
        // is.
        if (getIntent().getExtras() != null && !getIntent().hasExtra("ARG_TEMPLATE")) {
            getIntent().putExtra("ARG_TEMPLATE", (android.os.Parcelable) getIntent().getExtras().getParcelable(VidTemplate.class.getName()));
        }
        super.onCreate(savedInstanceState);
    }
}
