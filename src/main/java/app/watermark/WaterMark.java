/*
 * Builds, serialises and parses watermark records made of six comma-separated text fields: a
 * version, raw product and user ids, generated product and user ids, and track info. build carries
 * the raw ids forward from an earlier record, always sets the generated ids to the given ones,
 * then encodes. parseOrNull and parse turn such text back into a WaterMarkInfo.
 */
package app.watermark;

/**
 * 描述：水印相关工具类
 */

public class WaterMark {

    /**
     * Of these, parse uses STATUS_FOUR and STATUS_FIVE as field-count limits.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;
    public static final int STATUS_FIVE = 5;

    /**
     * CODE_0 is the default generated product id of a new WaterMarkInfo.
     */
    public static final String CODE_0 = "0";
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";
    public static final String VERSION = "1";

    public static class WaterMarkInfo {
        /**
         * Fields start as non-null strings because equals and hashCode call methods on each one;
         * assigning null to a public field makes them throw.
         */
        private String version = VERSION;
        public String rawUserProductId = "";
        public String rawUserId = "";
        public String genUserProductId = CODE_0;
        public String genUserId = "";
        public String trackInfo = "";

        /**
         * Static setter for the private version field; returns the stored value.
         */
        public static String setVersion(WaterMarkInfo info, String version) {
            info.version = version;
            return info.version;
        }

        /**
         * Joins the fields with commas and no escaping, so a field that contains a comma shifts
         * the fields that parse reads back.
         */
        public String encode() {

            return version + "," +
                    rawUserProductId + "," +
                    rawUserId + "," +
                    genUserProductId + "," +
                    genUserId + "," +
                    trackInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            WaterMarkInfo that = (WaterMarkInfo) o;

            if (!version.equals(that.version)) return false;
            if (!rawUserProductId.equals(that.rawUserProductId))
                return false;
            if (!rawUserId.equals(that.rawUserId)) return false;
            if (!genUserProductId.equals(that.genUserProductId))
                return false;
            if (!genUserId.equals(that.genUserId)) return false;
            return trackInfo.equals(that.trackInfo);
        }

        @Override
        public int hashCode() {
            int result = version.hashCode();
            result = 31 * result + rawUserProductId.hashCode();
            result = 31 * result + rawUserId.hashCode();
            result = 31 * result + genUserProductId.hashCode();
            result = 31 * result + genUserId.hashCode();
            result = 31 * result + trackInfo.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "WaterMarkInfo{" +
                    "version='" + version + '\'' +
                    ", rawUserProductId='" + rawUserProductId + '\'' +
                    ", rawUserId='" + rawUserId + '\'' +
                    ", genUserProductId='" + genUserProductId + '\'' +
                    ", genUserId='" + genUserId + '\'' +
                    ", trackInfo='" + trackInfo + '\'' +
                    '}';
        }
    }
    public static WaterMarkInfo parseOrNull(String waterMarkInfo) {
        if (waterMarkInfo != null && waterMarkInfo.length() > 0) {
            return parse(waterMarkInfo);
        }
        return null;
    }

    /**
     * Needs more than four parts, else it returns null. String.split drops trailing empty strings,
     * so a record ending in empty fields yields fewer parts, and trackInfo is set only when a
     * sixth part exists.
     */
    public static WaterMarkInfo parse(String waterMarkInfo) {
        String[] infoArr = waterMarkInfo.split(",");
        if (infoArr.length > STATUS_FOUR) {
            WaterMarkInfo temp = new WaterMarkInfo();
            WaterMarkInfo.setVersion(temp, infoArr[0]);
            temp.rawUserProductId = infoArr[1];
            temp.rawUserId = infoArr[2];
            temp.genUserProductId = infoArr[3];
            temp.genUserId = infoArr[4];
            if (infoArr.length > STATUS_FIVE) {
                temp.trackInfo = infoArr[5];
            }
            return temp;
        }
        return null;
    }
    /**
     * With no earlier record the given ids fill both pairs: build(null, "p", "u") gives
     * "1,p,u,p,u,", which parses back to five parts with an empty trackInfo. With an earlier
     * record, its raw ids stay and only the generated ids change.
     */
    public static String build(WaterMarkInfo last, String productId, String userId) {
        WaterMarkInfo markInfo = new WaterMarkInfo();
        if (last != null) {
            markInfo.rawUserProductId = last.rawUserProductId;
            markInfo.rawUserId = last.rawUserId;
        } else {
            markInfo.rawUserProductId = productId;
            markInfo.rawUserId = userId;
        }
        markInfo.genUserProductId = productId;
        markInfo.genUserId = userId;
        return markInfo.encode();

    }
}
