/*
 * Static helpers for paths on local storage. They create and check directories, copy files (with
 * optional progress callbacks), delete trees, move files and directories, parse names and
 * extensions, measure free space and find unused file names. On the moving and listing paths,
 * Apache Commons IO is used when CodecConfig.isOreoOrLater is set; otherwise a hand-written copy
 * plus delete does the work. Most methods report failure as false, null or an empty result instead
 * of throwing. ensureDirectory, copyFile and deleteFile are the building blocks that the
 * higher-level operations call.
 */
package app.asset;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import c.q.d.a.a.store.AppStoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * Every member is static.
 */
public class FileUtils {

	/** 小容量ファイルサイズ（目安） */
	public static final long MAX_SMALL_FILE_SIZE = 512000; 

	/**
	 * Modeエラーコード
	 * class FileUtils.FileCodes
	 */
	public static class FileCodes {
		/** 状態 */
		public static final int STATE_0 = 0;
		/** 状態 */
		public static final int STATE_1 = 1;
		/** 状態 */
		public static final int STATE_2 = 2;
		/** 状態 */
		public static final int STATE_3 = 3;
		/** 状態 */
		public static final int STATE_4 = 4;
		/** 状態 */
		public static final int STATE_5 = 5;
		/** 状態 */
		public static final int STATE_6 = 6;

		/** 小ファイルサイズ */
		public static final int STATE_SMALL = 11;

		// インスタンス化禁止
		private FileCodes() {
		}
	}

	/**
	 * ファイル処理リスナー
	 * class FileUtils.ProgressListener
	 */
	public interface ProgressListener {
		/**
	     * プロセスコール
	     * 〔引数：dProgress（途中状態）〕
	     */
		public void onProgress(double dProgress);
		/**
	     * 処理完了
	     */
		public void onComplete();
		/**
	     * エラー発生
	     * 〔引数：strError（エラー文字列）〕
	     */
		public void onError(String strError);
	}

	/**
     * ストレージ状態チェック
     * 〔引数：strOutputPath（ディレクトリ）〕
     * 〔戻値：ストレージ状態（ 0：正常 / >1：異常 ）〕
     */
    public static int checkStorageState(final String strOutputPath) {

    	// ディレクトリエラー
    	if (!ensureDirectory(strOutputPath)) {
    		// STATE_2 means the directory could not be found or created.
    		return FileCodes.STATE_2;
    	}

        // 残容量チェック
        final long lAvailSpace = FileUtils.getUsableSpace2(strOutputPath);
        // Example: with 400000 bytes usable the result is STATE_SMALL, and with 600000 it is
        // STATE_0. A reading of 0 also gives STATE_0.
        if (lAvailSpace > 0 && lAvailSpace <= MAX_SMALL_FILE_SIZE) {
            return FileCodes.STATE_SMALL;
        }

        return FileCodes.STATE_0;
    }

    /**
	 * 入出力ストリーム_コピー
	 * 〔戻値：处理结果〕
	 */
	public static boolean copyStream(InputStream input, OutputStream output) {
		boolean bResult = false;
		if (input != null && output != null) {
			// Copies in 4096-byte blocks until read returns -1. The caller keeps ownership of both
			// streams, and neither is closed here.
			byte[] buffer = new byte[4096];
			try {
				//リード＆ライト
				while (true) {
					int offset = input.read(buffer);
					if (offset == -1) {
						break;
					}
					output.write(buffer, 0, offset);
				}
				output.flush();
				// True only when the whole stream was copied and flushed; a null stream or any
				// exception leaves it false.
				bResult = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bResult;
	}

	/**
	 * ファイル_コピー
	 * 〔引数：strSrc（開始ファイル）、strDest（終了ファイル）〕
	 * 〔戻値：処理結果〕
	 */
	public static boolean copyFile(String strSrcFile, String strDestFile) {
		return copyFileWithProgress(strSrcFile, strDestFile, null);
	}

	/**
     * ファイル_コピー(進捗付き)
     * 〔引数：strSrc（開始ファイル）、strDest（終了ファイル）、copyFileListener(状況続々)〕
     * 〔戻値：処理結果〕
     */
	public static boolean copyFileWithProgress(String strSrcFile, String strDestFile, ProgressListener copyFileListener) {

		// ファイル関連確認
		if (strSrcFile == null || strDestFile == null) {
			return false;
		}

		// 同じファイルを複写しようとする場合
		if (strSrcFile.equals(strDestFile)) {
			// Identical path strings are refused before any file is opened.
			return false;
		}

		File fromFile = new File(strSrcFile);
		// ファイルははあるの
		if (!fromFile.exists()) {
            return false;
         }

		// ファイルハンドル（フォルダ）の場合
		if (!fromFile.isFile()) {
			// Directories and other non-regular entries cannot be copied this way.
			return false;
		}

		File toFile = new File(strDestFile);
        
		// ファイルは必ずあるようにする
		if (!toFile.exists()) {
			// ファイル関連フォルダ確認、ファイル作成
            try {
                String videoPath = AppStoragePaths.getCloudVideoPath();
                File file = new File(videoPath);
                if (!file.exists()) {
                    if (file.mkdirs()) {
                        toFile.createNewFile();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
		}

		byte[] buffer = new byte[4096];
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new FileInputStream (fromFile);
			// The byte count available at the start is the base for progress. Example: with a
			// total of 10000, after the first 4096-byte block 5904 remain, so onProgress gets (1 -
			// 5904/10000) * 100 = 40.96. An empty file ends the loop at once, so no division by
			// that zero runs.
			double total = in.available();
			out = new FileOutputStream (toFile);

			//リード＆ライト
			while (true) {
				int offset = in.read(buffer);
				if (offset == -1) {
					break;
				}
				out.write(buffer, 0, offset);
				if (copyFileListener != null) {
					int available = in.available();
					double progress = (1 - available / total) * 100;

					copyFileListener.onProgress(progress);
				}
			}

			out.flush();

			if (copyFileListener != null) {
				// After the loop the listener always gets 100 followed by onComplete, even if the
				// last in-loop value was already 100.
				copyFileListener.onProgress(100);
				copyFileListener.onComplete();
			}

			return true;
		} catch (Exception e) {
			if (copyFileListener != null) {
				// On failure the listener gets the exception message, which may be null, and the
				// method returns false.
				copyFileListener.onError(e.getMessage());
			}
			e.printStackTrace();
		} finally {
			try {
                // Both streams are closed on every path, the output first.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
     * ディレクトリ確認
     * 〔引数：strPath（フォルダ）〕
     * 〔戻値：処理結果〕
     */
	public static boolean ensureDirectory(final String strPath) {
		// 空でチェック
		if (TextUtils.isEmpty(strPath)) {
			// An empty or null path always gives false.
			return false;
		}

		// まず存在しているかどうかを判断する
		File file = new File(strPath);
		if (file != null && file.exists() && file.isDirectory()) {
			return true;
		}

		// ディレクトリを作成し、またそれを検証する
		file.mkdirs();
		file = new File(strPath);
		if (file != null && file.exists() && file.isDirectory()) {
			return true;
		}

		return false;
	}

	/**
     * ディレクトリ削除
     * 〔引数：directory（フォルダ）〕
     * 〔戻値：処理結果〕
     */
	public static boolean deleteDirectory(String directory) {
        if (!directory.endsWith(File.separator)) {
            // A trailing separator is added so the path names a directory.
            directory = directory + File.separator;
        }

        File dirFile = new File(directory);
        // 存在しないディレクトリの場合false戻り
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }

        boolean flag = true;
        // 下位ファイル（ディレクトリを含む）を削除
        File[] files = dirFile.listFiles();
        if (files == null) {
        	return true;
        }
        // Depth first: subdirectories are emptied through recursion, and the loop stops at the
        // first entry that cannot be removed.
        for (int i = 0; i < files.length; i++) {
            // 削除ファイルの場合
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                	// ディレクトリ削除中に、中身が1つでも削除に失敗したらもうこのディレクトリの削除をやめる
                	break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                	break;
                }
            }
        }

        if (!flag) {
        	return false;
        }

        // ディレクトリ自身の削除
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

	/**
     * ファイル削除
     * 〔引数：strFullFileName（フルファイル名）〕
     * 〔戻値：処理結果〕
     */
	public static boolean deleteFile(final String strFullFileName) {
		if (TextUtils.isEmpty(strFullFileName)) {
			return false;
		}

		// ハンドル
		File file = new File(strFullFileName);
		// Only regular files are handled; a directory path gives false.
		if (file != null && file.isFile()) {
			try {
				// ファイルを削除
				file.delete();
				return true;
			} catch (Exception e) {
			}
		}

		return false;
	}

	/**
     * ファイル集合削除
     * 〔引数：filePaths（ファイルパス配列）〕
     * 〔戻値：処理結果〕
     */
	public static boolean deleteFiles(String[] filePaths) {
		if (filePaths != null) {
			for (String filePath : filePaths) {
				deleteFile(filePath);
			}
		}
		// Always true; the result of each single deletion is ignored.
		return true;
	}

	/**
     * 最終変更を取得
     * 〔引数：strPath（ファイルパス）〕
     * 〔戻値：時間情報〕
     */
	public static long getLastModified(final String strPath) {
		final File file = new File(strPath);
		if (file.exists()) { 
			return file.lastModified();
		}
		// 0 means the path does not exist.
		return 0L;
	}

	/**
     * 拡張子なしファイル名取得
     * 〔引数：strFullFileName（フルファイル名）〕
     * 〔戻値：ファイル名〕
     */
	public static String getFileNameWithoutExtension(final String strFullFileName) {
        if (TextUtils.isEmpty(strFullFileName)) {
            return "";
        }

        String stName = new File(strFullFileName).getName();
        if (!TextUtils.isEmpty(stName)) {
            // Only the last dot counts, and a dot at index 0 is kept. Examples: "/a/song.mp3"
            // gives "song", "a.b.c" gives "a.b", ".hidden" stays ".hidden".
            final int lastDot = stName.lastIndexOf(".");
            if (lastDot > 0) {
            	stName = stName.substring(0, lastDot);
            }
        }
        return stName;
    }

	/**
     * ファイル名取得
     * 〔引数：strFullFileName（フルファイル名）〕
     * 〔戻値：ファイル名〕
     */
	public static String getFileName(final String strFullFileName) {
        if (strFullFileName == null) {
            return null;
        }
        // ディレクトリ形式の場合は空であり、''を返す
        if (strFullFileName.endsWith(File.separator)) {
            // A path ending in a separator names a directory and gives "".
            return "";
        }
        String stFullFileName = strFullFileName;
        int nSeparatorIndex = strFullFileName.lastIndexOf(File.separator);
        if (nSeparatorIndex > 0) {
        	// Example: "dir/file.txt" gives "file.txt".
        	stFullFileName = strFullFileName.substring(nSeparatorIndex + 1);
        }
        return stFullFileName;
    }

	/**
	 * ファイル拡張子取得
	 * 〔引数：strPath（パス）〕
	 * 〔戻値：拡張子〕
	 */
	public static String getFileExtension(final String strPath) {
		if (TextUtils.isEmpty(strPath)) {
			return null;
		}

		// 最後の"."以降を大文字で返す
		final int nLastIndexOfDot = strPath.lastIndexOf(".");
		if (nLastIndexOfDot >= 0) {
			// The text after the last dot, in upper case: "b.mp3" gives "MP3" and "a." gives "".
			// With no dot at all the result is null.
			return strPath.substring(nLastIndexOfDot + 1).toUpperCase();
		}
		return null;
	}

	/**
	 * 空きファイル取得（未使用のファイルパスを連番で探す）
	 * 〔戻値：ファイルパス〕
	 */
	public static String getAvailableFilePath(String strParentPath, String strName, String strExt, int nNextCount) {
		// strExt is appended directly, so it carries its own dot, such as ".wav".
		if (strParentPath == null || strName == null || strExt == null) {
			return null;
		}

		if (!strParentPath.endsWith(File.separator))
			strParentPath += File.separator;

		String stFullFileName = "";
		int nIndex = nNextCount;

		if (!strName.endsWith("_")) {
			// Example with name "rec", ext ".wav" and nNextCount 0: "rec.wav" is tried first. If
			// it exists, the name becomes "rec_" and counting starts at 1, giving "rec_1.wav",
			// "rec_2.wav" and so on.
			stFullFileName = strParentPath + strName + strExt;
			if (!isFilePath(stFullFileName)) {
				return stFullFileName;
			}
			strName += "_";
			if (nIndex == 0) {
				nIndex = 1;
			}
		}

		while (true) {
			// A name that already ends in "_" starts counting at nNextCount as given, which may be
			// 0. The loop ends at the first path that is not an existing file.
			stFullFileName = String.format(Locale.US, "%s%s%d%s", strParentPath, strName, nIndex, strExt);
			if (!isFilePath(stFullFileName)) {
				break;
			}
			nIndex++;
		}

		return stFullFileName;
	}

    /**
     * 使用可能容量取得
     * 〔引数：strPath（パス）〕
     * 〔戻値：使用可能容量（バイト）〕
     */
    public static long getUsableSpace2(String strPath) {
        if (TextUtils.isEmpty(strPath))
            return 0L;
        // Paths under the external storage root are measured at that root. Any other path is
        // measured at its nearest existing ancestor, stopping at "/".
        String stPathRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (strPath.startsWith(stPathRoot)) {
            // ルートディレクトリ用
            File fileTemp = new File(stPathRoot);
            return fileTemp.getUsableSpace();
        } else {
            // 一般ディレクトリ
            File fileTemp = new File(strPath);
            // 対象ディレクトリ存在しない場合
            while (!fileTemp.exists()) {
                fileTemp = fileTemp.getParentFile();
                if (fileTemp == null) {
                    fileTemp = new File(File.separator);
                    break;
                }
                if (fileTemp.getAbsolutePath().equals(File.separator)) {
                    break;
                }
            }
            return fileTemp.getUsableSpace();
        }
    }

	/**
     * ディレクトリ存在確認
     * 〔引数：strDiretory（フォルダ）〕
     * 〔戻値：存在する場合true〕
     */
	public static boolean isDirectoryPath(final String strDiretory) {
		// 空でチェック
		if (TextUtils.isEmpty(strDiretory)) {
			return false;
		}

		File file = new File(strDiretory);
		if (file != null && file.exists() && file.isDirectory()) {
			return true;
		}
		return false;
	}

	/**
     * ファイル存在確認
     * 〔引数：strFullFileName（フォルダ）〕
     * 〔戻値：存在する場合true〕
     */
	public static boolean isFilePath(final String strFullFileName) {
        // 空でチェック
        if (TextUtils.isEmpty(strFullFileName)) {
            return false;
        }
        // assets_android://　形式（アプリ前置部分）
        if (strFullFileName.startsWith("assets_android://")) {
            String assetName = strFullFileName.substring(17);
            if (TextUtils.isEmpty(assetName)) {
                return false;
            }
            // Prefixed names are checked through AssetCopier, not the file system.
            return AssetCopier.assetExists(AssetCopier.assetManager, assetName);
        }
        // FILE形式
        File file = new File(strFullFileName);
        if (file != null && file.isFile() && file.exists()) {
            return true;
        }
        return false;
    }

	/**
	 * ファイルをファイルリストに入れる
	 * 〔引数：filePath（パス）〕
	 * 〔戻値：フォルダ順〕
	 */
	public static List<File> listAllFiles(String filePath) {
		if (CodecConfig.isOreoOrLater) {
			// With the library, the listing is recursive with no extension filter (null) and holds
			// files only.
			return (List<File>) org.apache.commons.io.FileUtils.listFiles(new File(filePath), null, true);
		}
		return listFiles2(filePath, true);
	}

	/**
     * ファイルリスト取得(互換性を考慮した対処)
     * 〔引数：filePath（パス）〕
     * 〔戻値：ファイルリスト〕
     */
	public static List<File> listFiles2(String filePath, boolean isRecursive) {
		List<File> filesListExclude = new ArrayList<>();
		if (!isRecursive) {
			File[] fileTempList = new File(filePath).listFiles();
			if (fileTempList == null) {
				return filesListExclude;
			}
			// The non-recursive result holds directories as well as files, and it is a fixed-size
			// list.
			return Arrays.asList(fileTempList);
		}
        //递归取所有文件
        Queue<File> queue = new LinkedList<File>();
        File pathFile = new File(filePath);
        queue.add(pathFile);
        while (!queue.isEmpty()) {
            File[] fileTempList = queue.poll().listFiles();
            if (fileTempList == null) {
            	continue;
            }
            for (File fileTemp : fileTempList) {
            	// ディレクトリの場合再帰処理
                if (fileTemp.isDirectory()) {
                    queue.add(fileTemp);
                }
                // ファイルの場合リストに追加
                else if (fileTemp.isFile()) {
                	filesListExclude.add(fileTemp);
                }
            }
        }
        return filesListExclude;
	}

	/**
     * ディレクトリ_移動
     * 〔引数：strFromDir（開始ディレクトリ）、strToDir（終了ディレクトリ）〕
     * 〔戻値：処理結果〕
     */
    public static boolean moveDirectoryPath(final String strFromDir, final String strToDir) {
    	if (CodecConfig.isOreoOrLater) {
    		try {
				// The library call raises an IOException on failure, for example when the
				// destination already exists; that gives false.
				org.apache.commons.io.FileUtils.moveDirectory(new File(strFromDir), new File(strToDir));
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
    	}
    	try {
    		return moveDirectory(new File(strFromDir), new File(strToDir));
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    }

    /**
     * ディレクトリ_コピー
     * 〔引数：source（開始ディレクトリ）、destination（終了ディレクトリ）〕
     */
    private static void copyRecursive(@NonNull final File source, @NonNull final File destination) throws IOException {
        // Directories are copied recursively and files with copyFile; a failed file copy becomes
        // an IOException so the whole copy stops.
        if (source.isDirectory()) {
            copyDirectory(source, destination);
        } else {
        	if (!copyFile(source.getAbsolutePath(), destination.getAbsolutePath())) {
        		throw new IOException("Cannot copy file: " + source.getAbsolutePath());
        	}
        }
    }

    /**
     * ディレクトリ_コピー
     * 〔引数：source（開始ディレクトリ）、destination（終了ディレクトリ）〕
     */
    private static void copyDirectory(@NonNull final File sourceDirectory, @NonNull final File destinationDirectory) throws IOException {
        if (!destinationDirectory.exists()) {
            // mkdir creates only the last path element, so the parent must already exist; if it
            // cannot be created, the copy returns quietly.
            if (!destinationDirectory.mkdir()) {
                return;
            }
        }
        String[] itemList = sourceDirectory.list();
        for (String item : itemList) {
        	copyRecursive(new File(sourceDirectory, item), new File(destinationDirectory, item));
        }
    }

    /**
     * ディレクトリ_移動
     * 〔引数：source（開始ディレクトリ）、destination（終了ディレクトリ）〕
     * 〔戻値：処理結果〕
     */
    public static boolean moveDirectory(@NonNull final File sourceDirectory, @NonNull final File destinationDirectory) {
        if (!sourceDirectory.exists()) {
            return false;
        }
        if (!destinationDirectory.exists() && !ensureDirectory(destinationDirectory.getPath())) {
            return false;
        }
        try {
            // A rename is tried first. If it fails, a destination inside the source is refused,
            // because copying into itself would never end; otherwise the tree is copied.
            if (!sourceDirectory.renameTo(destinationDirectory)) {
                String destinationPath = destinationDirectory.getCanonicalPath();
                String sourcePath = sourceDirectory.getCanonicalPath();
                if (destinationPath.startsWith(sourcePath + File.separator)) {
                    throw new IOException("Cannot move directory: " + sourceDirectory.getAbsolutePath() + " to a subdirectory of itself: " + destinationDirectory.getAbsolutePath());
                }
                copyRecursive(sourceDirectory, destinationDirectory);
            }
        } catch (IOException e) {
            return false;
        }
        // The source is removed after a rename or a full copy, and true is returned whatever the
        // deletion result is.
        deleteDirectory(sourceDirectory.getAbsolutePath());
        return true;
    }

    /**
	 * ファイル_移動
	 * 〔引数：strSrcFilePath（開始ファイル）、strDestDirPath（終了フォルダ）〕
	 * 〔戻値：処理結果〕
	 */
	public static boolean moveFile(final String strSrcFilePath, final String strDestDirPath) {
		File fileSrc = new File(strSrcFilePath);
		// Only an existing non-directory source is moved; strDestDirPath names the target folder,
		// not the target file.
		if (fileSrc == null || !fileSrc.exists() || fileSrc.isDirectory()) {
			return false;
		}
		if (CodecConfig.isOreoOrLater) {
			try {
				// true lets the library create the destination folder when it is missing.
				org.apache.commons.io.FileUtils.moveFileToDirectory(fileSrc, new File(strDestDirPath), true);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			File fileDest = new File(strDestDirPath, fileSrc.getName());
			// On this path an existing file of the same name blocks the move.
			if (fileDest.exists()) {
				return false;
			}
			if (copyFile(fileSrc.getAbsolutePath(), fileDest.getAbsolutePath())) {
				// The source is deleted only after the copy succeeds.
				deleteFile(strSrcFilePath);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
     * ファイル_名称変更
     * 〔引数：strSrc（開始ファイル）、strTo（目標ファイル）〕
     * 〔戻値：処理結果〕
     */
	public static boolean renameFile(final String strSrc, final String strTo) {
		// 空でチェック
		if (TextUtils.isEmpty(strSrc) || TextUtils.isEmpty(strTo)) {
			return false;
		}
		// ハンドル取得
		File fileSrc = new File(strSrc);
		File fileTo = new File(strTo);
		// ファイル名
		if (fileSrc.isFile()) {
			if(fileSrc.renameTo(fileTo)) {
				return true;
			}
		}
		return false;
	}

    /** True when a file or folder exists at the path. */
    public static boolean exists(final String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExisted(final String path) {
        // Same check as isFilePath, including the asset prefix.
        return isFilePath(path);
    }

    public static boolean isFileExist(final String path) {
        return isFilePath(path);
    }

    /** Copies the folder's tree into destDir (created when missing); false when it fails. */
    public static boolean copyDirectory(final String srcDir, final String destDir) {
        File source = new File(srcDir);
        // The destination is created with its parents first, since the inner copyDirectory uses
        // mkdir only.
        if (!source.isDirectory() || !ensureDirectory(destDir)) {
            return false;
        }
        try {
            copyDirectory(source, new File(destDir));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The files directly inside the folder (no folders, not recursive). */
    public static List<File> listFiles(final String dirPath) {
        List<File> files = new ArrayList<>();
        for (File file : listFiles2(dirPath, false)) {
            // Directories are filtered out of the non-recursive listing.
            if (file.isFile()) files.add(file);
        }
        return files;
    }

    /** Copies the file into destDir under its own name, creating destDir when missing. */
    public static boolean copyFileToDir(final String srcFile, final String destDir) {
        // The copy runs only if destDir exists or can be created; the name is the source's last
        // path element.
        return ensureDirectory(destDir) && copyFile(srcFile, new File(destDir, new File(srcFile).getName()).getAbsolutePath());
    }
}
