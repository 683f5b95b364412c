/*
 * Android image helpers: createThumbnail builds a centre-cropped, EXIF-rotated thumbnail of an
 * image or video, using getMediaType to pick the decoder and getExifRotation for extra rotation.
 * readExifInfo, getFileModifiedTime and parseDate share the "yyyy:MM:dd HH:mm:ss" EXIF date
 * layout, so a formatted time parses back. The save methods write PNG or JPEG by file extension.
 * Most failures are printed and become null, 0, "" or an early return.
 */
package app.media.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import viva.mid.ve.userdata.MediaFileUtils;
import viva.mid.ve.userdata.UrlUtils;

import com.dordeno.jallarix.common.bitmapfun.util.ImageResizer;

import app.topic.model.ExifInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {
	public static final int DEFAULT_JPEG_QUALITY = 85;
	/**
	 * Returns a bitmap of exactly width x height, or null when the file is invalid, of unknown
	 * type, fails to decode, or any step throws; degree is added to the file's EXIF rotation.
	 */
	public static Bitmap createThumbnail(String path, int width, int height, int degree) {
		if (!UrlUtils.isValidFile(path)) {
			return null;
		}

		Bitmap bmp = null;
		try {
			degree+=getExifRotation(path);
			BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
			bmpOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bmpOptions);
			int id_be = ImageResizer.calculateInSampleSize(bmpOptions, width, height, false);
			bmpOptions.inJustDecodeBounds = false;
			bmpOptions.inSampleSize = id_be;

			if (getMediaType(path) == 1) {
				bmp = BitmapFactory.decodeFile(path, bmpOptions);
			} else if (getMediaType(path) == 2) {
				// Video frames come from the platform MINI_KIND thumbnail, so the sample size only
				// affects images.
				bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
			}

			if (bmp == null)
				return null;

			Matrix ma = new Matrix();
			ma.postRotate(degree);
			Bitmap _bmp = null;
			try {
				// Width and height are rounded down to a multiple of 4 (1001 becomes 1000) while
				// rotating; createBitmap can return the same object, so bmp is recycled only when
				// a new one came back.
				_bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth() >> 2 << 2, bmp.getHeight() >> 2 << 2, ma, true);
				if (bmp != _bmp) {
					bmp.recycle();
				}
				bmp = _bmp;
			}
			catch (Throwable e) {
				bmp.recycle();
				bmp = null;
			}
			if (bmp != null) {
				int src_w = bmp.getWidth();
				int src_h = bmp.getHeight();
				int dst_w = src_w;
				int dst_h = src_h;
				int dst_x = 0;
				int dst_y = 0;

				// Compares aspect ratios by cross-multiplying. For a 1000x500 source and a 200x200
				// target, 200000 > 100000, so the sides are cut: dst_x = (1000 - 500) * 0.5 = 250,
				// rounded down to 248, and dst_w = 504, which keeps the crop centred.
				if (src_w * height > width * src_h) {
					// need crop left&right
					dst_x = (int) (((float)src_w - width / ((float)height / src_h)) * 0.5f) >> 2 << 2;
					dst_w = (src_w - 2 * dst_x) >> 2 << 2;
				}
				else {
					// need crop top & bottom
					dst_y = (int) (((float)src_h - height / ((float)width / src_w)) * 0.5f) >> 2 << 2;
					dst_h = (src_h - 2 * dst_y) >> 2 << 2;
				}
				_bmp = Bitmap.createBitmap(bmp, dst_x, dst_y, dst_w, dst_h);
				// createScaledBitmap returns the same object when the size already matches, which
				// is why the recycle checks compare references.
				Bitmap temp = Bitmap.createScaledBitmap(_bmp, width, height, false);
				if (temp != _bmp) {
					_bmp.recycle();
					_bmp = null;
				}

				// If the crop returned bmp itself, it was recycled just above, and isRecycled
				// stops a second recycle; bmp survives when it is the bitmap being returned.
				if (_bmp != bmp && !bmp.isRecycled()) {
					bmp.recycle();
				}

				return temp;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns 90, 180 or 270 for the matching orientation tag; normal, mirrored or missing
	 * orientation and unreadable files give 0.
	 */
	public static int getExifRotation(String filePath){
		ExifInterface oExif = null;
		try {
			oExif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(oExif != null) {
			int orientation = oExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if(orientation != -1) {
				if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					return 180;
				}
				else if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					return 90;
				}
				else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					return 270;
				}
			}
		}
		return 0;
	}

	public static String getFileModifiedTime(String filePath) {
		String modifyTime = "";
		try {
			File file = new File(filePath);
			if (file.exists()) {
				Date date = new Date(file.lastModified());
				// Locale.US keeps ASCII digits whatever the device locale; a missing file returns
				// "".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
				modifyTime = sdf.format(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return modifyTime;
	}

	/**
	 * Never returns null: an invalid or unreadable file leaves dateTime null, and both coordinates
	 * stay 0.0 when GPS tags are absent.
	 */
	public static ExifInfo readExifInfo(String path) {
		ExifInfo info = new ExifInfo();

		if(UrlUtils.isValidFile(path)) {
			try {
				ExifInterface exif = new ExifInterface(path);
				info.dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
				float[] latLong = new float[2];
				if (exif.getLatLong(latLong)) {
					info.latitude = latLong[0];
					info.longitude = latLong[1];
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	//0--unknown;1--image;2--video
	public static int getMediaType(String filePath){
		if (TextUtils.isEmpty(filePath)) {
			return 0;
		}

		int fileType = MediaFileUtils.getFileType(filePath);
		if (MediaFileUtils.isImageType(fileType)) {
			return 1;
		}else if(MediaFileUtils.isVideoType(fileType)){
			return 2;
		}

		return 0;
	}

	/**
	 * Parses strings from getFileModifiedTime or EXIF dateTime; text that does not match returns
	 * null.
	 */
	public static Date parseDate(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
		try {
			return sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveBitmap(String filepath, Bitmap bmp) {
		saveBitmapWithQuality(filepath, bmp, DEFAULT_JPEG_QUALITY);
	}

	/**
	 * A null path or bitmap does nothing; the file is created if absent, which fails when its
	 * parent directory is missing.
	 */
	public static void saveBitmapWithQuality(String filepath, Bitmap bmp, int quality) {
		if (filepath == null || bmp == null) {
			return;
		}

		File file = new File(filepath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		// Upper-casing only affects the extension test, so ".png" and ".PNG" both pick PNG, which
		// ignores quality; any other name is written as JPEG.
		filepath = filepath.toUpperCase(Locale.US);
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		if (filepath.endsWith(".PNG")) {
			format = Bitmap.CompressFormat.PNG;
		}

		bmp.compress(format, quality, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
