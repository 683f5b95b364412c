/*
 * Loads the native library through NativeBridge unless the mode carries FLAG_MODE_HIGH, and passes
 * the AssetManager and the application context on to static state. The FLAG constants are bit
 * sets: FLAG_23 is 16+4+2+1 and FLAG_55 is 32+16+4+2+1. load examines only bit 16.
 */
package app.asset;

import android.content.Context;
import android.content.res.AssetManager;

public class NativeErrorHandler  
{
	/** タグ */
	private static final String TAG = "h"; 

	/** 読み込みモードフラグ */
	public static final int FLAG_1 = 1 << 0;
	/** 読み込みモードフラグ */
	public static final int FLAG_2 = 1 << 1;
	/** 読み込みモードフラグ */
	public static final int FLAG_4 = 1 << 2;
	/** 読み込みモードフラグ */
	public static final int FLAG_23 = 1 << 4 | 1 << 2 | 1 << 1 | 1 << 0;
	/** 読み込みモードフラグ */
	public static final int FLAG_55 = 1 << 5 | 1 << 4 | 1 << 2 | 1 << 1 | 1 << 0;
	/** 2進モード：下位16ビットマスク */
	public static final int FLAG_MASK_LOW = (1 << 16) - 1;
	/** 2進モード：Higherモードフラグ（ライブラリ読み込みを行わない） */
	public static final int FLAG_MODE_HIGH = 1 << 16;

	/** コンテキスト */
	private static Context appContext;

	/**
	 * 読み込み
	 * 〔戻値：処理結果〕
	 */
	public static boolean load(int iLoadMode)
	{
		// 2進モード:Higherモード
		boolean b2loadHigh = (iLoadMode & FLAG_MODE_HIGH) != 0;
		long lLoadStart = System.currentTimeMillis();
		boolean bLoad = true;
		// With bit 16 clear the library is loaded; with it set nothing is loaded and true is
		// returned.
		if (!b2loadHigh) {
			try {
				// ネイティブライブラリ読み込み
				NativeBridge.loadLibrary();
			}
			catch(Throwable e)
			{
				// Any Throwable, including link errors, only makes the result false.
				bLoad = false;

			}
		} 
		long lLoadEnd = System.currentTimeMillis();
		return bLoad;
	}

	/**
	 * アセットマネージャー設定
	 * 〔引数：mgr（アセットマネージャー）〕
	 */
	public static void initAssets(AssetManager mgr) {
		NativeBridge.setAssetManager(mgr);
	}

	/**
	 * 初期化
	 * 〔引数：ctx（コンテキスト）〕
	 */
	public static void init(Context ctx) {
		// Only the application context is stored.
		appContext = ctx.getApplicationContext();
	}
}
