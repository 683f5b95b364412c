/*
 * Wraps a Properties table as a simple key/value settings file. Values are set or removed in
 * memory, load reads a file in Properties text format and save writes the whole table back.
 * Missing keys read as an empty string.
 */
package app.asset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class IniFile {

	/** プロパティー */
	private Properties props = null;

	/**
     * コンストラクタ
     */
    public IniFile() {
    	props = new Properties();
    }

	/**
     * 値取得
     * 〔引数：key（キー）〕
     * 〔戻値：値〕
     */
    public String getValue(String key) {
    	// A missing key gives "" rather than null.
    	return props.getProperty(key, "");
    }

	/**
     * 読み込み
     * 〔引数：strIniFullName（パス）〕
     * 〔戻値：処理結果〕
     */
    public boolean load(String strIniFullName) {
    	File file = new File(strIniFullName);
    	// A missing path or a directory gives false without touching the table.
    	if (!file.exists() || !file.isFile()) {
    		return false;
    	}

    	FileInputStream fin = null;
    	try {
			fin = new FileInputStream(file);
			// Loaded entries are merged into the current table; existing keys not in the file are
			// kept.
			props.load(fin);
		}catch(IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if(fin != null) {
					fin.close();
				}
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
    	return true;
    }

	/**
     * 保存
     * 〔引数：strIniFullName（ファイル名）〕
     * 〔戻値：処理結果〕
     */
    public boolean save(String strIniFullName) {
    	File file = new File(strIniFullName);

    	FileOutputStream fos = null;
    	try {
    		// createNewFile leaves an existing file in place, and the output stream then truncates
    		// it.
    		file.createNewFile();
    		fos = new FileOutputStream(file);
			// A null comment means only the timestamp comment line is written before the entries.
			props.save(fos, null);
		}catch(IOException e) {
			e.printStackTrace();
			return false;
		}finally {
			try {
				if(fos != null) {
					fos.close();
				}
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		return true;
    }

	/**
     * 値設定
     * 〔引数：key（キー）、value（値）〕
     */
    public void setValue(String key, String value) {
    	if (value == null) {
    		// A null value removes the key, so it later reads as "".
    		props.remove(key);
    	} else{
    		props.setProperty(key, value);
    	}
    }
}
