/*
 * Shows a full-screen dialog in which the user picks a subtitle category from a horizontal list
 * and then a text from a vertical list of that category's texts. setSubtitleData turns the
 * SubtitleTextInfo list into a map from category name to text contents, plus the category items
 * for the top list. That data has to be set before onCreateDialog, because initData reads it only
 * once, when the dialog is built. Picking a text stores it and dismisses; onDismiss then hands the
 * stored text to the DismissListener.
 */
package com.selterel.garvotia.module.tool.sticker.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.lite.module.tool.sticker.R;
import app.subtitle.ui.SubtitleTextAdapter;
import app.subtitle.ui.SubtitleTypeAdapter;

import com.selterel.garvotia.module.tool.sticker.model.SubtitleTextInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubtitleSelectDialogFragment extends DialogFragment {

    /**
     * Keyed by category name, each value holding the content strings of that category; every key
     * added by setSubtitleData also appears in typeTextModelList.
     */
    private HashMap<String, List<String>> subtitleMap = new HashMap<>();
    // 选中的字幕文本
    private String selectText;

    private SubtitleTextAdapter textAdapter;
    private SubtitleTypeAdapter textTypeAdapter;
    private DismissListener selectDialogDismissListener;
    /**
     * Filled by setSubtitleData in input order, with only the first item marked selected, so it
     * lines up with the texts that initData shows first.
     */
    public List<SubtitleTypeAdapter.TypeTextItem> typeTextModelList = new ArrayList<>();

    /**
     * Needs the adapters that initView creates. It shows the texts of the first category, which is
     * the one marked selected; with no categories the text list is left untouched.
     */
    private void initData() {
        textTypeAdapter.setTextList(typeTextModelList);
        // 字幕列表
        if (typeTextModelList.size() > 0) {
            if (subtitleMap.get(typeTextModelList.get(0).getText()) != null) {
                textAdapter.setTexts(subtitleMap.get(typeTextModelList.get(0).getText()));
            }
        }
    }

    private void initView(View view) {
        // 关闭按钮
        view.findViewById(R.id.iv_back).setOnClickListener(v -> dismiss());

        // 字幕类型列表
        RecyclerView rvSubtitleType = view.findViewById(R.id.rv_subtitle_type_list);
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(getContext());
        typeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSubtitleType.setLayoutManager(typeLayoutManager);

        textTypeAdapter = new SubtitleTypeAdapter(getContext());
        // Each category tap swaps the text list to the list stored under that category name.
        textTypeAdapter.setTypeTextSelectListener(text -> textAdapter.setTexts(subtitleMap.get(text)));
        rvSubtitleType.setAdapter(textTypeAdapter);

        // 字幕列表
        RecyclerView rvSubtitleText = view.findViewById(R.id.rv_subtitle_text_list);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        rvSubtitleText.setLayoutManager(layoutManager2);
        textAdapter = new SubtitleTextAdapter(getContext());
        // Storing the text before dismiss() matters, because onDismiss reads selectText to report
        // the choice.
        textAdapter.setListener(text -> {
            this.selectText = text;
            dismiss();
        });
        rvSubtitleText.setAdapter(textAdapter);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.SubtitleSelectDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.module_tool_sticker_select_text_dialog,
                null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.addContentView(view, layoutParams);
        // initView must run first, because initData writes into the adapters built there.
        initView(view);
        initData();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The text is reset to an empty string after each report, so a later close through the
        // back button reports "" rather than the previous pick. Before any pick, selectText is
        // still null and null is what gets reported.
        if (selectDialogDismissListener != null) {
            selectDialogDismissListener.onSelected(selectText);
            selectText = "";
        }
    }


    public void setSelectDialogDismissListener(DismissListener selectDialogDismissListener) {
        this.selectDialogDismissListener = selectDialogDismissListener;
    }

    public interface DismissListener {
        void onSelected(String text);
    }

    /**
     * A null list is ignored and the previous data stays. Entries whose class name is empty are
     * skipped, and null texts become an empty list. For example, [A:[x,y], "":[z], B:null] gives
     * the categories [A, B], with A→[x,y], B→[], and A selected.
     */
    public void setSubtitleData(List<SubtitleTextInfo> subtitleTextInfoList) {

        if (subtitleTextInfoList == null) {
            return;
        }

        List<String> type = new ArrayList<>();
        subtitleMap.clear();

        for (SubtitleTextInfo subtitleTextInfo : subtitleTextInfoList) {
            if (!TextUtils.isEmpty(subtitleTextInfo.getClassName())) {
                type.add(subtitleTextInfo.getClassName());

                List<String> texts = new ArrayList<>();
                if (subtitleTextInfo.getTexts() != null) {
                    for (SubtitleTextInfo.TextInfo textInfo : subtitleTextInfo.getTexts()) {
                        texts.add(textInfo.getContent());
                    }
                    subtitleMap.put(subtitleTextInfo.getClassName(), texts);
                } else {
                    subtitleMap.put(subtitleTextInfo.getClassName(), new ArrayList<>());
                }
            }

        }

        typeTextModelList.clear();
        for (int i = 0; i < type.size(); i++) {

            SubtitleTypeAdapter.TypeTextItem item = new SubtitleTypeAdapter.TypeTextItem();
            item.setText(type.get(i));
            if (i == 0) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }

            typeTextModelList.add(item);
        }

    }
}
