/*
 * Dialog fragment showing a titled flow of selectable tags. A factory sets the mapper, title,
 * color and tag lists as fields before the dialog is shown. onCreateView inflates the layout and
 * builds one VideoTagView per tag, labeled through mapper and marked selected when selectedTags
 * contains it. Tapping a tag reports it to onTagClickListener and closes the dialog. Tapping
 * outside the content area also closes it.
 */
package com.privatra.mobile.tagview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tagview.library.res.R;
import com.zhy.view.flowlayout.TagAdapter;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagDialogFragment<T> extends DialogFragment {
    /**
     * Turns a tag into its label. It must be set before onCreateView, because getView calls it for
     * every tag.
     */
    public TagMapper<T> mapper;
    public String title = "";
    /**
     * Empty defaults keep the adapter usable when a factory gets null. Lists passed in are kept by
     * reference, not copied.
     */
    public List<T> tags = new ArrayList<>();
    public List<T> selectedTags = new ArrayList<>();

    /**
     * For String tags the mapper returns each tag unchanged, so the label is the tag itself.
     */
    public static TagDialogFragment<String> newInstance(String title, @ColorInt int mainColor, List<String> tags1, List<String> tagSelected1) {
        Bundle args = new Bundle();
        TagDialogFragment<String> fragment = new TagDialogFragment<>();
        fragment.mapper = new TagMapper<String>() {
            @Override
            public String map(String from) {
                return from;
            }
        };
        fragment.title = title;
        fragment.mainColor = mainColor;
        if (tags1 != null) {
            fragment.tags = tags1;
        }
        if (tagSelected1 != null) {
            fragment.selectedTags = tagSelected1;
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Generic variant where the caller's mapper labels any tag type S. A null mapper fails when
     * the first tag view is built.
     */
    public static <S> TagDialogFragment<S> newInstance2(String title, @ColorInt int mainColor, List<S> tags1, List<S> tagSelected1, TagMapper<S> mapper) {
        Bundle args = new Bundle();
        TagDialogFragment<S> fragment = new TagDialogFragment<>();
        fragment.mapper = mapper;
        fragment.title = title;
        fragment.mainColor = mainColor;
        if (tags1 != null) {
            fragment.tags = tags1;
        }
        if (tagSelected1 != null) {
            fragment.selectedTags = tagSelected1;
        }
        fragment.setArguments(args);
        return fragment;
    }

    public View layout;
    public View mainView;
    public VideoTagPane tagPane;
    public TextView textViewTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.library_tagview_dialog_fragment, container, false);
        // Clears the dialog window's default background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout = rootView.findViewById(R.id.layout);
        mainView = rootView.findViewById(R.id.mainView);
        tagPane = rootView.findViewById(R.id.tagPane);
        textViewTitle = rootView.findViewById(R.id.textViewTitle);
        // The title gets a "# " prefix; for example "music" shows as "# music".
        textViewTitle.setText("# " + title);
        textViewTitle.setBackgroundColor(mainColor);

        tagPane.setAdapter(new TagAdapter<T>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, T text) {
                // Selection uses contains, that is the tags' equals, so every tag equal to a
                // selected one is marked.
                VideoTagView<String> tagView1 = VideoTagView.createString(getContext(), mapper.map(text));
                tagView1.setSelected(selectedTags.contains(text));
                return tagView1;
            }
        });

        tagPane.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The listener gets the tag at the clicked position, and changed is always true
                // here.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tags.get(position), true);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
                return onTagClickListener != null;// true 表示回调消费了事件
            }
        });

        // 拦截内容区域的点击，避免触发外层关闭
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Clicks that reach the outer layout, outside mainView, close the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return rootView;
    }


    /**
     * Set through setOnTagClickListener. While null, a tag click only dismisses and is reported as
     * not consumed.
     */
    public TagClickListener<T> onTagClickListener;

    public interface TagMapper<T> {
        String map(T from);
    }

    public interface TagClickListener<T> {
        void onTagClick(T tag, boolean changed);
    }

    public void setOnTagClickListener(TagClickListener<T> onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Title background color as an ARGB int, set by the factories.
     */
    @ColorInt
    public int mainColor;


}
