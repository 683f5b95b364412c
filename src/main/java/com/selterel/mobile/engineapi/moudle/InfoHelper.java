/*
 * A process-wide singleton that collects status text in five sections (mode, progress, theme,
 * music and sticker) and shows them in one TextView, joined by separator lines. setInfo2 stores a
 * value on an enum Key, rebuilds the section that key belongs to, then posts a refresh to the
 * view. Values set before setInfoView is called are kept in the keys but are not shown until a
 * later update.
 */
package com.selterel.mobile.engineapi.moudle;

import android.widget.TextView;

public class InfoHelper{

    private TextView infoView ;

    /**
     * volatile makes the double-checked locking in getInstance work, so another thread never sees
     * a half-built instance.
     */
    private volatile static InfoHelper instance = null ;

    private String  modeInfo = "";
    private String  progressInfo = "";
    private String  themeInfo = "";
    private String  musicInfo = "";
    private String  stickerInfo = "";


    private InfoHelper() {
    }

    public void setInfoView(TextView infoView) {
       this.infoView = infoView ;
    }

    public static InfoHelper getInstance() {

        if (instance == null) {
            synchronized (InfoHelper.class){
                if (instance == null) {
                    instance = new InfoHelper();
                }
            }
        }
        return instance;
    }

    private void updateInfoView() {
        if(infoView != null) {
            // The Runnable runs on the view's thread and reads the fields only when it runs, so
            // several quick updates show the latest values.
            infoView.post(
                    new Runnable() {
                        public void run() {
                            infoView.setText(
                                    modeInfo.concat("\n --- \n")
                                            .concat(progressInfo).concat("\n --- \n")
                                            .concat(themeInfo).concat("\n --- \n")
                                            .concat(musicInfo).concat("\n --- \n")
                                            .concat(stickerInfo)
                            );
                        }
                    }
            );
        }
    }


    /**
     * A null object throws NullPointerException. Cover has no case, so setting it only stores the
     * value, which shows the next time Progress or TotalProgress is set.
     */
    public void setInfo2(Key key ,Object object) {
        key.setInfo(object.toString());
        switch (key) {

            case OpenType:
            case EditorType:
                updateModeInfo();
                break;
            case Progress:
            case TotalProgress:
                updateProgressInfo();
                break;
            case Theme:
            case ThemeState:
            case Filter:
                updateThemeInfo();
                break;
            case Music:
            case MusicPresent:
                updateMusicInfo();
                break;
            case StickerSubtitle:
                updateStickerInfo();
                break;
        }
    }

    private void updateMusicInfo() {
        musicInfo = Key.Music.getInfo().concat(Key.MusicPresent.getInfo());
        updateInfoView();
    }

    private void updateProgressInfo() {
        progressInfo = Key.TotalProgress.getInfo().concat(Key.Progress.getInfo()).concat(Key.Cover.getInfo());
        updateInfoView();
    }

    private void updateModeInfo() {
        // For example, OpenType "a" and EditorType "b" give "/OpenType:a//EditorType:b".
        modeInfo = Key.OpenType.getInfo().concat("/").concat(Key.EditorType.getInfo());
        updateInfoView();
    }

    private void updateStickerInfo() {
        stickerInfo = Key.StickerSubtitle.getInfo();
        updateInfoView();
    }

    private void updateThemeInfo() {
        themeInfo =  Key.Theme.getInfo().concat(Key.ThemeState.getInfo()).concat("\n").concat(Key.Filter.getInfo());
        updateInfoView();
    }

    public enum Key {

        OpenType,
        EditorType,
        Progress,
        TotalProgress,
        Cover,
        Theme,
        ThemeState,
        Filter,
        Music,
        MusicPresent,
        StickerSubtitle;

        /**
         * Each enum constant exists once per process, so this value is shared by all callers and
         * stays until it is overwritten.
         */
        private String info="";

        public String getInfo() {
            // Music with info "on" yields "/Music:on", and an unset key yields "/Music:".
            return "/".concat(name()).concat(":").concat(info);
        }

        public void setInfo(String info) {
            this.info = info;
        }



    }
}
