/*
 * Lets the user browse external storage and tick media files of one type, then passes the picked
 * paths to FileExplorerManager for scanning and returns the result to the caller. onCreate reads
 * the type code from the launching Intent, wires the views and enters pick mode, which lists the
 * storage root. browseTo lists a directory and fill turns its children into IconifiedText rows,
 * folders first and then matching files, each row holding a path relative to currentDirectory.
 * Clicks open folders, toggle file selection or move up a level. The scan button collects the
 * selected rows as absolute paths, and the manager's onScanComplete callback puts them into a
 * comma-joined extra and finishes the activity.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.asset.FileUtils;
import app.asset.StorageUtils;
import app.module.tool.file.explorer.core.FileExplorerManager;
import app.module.tool.file.explorer.core.FileListAdapter;
import app.module.tool.file.explorer.core.FileSuffixes;
import app.module.tool.file.explorer.core.ResourceIds.DrawableIds;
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

public class FileExplorerActivity extends Activity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "FileExplorerActivity";

    private static final int MAX_THREAD_COUNT = Runtime.getRuntime().availableProcessors() * 3 + 2;

    /**
     * Rows given to the adapter. fill clears and refills this same list in place, folders first,
     * so positions from onItemClick index it directly.
     */
    private List<IconifiedText> itemEntries = new ArrayList<>();
    private List<IconifiedText> mFileEntries = new ArrayList<>();
    private List<IconifiedText> mFolderEntries = new ArrayList<>();
    private List<File> mFileList = new ArrayList<>();

    /**
     * Directory whose children are shown. Row paths are relative to it, so it may only change
     * together with a refill, as browseTo does.
     */
    private File currentDirectory = Environment.getExternalStorageDirectory();
    private final File ROOT_DIRECTORY = Environment.getExternalStorageDirectory();
    private FileListAdapter mAdapter;
    private TextView mTitle;

    /**
     * Type code: 1 music, 2 video, 4 photo, 6 photo or video suffixes. Any other code matches no
     * file. onCreate overwrites it from the Intent.
     */
    private int mFileType = 1;
    private FileExplorerManager mFileExplorerMgr;


    /**
     * Intent extra key for the type code read in onCreate. When the key is absent the code falls
     * back to 1.
     */
    public static String KEY_EXPLORER_FILE_TYPE = "key_explorer_file_type";

    /**
     * Set to false while in pick mode. onKeyUp handles the back key itself only when this is
     * false.
     */
    private Boolean mIsQuickScan = true;// 闪电扫描

    private ListView mFileListView;

    private Button mBtnFileScan;

    private View mCancelBtn;

    private View mBackLayout;
    private TextView mDirTextView;
    private ImageView mBackImageView;
    private CheckBox mCheckAll;
    /**
     * Mirrors the select-all box. onClick, mCallback, browseTo and upOneLevel keep it in step.
     */
    private boolean mIsAllChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching Intent must carry an extras bundle, because getExtras() returns null when
        // there are none.
        mFileType = getIntent().getExtras().getInt(KEY_EXPLORER_FILE_TYPE, 1);

        // mSelectionListener is set by a field initializer, which runs at construction, so it
        // already exists here to receive the later scan result.
        mFileExplorerMgr = new FileExplorerManager(this, mFileType, mSelectionListener);
        setContentView(LayoutIds.jallarix_com_file_explorer_layout);


        mCancelBtn = findViewById(ViewIds.jallarix_com_btn_left);
        mCancelBtn.setOnClickListener(this);

        mFileListView = (ListView) findViewById(ViewIds.file_listview);
        mFileListView.setOnItemClickListener(this);

        mBackLayout = findViewById(ViewIds.layout_back_item);
        mBackLayout.setOnClickListener(this);
        mDirTextView = (TextView) findViewById(ViewIds.back_file_name);
        mBackImageView = (ImageView) findViewById(ViewIds.back_file_icon);

        mBtnFileScan = (Button) findViewById(ViewIds.btn_scan);
        mBtnFileScan.setOnClickListener(this);
        mTitle = (TextView) findViewById(ViewIds.title);
        mCheckAll = (CheckBox) findViewById(ViewIds.select_all);
        mCheckAll.setOnClickListener(this);

        // The adapter receives data only in fill, so it has to exist before enterPickMode triggers
        // the first listing.
        mAdapter = new FileListAdapter(this, mCallback);
        enterPickMode();
    }

    /**
     * The adapter calls this when row checks change. It resyncs the select-all box with whether
     * every row is now checked.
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


    /**
     * Rebuilds absolute paths by joining currentDirectory with each selected row's relative path,
     * e.g. /storage/emulated/0 plus /song.mp3. Only rows of the current listing count, since
     * browsing elsewhere rebuilds itemEntries.
     */
    private List<String> getSelectedPaths() {
        List<String> strings = new ArrayList<String>();
        for (IconifiedText it : itemEntries) {
            if (it.isSelected()) {
                strings.add(currentDirectory.getAbsolutePath() + it.getPath());
            }
        }
        return strings;
    }

    private FileExplorerManager.SelectionListener mSelectionListener = new FileExplorerManager.SelectionListener() {

        // Appends each absolute path followed by a comma, so two files give a,b, with a trailing
        // comma. A null list yields a result Intent without the extra. Either way the activity
        // returns RESULT_OK and finishes.
        @Override
        public void onScanComplete(List<File> listFile) {
            Intent intent = new Intent();
            if (listFile != null) {
                StringBuffer buffer = new StringBuffer();
                for (File file : listFile) {
                    buffer.append(file.getAbsolutePath());
                    buffer.append(",");
                }
                intent.putExtra("music_list", buffer.toString());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Takes the extension from FileUtils and compares it with each entry in turn, ignoring case,
     * so an upper-case extension still matches its lower-case entry. A missing extension or no
     * match returns false.
     */
    private boolean hasExtension(String inputString, String[] extensions) {
        String s = FileUtils.getFileExtension(inputString);
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        boolean hasExt;
        int i = 0;
        do {
            if (i >= extensions.length) {
                hasExt = false;
                break;
            }

            if (s.equalsIgnoreCase(extensions[i])) {
                hasExt = true;
                break;
            }

            ++i;

        } while (true);

        return hasExt;
    }

    /**
     * FileExplorerManager decides exclusion. Filtered children, folders included, are never
     * listed.
     */
    private boolean isFiltered(File f) {
        return mFileExplorerMgr.isFiltered(f);
    }

    /**
     * Code 6 accepts either photo or video suffixes. Codes other than 1, 2, 4 and 6 return false,
     * so no files are listed for them.
     */
    private boolean matchesFileType(String f, int type) {
        boolean flag = false;

        switch (type) {
            case 1:
                if (hasExtension(f, FileSuffixes.getMusicSuffixes()))
                    flag = true;
                break;
            case 2:
                if (hasExtension(f, FileSuffixes.getVideoSuffixes()))
                    flag = true;
                break;
            case 4:
                if (hasExtension(f, FileSuffixes.getPhotoSuffixes()))
                    flag = true;
                break;
            case 6:
                if (hasExtension(f, FileSuffixes.getPhotoSuffixes()) || hasExtension(f, FileSuffixes.getVideoSuffixes()))
                    flag = true;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * Code 6 resolves per file: a name with a video suffix gets the video icon, and every other
     * name gets the photo icon. Unknown codes return null, which makes fill skip the file.
     */
    private Drawable getFileIcon(String name, int fileType) {
        if (fileType == 1) {
            return getResources().getDrawable(DrawableIds.jallarix_com_file_explorer_music_icon);
        } else if (fileType == 2) {
            return getResources()
                    .getDrawable(DrawableIds.jallarix_com_file_explorer_video_icon);

        } else if (fileType == 4) {
            return getResources().getDrawable(DrawableIds.jallarix_com_file_explorer_pic_icon);

        } else if (fileType == 6) {
            if (matchesFileType(name, 2)) {
                return getFileIcon(name, 2);
            } else {
                return getFileIcon(name, 4);
            }

        } else {
            return null;
        }
    }

    /**
     * Going up is allowed while the directory has a parent and its path is not the StorageUtils
     * storage path, so navigation stops at that storage root.
     */
    private boolean canGoUp() {
        String storage_path = StorageUtils.getStoragePath();
        return (currentDirectory.getParent() != null && !(currentDirectory.getPath()
                .equals(storage_path)));
    }

    // 这个类用来比较list中的文件名
    public class NameComparator implements Comparator<IconifiedText> {
        /**
         * Compares getName values, which drop the leading slash, using Chinese-locale collation
         * rather than raw character codes.
         */
        @Override
        public int compare(IconifiedText res1, IconifiedText res2) {
            return Collator.getInstance(Locale.CHINA).compare(res1.getName(), res2.getName());
        }
    }

    /**
     * Only directories are accepted. If listFiles returns null, as it does on an I/O error, a
     * toast is shown and currentDirectory stays unchanged. On success, select-all is cleared after
     * the refill.
     */
    private void browseTo(final File aDirectory) {

        if (aDirectory.isDirectory()) {
            final File[] files = aDirectory.listFiles();
            if (files == null) {
                Toast.makeText(FileExplorerActivity.this, "文件没有找到", Toast.LENGTH_SHORT).show();
                return;
            }
            currentDirectory = aDirectory;
            fill(files);

            mCheckAll.setChecked(false);
            mIsAllChecked = false;

        }
    }

    /**
     * A null array shows the permission tip and retreats one level instead of listing anything.
     */
    private void fill(File[] files) {
        if (files == null) {
            Toast.makeText(this,
                    getString(StringIds.jallarix_str_com_permission_deny_tip),
                    Toast.LENGTH_SHORT).show();
            upOneLevel();
            return;
        }

        itemEntries.clear();
        mFolderEntries.clear();
        mFileEntries.clear();
        Drawable currentDrawable;

        // The back row is enabled exactly when canGoUp allows it, which matches the back-key
        // behaviour.
        if (canGoUp()) {
            mBackLayout.setEnabled(true);
            mBackImageView.setEnabled(true);
            mDirTextView.setEnabled(true);
        } else {
            mBackLayout.setEnabled(false);
            mBackImageView.setEnabled(false);
            mDirTextView.setEnabled(false);
        }
        String currentPathStr = currentDirectory.getAbsolutePath();
        mDirTextView.setText(currentPathStr);

        // Folders are kept unless filtered. Files also need a matching type and a non-null icon.
        for (File currentFile : files) {
            if (isFiltered(currentFile)) {
                continue;
            }
            if (currentFile.isDirectory()) {
                currentDrawable = getResources().getDrawable(
                        DrawableIds.jallarix_com_file_explorer_file_icon);
                // Row text is the absolute path minus the current directory prefix, e.g.
                // /storage/emulated/0/Music under /storage/emulated/0 becomes /Music.
                int currentPathStringLenght = currentDirectory.getAbsolutePath().length();
                String date = currentFile.getAbsolutePath().substring(currentPathStringLenght);
                mFolderEntries
                        .add(new IconifiedText(date, currentDrawable, IconifiedText.ITEM_TYPE.DIREC_OR_FILE));
            } else {
                String fileName = currentFile.getName();
                if (matchesFileType(fileName, mFileType)) {
                    currentDrawable = getFileIcon(fileName, mFileType);
                    if (currentDrawable != null) {
                        int currentPathStringLenght = currentDirectory.getAbsolutePath().length();
                        String filePath = currentFile.getAbsolutePath()
                                .substring(currentPathStringLenght);
                        mFileEntries.add(new IconifiedText(filePath, currentDrawable,
                                IconifiedText.ITEM_TYPE.DIREC_OR_FILE));
                    }
                }
            }
        }

        // Folders and files are sorted separately, then the folders are placed ahead of the files
        // in itemEntries.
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
     * Clears select-all first. At the filesystem root there is no parent, so only that reset
     * happens.
     */
    private void upOneLevel() {
        mIsAllChecked = false;
        mCheckAll.setChecked(false);
        if (currentDirectory.getParent() != null)
            this.browseTo(currentDirectory.getParentFile());
    }

    /**
     * Positions index itemEntries because the adapter holds that same list. LAST_DIR rows move up.
     * Otherwise the relative path is joined to currentDirectory: folders are opened, and files
     * toggle their selection and redraw.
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In pick mode the back key walks up until canGoUp is false, then finishes, and consumes
        // the event. Otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mIsQuickScan) {
                if (canGoUp()) {
                    upOneLevel();
                } else {
                    finish();
                }
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        // Views are matched against the fields set in onCreate.
        if (v.equals(mBtnFileScan)) {
            returnSelectedFiles();
        } else if (v.equals(mCancelBtn)) {
            finish();
        } else if (v.equals(mBackLayout)) {
            upOneLevel();
        } else if (v.equals(mCheckAll)) {
            // Select-all flips the flag, applies it to every non-LAST_DIR row and informs the
            // adapter. Later row check changes flow back through mCallback.
            mIsAllChecked = !mIsAllChecked;
            for (IconifiedText it : itemEntries) {
                if (it.getType() == IconifiedText.ITEM_TYPE.LAST_DIR) {
                    continue;
                }
                it.setSelected(mIsAllChecked);
            }
            if (mAdapter != null) {
                mAdapter.setAllChecked(mIsAllChecked);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Restores the per-type title and hides select-all. The back key then falls through to default
     * handling.
     */
    private void exitPickMode() {
        setTitleForType(mFileType);
        mIsQuickScan = true;
        mCheckAll.setVisibility(View.INVISIBLE);
    }

    /**
     * Pick mode sets the generic title, turns on custom back-key handling and lists the external
     * storage root.
     */
    private void enterPickMode() {
        mTitle.setText(StringIds.jallarix_str_ve_gallery_file_pick);
        mIsQuickScan = false;
        browseTo(Environment.getExternalStorageDirectory());
        mCheckAll.setVisibility(View.VISIBLE);
    }

    /**
     * Codes outside 1, 2, 4 and 6 keep the generic pick title.
     */
    private void setTitleForType(int type) {
        int titleId = StringIds.jallarix_str_ve_gallery_file_pick;
        switch (type) {
            case 1:
                titleId = StringIds.jallarix_str_ve_gallery_scan_music_title;
                break;
            case 2:
                titleId = StringIds.jallarix_str_ve_gallery_scan_video_title;
                break;
            case 4:
                titleId = StringIds.jallarix_str_ve_gallery_scan_photo_title;
                break;
            case 6:
                titleId = StringIds.jallarix_str_ve_gallery_scan_video_photo_title;
                break;
        }
        mTitle.setText(titleId);
    }

    /**
     * Selected paths go to the manager, and the outcome arrives in mSelectionListener, which ends
     * the activity.
     */
    private void returnSelectedFiles() {
        List<String> paths = getSelectedPaths();

        mFileExplorerMgr.scanFiles(paths);
    }

    /**
     * Delegates to the manager without changing any local state.
     */
    public void setSelectable(boolean selectable) {
        mFileExplorerMgr.setSelectable(selectable);
    }

    private void cancelScan() {
        mFileExplorerMgr.cancelScan();
    }
}
