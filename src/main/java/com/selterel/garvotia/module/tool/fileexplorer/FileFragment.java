/*
 * Fragment form of the file picker that FileActivity places in its container. onCreateView
 * inflates its own layout, looks up the same widgets as FileExplorerActivity and creates the list
 * adapter. Navigation follows the same path: browseTo lists a directory, fill rebuilds the row
 * lists and hands them to the adapter, onItemClick opens folders or toggles file selection, and
 * upOneLevel moves to the parent. The view fields are assigned only in onCreateView, so browseTo,
 * fill and upOneLevel need the view to exist before they run.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.module.tool.file.explorer.core.FileExplorerManager;
import app.module.tool.file.explorer.core.FileListAdapter;
import app.module.tool.file.explorer.core.ResourceIds.LayoutIds;
import app.module.tool.file.explorer.core.ResourceIds.StringIds;
import app.module.tool.file.explorer.core.ResourceIds.ViewIds;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FileFragment extends Fragment
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "FileExplorerActivity";

    private static final int maxThreadCount = Runtime.getRuntime().availableProcessors() * 3 + 2;

    /**
     * Row list shared with the adapter through setData. Positions in onItemClick index it
     * directly.
     */
    private List<IconifiedText> itemEntries = new ArrayList<>();
    private List<IconifiedText> mFileEntries = new ArrayList<>();
    private List<IconifiedText> mFolderEntries = new ArrayList<>();
    private List<File> mFileList = new ArrayList<>();

    /**
     * Row paths are relative to this directory. browseTo changes it only after a successful
     * listing.
     */
    private File currentDirectory = Environment.getExternalStorageDirectory();
    private final File ROOT_DIRECTOTY = Environment.getExternalStorageDirectory();
    private FileListAdapter mAdapter;
    private TextView mTitle;

    private int mFileType = 1;
    private FileExplorerManager mFileExplorerMgr;


    public static String KEY_EXPLORER_FILE_TYPE = "key_explorer_file_type";

    private Boolean mIsQuickScan = true;// 闪电扫描

    private ListView mFileListView;

    private Button mBtnFileScan;

    private View mCancelBtn;

    private View mBackLayout;
    private TextView mDirTextView;
    private ImageView mBackImageView;
    private CheckBox mCheckAll;
    private boolean mIsAllChecked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_file_all, container, false);

        mCancelBtn = root.findViewById(ViewIds.jallarix_com_btn_left);
        mCancelBtn.setOnClickListener(this);

        mFileListView = (ListView) root.findViewById(ViewIds.file_listview);
        mFileListView.setOnItemClickListener(this);

        mBackLayout = root.findViewById(ViewIds.layout_back_item);
        mBackLayout.setOnClickListener(this);
        mDirTextView = (TextView) root.findViewById(ViewIds.back_file_name);
        mBackImageView = (ImageView) root.findViewById(ViewIds.back_file_icon);

        mBtnFileScan = (Button) root.findViewById(ViewIds.btn_scan);
        mBtnFileScan.setOnClickListener(this);
        mTitle = (TextView) root.findViewById(ViewIds.title);
        mCheckAll = (CheckBox) root.findViewById(ViewIds.select_all);
        mCheckAll.setOnClickListener(this);

        // getContext() is non-null here because onCreateView runs while the fragment is attached.
        mAdapter = new FileListAdapter(getContext(), mCallback);

        return root;
    }

    /**
     * The cancel, back, scan and select-all views all register this listener, and it takes no
     * action for any of them.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Keeps the select-all box in step with the adapter's isAllChecked after row check changes.
     */
    private FileListAdapter.CheckStateListener mCallback = new FileListAdapter.CheckStateListener() {
        @Override
        public void onCheckStateChanged() {
            if (mAdapter != null && mCheckAll != null) {
                mIsAllChecked = mAdapter.isAllChecked();
                mCheckAll.setChecked(mIsAllChecked);
            }
        }
    };


    // 这个类用来比较list中的文件名
    public class NameComparator implements Comparator<IconifiedText> {
        /**
         * Collates the slash-stripped names under Chinese-locale rules.
         */
        @Override
        public int compare(IconifiedText res1, IconifiedText res2) {
            return Collator.getInstance(Locale.CHINA).compare(res1.getName(), res2.getName());
        }
    }

    /**
     * Non-directories are ignored. A null listing shows a toast and leaves currentDirectory as it
     * was. Select-all is cleared after the refill.
     */
    private void browseTo(final File aDirectory) {

        if (aDirectory.isDirectory()) {
            final File[] files = aDirectory.listFiles();
            if (files == null) {
                Toast.makeText(getContext(), "文件没有找到", Toast.LENGTH_SHORT).show();
                return;
            }
            currentDirectory = aDirectory;
            fill(files);

            mCheckAll.setChecked(false);
            mIsAllChecked = false;

        }
    }

    /**
     * A null array shows the permission tip and moves up one level. Otherwise the three lists are
     * cleared and the path label is updated. The folder list and then the file list, each sorted
     * by name, are published to the adapter as itemEntries.
     */
    private void fill(File[] files) {
        if (files == null) {
            Toast.makeText(getContext(),
                    getString(StringIds.jallarix_str_com_permission_deny_tip),
                    Toast.LENGTH_SHORT).show();
            upOneLevel();
            return;
        }

        itemEntries.clear();
        mFolderEntries.clear();
        mFileEntries.clear();


        String currentPathStr = currentDirectory.getAbsolutePath();
        mDirTextView.setText(currentPathStr);


        NameComparator comparator = new NameComparator();

        Collections.sort(mFolderEntries, comparator);
        Collections.sort(mFileEntries, comparator);

        itemEntries.addAll(mFolderEntries);
        itemEntries.addAll(mFileEntries);

        mAdapter.setData(itemEntries);

        mFileListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Resets select-all, then browses to the parent if one exists. At the filesystem root only the
     * reset happens.
     */
    private void upOneLevel() {
        mIsAllChecked = false;
        mCheckAll.setChecked(false);
        if (currentDirectory.getParent() != null)
            this.browseTo(currentDirectory.getParentFile());
    }

    /**
     * LAST_DIR rows go up. Other rows are resolved by joining currentDirectory with the row's
     * relative path: folders are opened and files toggle their selection.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (itemEntries.get(position).getType() == IconifiedText.ITEM_TYPE.LAST_DIR) {
            upOneLevel();
        } else {
            final File file = new File(
                    currentDirectory.getAbsolutePath() + itemEntries.get(position).getPath());

            if (file.isDirectory())
                this.browseTo(file);
            else {
                if (mAdapter != null) {
                    IconifiedText textView = (IconifiedText) mAdapter.getItem(position);

                    textView.setSelected(!textView.isSelected());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
