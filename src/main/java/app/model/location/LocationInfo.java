/*
 * A plain mutable holder for a position and its address parts: latitude and longitude, place name
 * and detail, country, province, city, district, an address type and an accuracy value.
 */
package app.model.location;

public class LocationInfo {
	/**
	 * KIND_DEFAULT equals 0, the value type keeps when the no-argument constructor is used.
	 */
	public static final int KIND_DEFAULT = 0;
	public static final int KIND_ALTERNATE = 1;

	public double latitude = 0.0; // 纬度
	public double longitude = 0.0;// 经度
	public String address; // 位置名称
	public String addressDetail;
	public String country; // 国家
	public String province; // 省
	public String city; // 市
	public String district; // 区县
	public int type; // 地址类型
	public int accuracy; // 经纬度准确度

	/**
	 * Country, province, city and district are not set here and stay null until they are assigned
	 * directly.
	 */
	public LocationInfo(double latitude, double longitude, String address, String addressDetail, int type, int accuracy) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.addressDetail = addressDetail;
		this.type = type;
		this.accuracy = accuracy;
	}

	public LocationInfo() {

	}
}
