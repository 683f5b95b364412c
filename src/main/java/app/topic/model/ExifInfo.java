/*
 * Holds an image's EXIF capture time and GPS position, filled by readExifInfo.
 */
package app.topic.model;

public class ExifInfo {
	public String dateTime;//创建时间
	public double latitude;//纬度
	public double longitude;//经度
	@Override
	public String toString() {
		return super.toString();
	}
}
