/*
 * Scans the device's media directories for the type given in the fragment arguments, flattens them
 * into one filtered list and shows it in a four-column staggered grid. Subclasses supply the
 * layout, the recycler view id and an optional empty view. initView must run before any list
 * update, because updateList installs the adapter on recyclerView. Selection lives in the
 * PickerManager found by the argument key, and that selected-path list is handed to the adapter.
 * Selection changes and load results go to an optional GalleryItemListener. Glide loads pause
 * while the user drags and resume when scrolling stops, and a camera tile starts a capture that
 * triggers a reload.
 */
package com.selterel.tool.picker.viewcontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.core.base.context.AppContext;
import c.w.c.a.f.DirectoryLoadCallback;
import c.w.c.a.k.MediaDirectoryLoader;
import gallery.config.picker.PickerManager;
import app.log.Logger;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.garvotia.module.service.whatsapp.entity.WhatsAppStatus;

import d.a.R;
import filepicker.photo.OnItemSelectedListener;
import filepicker.photo.PhotoGridAdapter;
import d.a.e.FragmentUtils;
import d.a.e.ImageCaptureManager;

import droidninja.filepicker.fragments.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsVivaPickerDetailFragment extends BaseFragment implements OnItemSelectedListener {
    private static final String TAG = AbsVivaPickerDetailFragment.class.getSimpleName();
    private static final int SCROLL_THRESHOLD = 30;
    public float recyclerViewscrollY=0;
    public ArrayList<Media> medias = new ArrayList<>();
    private RequestManager mGlideRequestManager;
    private PhotoGridAdapter photoGridAdapter;
    private RecyclerView recyclerView;
    private ImageCaptureManager imageCaptureManager;
    private GalleryItemListener mListener;

    /**
     * Decides which media enter the grid; null never does. For media type 1 an item stays when
     * either side reaches 200, so 150x250 is kept and 150x150 is dropped. Every other type keeps
     * all items.
     */
    private boolean filterMedia(Media media) {
        if (media == null) {
            return false;
        }

        // For images, skip those smaller than 200px on both sides
        if (getMediaType() == 1) {
            if (media.getWidth() >= 200 || media.getHeight() >= 200) {
                return true;
            } else {
                return false;
            }

        }
        else {
            return true;
        }

    }

    /**
     * Each call looks the manager up by the argument key, so fragments given the same key share
     * one selection.
     */
    public final PickerManager getPickerManager() {
        return PickerManager.getInstance(getPickerManagerKey());
    }

    public final RecyclerView getMainRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here so the request manager exists before the scroll listener pauses or resumes
        // it.
        mGlideRequestManager = Glide.with(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadData();
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract int getMainRecyclerViewId();

    public abstract View getEmptyView();

    /**
     * The ImageCaptureManager created here backs both the camera tile click and onActivityResult.
     */
    public void initView(View view) {
        recyclerView = view.findViewById(getMainRecyclerViewId());
        imageCaptureManager = new ImageCaptureManager(getActivity());
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int[] lastPositions = new int[4];

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle resumes image loading, and state 1 (dragging) pauses it so thumbnails are
                // not fetched mid-drag. Settling changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeRequestsIfNotDestroyed();
                } else if (newState == 1) {
                    mGlideRequestManager.pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(Math.abs(dy)>SCROLL_THRESHOLD){


                }
                // Signed running total of vertical scroll since the listener was added: scrolling
                // down adds, scrolling up subtracts.
                recyclerViewscrollY += dy;
            }
        });
    }

    private void resumeRequestsIfNotDestroyed() {
        // onDestroy nulls mGlideRequestManager, so an idle event that arrives late must stop here
        // while FragmentUtils reports the fragment as not alive.
        if (!FragmentUtils.isAlive(AbsVivaPickerDetailFragment.this)) {
            return;
        }
        mGlideRequestManager.resumeRequests();
    }

    /**
     * Missing arguments mean type 1. Arguments without FILE_TYPE give getInt's default 0, which
     * matches no branch in loadData, so nothing loads.
     */
    public final int getMediaType() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt("FILE_TYPE");
        } else {
            return 1;
        }
    }

    /**
     * Falls back to "KEY_DEFAULT" both when there are no arguments and when the key is absent.
     */
    public final String getPickerManagerKey() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String key = bundle.getString("PICKER_MANAGER_KEY");
            if (key != null) {
                return key;
            }
        }
        return "KEY_DEFAULT";
    }

    public boolean isDataReady() {
        // The adapter is created by the first updateList, so this turns true after the first
        // delivered load.
        return photoGridAdapter != null;
    }

    public boolean isSelectedAll() {
        // True only for a non-empty grid whose item count equals the number of selected paths.
        // Only the sizes are compared, not the paths themselves. Call it only once isDataReady
        // holds.
        return photoGridAdapter.getItemCount() > 0 && photoGridAdapter.getItemCount() == getPickerManager().getSelectedPaths().size();
    }

    /**
     * Hook for subclasses to drop directories before they are flattened; the default keeps them
     * all.
     */
    public List<PhotoDirectory> filterDataList(List<PhotoDirectory> directories) {
        return directories;
    }


    public void loadData() {
        loadData(false);
    }

    /**
     * Type 1 loads images, 3 videos and 7 both, and any other type loads nothing. onEmpty does
     * nothing, so an empty scan leaves the grid and the empty view as they were. The callbacks
     * pass a local list to updateList, not the cleared medias field.
     */
    public void loadData(final boolean showScanFinishedToast) {
        medias.clear();

        Bundle appState = new Bundle();
        // The loader reads the type under EXTRA_FILE_TYPE, a different key from the FILE_TYPE
        // argument.
        appState.putInt("EXTRA_FILE_TYPE", getMediaType());

        if (getMediaType() == 1) {
            MediaDirectoryLoader.loadImageDirs(getActivity(), appState, new DirectoryLoadCallback<PhotoDirectory>() {
                @Override
                public void onLoaded(List<PhotoDirectory> data) {
                    ArrayList<Media> medias = getMediasFromDirs(filterDataList(data));
                    updateList(medias);
                    if(showScanFinishedToast){
                        // getNonNullContext is used because the callback can arrive after detach.
                        // In that case updateList ignores the data but the toast still shows.
                        ToastUtils.showTypedToast(getNonNullContext(), getNonNullContext().getString(R.string.module_tool_music_scan_finish), Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
                    }

                }

                @Override
                public void onEmpty() {

                }
            });
        } else if (getMediaType() == 3) {
            Logger.log(TAG, "start getPhotoAndVideoDirs ==== MEDIA_TYPE_VIDEO");

            MediaDirectoryLoader.loadVideoDirs(getActivity(), appState, new DirectoryLoadCallback<PhotoDirectory>() {
                @Override
                public void onLoaded(List<PhotoDirectory> data) {
                    ArrayList<Media> medias = getMediasFromDirs(filterDataList(data));
                    updateList(medias);
                    if(showScanFinishedToast){
                        ToastUtils.showTypedToast(getNonNullContext(), getNonNullContext().getString(R.string.module_tool_music_scan_finish), Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
                    }

                }

                @Override
                public void onEmpty() {

                }
            });
        } else if (getMediaType() == 7) {
            Logger.log(TAG, "start getPhotoAndVideoDirs ==== MEDIA_TYPE_IMAGE_VIDEO");

            MediaDirectoryLoader.loadImageVideoDirs(getActivity(), appState, new DirectoryLoadCallback<PhotoDirectory>() {
                @Override
                public void onLoaded(List<PhotoDirectory> data) {
                    ArrayList<Media> medias = getMediasFromDirs(filterDataList(data));
                    updateList(medias);
                    if(showScanFinishedToast){
                        ToastUtils.showTypedToast(getNonNullContext(), getNonNullContext().getString(R.string.module_tool_music_scan_finish), Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
                    }

                }

                @Override
                public void onEmpty() {

                }
            });
        }

    }


    @NonNull
    private ArrayList<Media> getMediasFromDirs(List<PhotoDirectory> directories) {
        ArrayList<Media> medias = new ArrayList<>();
        for (int i = 0; i < directories.size(); i++) {
            PhotoDirectory directory = directories.get(i);
            for(Media media:directory.getMedias()){
                if(filterMedia(media)){
                    medias.add(media);
                }
            }

        }
        return medias;

    }


    /**
     * Builds one Media per status with the type fixed at 3, copying the thumbnail path across.
     */
    private ArrayList<Media> getMediasFromWhatsAppStatusList(List<WhatsAppStatus> whatsAppStatusList) {
        ArrayList<Media> medias = new ArrayList<>();
        for (WhatsAppStatus whatsAppStatus : whatsAppStatusList) {
            Media media = new Media(whatsAppStatus.getId(), whatsAppStatus.getFileName(), whatsAppStatus.getPath(), whatsAppStatus.getDuration(), 3, whatsAppStatus.getWidth(), whatsAppStatus.getHeight(), whatsAppStatus.getLastModify());

            media.setThumbnailPath(whatsAppStatus.getThumbnailPath());
            medias.add(media);
        }
        return medias;

    }

    private void updateList(ArrayList<Media> medias) {
        // The scan callback can return late, so results are dropped once the activity is gone or
        // finishing, or this fragment is detached or being removed.
        if (getActivity() == null || getActivity().isFinishing() || isDetached() || isRemoving()) {
            return;
        }
        if (getEmptyView() != null) {
            if (medias.size() > 0) {
                getEmptyView().setVisibility(View.GONE);
            } else {
                getEmptyView().setVisibility(View.VISIBLE);
            }
        }

        // Later loads swap the data and redraw every cell. The first load creates the adapter
        // around the shared selected-path list and wires the camera tile.
        if (photoGridAdapter != null) {
            photoGridAdapter.setMedias(medias);
            photoGridAdapter.notifyDataSetChanged();
        } else {
            photoGridAdapter = new PhotoGridAdapter(getActivity(), getPickerManagerKey(), medias, getPickerManager().getSelectedPaths(),
                    getMediaType(), false, this);
            recyclerView.setAdapter(photoGridAdapter);
            photoGridAdapter.setCameraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = imageCaptureManager.createCaptureIntent(getActivity());
                        if (intent != null) {
                            // Request code 257 is what onActivityResult matches to add the photo
                            // to the gallery and reload.
                            startActivityForResult(intent, 257);
                        } else {
                            Toast.makeText(getActivity(), R.string.no_camera_exists, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        // A failure while building the capture intent is only printed; the user
                        // sees nothing.
                        e.printStackTrace();
                    }
                }
            });
        }

        if(mListener!=null){
            // Reported after both the create and the refresh paths, with the adapter's count,
            // which may differ from medias.size().
            mListener.onDataReady(photoGridAdapter.getItemCount());
        }
    }


    public void setOnGalleryItemListener(GalleryItemListener listener) {
        mListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            imageCaptureManager.addImageToGallery();
            // Reload after a short delay so the captured image shows up
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1000);
        }
    }



    private Context getNonNullContext() {
        // Falls back to the application context so toasts still work after detach.
        return getContext() == null ? AppContext.getAppContext() : getContext();
    }

    public void openWhatsAppChat() {
        final PackageManager pm = AppContext.getAppContext().getPackageManager();
        // Launches WhatsApp by its package name when a launch intent resolves, otherwise shows a
        // notification toast.
        Intent launchIntent = pm.getLaunchIntentForPackage("com.whatsapp");
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("reason", "whatsapp not installed");

            ToastUtils.showNotificationToast(AppContext.getAppContext(), AppContext.getAppContext().getResources().getString(R.string.str_about_us_not_whatsapp), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDestroy() {
        // recyclerView, the listener and mGlideRequestManager become null here, so no scroll,
        // reload or selection callback should use them afterwards.
        super.onDestroy();

        if (photoGridAdapter != null) {
            photoGridAdapter.mediaLoader.release();
        }
        mListener = null;
        recyclerView = null;

        if (imageCaptureManager != null) {
            imageCaptureManager.release();
        }

        mGlideRequestManager = null;

    }

    @Override
    public void onItemSelected() {
        // Passes the adapter's selection event on to the listener, normally the frame fragment.
        if (mListener != null) {
            mListener.onItemSelected();
        }
    }



    public void unSelectAllAndNotify() {
        // Clears the shared selection, then redraws so every cell drops its selected state.
        getPickerManager().clearSelectedPaths();
        photoGridAdapter.notifyDataSetChanged();
    }

    public void selectAllAndNotify() {
        selectAllMedias();
        photoGridAdapter.notifyDataSetChanged();
    }

    public void selectAllMedias() {
        // Replaces the whole selection with every media the adapter shows, each
        // path added with count 1.
        getPickerManager().clearSelectedPaths();
        for (Media media : photoGridAdapter.getMedias()) {
            getPickerManager().addPath(media.getPath(), 1);
        }

    }

    public void notifyMediasDataSetChanged() {
        photoGridAdapter.notifyDataSetChanged();
    }

    public int getDataCount(){
        // Returns 0 until the first load creates the adapter.
        if(photoGridAdapter!=null){
            return photoGridAdapter.getItemCount();
        }else {
            return 0;
        }
    }


    /**
     * onItemSelected fires on each selection change reported by the grid. onDataReady fires with
     * the item count after each accepted list update.
     */
    public interface GalleryItemListener {
        void onItemSelected();
        void onDataReady(int dataSize);
    }
}
