/*
 * Serves as a service, registered through the RouteNode annotation, that builds editing sub-APIs
 * (clips, bubbles, cover subtitles, themes, lyrics, music, filters, cover export) on demand and
 * keeps one instance of each. Every sub-API gets an anonymous host that reads this object's
 * player, support API, storyboard and handler fields at call time, so a sub-API created early
 * still sees values set later. initStoryBoard loads the storyboard and support API from the
 * current project and records its duration in the shared data API. setPlayerApi attaches the
 * player and a listener that mirrors its progress and play state into that same data API. Until
 * both have run, the hosts hand out null for the fields those calls set.
 */
package com.selterel.mobile.engineapi.api;

import android.os.Handler;
import android.os.Looper;

import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import audio.bgm.ExportSettings;
import audio.bgm.ProjectData;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import engineapi.listener.EngineCallbacks.EngineContext;
import app.mobile.engine.api.editor.trim.TrimClipApi;
import app.mobile.engine.api.editor.trim.TrimClipApiImpl;
import app.theme.filter.FilterApi;
import app.theme.filter.FilterApiImpl;
import app.theme.api2.MusicControl;

import app.cover.export.CoverExportApi;
import app.cover.export.CoverExporter;
import app.bubble.api.BubbleApi;
import app.bubble.api.BubbleApiImpl;
import app.bubble.api.BubbleEditApi;
import app.bubble.api.CoverSubtitleApiImpl;
import app.theme.LyricThemeApi;
import app.theme.LyricThemeApiImpl;
import app.theme.ThemeApi;
import app.theme.ThemeApiImpl;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;

import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;

@RouteNode(
        branch = @RouteBranch(name = "com.selterel.mobile.engineapi.RouterMetaInfo"),
        leafType = LeafType.SERVICE
)
public class EngineProImpl implements IEnginePro {
    private final static String TAG="EngineServiceImpl";
    /**
     * Each sub-API field stays null until its getter first runs, then keeps that single instance
     * for the life of this object, since nothing here resets them.
     */
    private TrimClipApi clipAPI;
    private CoverExportApi projectAPI;
    private ThemeApi themeAPI;
    private LyricThemeApi themeLyricAPI;
    private MusicControl musicApi;
    private FilterApi filterApi;
    private BubbleApi bubbleApi;
    private BubbleEditApi coverSubtitleApi;
    //Engine
    private EngineManager appContext;
    /**
     * qStoryboard and qSlideShowSession are written only by initStoryBoard; the session stays null
     * unless a slideshow project was loaded.
     */
    private QStoryboard qStoryboard;
    private QSlideShowSession qSlideShowSession;
    private app.theme.api.ThemeApi dataApi;
    /**
     * Set only by setPlayerApi; until then getPlayerApi and every host's getPlayerApi return null.
     */
    private IPlayerApi iPlayerApi;
    /**
     * Bound to the main looper when the object is built and passed to every host, so work the
     * sub-APIs post through it runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onRelease() {

    }

    @Override
    public BubbleApi getBubbleApi() {
        // The host is created once with the API, but its methods read the outer fields on every
        // call rather than capturing their values.
        if (bubbleApi == null) {
            bubbleApi = new BubbleApiImpl(new BubbleApi.BubbleHost() {
                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public EngineManager getSupportApi() {
                    return appContext;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public app.theme.api.ThemeApi getBasicApi() {
                    // Goes through getDataApi, so asking the bubble host for its basic API creates
                    // the shared data API if it does not exist yet.
                    return getDataApi();
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return bubbleApi;
    }

    @Override
    public TrimClipApi getClipApi() {
        if (clipAPI == null) {
            clipAPI = new TrimClipApiImpl(new TrimClipApi.TrimRequest() {
                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public EngineManager getSupportApi() {
                    return appContext;
                }



                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public app.theme.api.ThemeApi getDataApi() {
                    // Qualified with EngineProImpl.this because an unqualified getDataApi() here
                    // would resolve to this host method and call itself without end.
                    return EngineProImpl.this.getDataApi();
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return clipAPI;
    }

    @Override
    public BubbleEditApi getCoverSubtitleAPI() {
        // Built like the bubble API but backed by CoverSubtitleApiImpl, with the result typed as
        // BubbleEditApi.
        if (coverSubtitleApi == null) {
            coverSubtitleApi = new CoverSubtitleApiImpl(new BubbleEditApi.BubbleEditHost() {
                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public EngineManager getSupportApi() {
                    return appContext;
                }


                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public app.theme.api.ThemeApi getBasicApi() {
                    return getDataApi();
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return coverSubtitleApi;
    }

    /**
     * Later calls return the same app.theme.api.ThemeApi. initStoryBoard and the player status listener both
     * write their basic data through this one instance.
     */
    @Override
    public app.theme.api.ThemeApi getDataApi() {
        if (dataApi == null) {
            // The data API's host offers only the player, support API, storyboard and handler, so
            // it has no route back to the other sub-APIs.
            dataApi = new app.theme.api.ThemeApiImpl(new EngineContext() {
                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public EngineManager getSupportApi() {
                    return appContext;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return dataApi;
    }

    @Override
    public FilterApi getFilterApi() {
        if (filterApi == null) {
            // The filter host has the same four accessors as the data API's host and no data API
            // of its own.
            filterApi = new FilterApiImpl(new EngineContext() {
                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public EngineManager getSupportApi() {
                    return appContext;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return filterApi;
    }

    @Override
    public MusicControl getMusicApi() {
        if(musicApi==null){
            // The music control is implemented by app.theme.api2.ThemeApiImpl; its host, like the
            // filter's, carries no data API.
            musicApi = new app.theme.api2.ThemeApiImpl(new MusicControl.MusicListener() {
                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public EngineManager getSupportApi() {
                    return appContext;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }


                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return musicApi;
    }

    @Override
    public IPlayerApi getPlayerApi() {
        // Returns the field as is, which is null before setPlayerApi.
        return iPlayerApi;
    }

    @Override
    public CoverExportApi getProjectApi() {
        if (projectAPI == null) {
            projectAPI = new CoverExporter(new CoverExportApi.ExportRequest() {
                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public EngineManager getSupportApi() {
                    return appContext;
                }


                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public app.theme.api.ThemeApi getDataApi() {
                    // Reads the field directly instead of calling getDataApi, so this returns null
                    // until getDataApi or a successful initStoryBoard has created the data API.
                    return dataApi;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return projectAPI;
    }

    @Override
    public QStoryboard getStoryboard() {
        return qStoryboard;
    }

    @Override
    public ThemeApi getThemeAPI() {
        if (themeAPI == null) {
            themeAPI = new ThemeApiImpl(new ThemeApi.ThemeRequest() {
                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public EngineManager getSupportApi() {
                    return appContext;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public app.theme.api.ThemeApi getDataApi() {
                    // As in the cover export host, the raw field is returned and may still be
                    // null.
                    return dataApi;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return themeAPI;
    }

    @Override
    public LyricThemeApi getThemeLyricApi() {
        if (themeLyricAPI == null) {
            themeLyricAPI = new LyricThemeApiImpl(new LyricThemeApi.LyricRequest() {
                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public EngineManager getSupportApi() {
                    return appContext;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public app.theme.api.ThemeApi getDataApi() {
                    return dataApi;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public MusicControl getMusicApi() {
                    // Delegates to the outer getMusicApi, so the lyric API and direct callers
                    // share one MusicControl, created here if nobody asked for it before.
                    return EngineProImpl.this.getMusicApi();
                }
            });
        }
        return themeLyricAPI;
    }

    @Override
    public void initStoryBoard() {
            // The project is read from the ExportSettings singleton on each call; with no current
            // project every field is left as it was.
            ProjectData projectData = ExportSettings.getInstance().getCurrentProject();
            if (projectData == null) {
                return;
            }
            // A slideshow project holds its storyboard inside the session
            if (projectData.slideShowSession != null) {
                qSlideShowSession = projectData.slideShowSession;
                qStoryboard = qSlideShowSession.GetStoryboard();
            } else {
                // A plain project without a storyboard also ends the call early, before the
                // support API or total progress is touched.
                if (projectData.storyboard == null) {
                    return;
                }
                qStoryboard = projectData.storyboard;
            }
            // The support API is taken from AppEnvironment only once a storyboard has been found.
            appContext = AppEnvironment.getInstance().getSettings();
            // Starts at 0 so a missing storyboard records a total of 0. The session check runs
            // first, but whenever qStoryboard is non-null its duration overwrites the result; for
            // a slideshow both come from GetStoryboard, so a storyboard of duration 12000 gives
            // 12000 either way.
            int mainDuration = 0;
            if (qSlideShowSession != null) {
                if (qSlideShowSession.GetStoryboard() != null) {
                    mainDuration = qSlideShowSession.GetStoryboard().getDuration();
                }
            }
            if (qStoryboard != null) {
                mainDuration = qStoryboard.getDuration();
            }
            // This creates the app.theme.api.ThemeApi if needed, so after a successful init the getters that read
            // dataApi directly see a non-null value.
            getDataApi().getBasicData().setTotalProgress(mainDuration);
    }

    @Override
    public IEnginePro newInstance() {
        // Builds a fresh service loaded from the current project; it has its own sub-API instances
        // and no player until setPlayerApi is called on it.
        EngineProImpl engineService = new EngineProImpl();
        engineService.initStoryBoard();
        return  engineService;
    }
    @Override
    public void setPlayerApi(IPlayerApi playerApi) {
        // playerApi must be non-null, since the listener is registered on it straight away; a
        // later call replaces the field and registers a new listener on the new player.
        iPlayerApi = playerApi;
        // Each callback writes the position and, except on ready, the playing flag into the shared
        // data API's basic data, creating that API if needed, and returns 0.
        iPlayerApi.setPlayerStatusListener(new EditPlayerStatusListener() {
            @Override
            public int onPlayerPause(int currentPos) {
                getDataApi().getBasicData().setPlayerProgress(currentPos);
                getDataApi().getBasicData().setPlaying(false);
                return 0;
            }

            @Override
            public int onPlayerPlaying(int currentPos) {
                getDataApi().getBasicData().setPlayerProgress(currentPos);
                getDataApi().getBasicData().setPlaying(true);
                return 0;
            }

            @Override
            public int onPlayerReady(int playFrom) {
                // Ready only records the start position and leaves the playing flag unchanged.
                getDataApi().getBasicData().setPlayerProgress(playFrom);
                return 0;
            }

            @Override
            public int onPlayerStop(int playFrom) {
                getDataApi().getBasicData().setPlayerProgress(playFrom);
                getDataApi().getBasicData().setPlaying(false);
                // After a stop the player is sent back to position 0 through the player passed to
                // this call, not the current field, while the recorded progress keeps the value
                // from the stop callback.
                playerApi.getPlayerControl().seekTo(0);
                return 0;
            }
        });
    }
}
