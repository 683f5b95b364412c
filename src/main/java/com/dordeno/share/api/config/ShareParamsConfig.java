/*
 * Holds the parameters for one share request: target type, title, content, URL, attached streams,
 * a phone number and remote text. Setters return this so calls can be chained. The object is
 * Parcelable; writeToParcel, the Parcel constructor and readFromParcel must keep the same field
 * order.
 */
package com.dordeno.share.api.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShareParamsConfig implements Parcelable {
    /**
     * -1 until setmShareSnsType is called.
     */
    private int mShareSnsType = -1;
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;
    /**
     * Starts empty, so getStreams never returns null unless the list is replaced while reading
     * from a parcel.
     */
    private List<ShareStream> mStreams = new ArrayList<>();
    /*直接分享，不显示分享列表*/
    private boolean isDirectlyShare = true;
    /*远程配置的分享文案*/
    private String shareContentRemoteConfig;
    /*目标类型对应的手机号码*/
    private String targetNum;

    /**
     * Appends to the live list and returns this for chaining.
     */
    public ShareParamsConfig addStream(ShareStream stream) {
        mStreams.add(stream);
        return this;
    }

    /**
     * A null list throws NullPointerException from addAll.
     */
    public ShareParamsConfig addStreams(List<ShareStream> stream) {
        mStreams.addAll(stream);
        return this;
    }

    public String getShareContentRemoteConfig() {
        return shareContentRemoteConfig;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this config.
     */
    public List<ShareStream> getStreams() {
        return mStreams;
    }

    public String getTargetNum() {
        return targetNum;
    }

    public String getmShareContent() {
        return mShareContent;
    }

    public int getmShareSnsType() {
        return mShareSnsType;
    }

    public String getmShareTitle() {
        return mShareTitle;
    }

    public String getmShareUrl() {
        return mShareUrl;
    }

    public boolean isDirectlyShare() {
        return isDirectlyShare;
    }

    public ShareParamsConfig() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; the stream list is replaced, not appended
     * to.
     */
    public void readFromParcel(Parcel in) {
        mShareSnsType = in.readInt();
        mShareTitle = in.readString();
        mShareContent = in.readString();
        mShareUrl = in.readString();
        mStreams = new ArrayList<>();
        // Uses the ShareStream class loader so the list elements can be rebuilt from the parcel.
        in.readList(mStreams, ShareStream.class.getClassLoader());
        targetNum = in.readString();
        shareContentRemoteConfig = in.readString();
        isDirectlyShare = in.readByte() != 0;
    }

    /**
     * @param directlyShare 选中分享类型，直接分享
     */
    public ShareParamsConfig setDirectlyShare(boolean directlyShare) {
        isDirectlyShare = directlyShare;
        return this;
    }

    public ShareParamsConfig setShareContentRemoteConfig(String shareContentRemoteConfig) {
        this.shareContentRemoteConfig = shareContentRemoteConfig;
        return this;
    }

    public ShareParamsConfig setTargetNum(String targetNum) {
        this.targetNum = targetNum;
        return this;
    }

    public ShareParamsConfig setmShareContent(String mShareContent) {
        this.mShareContent = mShareContent;
        return this;
    }

    public ShareParamsConfig setmShareSnsType(int mShareSnsType) {
        this.mShareSnsType = mShareSnsType;
        return this;
    }

    public ShareParamsConfig setmShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
        return this;
    }

    public ShareParamsConfig setmShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
        return this;
    }

    /**
     * No file descriptors are written, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire format: int, three strings, list, two strings, then the flag as
        // one byte.
        dest.writeInt(this.mShareSnsType);
        dest.writeString(this.mShareTitle);
        dest.writeString(this.mShareContent);
        dest.writeString(this.mShareUrl);
        // writeList requires every element to be a type Parcel can write.
        dest.writeList(this.mStreams);
        dest.writeString(this.targetNum);
        dest.writeString(this.shareContentRemoteConfig);
        // Written as 1 or 0; readers treat any non-zero byte as true.
        dest.writeByte(this.isDirectlyShare ? (byte) 1 : (byte) 0);
    }

    /**
     * Same read order as readFromParcel; used by CREATOR to rebuild the object.
     */
    public ShareParamsConfig(Parcel in) {
        this.mShareSnsType = in.readInt();
        this.mShareTitle = in.readString();
        this.mShareContent = in.readString();
        this.mShareUrl = in.readString();
        this.mStreams = new ArrayList<ShareStream>();
        in.readList(this.mStreams, ShareStream.class.getClassLoader());
        this.targetNum = in.readString();
        this.shareContentRemoteConfig = in.readString();
        this.isDirectlyShare = in.readByte() != 0;
    }

    /**
     * Required static field through which Android recreates instances from a parcel.
     */
    public static final Parcelable.Creator<ShareParamsConfig> CREATOR = new Parcelable.Creator<ShareParamsConfig>() {
        @Override
        public ShareParamsConfig createFromParcel(Parcel source) {
            return new ShareParamsConfig(source);
        }

        @Override
        public ShareParamsConfig[] newArray(int size) {
            return new ShareParamsConfig[size];
        }
    };
}
