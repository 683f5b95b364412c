/*
 * Installs one process-wide handler for uncaught exceptions and passes each crash along a fixed
 * path. A registered listener gets the first chance. If crash reports are enabled, a report goes
 * to a timestamped XML file in the crash directory, holding the app version, device fields and the
 * stack trace. The previous default handler then runs and the process is killed. init must run
 * before a crash, so that the earlier handler, the application context and the version are in
 * place. Static flags tied to the process id stop a second exception from being handled twice.
 */
package app.asset;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** インスタンス（シングルトン用） */
	private static CrashHandler instance;
	/** スタックトレースキー */
	private static final String STACK_TRACE_KEY = "STACK_TRACE";
	/** アプリトレースキー */
	private static final String APP_TRACE_KEY = "APP_TRACE";
	/** Crashファイル拡張子（Java仕様XML） */
	public static final String XML_SUFFIX = ".XML";
	/** デバッグモード */
	public static final boolean DEBUG = true;
	/** タグ */
    public static final String TAG = CrashHandler.class.getSimpleName();

	/** コンテキスト */
	private static Context appContext = null;
	/** 処理済みフラグ */
	private static boolean handlingCrash = false;
	/** プロセスID */
	private static int processId = -1;
	/** 初期化済みフラグ */
	private static boolean initialized = false;

	/** 既定のエラーハンドラ */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** クラッシュ情報 */
	private Properties crashInfo = new Properties();
	/** エラーリスナー */
	public CrashListener listener = null;

	/**
     * コンストラクタ (シングルトンのためprivate)
     */
    private CrashHandler() {
    }

	/**
     * 時間フォーマット
     * 〔引数：lTimeStamp（UTC形式）〕
     * 〔戻値：指定値をフォーマットして返す〕
     */
    private static String formatTime(long lTimeStamp) {
    	// The pattern yyyyMMdd_HHmmss gives a fixed 15-character stamp in the device's default
    	// time zone, so report names sort by time as plain text.
    	return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(lTimeStamp));
    }

	/**
     * インスタンス取得
     */
    public static CrashHandler getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

	/**
     * スタックトレース文字列の取得
     * 〔引数：tr（エラー候補）〕
     * 〔戻値：スタックトレース文字列〕
     */
	public static String getStackTraceString(final Throwable tr) {
		final StringWriter sw = new StringWriter();
    	final PrintWriter pw = new PrintWriter(sw);
    	try {
			// The whole trace, including the causes, is printed into the in-memory writer, and the
			// finally block closes the writer on every path.
			tr.printStackTrace(pw);
	        return sw.toString();
		} finally {
			pw.close();
		}
	}

	/**
     * エラー処理
     */
    private boolean handleException(Throwable ex) {

    	// 無視する場合
    	if (ex == null) {
    		// A null throwable counts as handled, so uncaughtException does not forward it to the
    		// previous handler.
    		return true;
	    }
    	// デバッグ関連設定未許可の場合
    	if (!AudioConfig.crashEnabled) {
    		// With reporting disabled, false is returned, so the previous handler still sees the
    		// crash.
    		return false;
    	}

    	// エラー関連ファイルのディレクトリ確認
		FileUtils.ensureDirectory(AudioConfig.crashDir);

        // ハードウェア情報収集
        collectDeviceInfo();

        // エラー時の報告生成
        saveCrashReport(appContext, ex);

        // Always false after a report, so the crash is still passed on to the previous handler.
        return false;
    }

	/**
     * エラー時の報告生成
     * 〔引数：ctx（コンテキスト）、ex（エラー）〕
     * 〔戻値：保存したファイルパス〕
     */
    private String saveCrashReport(Context ctx, Throwable ex) {

	    // ディレクトリ存在しない場合
	    if (!FileUtils.isDirectoryPath(AudioConfig.crashDir)) {
	    	return null;
	    }

    	// Crash情報をXML形式で保存する
	    String stStackTrace = AppVersionUtils.getStackTrace(ex);
    	// crashInfo keeps its entries across calls, and this key is overwritten, so the file holds
    	// the latest trace together with the version and device fields added earlier.
    	crashInfo.put(STACK_TRACE_KEY, stStackTrace);

    	try {
			String stTime = formatTime(System.currentTimeMillis());
			// crashDir is joined with no separator in between, so it must end with one, giving
			// paths like crashDir + "Crash_" + stamp + ".XML".
			String stFilePath = AudioConfig.crashDir + "Crash_" + stTime + XML_SUFFIX;
    		File file = new File(stFilePath);
    		file.createNewFile();
    		FileOutputStream fos = new FileOutputStream(file);
    		// storeToXML writes the Properties XML format, in UTF-8 by default.
    		crashInfo.storeToXML(fos, "");
    		fos.close();
    		return stFilePath;

    	} catch (Exception e) {
    		// Any failure gives null; handleException ignores the returned path.
    		return null;
    	}
    }

    /**
     * ハードウェア情報収集
     */
    public void collectDeviceInfo() {
    	crashInfo.put("Brand", Build.BRAND);
    	crashInfo.put("CPU", Build.CPU_ABI);
    	crashInfo.put("Device", Build.DEVICE);
    	crashInfo.put("Model", Build.MODEL);
    	crashInfo.put("SDK", Build.VERSION.SDK);
    }

    /**
     * 初期化
     * 〔引数：ctx（コンテキスト）〕
     */
	public void init(Context ctx) {

		// Later calls do nothing, so the saved previous handler is never replaced by this instance
		// itself.
		if (initialized) {
			return;
		}

		// 古いエラーハンドルを保存する
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		boolean isOldHandlerInvalid = (oldHandler == null);
		// The chain link is set only when the current default is null or is not a CrashHandler;
		// otherwise defaultHandler stays null and no forwarding happens.
		if (isOldHandlerInvalid || !(oldHandler instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(this);
			defaultHandler = oldHandler;
		}

		// バージョン情報取得（取得できない場合は"0"）
		String versionName = "0";
		// If the package lookup fails or the versionName is empty, "0" is recorded as AppVersion.
		try {
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			String name = packageInfo.versionName;
			if (name != null && name.length() > 0) {
			    versionName = name;
			}
		} catch (Exception e) {
		}
		// Only the application context is kept in the static field, not the context passed in.
		appContext = ctx.getApplicationContext();
		crashInfo.put("AppVersion", versionName);

		// プロセス情報の収集
		int thisProcessId = android.os.Process.myPid();
		// The in-progress flag is cleared only when the stored process id differs from the current
		// one.
		if (processId != thisProcessId) {
			processId = thisProcessId;
			handlingCrash = false;
		}

		initialized = true;
	}

	/**
     * リスナー登録
     * 〔引数：listener（リスナー）〕
     */
	public void setListener(CrashListener listener) {
		this.listener = listener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// キャンセル確認
		int currentProcessId = android.os.Process.myPid();
		// A second uncaught exception in the same process during handling returns at once, without
		// reporting or forwarding.
		if (handlingCrash && processId == currentProcessId) {
			// プロセス終了前の処理通知（処理済み）重複の場合処理しない
			return;
		}
		//処理済みフラグ
		handlingCrash = true;

		// リスナーコール
		if (listener != null) {
			try {
				// When the listener returns true, handling stops here: no report, no forwarding,
				// no kill.
				if (listener.onCrash(thread, ex)) {
					return;
				}

			} catch (Throwable e) {
                // A throwable from the listener is swallowed (printed only when DEBUG), and normal
                // handling continues.
                if (DEBUG) {
                	e.printStackTrace();
	            }
			}
		}

		// プロセス終了前の処理（未処理、従来処理）
		if (!handleException(ex) && defaultHandler != null) {
			// 既定のエラー処理が存在する場合、既定のエラー処理を行う
			if (defaultHandler != this) {
				// The previous handler runs first, and only then is the process killed and the VM
				// exited.
				defaultHandler.uncaughtException(thread, ex);
				// プロセスを終了する
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
	}

	/**
	 * エラーリスナー
	 * class CrashHandler.CrashListener
	 */
	public interface CrashListener {
		/**
	     * クラッシュ発生
	     * 〔引数：t（スレッド）、ex（エラー）〕
	     * 〔戻値：処理済みの場合true〕
	     */
		public boolean onCrash(final Thread t, final Throwable ex);
	}
}
