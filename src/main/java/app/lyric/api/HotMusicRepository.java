/*
 * Loads music-library data with RxJava and passes results to a ResultListener. Requests run on the
 * io scheduler, and results arrive on the Android main thread. loadHotMusicData merges the class
 * list and the first recommended page into one HotMusicDataBean and reports it. It then chains
 * into loadRecommendedClasses, which joins the codes of recommended classes and hands them to
 * loadAudioClassPage to fetch their audio lists. loadMusicList and loadClassAudios each fetch a
 * single list. When they complete, loadHotMusicData (only when it has a listener) and
 * loadClassAudios store their bean in musicData.
 */
package app.lyric.api;

import android.text.TextUtils;

import com.dordeno.dorritro.lyric.HotClassAudioList;
import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;

import app.log.Logger;
import app.music.tool.MusicPresenter;

import io.reactivex.Observer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotMusicRepository {
    private static final String logTag = "c";
    private static final String recommendFlag = "1";
    /**
     * Page number 1. It is also passed as the last argument of fetchRecommendLyrics, where
     * loadClassAudios passes either this 1 or 0.
     */
    private static final int firstPage = 1;
    private HotMusicDataBean musicData;

    /**
     * Every callback runs on the main thread because of observeOn. onDataLoaded can fire more than
     * once per load: once on completion of loadHotMusicData, then again for each page
     * loadAudioClassPage receives, always with the same bean.
     */
    public interface ResultListener {
        void onDataLoaded(HotMusicDataBean result);
        void onFailure();
    }

    /**
     * Requests the class list and the first recommended page in parallel and folds both into one
     * bean. merge forwards items from either source as they arrive, so onNext tells them apart by
     * type. onComplete fires only after both sources finish, and an error from either ends the
     * stream with onFailure and no onDataLoaded. With a null listener nothing is reported and
     * loadRecommendedClasses is not started.
     */
    public void loadHotMusicData(int editorCode, int flag,
                                 MusicPresenter.MusicView dataHelperListener,
                                 final ResultListener resultListener) {
        // held in an array so that onError can drop the result
        final HotMusicDataBean[] musicDataBean = {new HotMusicDataBean()};

        Observable.merge(LyricAudioRequests.fetchAudioClasses(editorCode),
                LyricAudioRequests.fetchRecommendLyrics(HotMusicRepository.firstPage,
                        "", editorCode, flag, HotMusicRepository.firstPage))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof MusicClassBean) {
                            MusicClassBean musicClassBean = (MusicClassBean) o;
                            musicDataBean[0].setMusicClassBean(musicClassBean);
                        } else if (o instanceof LyricInfoEntity) {
                            LyricInfoEntity lyricInfoEntity = (LyricInfoEntity) o;
                            // The recommended list is stored only when it has more than two
                            // entries. For example, a list of 2 leaves musicList unset, while a
                            // list of 3 is stored.
                            if (lyricInfoEntity.getData() != null && lyricInfoEntity.getData().getAudiolistX() != null
                                    && lyricInfoEntity.getData().getAudiolistX().size() > 2) {
                                musicDataBean[0].setMusicList(lyricInfoEntity);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resultListener != null) {
                            resultListener.onFailure();
                            musicDataBean[0] = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (resultListener != null) {
                            // The bean is cached before the listener runs. loadRecommendedClasses
                            // then fills the same instance further and reports it again.
                            musicData = musicDataBean[0];
                            resultListener.onDataLoaded(musicDataBean[0]);
                            loadRecommendedClasses(musicDataBean[0], editorCode, flag, dataHelperListener,
                                    resultListener);
                        }
                    }
                });
    }

    /**
     * Fetches only the first recommended page and reports the bean once, on completion.
     * setMusicList runs for every emission without the more-than-two filter of loadHotMusicData,
     * so a short or empty list still reaches the listener.
     */
    public void loadMusicList(int editorCode, int flag, final ResultListener resultListener) {

        final HotMusicDataBean musicDataBean = new HotMusicDataBean();
        LyricAudioRequests.fetchRecommendLyrics(HotMusicRepository.firstPage,
                "", editorCode, flag, HotMusicRepository.firstPage)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LyricInfoEntity>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(LyricInfoEntity o) {
                        musicDataBean.setMusicList(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resultListener != null) {
                            resultListener.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (resultListener != null) {
                            resultListener.onDataLoaded(musicDataBean);
                        }
                    }
                });
    }

    /**
     * Builds a comma-joined string of recommended class codes plus a map from code to class, then
     * loads all those classes in one request. A class counts only when isRecommend equals "1" and
     * its code is non-empty; e.g. classes 12 (1), 34 (0) and 56 (1) give "12,56". If the bean, its
     * class data or the class list is null or empty, or no class qualifies, no request is made and
     * the listener hears nothing.
     */
    public void loadRecommendedClasses(final HotMusicDataBean musicDataBean, final int editorCode, final int flag,
                                       MusicPresenter.MusicView dataHelperListener,
                                       final ResultListener resultListener) {
        if (musicDataBean != null && musicDataBean.getMusicClassBean() != null && musicDataBean.getMusicClassBean().getData() != null
                && musicDataBean.getMusicClassBean().getData().getData() != null && musicDataBean.getMusicClassBean().getData().getData().size() != 0) {
            StringBuilder classId = new StringBuilder();
            final Map<String, MusicClassBean.ClassListBean.ClassBean> classBeanMap = new HashMap<>();
            for (MusicClassBean.ClassListBean.ClassBean classBean : musicDataBean.getMusicClassBean().getData().getData()) {
                if (("1").equals(classBean.getIsRecommend()) && !TextUtils.isEmpty(classBean.getAudioClassCode())) {
                    // The first code is appended bare and each later one gets a leading comma, so
                    // the string never starts with a separator.
                    if (TextUtils.isEmpty(classId.toString())) {
                        classId.append(classBean.getAudioClassCode());
                    } else {
                        classId.append(",");
                        classId.append(classBean.getAudioClassCode());
                    }
                    // A code that appears twice is appended twice to the string, but the map keeps
                    // only the last class with that code.
                    classBeanMap.put(classBean.getAudioClassCode(), classBean);
                }
            }
            if (classId.length() > 0) {
                loadAudioClassPage(musicDataBean, firstPage, classId.toString(), editorCode, classBeanMap, flag, dataHelperListener, resultListener);
            }
        }
    }

    /**
     * Fills the bean's per-class list from one page of audio lists for the given comma-joined
     * class ids. The bean is reported after each emission. Returns at once when the bean is null.
     */
    public void loadAudioClassPage(final HotMusicDataBean musicDataBean, int pagerIndex, String id, int editorCode,
                                   final Map<String, MusicClassBean.ClassListBean.ClassBean> classBeanMap, int flag,
                                   MusicPresenter.MusicView dataHelperListener,
                                   final ResultListener resultListener) {
        if (musicDataBean == null) {
            return;
        }
        // The clear runs on the calling thread before the request, so earlier per-class entries
        // are dropped even if the request then fails.
        musicDataBean.getLyricInfoEntityList().clear();

        LyricAudioRequests.fetchAudioListByClass(pagerIndex, id, editorCode, flag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotClassAudioList>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(HotClassAudioList o) {
                        // A null or unsuccessful response is ignored without calling the listener.
                        if (o == null || !o.isResult()) {
                            return;
                        }
                        for (HotClassAudioList.DataBean classBean : o.getData()) {
                            // Classes with two or fewer audios are skipped, the same more-than-two
                            // rule used for the recommended list.
                            if (classBean == null || classBean.getAudioTabResponse() == null || classBean.getAudioTabResponse().getAudiolist() == null
                                    || classBean.getAudioTabResponse().getAudiolist().size() <= 2) {
                                continue;
                            }
                            LyricInfoEntity lyricInfoEntity = new LyricInfoEntity<MusicClassBean.ClassListBean.ClassBean>();
                            // Attaches the class looked up by code, so consumers know which class
                            // the entry belongs to. A code missing from the map attaches null.
                            lyricInfoEntity.setObject(classBeanMap.get(classBean.getAudioClassCode()));
                            LyricInfoEntity.DataBean dataBean = new LyricInfoEntity.DataBean();
                            dataBean.setAudiolistX(classBean.getAudioTabResponse().getAudiolist());
                            lyricInfoEntity.setData(dataBean);
                            musicDataBean.getLyricInfoEntityList().add(lyricInfoEntity);
                        }
                        // Reported once per emission, after every class in it has been added.
                        resultListener.onDataLoaded(musicDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resultListener != null) {
                            resultListener.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches one page for a single class, or recommended entries when classBean is null
     * (isRecommend 1 instead of 0). Each non-empty result is appended to the given bean, or to a
     * fresh one when none is given. The listener gets the bean after every LyricInfoEntity
     * emission, even one whose list was empty. It gets onFailure for any other emission type or on
     * error. Completion stores the bean in musicData.
     */
    public void loadClassAudios(final HotMusicDataBean musicDataBean, final MusicClassBean.ClassListBean.ClassBean classBean,
                                int index, String id, int editorCode, int flag,
                                final ResultListener resultListener) {

        final HotMusicDataBean musicDataBeanSrc = musicDataBean == null ? new HotMusicDataBean() : musicDataBean;
        int isRecommend;

        // An empty ClassBean stands in for a null one, so the logging and setObject calls need no
        // null checks. With classBean null, every entry gets that empty ClassBean as its object.
        MusicClassBean.ClassListBean.ClassBean classBean1 = classBean == null ?
                new MusicClassBean.ClassListBean.ClassBean() : classBean;
        // firstPage supplies the value 1 here.
        isRecommend = classBean == null ? HotMusicRepository.firstPage : 0;

        LyricAudioRequests.fetchRecommendLyrics(index, id, editorCode, flag, isRecommend)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        Logger.log("hotRepository", "AudioClassCode : " + classBean1.getAudioClassCode());
                        if (resultListener != null) {
                            if (o instanceof LyricInfoEntity) {
                                LyricInfoEntity lyricInfoEntity = (LyricInfoEntity) o;
                                if (lyricInfoEntity.getData() != null && lyricInfoEntity.getData().getAudiolistX() != null
                                        && lyricInfoEntity.getData().getAudiolistX().size() > 0) {
                                    lyricInfoEntity.setObject(classBean1);
                                    // Creates the list when the bean has none, so the entry is not
                                    // lost.
                                    if (musicDataBeanSrc.getLyricInfoEntityList() != null) {
                                        musicDataBeanSrc.getLyricInfoEntityList().add(lyricInfoEntity);
                                    } else {
                                        List<LyricInfoEntity> lyricInfoEntities = new ArrayList<>();
                                        lyricInfoEntities.add(lyricInfoEntity);
                                        musicDataBeanSrc.setLyricInfoEntityList(lyricInfoEntities);
                                    }
                                }
                                resultListener.onDataLoaded(musicDataBeanSrc);
                            } else {
                                resultListener.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resultListener != null) {
                            resultListener.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                        musicData = musicDataBeanSrc;
                        Logger.log("hotRepository", "onComplete  AudioClassCode : " + classBean1.getAudioClassCode());

                    }
                });
    }

}
