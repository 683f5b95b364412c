/*
 * Builds the picker layout in onCreateView and hides the layout's top area and search history
 * page. It wires a local panel, a search panel limited to the local tab, a skip dialog and a
 * SheetView to one LocalMusicSelectPresenterImp. The views call the presenter through callbacks it
 * hands out. The presenter calls back through SheetView to switch between the title bar and the
 * search bar and to refresh the lists. The presenter is created in onCreateView and released in
 * onDestroyView.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.music.editor.MusicSelectController;
import app.skip.dialog.MusicSkipDialog;
import music.tool.app.MusicResources;

import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;
import com.selterel.garvotia.module.tool.music.presenter.impl.LocalMusicSelectPresenterImp;
import com.video.app.module.tool.music.panel.ClipItem;

/**
 * The device's music: the picker's local list and local search (TopMusicSelectFragment's
 * LocalPanel and SearchPanel on the picker layout) driven by LocalMusicSelectPresenterImp. No play
 * view is given, so a tapped track goes straight back to the listener.
 */
public class LocalMusicSelectFragment extends Fragment {
    /**
     * Kept for a presenter created later. setMusicChooseListener also passes it to a presenter
     * that already exists.
     */
    private MusicSelectFragmentListener listener;
    private MusicSelectController presenter;

    public void setMusicChooseListener(MusicSelectFragmentListener listener) {
        this.listener = listener;
        // The presenter is null before onCreateView. Then only the field is set, and the
        // constructor below picks it up.
        if (presenter != null) {
            presenter.setListener(listener);
        }
    }

    /** Back is taken by the presenter while a scan/search runs. */
    public boolean onBackPressed() {
        // Returns false before onCreateView, so the host activity falls back to its own back
        // handling.
        return presenter != null && presenter.isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(MusicResources.MusicLayoutIds.music_fragment, container, false);
        Activity activity = requireActivity();
        contentView.findViewById(MusicResources.MusicIdRes.rl_top_root).setVisibility(View.GONE);
        TopMusicSelectFragment.LocalPanel localPanel = new TopMusicSelectFragment.LocalPanel(contentView.findViewById(MusicResources.MusicIdRes.rl_local_layout), activity);
        // The online search history (and its panel) belongs to the top picker: its list stays off screen here.
        TopMusicSelectFragment.SearchPanel searchPanel = new TopMusicSelectFragment.SearchPanel(null, contentView.findViewById(MusicResources.MusicIdRes.rl_search_canvas),
                new RecyclerView(activity), activity);
        // Its listener is set below, once the presenter exists to supply it.
        MusicSkipDialog skipDialog = new MusicSkipDialog(activity);
        // Built before the presenter because the presenter's constructor takes it. It is bound to
        // the presenter's class controller only afterwards.
        SheetView sheet = new SheetView(contentView, localPanel, searchPanel);
        // Takes the listener as it is at this moment. A later setMusicChooseListener reaches the
        // presenter through setListener.
        presenter = new LocalMusicSelectPresenterImp(this, sheet, null, localPanel, searchPanel, skipDialog, listener);
        // The panels are wired only after the presenter exists, because their callbacks come from
        // the presenter, and the presenter needs the panels in its constructor.
        localPanel.setListener(presenter.getHeaderCallback());
        searchPanel.setListener(presenter.getScanCallback());
        // Only the device's music is searched here: its tab is the one shown.
        searchPanel.localTab.performClick();
        contentView.findViewById(MusicResources.MusicIdRes.music_searchHistoryPage).setVisibility(View.GONE);
        skipDialog.setListener(presenter.getTabListener());
        // Connects the title bar buttons, the search bar buttons and the search field to the
        // presenter's class controller.
        sheet.bind(presenter.getClassController());
        // The local panel starts in its loading state. showScanning hides that state and resetView
        // shows it again.
        localPanel.showLoading();
        presenter.setVisible(false);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released together with the view, because the presenter holds the panels built in
        // onCreateView.
        presenter.onDestroy();
    }

    /** The title bar and search bar of the picker layout, as the presenter's sheet view. */
    private static class SheetView implements ClipItem {
        /**
         * Only one bar is shown at a time: showScanning shows the search bar and resetView shows
         * the title bar.
         */
        private final View titleBar;
        private final View searchBar;
        private final EditText searchEdit;
        private final TopMusicSelectFragment.LocalPanel localPanel;
        private final TopMusicSelectFragment.SearchPanel searchPanel;

        SheetView(View contentView, TopMusicSelectFragment.LocalPanel localPanel, TopMusicSelectFragment.SearchPanel searchPanel) {
            this.titleBar = contentView.findViewById(MusicResources.MusicIdRes.rl_tittleview);
            this.searchBar = contentView.findViewById(MusicResources.MusicIdRes.rl_search);
            this.searchEdit = contentView.findViewById(MusicResources.MusicIdRes.et_search);
            this.localPanel = localPanel;
            this.searchPanel = searchPanel;
        }

        /**
         * Each control maps to one callback. Back closes, the search icon starts a scan, cancel
         * finishes it, and the clear icon empties the field and resets the search.
         */
        void bind(Callback callback) {
            titleBar.findViewById(MusicResources.MusicIdRes.iv_back).setOnClickListener(v -> callback.onClickClose());
            titleBar.findViewById(MusicResources.MusicIdRes.iv_search).setOnClickListener(v -> callback.onScanStart());
            searchBar.findViewById(MusicResources.MusicIdRes.cancelSearch).setOnClickListener(v -> callback.onScanFinished());
            searchBar.findViewById(MusicResources.MusicIdRes.deleteInputStr).setOnClickListener(v -> {
                // setText fires afterTextChanged at once, so the callback sees
                // onSearchTextChanged("") before onSearchReset.
                searchEdit.setText("");
                callback.onSearchReset();
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Called after every change, including each typed character and each setText,
                    // with the whole current text.
                    callback.onSearchTextChanged(s.toString());
                }
            });
        }

        @Override
        public void showScanning() {
            titleBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            localPanel.hideLoading();
        }

        @Override
        public void refreshSearchResults() {
            // Only the local search adapter is refreshed, because the search panel is limited to
            // the local tab.
            searchPanel.localAdapter.notifyDataSetChanged();
        }

        @Override
        public void resetView() {
            // Clearing the text here also makes the watcher report an empty search to the
            // presenter.
            searchEdit.setText("");
            searchBar.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            localPanel.showLoading();
        }

        @Override
        public void hide() {
            // Only drops the focus; the text and which bar is visible stay as they are.
            searchEdit.clearFocus();
        }

        @Override
        public void updateSelection() {
            // Rebinds every row of the local list.
            localPanel.adapter.notifyDataSetChanged();
        }
    }
}
