/*
 * Wraps the template grid of StickerTemplateAdapter under the names setData and getData, and adds
 * selection by file path.
 */
package com.selterel.garvotia.module.tool.sticker.adapter;

import android.text.TextUtils;

import app.editor.tool.module.lib.sticker.adapter.StickerTemplateAdapter;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

/**
 * Grid of subtitle templates of the editor: the sticker tab's template grid, under the names the
 * subtitle tab calls, and selected by template file.
 */
public class TemplateAdapter extends StickerTemplateAdapter {

    public void setData(List<VidTemplate> templates) {
        setTemplates(templates);
    }

    public List<VidTemplate> getData() {
        return getTemplates();
    }

    /**
     * Selects the template whose file is at the given path; none when no entry matches.
     */
    public void selectByPath(String path) {
        VidTemplate match = null;
        for (VidTemplate template : getTemplates()) {
            // TextUtils.equals treats two nulls as equal, so a null path selects the first
            // template that has no file path.
            if (TextUtils.equals(template.getFilePath(), path)) {
                match = template;
                // When several templates share a path, the first one in list order wins.
                break;
            }
        }
        setSelectedTemplate(match);
    }
}
