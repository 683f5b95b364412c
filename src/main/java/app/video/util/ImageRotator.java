/*
 * Reads an image file as bytes and scans its JPEG markers for the Exif orientation tag. If the
 * image needs a quarter or half turn, it decodes the file again as a Bitmap, rotates it and writes
 * it to dstPath. rotateImageFile returns dstPath only when a file exists there afterwards. It
 * returns null when the data is not a JPEG, carries no rotation, or could not be read. All parsing
 * is done on the raw byte array by readExifOrientation with readBytesAsInt.
 */
package app.video.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ImageRotator {

    /**
     * The three leading bytes that isJpegHeader requires before any parsing is attempted.
     */
    private static final byte[] JPEG_HEADER = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};

    /**
     * Returns 180, 90 or 270 for orientation values 3, 6 and 8. Any other value, a missing tag,
     * non-JPEG data or a malformed segment returns 0.
     */
    private static int readExifOrientation(byte[] data) {
        if (data == null) {
            return 0;
        }
        if (!isJpegHeader(data)) {
            return 0;
        }
        int offset = 0;
        int length;
        // Walk the JPEG markers until the APP1 "Exif" segment is found
        while (true) {
            // Each pass advances offset, breaks with the Exif segment found, or returns 0. When
            // fewer than four bytes remain, length becomes 0 and the method ends with 0.
            if (offset + 3 < data.length) {
                int next = offset + 1;
                if ((data[offset] & 255) == 255) {
                    int marker = data[next] & 255;
                    // A repeated 255 byte is skipped one byte at a time so that the byte after the
                    // last one is read as the marker.
                    if (marker == 255) {
                        offset = next;
                        continue;
                    }
                    next++;
                    // These markers carry no length field, so only their two bytes are skipped.
                    // For 217 and 218 the scan falls through to advance two bytes and keeps
                    // looking byte by byte.
                    if (marker == 216 || marker == 1) {
                        offset = next;
                        continue;
                    }
                    if (marker != 217 && marker != 218) {
                        // The two-byte big-endian length counts itself. A value under 2, or a
                        // segment that runs past the end of the data, ends the parse with 0.
                        length = readBytesAsInt(data, next, 2, false);
                        if (length >= 2) {
                            offset = next + length;
                            if (offset <= data.length) {
                                // On a match, offset moves past the length field and the six
                                // identifier bytes to the TIFF header, and length becomes the
                                // bytes left in the segment from there. For example, a segment
                                // length of 100 leaves 92.
                                if (marker == 225 && length >= 8 && readBytesAsInt(data, next + 2, 4, false) == 1165519206
                                        && readBytesAsInt(data, next + 6, 2, false) == 0) {
                                    offset = next + 8;
                                    length -= 8;
                                    break;
                                }
                                continue;
                            }
                        }
                        return 0;
                    }
                }
                offset = next;
            }
            length = 0;
            break;
        }
        // At least the 8-byte TIFF header plus more data must remain.
        if (length > 8) {
            int byteOrder = readBytesAsInt(data, offset, 4, false);
            if (byteOrder != 1229531648 && byteOrder != 1296891946) {
                return 0;
            }
            // "II*\0" marks little-endian TIFF data, "MM\0*" big-endian
            boolean littleEndian = byteOrder == 1229531648;
            // The IFD offset is relative to the TIFF header. The +2 points past the entry-count
            // field at the first entry, so the minimum is 10 (8 header bytes plus 2), and the
            // count is read two bytes back.
            int ifdOffset = readBytesAsInt(data, offset + 4, 4, littleEndian) + 2;
            if (ifdOffset >= 10 && ifdOffset <= length) {
                int entryOffset = offset + ifdOffset;
                int remaining = length - ifdOffset;
                int entryCount = readBytesAsInt(data, entryOffset - 2, 2, littleEndian);
                // Each IFD entry is 12 bytes. Only the first IFD is scanned, stopping at its entry
                // count or when fewer than 12 bytes remain in the segment.
                while (entryCount-- > 0 && remaining >= 12) {
                    // Tag 274 is the Exif orientation tag
                    if (readBytesAsInt(data, entryOffset, 2, littleEndian) == 274) {
                        // The value is read as two bytes at offset 8 within the entry, using the
                        // byte order of the TIFF header.
                        int orientation = readBytesAsInt(data, entryOffset + 8, 2, littleEndian);
                        switch (orientation) {
                            case 3:
                                return 180;
                            case 6:
                                return 90;
                            case 8:
                                return 270;
                            default:
                                return 0;
                        }
                    }
                    entryOffset += 12;
                    remaining -= 12;
                }
            }
        }
        return 0;
    }

    private static boolean isJpegHeader(byte[] data) {
        if (data != null && data.length >= 3) {
            byte[] header = new byte[3];
            for (int i = 0; i < 3; i++) {
                header[i] = data[i];
            }
            return Arrays.equals(JPEG_HEADER, header);
        }
        return false;
    }

    /**
     * Builds an int from count bytes, most significant first; in little-endian mode it starts at
     * the last byte and walks backward. For the bytes 0x01 0x02 with count 2, big-endian gives 258
     * and little-endian gives 513. There is no bounds check, so reading past the array throws.
     */
    private static int readBytesAsInt(byte[] data, int offset, int count, boolean littleEndian) {
        int step;
        int value = 0;
        if (littleEndian) {
            offset += count - 1;
            step = -1;
        } else {
            step = 1;
        }
        while (true) {
            int remaining = count - 1;
            if (count <= 0) {
                return value;
            }
            value = (value << 8) | (data[offset] & 255);
            offset += step;
            count = remaining;
        }
    }

    /**
     * Bitmap.createBitmap sizes the result to the rotated bounds, so width and height swap for 90
     * and 270. Filtering is on, and the caller recycles both bitmaps.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The file is opened twice: once as raw bytes to read the orientation, and once to decode it.
     * A read failure or an empty file returns null before any decoding.
     */
    public static String rotateImageFile(String srcPath, String dstPath) {
        File file = new File(srcPath);
        InputStream inputStream = null;
        byte[] readAllBytes;
        try {
            inputStream = new FileInputStream(file);
            readAllBytes = readAllBytes(inputStream);
        } catch (Throwable error) {
            readAllBytes = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
        if (readAllBytes != null && readAllBytes.length >= 1) {
            int readExifOrientation = readExifOrientation(readAllBytes);
            if (readExifOrientation == 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution.
            options.inSampleSize = 1;
            InputStream fileInputStream = null;
            Bitmap decodeStream = null;
            Bitmap bitmap = null;
            try {
                fileInputStream = new FileInputStream(file);
                decodeStream = BitmapFactory.decodeStream(fileInputStream, null, options);
                bitmap = rotateBitmap(decodeStream, readExifOrientation);
                FileUtils.saveBitmap(null, dstPath, bitmap, 100);
            } catch (Throwable error) {
                error.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
                // Neither bitmap leaves this method, so both are recycled whether the save worked
                // or not.
                if (decodeStream != null && !decodeStream.isRecycled()) {
                    decodeStream.recycle();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            if (FileUtils.fileExists(dstPath)) {
                return dstPath;
            }
        }
        return null;
    }

    /**
     * Reads 4096-byte chunks until the stream ends. A null stream or any Exception returns an
     * empty array, which rotateImageFile treats as no data. A Throwable other than an Exception
     * closes the buffer and is rethrown.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        if (inputStream == null) {
            return new byte[0];
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            try {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    try {
                        byteArrayOutputStream.close();
                        return byteArrayOutputStream.toByteArray();
                    } catch (IOException ignored) {
                        return byteArrayOutputStream.toByteArray();
                    }
                }
            } catch (Exception e) {
                try {
                    byteArrayOutputStream.close();
                    return new byte[0];
                } catch (IOException ignored) {
                    return new byte[0];
                }
            } catch (Throwable error) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException ignored) {
                }
                throw error;
            }
        }
    }
}
