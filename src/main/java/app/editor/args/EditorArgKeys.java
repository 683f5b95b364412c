/*
 * Key strings for editor arguments: template, clip engine models, several image lists, position,
 * tag category, source and ad data. Every value is spelled the same as its constant's name, except
 * PRJ_PATH, which maps to "prj_path".
 */
package app.editor.args;

public interface EditorArgKeys {
    String ARG_TEMPLATE = "ARG_TEMPLATE";
    String ARG_CLIP_ENGINE_MODELS = "ARG_CLIP_ENGINE_MODELS";
    String ARG_MASK_IMAGE_LIST = "ARG_MASK_IMAGE_LIST";
    String ARG_ORIGINAL_IMAGE_LIST = "ARG_ORIGINAL_IMAGE_LIST";
    String ARG_DEFAULT_IMAGE_LIST = "ARG_DEFAULT_IMAGE_LIST";
    String ARG_TEMPLATE_LIST = "ARG_TEMPLATE_LIST";
    String ARG_POSITION = "ARG_POSITION";

    String ARG_TAG_CATEGORY_ID = "ARG_TAG_CATEGORY_ID";
    String ARG_TAG_CATEGORY_TITLE = "ARG_TAG_CATEGORY_TITLE";

    String ARG_TAG_FROM = "ARG_TAG_FROM";
    String PRJ_PATH = "prj_path";

    String ARG_TEMPLATE_AD_POSITION_LIST = "ARG_TEMPLATE_AD_POSITION_LIST";
    String ARG_TEMPLATE_AD_CHANNEL = "ARG_TEMPLATE_AD_CHANNEL";
    String ARG_TEMPLATE_AD_KEY = "ARG_TEMPLATE_AD_KEY";
}
