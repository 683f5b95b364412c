package com.selterel.moblle.camera.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.camera.CameraApi;
import app.camera.CameraMgr;
import app.camera.basic.BasicApi;
import app.camera.beauty.BeautyApi;
import app.camera.beauty.BeautyApiImpl;
import app.camera.filter.FilterApi;
import app.camera.filter.FilterApiImpl;
import app.camera.focus.FocusApi;
import app.camera.focus.FocusApiImpl;
import app.camera.music.MusicApi;
import app.camera.music.MusicApiImpl;
import app.camera.pip.PipApi;
import app.camera.pip.PipApiImpl;
import camera.preview.PreviewApi;
import camera.preview.PreviewApiImpl;
import app.module.camera.engine.api.record.RecordApi;
import app.camera.shoot.ShootApi;
import app.camera.shoot.ShootApiImpl;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;

import com.mediarecorder.engine.QBaseCamEngine;
import com.selterel.moblle.camera.api.basic.BasicAPIImpl;
import com.selterel.moblle.camera.api.record.RecordAPIImpl;
import com.selterel.moblle.camera.api.sticker.StickerAPI;
import com.selterel.moblle.camera.api.sticker.StickerAPIImpl;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds and wires the camera feature APIs. Each API reads the manager, engine, app context and
 * handler through a provider that looks the field up on every call, so values set later by
 * updateEngine reach APIs created earlier.
 */
public class CameraProImpl implements ICameraPro {
    private static final String TAG = "EngineServiceImpl";

    /**
     * Created in the constructor, so it binds to the looper of the thread that builds this object.
     * That thread must have a looper, and posted work runs there.
     */
    private Handler handler;

    private CameraMgr mCameraMgr;
    private BasicApi basicAPI;
    private PipApi pipAPI;
    private FilterApi filterAPI;
    private FocusApi focusAPI;
    private PreviewApi previewAPI;
    private BeautyApi beautyAPI;
    private RecordApi recordAPI;
    private MusicApi musicAPI;
    private ShootApi shootAPI;
    private StickerAPI stickerAPI;
    private QBaseCamEngine mCamEngine;
    private EngineManager appContext;
    /**
     * Shared by every provider. The basic, preview, focus and pip APIs are appended on each init
     * call, while the lazy APIs are appended only once. Music is never added to this list.
     */
    private List<CameraApi> cameraAPIS = new LinkedList<>();
    private Activity activity;

    public CameraProImpl() {
        this.handler = new Handler();
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        // The manager survives repeated init calls and keeps the activity it was first given.
        // Later calls only replace this.activity and the non-lazy APIs.
        if (mCameraMgr == null) {
            (mCameraMgr = new CameraMgr(new ICameraMgr.ApiProvider() {
                @Override
                public BeautyApi getBeautyApi() {
                    return CameraProImpl.this.getBeautyApi();
                }

                @Override
                public FilterApi getFilterApi() {
                    return CameraProImpl.this.getFilterApi();
                }

                @Override
                public StickerAPI getStickerApi() {
                    return CameraProImpl.this.getStickerApi();
                }
            }))
                    .setActivity(activity);
        }

        // Engine and app context stay null until some caller triggers updateEngine. Until then
        // every provider returns null for them.
        basicAPI = new BasicAPIImpl(new BasicApi.Provider() {

            @Override
            public CameraMgr getCameraManager() {
                return mCameraMgr;
            }

            @Override
            public PreviewApi getPreviewApi() {
                // Goes through the getter because previewAPI is assigned only after basicAPI is
                // built. Any call made during BasicAPIImpl construction would see null.
                return CameraProImpl.this.getPreviewApi();
            }

            @Override
            public EngineManager getAppContext() {
                return appContext;
            }

            @Override
            public QBaseCamEngine getEngine() {
                return mCamEngine;
            }

            @Override
            public List<CameraApi> getCameraApis() {
                return cameraAPIS;
            }

            @Override
            public FocusApi getFocusApi() {
                // Returns the field directly, and focusAPI is created after basicAPI. It stays
                // null until that point in init, or from the first init if read earlier.
                return focusAPI;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }

            // Takes the engine from the camera manager and refreshes the app context.
            @Override
            public void updateEngine() {
                // Reads the engine from the manager at call time. If the manager has not created
                // one yet, this stores null.
                mCamEngine = mCameraMgr.getQBaseCamEngine();
                appContext = AppEnvironment.getInstance().getSettings();
            }
        });
        // The casts assume the implementations also implement CameraApi. A ClassCastException here
        // means an implementation no longer does.
        cameraAPIS.add((BasicAPIImpl) basicAPI);

        previewAPI = new PreviewApiImpl(new PreviewApi.Provider() {
            @Override
            public CameraMgr getCameraManager() {
                return mCameraMgr;
            }

            @Override
            public EngineManager getAppContext() {
                return appContext;
            }

            @Override
            public QBaseCamEngine getEngine() {
                return mCamEngine;
            }

            @Override
            public List<CameraApi> getCameraApis() {
                return cameraAPIS;
            }

            @Override
            public BasicApi getBasicApi() {
                // The field is already set because basicAPI is built first.
                return basicAPI;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }
        });
        cameraAPIS.add((PreviewApiImpl) previewAPI);

        focusAPI = new FocusApiImpl(new FocusApi.Provider() {

            @Override
            public CameraMgr getCameraManager() {
                return mCameraMgr;
            }

            @Override
            public EngineManager getAppContext() {
                return appContext;
            }

            @Override
            public QBaseCamEngine getEngine() {
                return mCamEngine;
            }

            @Override
            public List<CameraApi> getCameraApis() {
                return cameraAPIS;
            }

            @Override
            public Context getContext() {
                // Returns the activity from the latest init call, not the one the manager holds.
                return CameraProImpl.this.activity;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }
        });
        cameraAPIS.add((FocusApiImpl) focusAPI);

        pipAPI = new PipApiImpl(new PipApi.Provider() {

            @Override
            public EngineManager getAppContext() {
                return appContext;
            }

            @Override
            public QBaseCamEngine getEngine() {
                return mCamEngine;
            }

            @Override
            public List<CameraApi> getCameraApis() {
                return cameraAPIS;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }
        });
        cameraAPIS.add((PipApiImpl) pipAPI);

        // Forces filter, then beauty, to be created and registered now rather than on first
        // external request. The getters do nothing if they were already created through the
        // manager provider.
        getFilterApi();
        getBeautyApi();

    }

    @Override
    public BasicApi getBasicApi() {
        return basicAPI;
    }

    @Override
    public BeautyApi getBeautyApi() {
        // Lazy creation that is not synchronized. It assumes all calls come from one thread,
        // otherwise two instances could be registered.
        if (beautyAPI == null) {
            beautyAPI = new BeautyApiImpl(new BeautyApi.Provider() {

                @Override
                public EngineManager getAppContext() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraApi> getCameraApis() {
                    return cameraAPIS;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });

            cameraAPIS.add((BeautyApiImpl) beautyAPI);
        }
        return beautyAPI;
    }

    @Override
    public FilterApi getFilterApi() {
        if (filterAPI == null) {
            filterAPI = new FilterApiImpl(new FilterApi.Provider() {
                @Override
                public CameraMgr getCameraManager() {
                    return mCameraMgr;
                }

                @Override
                public EngineManager getAppContext() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraApi> getCameraApis() {
                    return cameraAPIS;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
            cameraAPIS.add((FilterApiImpl) filterAPI);
        }
        return filterAPI;
    }

    @Override
    public FocusApi getFocusApi() {
        return focusAPI;
    }

    @Override
    public MusicApi getMusicApi() {
        // Unlike the other lazy APIs, this one is not added to cameraAPIS.
        if (musicAPI == null) {
            musicAPI = new MusicApiImpl(new MusicApi.Provider() {
                @Override
                public EngineManager getAppContext() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraApi> getCameraApis() {
                    return cameraAPIS;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return musicAPI;
    }

    @Override
    public PipApi getPipApi() {
        return pipAPI;
    }

    @Override
    public PreviewApi getPreviewApi() {
        return previewAPI;
    }

    /**
     * Created on demand and independent of init. If this is called before init, the manager it
     * reads is still null.
     */
    @Override
    public RecordApi getRecordApi() {
        if (recordAPI == null) {
            recordAPI = new RecordAPIImpl(new RecordApi.Provider() {

                @Override
                public CameraMgr getCameraManager() {
                    return mCameraMgr;
                }

                @Override
                public EngineManager getAppContext() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraApi> getCameraApis() {
                    return cameraAPIS;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
            cameraAPIS.add((RecordAPIImpl) recordAPI);
        }
        return recordAPI;
    }

    @Override
    public ShootApi getShootApi() {
        if (shootAPI == null) {
            shootAPI = new ShootApiImpl(new ShootApi.Provider() {
                @Override
                public CameraMgr getCameraManager() {
                    return mCameraMgr;
                }

                @Override
                public EngineManager getAppContext() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraApi> getCameraApis() {
                    return cameraAPIS;
                }

                @Override
                public PreviewApi getPreviewApi() {
                    // Reads the field rather than the getter. It is null if the shoot API is used
                    // before init.
                    return previewAPI;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
            cameraAPIS.add((ShootApiImpl) shootAPI);
        }
        return shootAPI;
    }

    @Override
    public StickerAPI getStickerApi() {
        if (stickerAPI == null) {
            stickerAPI = new StickerAPIImpl(new StickerAPI.CameraProvider() {
                @Override
                public CameraMgr getCameraManager() {
                    return mCameraMgr;
                }

                @Override
                public EngineManager getAppContext() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraApi> getCameraApis() {
                    return cameraAPIS;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
            cameraAPIS.add((StickerAPIImpl) stickerAPI);
        }
        return stickerAPI;
    }

    /**
     * Intentionally empty. No API, handler callback or list entry is released here.
     */
    @Override
    public void onRelease() {
    }
}
