/*
 * Assembles the camera feature APIs behind ICameraPro and ties each one to shared state: the
 * camera manager, the engine, the app settings, one handler and one callback list. Each API gets
 * an anonymous request object whose getters read this instance's fields when called, so a value
 * changed later, such as the engine set by the basic API's refresh, is seen by all of them. init
 * must run first: it creates the manager once, rebuilds the basic, preview, focus and pip APIs,
 * and forces the filter and beauty APIs into being. The record, shoot, sticker and music APIs are
 * built on first request and then kept.
 */
package com.selterel.moblle.camera.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.camera.CameraCallback;
import app.camera.CameraMgr;
import app.camera.presenter.CameraPresenter;
import app.camera.beauty.BeautyApi;
import app.camera.beauty.BeautyApiImpl;
import camera.effect.BeautyEffectImpl;
import camera.effect.TemplateEffect;
import camera.focus.FocusController;
import camera.focus.FocusImpl;
import music.api.MusicAPI;
import music.api.MusicAPIImpl;
import pip.api.PipAPI;
import pip.api.PipAPIImpl;
import camera.preview.PreviewApi;
import camera.preview.PreviewApiImpl;
import app.module.camera.engine.api.record.RecordApi;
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
 * mCamEngine and appContext are assigned only in the basic API's refresh, so any API used before
 * refresh has run gets null from getCamEngine and getSettings.
 */
public class CameraProImpl implements ICameraPro {
    private static final String TAG = "EngineServiceImpl";

    /**
     * The no-argument android.os.Handler constructor binds to the Looper of the constructing
     * thread, so this object must be built on a thread that has one; every API is handed this same
     * handler.
     */
    private Handler handler;

    /**
     * Created on the first init only and never replaced, so every API refers to the same manager
     * whenever it was built.
     */
    private CameraMgr mCameraMgr;
    private CameraPresenter basicAPI;
    private PipAPI pipAPI;
    private TemplateEffect filterAPI;
    private FocusController focusAPI;
    private PreviewApi previewAPI;
    private BeautyApi beautyAPI;
    private RecordApi recordAPI;
    private MusicAPI musicAPI;
    /**
     * A different BeautyApi type from the camera.beauty package, separate from the
     * app.camera.beauty one in beautyAPI; its request also exposes the preview API.
     */
    private camera.beauty.BeautyApi shootAPI;
    private StickerAPI stickerAPI;
    private QBaseCamEngine mCamEngine;
    private EngineManager appContext;
    /**
     * Shared by every provider. The basic, preview, focus and pip APIs are replaced on each init
     * call, while the lazy APIs are appended only once. Music is never added to this list.
     */
    private List<CameraCallback> cameraAPIS = new LinkedList<>();
    private Activity activity;

    public CameraProImpl() {
        this.handler = new Handler();
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        // The manager survives repeated init calls and is handed the activity of each call.
        // Later calls also replace this.activity and the non-lazy APIs.
        if (mCameraMgr == null) {
            // The provider goes through this instance's getters when called, so the manager can
            // reach the sticker API even if it does not exist yet; such a call creates it and adds
            // it to the callback list.
            mCameraMgr = new CameraMgr(new ICameraMgr.ApiProvider() {
                @Override
                public BeautyApi getBeautyApi() {
                    return CameraProImpl.this.getBeautyApi();
                }

                @Override
                public TemplateEffect getFilterApi() {
                    return CameraProImpl.this.getFilterApi();
                }

                @Override
                public StickerAPI getStickerApi() {
                    return CameraProImpl.this.getStickerApi();
                }
            });
        }
        mCameraMgr.setActivity(activity);

        // Dropping the previous instances keeps an earlier init's APIs out of the shared list. On
        // the first call these fields are null, and LinkedList.remove(null) finds nothing because
        // no null is ever added.
        cameraAPIS.remove(basicAPI);
        cameraAPIS.remove(previewAPI);
        cameraAPIS.remove(focusAPI);
        cameraAPIS.remove(pipAPI);

        // The context reads fields on each call, so getCameraApi returns the preview API built
        // below, even though that API does not exist yet when this context is created.
        basicAPI = new BasicAPIImpl(new CameraPresenter.PresenterContext() {

            @Override
            public CameraMgr getConfig() {
                return mCameraMgr;
            }

            @Override
            public PreviewApi getCameraApi() {
                return CameraProImpl.this.getPreviewApi();
            }

            @Override
            public EngineManager getSettings() {
                return appContext;
            }

            @Override
            public QBaseCamEngine getCamEngine() {
                return mCamEngine;
            }

            @Override
            public List<CameraCallback> getCallbacks() {
                return cameraAPIS;
            }

            @Override
            public FocusController getFocusApi() {
                return focusAPI;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }

            // Takes the engine from the camera manager and refreshes the app context.
            @Override
            public void refresh() {
                mCamEngine = mCameraMgr.getQBaseCamEngine();
                appContext = AppEnvironment.getInstance().getSettings();
            }
        });
        // The casts assume the implementations also implement CameraCallback. A ClassCastException here
        // means an implementation no longer does.
        cameraAPIS.add((BasicAPIImpl) basicAPI);

        // Built after the basic API, so getBasicApi already returns the new instance rather than
        // one from an earlier init.
        previewAPI = new PreviewApiImpl(new PreviewApi.PreviewRequest() {
            @Override
            public CameraMgr getController() {
                return mCameraMgr;
            }

            @Override
            public EngineManager getSettings() {
                return appContext;
            }

            @Override
            public QBaseCamEngine getCamEngine() {
                return mCamEngine;
            }

            @Override
            public List<CameraCallback> getCallbacks() {
                return cameraAPIS;
            }

            @Override
            public CameraPresenter getBasicApi() {
                return basicAPI;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }
        });
        cameraAPIS.add((PreviewApiImpl) previewAPI);

        // The only request here that exposes a Context.
        focusAPI = new FocusImpl(new FocusController.FocusRequest() {

            @Override
            public CameraMgr getManager() {
                return mCameraMgr;
            }

            @Override
            public EngineManager getSettings() {
                return appContext;
            }

            @Override
            public QBaseCamEngine getCamEngine() {
                return mCamEngine;
            }

            @Override
            public List<CameraCallback> getCallbacks() {
                return cameraAPIS;
            }

            @Override
            public Context getContext() {
                // Returns the activity from the latest init call, the same one the manager holds.
                return CameraProImpl.this.activity;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }
        });
        cameraAPIS.add((FocusImpl) focusAPI);

        // This request exposes only settings, engine, callbacks and handler, with no camera
        // manager.
        pipAPI = new PipAPIImpl(new PipAPI.PipRequest() {

            @Override
            public EngineManager getSettings() {
                return appContext;
            }

            @Override
            public QBaseCamEngine getCamEngine() {
                return mCamEngine;
            }

            @Override
            public List<CameraCallback> getCallbacks() {
                return cameraAPIS;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }
        });
        cameraAPIS.add((PipAPIImpl) pipAPI);

        // Called for their side effect. On the first init they create the filter and beauty APIs
        // and append them, giving basic, preview, focus, pip, filter, beauty. Later calls return
        // the cached instances, so after a second init the order is filter, beauty, basic,
        // preview, focus, pip, as long as no other API was created in between.
        getFilterApi();
        getBeautyApi();

    }

    /**
     * Returns null before the first init and a new instance after each later init; a caller
     * keeping an older reference holds an object no longer in the callback list.
     */
    @Override
    public CameraPresenter getBasicApi() {
        return basicAPI;
    }

    /**
     * Created once and kept across init calls; its context still reads the current engine and
     * settings fields rather than values from when it was made.
     */
    @Override
    public BeautyApi getBeautyApi() {
        if (beautyAPI == null) {
            beautyAPI = new BeautyApiImpl(new BeautyApi.BeautyContext() {

                @Override
                public EngineManager getSettings() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraCallback> getCallbacks() {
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

    /**
     * Also reached through the manager's provider. The filter API is a BeautyEffectImpl and, like
     * the beauty API, survives later init calls.
     */
    @Override
    public TemplateEffect getFilterApi() {
        if (filterAPI == null) {
            filterAPI = new BeautyEffectImpl(new TemplateEffect.EffectRequest() {
                @Override
                public CameraMgr getManager() {
                    return mCameraMgr;
                }

                @Override
                public EngineManager getSettings() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraCallback> getCallbacks() {
                    return cameraAPIS;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
            cameraAPIS.add((BeautyEffectImpl) filterAPI);
        }
        return filterAPI;
    }

    @Override
    public FocusController getFocusApi() {
        return focusAPI;
    }

    /**
     * Its request still hands over the shared callback list, so the music API can read the other
     * APIs' callbacks.
     */
    @Override
    public MusicAPI getMusicApi() {
        if (musicAPI == null) {
            musicAPI = new MusicAPIImpl(new MusicAPI.MusicRequest() {
                @Override
                public EngineManager getSettings() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraCallback> getCallbacks() {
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
    public PipAPI getPipApi() {
        return pipAPI;
    }

    @Override
    public PreviewApi getPreviewApi() {
        return previewAPI;
    }

    /**
     * Not created by init. The first call builds the record API and appends it to the callback
     * list, and later calls return that same instance.
     */
    @Override
    public RecordApi getRecordApi() {
        if (recordAPI == null) {
            recordAPI = new RecordAPIImpl(new RecordApi.RecordRequest() {

                @Override
                public CameraMgr getCameraManager() {
                    return mCameraMgr;
                }

                @Override
                public EngineManager getSettings() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraCallback> getCallbacks() {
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

    /**
     * Built on first call and then reused. Its getPreviewApi reads the field each time, so after a
     * re-init it returns the new preview API.
     */
    @Override
    public camera.beauty.BeautyApi getShootApi() {
        if (shootAPI == null) {
            shootAPI = new camera.beauty.BeautyApiImpl(new camera.beauty.BeautyApi.BeautyRequest() {
                @Override
                public CameraMgr getController() {
                    return mCameraMgr;
                }

                @Override
                public EngineManager getSettings() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraCallback> getCallbacks() {
                    return cameraAPIS;
                }

                @Override
                public PreviewApi getPreviewApi() {
                    return previewAPI;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
            cameraAPIS.add((camera.beauty.BeautyApiImpl) shootAPI);
        }
        return shootAPI;
    }

    /**
     * Also reached through the manager's provider, so the manager may create this API before any
     * outside caller asks for it.
     */
    @Override
    public StickerAPI getStickerApi() {
        if (stickerAPI == null) {
            stickerAPI = new StickerAPIImpl(new StickerAPI.CameraProvider() {
                @Override
                public CameraMgr getCameraManager() {
                    return mCameraMgr;
                }

                @Override
                public EngineManager getSettings() {
                    return appContext;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public List<CameraCallback> getCallbacks() {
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

    @Override
    public void onRelease() {
    }
}
