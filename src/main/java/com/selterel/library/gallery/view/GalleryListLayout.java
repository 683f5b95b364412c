/*
 * Shows media items in a three-column grid, or an empty-state view when given an empty list. The
 * inflated layout holds both views. The grid adapter receives item and selection taps and forwards
 * them to the OperatorListener, if one is set. showMediaList and setVideos both hand a list to the
 * adapter and keep it in mediaList, which the span lookup reads so that some item types fill a
 * whole row. The other setters pass selection state and limits straight to the adapter.
 */
package com.selterel.library.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.media.gallery.module.R;
import gallery.adapter.ImageMediaGridAdapter;
import lib.module.gallery.core.listener.CaptureListener;

import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.widget.SafeGridLayoutManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GalleryListLayout extends FrameLayout {
    private ImageMediaGridAdapter adapter;
    private OperatorListener operatorListener;
    private List<Media> mediaList = new ArrayList<>();
    private RecyclerView recyclerView;
    private View emptyView;

    public GalleryListLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GalleryListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GalleryListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so the layout parameters of the XML root are
        // not applied; the next line sets them to fill this frame.
        View galleryListView = LayoutInflater.from(context).inflate(R.layout.vid_gallery_list_layout, null, false);
        galleryListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = galleryListView.findViewById(R.id.v_empty_layout);
        recyclerView = galleryListView.findViewById(R.id.rv_gallery_list);
        GridLayoutManager gridLayoutManager = new SafeGridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads mediaList, not the adapter. A position past its end, or any
                // position before a list is set, takes one column.
                if(mediaList !=null && position < mediaList.size()){
                    // mediaType 为 -1 或 -2 的条目占满一整行
                    if(mediaList.get(position).mediaType != -1 && mediaList.get(position).mediaType != -2){
                        return 1;
                    }else{
                        return 3;
                    }
                }else{
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ImageMediaGridAdapter(context, new ImageMediaGridAdapter.MediaActionListener() {
            @Override
            public void onMediaClick(Media media, int position) {
                if (operatorListener != null) {
                    operatorListener.onItemClick(media, position);
                }
            }

            @Override
            public void onSelectClick(Media media, int position) {
                if (operatorListener != null) {
                    operatorListener.onSelectChange(media, position);
                }
            }

        });
        // Multi-select is switched on once here, and no method of this class turns it off.
        adapter.setMultiSelect(true);
        recyclerView.setAdapter(adapter);
        addView(galleryListView);
    }

    public void showMediaList(List<Media> medias, int fromPos) {
        // An empty list only toggles visibility: mediaList and the adapter keep the previous
        // items, so the span lookup still reads them.
        if (medias.size() == 0) {
            emptyView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            // mediaList keeps the same list object that is handed to the adapter, and fromPos is
            // passed on unchanged.
            mediaList = medias;
            adapter.setMediasFrom(medias, fromPos);
        }
    }

    public void setPositionMedia(int id, String path) {
        List<Media> listMedia = adapter.getMedias();
        // id is used as an index into the adapter's list, so it must be in range or List.get
        // throws. The Media is changed in place and the list itself is not replaced.
        Media posMedia = listMedia.get(id);
        posMedia.setPath(path);
    }

    public void setVideos(List<Media> videos) {
        if (videos.size() == 0) {
            emptyView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            mediaList = videos;
            // This follows the same visibility rules as showMediaList, but fills the adapter
            // through its placeholder variant.
            adapter.setMediasWithPlaceholder(videos);
        }
    }

    public void setCaptureListener(CaptureListener captureListener) {
        // The bound method reference evaluates captureListener now, so passing null throws a
        // NullPointerException here rather than at capture time.
        adapter.setCaptureListener(captureListener::onCapture);
    }

    public void setSelectImage(LinkedList<Media> imageList) {
        // A null list is ignored and leaves the adapter's current selection as it was.
        if (imageList != null) {
            adapter.setSelectedMedias(imageList);
        }
    }

    public void setSelectMax(boolean isMax) {
        adapter.setSelectMax(isMax);
    }

    public void setLastSize(int size){
        adapter.setLastSize(size);
    }

    /**
     * Callbacks come from the adapter's tap handlers; when no listener is set, the taps are
     * dropped.
     */
    public interface OperatorListener {
        void onItemClick(Media media, int position);

        void onSelectChange(Media media, int position);
    }

    public void setOperatorListener(OperatorListener operatorListener) {
        this.operatorListener = operatorListener;
    }
}
