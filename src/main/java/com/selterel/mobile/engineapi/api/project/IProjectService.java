/*
 * Declares a generic service contract for setting up and updating editing projects, where T is the
 * type handed back as the current project's data item. Callers build a ProjectOptions by chaining
 * addPic and the stream-size setters, each of which returns the same instance, then pass it with a
 * CompletionListener to initProject. Slide-show projects instead take lists of picture and audio
 * paths directly.
 */
package com.selterel.mobile.engineapi.api.project;

import com.dordeno.dorritro.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;

import java.util.ArrayList;
import java.util.List;

public interface IProjectService<T> extends IBaseKeepProguardService {

    public static class ProjectOptions {
        /**
         * Public and mutable; getPicList returns this same list, so changes made through either
         * are shared. Stream size is 480 wide by 640 high until a setter overrides it.
         */
        public List<PicData> picList = new ArrayList<>();
        public int streamWidth = 480;
        public int streamHeight = 640;

        public ProjectOptions addPic(PicData data) {
            picList.add(data);
            return this;
        }

        public List<PicData> getPicList() {
            return picList;
        }

        public int getStreamHeight() {
            return streamHeight;
        }

        public int getStreamWidth() {
            return streamWidth;
        }

        public ProjectOptions setStreamHeight(int streamHeight) {
            this.streamHeight = streamHeight;
            return this;
        }

        public ProjectOptions setStreamWidth(int streamWidth) {
            this.streamWidth = streamWidth;
            return this;
        }

        /**
         * One picture entry; startPos and endPos both start at 0 and picPath at null, and every
         * setter returns this so an entry can be built in one chained expression.
         */
        public static class PicData {
            public int getEndPos() {
                return endPos;
            }

            private int endPos = 0;
            private String picPath;

            public String getPicPath() {
                return picPath;
            }

            public int getStartPos() {
                return startPos;
            }

            private int startPos = 0;

            public PicData setEndPos(int endPos) {
                this.endPos = endPos;
                return this;
            }

            public PicData setPicPath(String picPath) {
                this.picPath = picPath;
                return this;
            }

            public PicData setStartPos(int startPos) {
                this.startPos = startPos;
                return this;
            }
        }
    }

    public interface CompletionListener {
        void onComplete();
    }

    public String getPrjPath();

    public T getCurrentProjectDataItem();

    public boolean isUserCustomCover(String path);

    public boolean addPicData(ProjectOptions.PicData picData);

    public void initProject(CompletionListener listener, ProjectOptions options);

    public void initSlideShowProject(final CompletionListener listener,
                              final ArrayList<String> selectedPicList,
                              final ArrayList<String> selectedAudioList,
                              final long audioLength);

    public void updateSlideShowProject(final CompletionListener listener,
                                       final ArrayList<String> selectedAudioList,
                                       final EditPlayerViewSizeListener viewSizeListener);

    public String getProjectBgMusic(String filePath);

    public String getProjectFunctions(String filePath);

    public String getProjectTemplates(String filePath);
}
