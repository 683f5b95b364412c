/*
 * Models the music category response: a result flag around a count and a list of category entries.
 * All three levels are Serializable, so the whole response can go through Java serialization. Each
 * category entry is also Parcelable, so single entries can be passed through Android Parcels.
 * Besides the server fields, each entry carries a local selected flag, which its Parcel code
 * writes as well.
 */
package com.selterel.garvotia.module.tool.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class MusicClassBean implements Serializable {

    /**
     * Java serialization compares this value with the one in the stream, so changing it makes
     * earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4176417070999924356L;

    /**
     * The category list wrapper, null until set.
     */
    private ClassListBean data;
    /**
     * Result flag from the response, false by default.
     */
    private boolean result;

    public ClassListBean getData() {
        return data;
    }

    public void setData(ClassListBean data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public static class ClassListBean implements Serializable {

        /**
         * Plays the same role as the outer serialVersionUID, for the nested list type.
         */
        private static final long serialVersionUID = 6497235648077383642L;

        /**
         * Set independently of data, so nothing here keeps it equal to the list size.
         */
        private int count;
        /**
         * Category entries, null until set.
         */
        private List<ClassBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ClassBean> getData() {
            return data;
        }

        public void setData(List<ClassBean> data) {
            this.data = data;
        }

        /**
         * Parcelable, and Serializable like the enclosing classes, so a ClassListBean whose data
         * holds ClassBean objects can be serialized.
         */
        public static class ClassBean implements Parcelable, Serializable {

            private String audioClassCode;
            private int audioTypeModel;
            private String channel;
            private String className;
            private int copyrightFlag;
            private String countryCode;
            private String coverUrl;
            private String extend;
            private String lang;
            private String modelCode;
            private int orderNo;
            private int platform;
            private int productId;
            private int state;
            private String isRecommend;
            /**
             * Selection flag, written to the Parcel as a boxed Boolean object rather than as a
             * byte or int.
             */
            private boolean isSelected;

            public String getAudioClassCode() {
                return audioClassCode;
            }

            public void setAudioClassCode(String audioClassCode) {
                this.audioClassCode = audioClassCode;
            }

            public int getAudioTypeModel() {
                return audioTypeModel;
            }

            public void setAudioTypeModel(int audioTypeModel) {
                this.audioTypeModel = audioTypeModel;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public int getCopyrightFlag() {
                return copyrightFlag;
            }

            public void setCopyrightFlag(int copyrightFlag) {
                this.copyrightFlag = copyrightFlag;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getExtend() {
                return extend;
            }

            public void setExtend(String extend) {
                this.extend = extend;
            }

            public String getLang() {
                return lang;
            }

            public void setLang(String lang) {
                this.lang = lang;
            }

            public String getModelCode() {
                return modelCode;
            }

            public void setModelCode(String modelCode) {
                this.modelCode = modelCode;
            }

            public int getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(int orderNo) {
                this.orderNo = orderNo;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(String isRecommend) {
                this.isRecommend = isRecommend;
            }

            public boolean getIsSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.audioClassCode);
                dest.writeInt(this.audioTypeModel);
                dest.writeString(this.channel);
                dest.writeString(this.className);
                dest.writeInt(this.copyrightFlag);
                dest.writeString(this.countryCode);
                dest.writeString(this.coverUrl);
                dest.writeString(this.extend);
                dest.writeString(this.lang);
                dest.writeString(this.modelCode);
                dest.writeInt(this.orderNo);
                dest.writeInt(this.platform);
                dest.writeInt(this.productId);
                dest.writeInt(this.state);
                dest.writeString(this.isRecommend);
                // isSelected is autoboxed to Boolean and written as a Serializable object.
                dest.writeSerializable(this.isSelected);
            }

            /**
             * Creates an entry with every field at its default: null strings, zero ints and not
             * selected.
             */
            public ClassBean() {
            }

            /**
             * Reads in the order writeToParcel wrote; a mismatch at any step shifts every later
             * field.
             */
            public ClassBean(Parcel in) {
                this.audioClassCode = in.readString();
                this.audioTypeModel = in.readInt();
                this.channel = in.readString();
                this.className = in.readString();
                this.copyrightFlag = in.readInt();
                this.countryCode = in.readString();
                this.coverUrl = in.readString();
                this.extend = in.readString();
                this.lang = in.readString();
                this.modelCode = in.readString();
                this.orderNo = in.readInt();
                this.platform = in.readInt();
                this.productId = in.readInt();
                this.state = in.readInt();
                this.isRecommend = in.readString();
                // Unboxes the Boolean that writeToParcel wrote; it is never null, because a
                // primitive was boxed when it was written.
                this.isSelected = (boolean) in.readSerializable();
            }

            /**
             * Lets Android rebuild entries, and arrays of entries, from a Parcel through the
             * Parcel constructor.
             */
            public static final Parcelable.Creator<ClassBean> CREATOR = new Parcelable.Creator<ClassBean>() {
                @Override
                public ClassBean createFromParcel(Parcel source) {
                    return new ClassBean(source);
                }

                @Override
                public ClassBean[] newArray(int size) {
                    return new ClassBean[size];
                }
            };
        }
    }
}
