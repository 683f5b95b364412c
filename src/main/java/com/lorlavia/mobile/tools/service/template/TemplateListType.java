/*
 * Each constant is a template list category, and it carries a server category id (tcid), a
 * sub-category id, a scene code and a name. The first nine constants share tcid 1 and differ only
 * by subtcid. The last four use tcid alone with subtcid -1. Every sceneCode here is -1.
 */
package com.lorlavia.mobile.tools.service.template;

/**
 * 模板列表类
 */
public enum TemplateListType {
    //这是mast模板，这个是当前列表的version.ini 标记
    mAst(1, 1, -1, "funny_theme"),
    //顶部的横着滑动的模板列表，这个是服务器子分类ID
    Theme(1, 10, -1, "normal_theme"),
    LyricTheme(1, 9, -1, "lyric_theme"),//歌词
    //打点模板，这个是当前列表的version.ini 标记
    BeatsTheme(1, 11, -1, "beats_theme"),
    //云端模板，这个是当前列表的version.ini 标记
    CloudTemplate(1, 100, -1, "server_theme"),//正常模板
    //云端模板，文字模板，这个是当前列表的version.ini 标记
    CloudTextTemplate(1, 103, -1, "server_theme"),
    //第2套整图模板
    CloudPicTheme(1, 105, -1, "cloud_pic_theme"),
    //第3套整图模板
    CloudPicGifTheme(1, 106, -1, "cloud_pic_gif_theme"),
    Vvc(1, 404, -1, "vvc_theme"),

    //这个是母工程模板的分类
    Filter(4, -1, -1, ""),
    Sticker(5, -1, -1, ""),//贴纸
    CameraSticker(17, -1, -1, ""),//相机贴纸
    Bubble(9, -1, -1, "");//气泡

    /**
     * 服务器分类id
     */
    public int tcid;

    /**
     * 服务器协议中子分类id
     * 不存在的type，赋值为-1
     */
    public int subtcid = -1;

    /**
     * 场景码，不存在时为-1
     */
    public int sceneCode = -1;

    /**
     * 分类名字
     */
    public String tName = "";

    /**
     * Every constant passes all four values, so the field defaults above are always overwritten.
     * The fields are public and non-final, so a change made to a constant at runtime is seen by
     * every user of it.
     */
    TemplateListType(int tcid, int subtcid, int sceneCode, String tName) {
        this.tcid = tcid;
        this.subtcid = subtcid;
        this.sceneCode = sceneCode;
        this.tName = tName;
    }
}
