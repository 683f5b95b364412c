package app.apkinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.log.Logger;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.zip.ZipFile;

@Metadata(bv = {1, 0, 3}, d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\n\n\0\n\u0002\u0010\u0012\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u001c\u0010\u001dJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001f\u0010\n\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\bH\u0002\u00a2\u0006\u0004\b\n\u0010\u000bJ+\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u000e0\u00112\u0006\u0010\r\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u000e\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u001d\u0010\u0018\u001a\u00020\u00172\u0006\u0010\u0015\u001a\u00020\u00142\u0006\u0010\u0016\u001a\u00020\u000e\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u0017\u0010\u001a\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\r\u001a\u00020\f\u00a2\u0006\u0004\b\u001a\u0010\u001b\u00a8\u0006\u001e"}, d2 = {"Lc/s/f/z/a;", "", "", "data", "", "c", "(S)[B", "stream", "", "offset", "d", "([BI)S", "Landroid/content/Context;", "context", "", "info", "apkName", "Lg/c/j;", "a", "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)Lg/c/j;", "Ljava/io/File;", "file", "comment", "Lj/u1;", "e", "(Ljava/io/File;Ljava/lang/String;)V", "b", "(Landroid/content/Context;)Ljava/lang/String;", "<init>", "()V", "module-base_release"}, k = 1, mv = {1, 4, 2})
public final class ApkCommentHelper {
	@NotNull
	public static final ApkCommentHelper instance = new ApkCommentHelper();

	private ApkCommentHelper() {
	}

	private final byte[] toLittleEndianBytes(short data) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort(data);
		buffer.flip();
		byte[] array = buffer.array();
		Intrinsics.checkNotNullExpressionValue(array, "buffer.array()");
		return array;
	}

	private final short readShortLE(byte[] stream, int offset) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(stream[offset]);
		buffer.put(stream[offset + 1]);
		return buffer.getShort(0);
	}

	@NotNull
	public final Flowable<String> getApkPathAsync(@NotNull Context context, @NotNull String info, @NotNull String apkName) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(info, "info");
		Intrinsics.checkNotNullParameter(apkName, "apkName");
		String apkPath;
		try {
			apkPath = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			throw sneakyThrow(e);
		}
		Logger.info("apkPath ==== ", apkPath);
		Flowable<String> flowable = Flowable.just(apkPath).subscribeOn(Schedulers.io()).map(new ApkPathResolver<>(context, apkName, info))
				.observeOn(AndroidSchedulers.mainThread());
		Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.just<String>(ap\u2026dSchedulers.mainThread())");
		return flowable;
	}

	/**
	 * Reads the text stored at the end of the APK: the comment bytes followed by their
	 * little-endian length in the last two bytes.
	 */
	@Nullable
	public final String readApkComment(@NotNull Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		File apkFile = new File(context.getPackageCodePath());
		RandomAccessFile apkReader = null;
		try {
			apkReader = new RandomAccessFile(apkFile, "r");
			long length = apkReader.length();
			byte[] lengthBytes = new byte[2];
			long lengthOffset = length - 2;
			apkReader.seek(lengthOffset);
			apkReader.readFully(lengthBytes);
			short commentLength = readShortLE(lengthBytes, 0);
			byte[] commentBytes = new byte[commentLength];
			apkReader.seek(lengthOffset - commentLength);
			apkReader.readFully(commentBytes);
			Charset charset = Charset.forName("UTF-8");
			Intrinsics.checkNotNullExpressionValue(charset, "Charset.forName(\"UTF-8\")");
			return new String(commentBytes, charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (apkReader != null) {
				try {
					apkReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the comment followed by its little-endian length into the zip comment field,
	 * unless the file already carries a comment.
	 */
	public final void writeApkComment(@NotNull File file, @NotNull String comment) {
		Intrinsics.checkNotNullParameter(file, "file");
		Intrinsics.checkNotNullParameter(comment, "comment");
		ZipFile zipFile = null;
		ByteArrayOutputStream outputStream = null;
		RandomAccessFile apkWriter = null;
		try {
			zipFile = new ZipFile(file);
			String existingComment = Build.VERSION.SDK_INT >= 19 ? zipFile.getComment()
					: "\u7248\u672c\u592a\u4f4e\u8bfb\u53d6\u4e0d\u5230";
			if (existingComment != null) {
				return;
			}
			byte[] bytes = comment.getBytes(Charsets.UTF_8);
			Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
			outputStream = new ByteArrayOutputStream();
			outputStream.write(bytes);
			outputStream.write(toLittleEndianBytes((short) bytes.length));
			byte[] data = outputStream.toByteArray();
			apkWriter = new RandomAccessFile(file, "rw");
			apkWriter.seek(file.length() - 2);
			apkWriter.write(toLittleEndianBytes((short) data.length));
			apkWriter.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				if (apkWriter != null) {
					apkWriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Rethrows a checked exception without declaring it, as the Kotlin code does
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
