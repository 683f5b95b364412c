/*
 * Search screen that switches between a history-and-trending panel and a result container, with
 * the layout and result view owned by the inner SearchViewHolder. Search history is a list of
 * keywords persisted through JsonUtils under one group and key; it is read fresh from that store
 * by each handler that needs it, then written back. Every search path (Enter in the input, a
 * history row, a trending tag) goes through doSearch, which builds a SearchEntity bundle, shows
 * results, and moves the keyword to the front of the history, capped at five. Trending tags arrive
 * asynchronously from TagsProxy into the shared tags field and are revealed after a short delay
 * unless a search has already been shown. Clicks, deletions, tag exposure and page entry are
 * reported as analytics events.
 */
package com.dordeno.dorritro.search.page;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.context.AppContext;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.common.component.util.helper.KeyboardHelper;
import app.utils.JsonUtils;
import app.utils.SpUtils;
import com.app.module.search.R;
import app.search.ui.SearchHistoryAdapter;
import app.apkinfo.Analytics;

import com.dordeno.common.retrofitlib.api.TagsProxy;
import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.search.SearchEntity;
import com.dordeno.dorritro.search.bean.SearchHistoryBean;
import com.dordeno.dorritro.search.trending.TrendingView;
import com.dordeno.dorritro.search.view.TemplateSearchView;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {
    /**
     * Group and key are used as a pair for every read and write of the stored history.
     */
    private static final String SEARCH_HISTORY_KEY = "TemplateSearchHistory";
    private static final String SEARCH_HISTORY_GROUP = "TemplateSearchHistory";
    /**
     * Sent as the modelcode parameter of the recommended-tags request.
     */
    private static final String MODEL_CODE = "62002";

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Looks views up through the activity's findViewById, so it must be built after the layout is
     * set; its constructor also assigns the outer adapter field that the delete-button listener
     * uses.
     */
    public class SearchViewHolder {
        private EditText searchInput;
        private TemplateSearchView searchResultView;
        private RecyclerView historyList;
        private TrendingView trendingView;
        private LinearLayout historyAndTrendingContainer;
        private LinearLayout resultContainer;
        private List<VideoTagResponse.TagBean> tags;
        private ImageView deleteButton;
        private TextView cancelButton;
        /**
         * Set once a result has been shown and never reset in this class; it stops the delayed
         * trending callback from switching back to the history panel.
         */
        private boolean searchShown = false;

        public SearchViewHolder() {
            cancelButton = findViewById(R.id.cancelSearch);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            searchInput = findViewById(R.id.searchStr);
            deleteButton = findViewById(R.id.deleteInputStr);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After clearing the text, the stored history is reloaded into the adapter;
                    // with no history and no tags (null or empty) the result container is shown,
                    // otherwise the history panel.
                    searchInput.setText("");
                    if(historyList != null) {
                        KeyboardHelper.showSoftInput(searchInput);
                    }
                    SearchHistoryBean historyBean = JsonUtils.readObject(SEARCH_HISTORY_GROUP, SEARCH_HISTORY_KEY, SearchHistoryBean.class);
                    if(historyBean == null) {
                        historyBean = new SearchHistoryBean(new ArrayList<>());
                    }
                    adapter.setHistoryList(historyBean.getList());
                    if(historyBean.getList().size() == 0 && (tags == null || (tags != null && tags.isEmpty()))) {
                        showResults();
                    } else {
                        showHistory();
                    }
                }
            });
            historyList = findViewById(R.id.searchHistoryPage);
            trendingView = findViewById(R.id.trending_view);
            trendingView.setListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // A position beyond the current tag list is ignored; both branches return
                    // false.
                    if(tags.size() <= position) {
                        return false;
                    }
                    VideoTagResponse.TagBean tagBean = tags.get(position);
                    // Tag searches pass fromHistory as true, so the tag text is also written into
                    // the input box.
                    doSearch(tagBean.getName(), true, true);
                    reportTagClick(tagBean.getName());
                    return false;
                }
            });
            historyAndTrendingContainer = findViewById(R.id.ll_history_and_trending);
            resultContainer = findViewById(R.id.searchResultContainer);
            LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this, RecyclerView.VERTICAL, false);
            historyList.setLayoutManager(layoutManager);
            // A missing stored history becomes an empty list, and that list is what the adapter
            // starts with.
            SearchHistoryBean historyBean = JsonUtils.readObject(SEARCH_HISTORY_GROUP, SEARCH_HISTORY_KEY, SearchHistoryBean.class);
            if(historyBean == null) {
                historyBean = new SearchHistoryBean(new ArrayList<>());
            }
            List<String> historyData = historyBean.getList();
            adapter = new SearchHistoryAdapter(historyData);
            historyList.setAdapter(adapter);
            adapter.setListener(new SearchHistoryAdapter.HistoryActionListener() {
                @Override
                public void onHistoryClick(String keyword, int position) {
                    // The position reported here is zero-based; reportHistoryClick shifts it to
                    // one-based.
                    reportHistoryClick(keyword, position);
                    doSearch(keyword, true, false);
                }

                @Override
                public void onClearAll() {
                    reportHistoryDelete();
                    // The store is overwritten with an empty list before showHistory runs, so
                    // showHistory reads the cleared state and hides the list.
                    JsonUtils.saveObject(SEARCH_HISTORY_GROUP, SEARCH_HISTORY_KEY, new SearchHistoryBean(new ArrayList<>()));
                    showHistory();
                }

                @Override
                public void onHistoryDelete(String keyword) {
                    // Removal is by string value, so only the first matching entry is dropped.
                    SearchHistoryBean historyBean = JsonUtils.readObject(SEARCH_HISTORY_GROUP, SEARCH_HISTORY_KEY, SearchHistoryBean.class);
                    historyBean.getList().remove(keyword);
                    JsonUtils.saveObject(SEARCH_HISTORY_GROUP, SEARCH_HISTORY_KEY, historyBean);
                    if(historyBean.getList().size() == 0 && (tags == null || (tags != null && tags.isEmpty()))) {
                        showResults();
                    } else {
                        showHistory();
                    }
                }
            });
            // The tag request is asynchronous, so the panel choice just below depends only on the
            // stored history, not on tags.
            fetchTags();
            if(historyData == null || historyData.size() == 0) {
                showResults();
            } else {
                showHistory();
            }
        }

        /**
         * Trending becomes visible 200 ms later; the history panel and the tag exposure events
         * follow only if no result has been shown by then.
         */
        private void scheduleTrendingShow() {
            trendingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    trendingView.setVisibility(View.VISIBLE);
                    if(searchShown) {
                        return;
                    }
                    showHistory();
                    reportTagsExposure(tags);
                }
            }, 200);
        }

        /**
         * Sends one exposure event per tag; a null list sends nothing.
         */
        private void reportTagsExposure(List<VideoTagResponse.TagBean> tagBeans) {
            if(tagBeans == null) {
                return;
            }
            for(VideoTagResponse.TagBean bean : tagBeans) {
                exposeTag(bean.getName());
            }
        }

        private void fetchTags() {
            Map<String, String> map = new HashMap<>();
            map.put("modelcode", MODEL_CODE);
            TagsProxy.loadRecommendTags(map, new RetrofitCallback<VideoTagRecommendEntity>() {
                @Override
                public void onSuccess(VideoTagRecommendEntity videoTagRecommendEntity) {
                    // The trending view receives the list even when it is null or empty, but the
                    // delayed reveal and exposure reporting are scheduled only for a non-empty
                    // list.
                    tags = videoTagRecommendEntity.getTags();
                    trendingView.setTagsViewData(tags);
                    if(tags != null && !tags.isEmpty()) {
                        scheduleTrendingShow();
                    }
                }
            });
        }
        /**
         * The result view is created and added to the container on the first search only; later
         * searches hand it the new bundle, and every call reloads and switches to the result
         * container.
         */
        public void showSearchResult(Bundle bundle) {
            if(searchResultView == null) {
                searchResultView = new TemplateSearchView(SearchActivity.this, bundle);
                resultContainer.addView(searchResultView);
            } else {
                searchResultView.setVideoBundle(bundle);
            }
            searchResultView.loadSearch();
            searchShown = true;
            historyAndTrendingContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);
        }
        /**
         * Hides results and shows the history-and-trending panel, hiding just the list when the
         * stored history is missing or empty so trending can still appear.
         */
        public void showHistory() {
            historyAndTrendingContainer.setVisibility(View.VISIBLE);
            SearchHistoryBean historyBean = JsonUtils.readObject(SEARCH_HISTORY_GROUP, SEARCH_HISTORY_KEY, SearchHistoryBean.class);
            if(historyBean == null || historyBean.getList() == null || historyBean.getList().isEmpty()) {
                historyList.setVisibility(View.GONE);
            } else {
                historyList.setVisibility(View.VISIBLE);
            }
            resultContainer.setVisibility(View.GONE);
        }
        /**
         * Used when there is neither history nor tags to show, so the result container may still
         * be empty at this point.
         */
        public void showResults() {
            historyAndTrendingContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);
        }
    }
    private SearchViewHolder viewHolder;
    private SearchHistoryAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    public void initViews() {
        Analytics.getInstance().onKVEvent(this, "Template_Search_Page_Enter", new HashMap<>());
        // Built before the listeners below, since they all reach the views through viewHolder.
        viewHolder = new SearchViewHolder();
        viewHolder.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter with non-empty text starts a search, so the matching
                // key-up does not search a second time; returning false leaves the event to other
                // handlers.
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if(!viewHolder.searchInput.getText().toString().isEmpty()) {
                        doSearch(viewHolder.searchInput.getText().toString(), false, false);
                    }
                }
                return false;
            }
        });
        // The keyboard is opened 500 ms after initViews rather than at once.
        viewHolder.searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.showSoftInput(viewHolder.searchInput);
            }
        }, 500);
        // After every text change, including the setText calls from doSearch and the delete
        // button, the delete button is shown only while the input holds text.
        RxTextView.afterTextChangeEvents(viewHolder.searchInput).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent event) throws Exception {
                if(viewHolder.searchInput.getText().toString().isEmpty()) {
                    viewHolder.deleteButton.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void reportHistoryDelete() {
        SearchHistoryBean historyBean = JsonUtils.readObject(SEARCH_HISTORY_GROUP, SEARCH_HISTORY_KEY, SearchHistoryBean.class);
        HashMap<String, String> values = new HashMap<>();
        // Counts the entries in the store at the time of the call; onClearAll calls this before
        // overwriting, so the count is the number about to be cleared.
        values.put("count", historyBean == null ? "0" : (historyBean.getList().size() + ""));
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Search_History_Delete", values);
    }
    private void reportHistoryClick(String keyword, int order) {
        HashMap<String, String> values = new HashMap<>();
        // Converts the adapter's zero-based position to one-based, so the top row reports "1".
        values.put("order", (order + 1) + "");
        values.put("keyword", keyword);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Search_History_Click", values);
    }

    private void reportTagClick(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tag", keyword);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Search_Tag_Click_V1_1_0", map);
    }

    private void exposeTag(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tag", keyword);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Search_Tag_Exposure", map);
    }

    /**
     * Marks that a search has happened, hides the keyboard and shows results before touching
     * history; fromHistory decides whether the keyword is copied into the input, and fromTrending
     * travels inside the SearchEntity.
     */
    private void doSearch(String keyword, boolean fromHistory, boolean fromTrending) {
        SpUtils.putBoolean(this,"sp_key_home_already_search", true);
        KeyboardHelper.hideSoftInput(viewHolder.searchInput);
        SearchEntity entity = new SearchEntity();
        entity.setKeyword(keyword);
        entity.setPageindex("");
        entity.fromTrending = fromTrending;
        Bundle params = new Bundle();
        params.putParcelable("searchEntity", entity);
        viewHolder.showSearchResult(params);
        if (fromHistory) {
            // The cursor is placed after the last character of the copied keyword.
            viewHolder.searchInput.setText(keyword);
            viewHolder.searchInput.setSelection(keyword.length());
        }
        SearchHistoryBean historyBean = JsonUtils.readObject(SEARCH_HISTORY_GROUP, SEARCH_HISTORY_KEY, SearchHistoryBean.class);
        if (historyBean == null) {
            historyBean = new SearchHistoryBean(new ArrayList<>());
        }
        List<String> list = historyBean.getList();
        // A repeated keyword moves to the front rather than appearing twice: history [a, b, c]
        // searched for c becomes [c, a, b].
        if(list.contains(keyword)) {
            list.remove(keyword);
        }
        list.add(0, keyword);
        // keep only the five most recent searches
        if(list.size() > 5) {
            // For example, searching f on [a, b, c, d, e] gives [f, a, b, c, d, e], which is cut
            // to [f, a, b, c, d].
            historyBean.setList(list.subList(0, 5));
        }
        // Written back on every search, even when the keyword was already first and the list is
        // unchanged.
        JsonUtils.saveObject(SEARCH_HISTORY_GROUP, SEARCH_HISTORY_KEY, historyBean);
    }
}
