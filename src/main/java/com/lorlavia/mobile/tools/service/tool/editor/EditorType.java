/*
 * Identifies how an editor was entered. Each kind has an int code and a statistics name.
 * getEditorType maps a code back to its constant, and getFromStr gives a separate source label.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public enum EditorType {
    UnKnow(-1, "unknow"),
    Normal(1, "gallery"),
    NormalCamera(3, "camera"),
    Lyric(2, "lyrics"),
    WhatsApp(4, "whatsApp"),
    H5Temp(5, "h5"),
    PIP(6, "pip"),
    Template(7, "template"),
    TemplateMast(8, "templateMast"),
    /**
     * Shares the statistics name "template" with Template, so that name alone cannot tell the two
     * apart.
     */
    TemplateBeats(9, "template");

    private EditorType(int value, String statisticsName) {
        this.value = value;
        this.statisticsName = statisticsName;
    }

    public String statisticsName;

    public String getStatisticsName() {
        return statisticsName;
    }

    public int getValue() {
        return value;
    }

    public int value;

    /**
     * Inverse of value for 1–9. Any other number, including -1, falls through to UnKnow. For
     * example, 10 returns UnKnow.
     */
    public static EditorType getEditorType(int value) {
        if (value == 1) {
            return Normal;
        } else if (value == 2) {
            return Lyric;
        } else if (value == 3) {
            return NormalCamera;
        } else if (value == 4) {
            return WhatsApp;
        } else if (value == 5) {
            return H5Temp;
        } else if (value == 6) {
            return PIP;
        } else if (value == 7) {
            return Template;
        } else if (value == 8) {
            return TemplateMast;
        } else if (value == 9) {
            return TemplateBeats;
        } else {
            return UnKnow;
        }
    }

    /**
     * Only Normal, NormalCamera, Lyric and WhatsApp get a label, and null or any other type yields
     * "none". These labels differ from statisticsName in places: Lyric gives "lyric_video", not
     * "lyrics", and WhatsApp gives "whatsapp" in lowercase.
     */
    public static String getFromStr(EditorType mEditorType) {
        String mCurFrom = "none";
        if (mEditorType == null) {
            return mCurFrom;
        } else {
            switch (mEditorType) {
                case Normal:
                    mCurFrom = "gallery";
                    break;
                case NormalCamera:
                    mCurFrom = "camera";
                    break;
                case Lyric:
                    mCurFrom = "lyric_video";
                    break;
                case WhatsApp:
                    mCurFrom = "whatsapp";
                    break;
                default:
                    break;
            }
            return mCurFrom;
        }
    }
}
