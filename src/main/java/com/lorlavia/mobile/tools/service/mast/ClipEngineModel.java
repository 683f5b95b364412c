/*
 * Parcelable description of how one source clip is placed: file path, start position, aspect
 * ratio, crop rectangle, scale, rotation angle and shift. The defaults describe the whole clip,
 * unscaled, unrotated and unshifted. clear() restores all of these defaults except aspectRatio.
 */
package com.lorlavia.mobile.tools.service.mast;

import android.os.Parcel;
import android.os.Parcelable;

public class ClipEngineModel implements Parcelable {
    //视频源路径
    public String path = "";
    //素材的起始时间
    public int position = 0;

    //视频的真实显示宽高比
    public Float aspectRatio = 1.0f;

    // 素材范围：(left, top, right, bottom)
    // 范围为0.0~1.0。例如(0, 0, 1, 1)代表取素材全部，(0, 0, 0.5, 0.5)代表取素材左上区域，依此类推
    public Float mRectL = 0f;
    public Float mRectT = 0f;
    public Float mRectR = 1f;
    public Float mRectB = 1f;
    // 视频相对于显示区域的拉伸系数
    public Float mScaleX = 1.0f;
    public Float mScaleY = 1.0f;

    /**
     * mAngleZ is the only transform value held as an int, and it is parceled with writeInt.
     */
    public int mAngleZ = 0;

    //偏移系数
    public Float mShiftX = 0f;
    public Float mShiftY = 0f;

    public void clear() {
        path = "";
        position = 0;
        mScaleX = 1.0f;
        mScaleY = 1.0f;
        mAngleZ = 0;
        mShiftX = 0f;
        mShiftY = 0f;
        mRectL = 0f;
        mRectT = 0f;
        mRectR = 1f;
        mRectB = 1f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is path, position, aspectRatio, scale, angle, shift and then rect, which
        // differs from field order. The private Parcel constructor must read in this same order.
        // The Float fields are unboxed here, so each must be non-null when writing.
        dest.writeString(this.path);
        dest.writeInt(this.position);
        dest.writeFloat(this.aspectRatio);
        dest.writeFloat(this.mScaleX);
        dest.writeFloat(this.mScaleY);
        dest.writeInt(this.mAngleZ);
        dest.writeFloat(this.mShiftX);
        dest.writeFloat(this.mShiftY);
        dest.writeFloat(this.mRectL);
        dest.writeFloat(this.mRectT);
        dest.writeFloat(this.mRectR);
        dest.writeFloat(this.mRectB);
    }

    public ClipEngineModel() {
    }

    /**
     * Being private, it is reached only through CREATOR, and each readFloat result is autoboxed
     * into its Float field.
     */
    private ClipEngineModel(Parcel in) {
        this.path = in.readString();
        this.position = in.readInt();
        this.aspectRatio = in.readFloat();
        this.mScaleX = in.readFloat();
        this.mScaleY = in.readFloat();
        this.mAngleZ = in.readInt();
        this.mShiftX = in.readFloat();
        this.mShiftY = in.readFloat();
        this.mRectL = in.readFloat();
        this.mRectT = in.readFloat();
        this.mRectR = in.readFloat();
        this.mRectB = in.readFloat();
    }

    public static final Creator<ClipEngineModel> CREATOR = new Creator<ClipEngineModel>() {
        @Override
        public ClipEngineModel createFromParcel(Parcel source) {
            return new ClipEngineModel(source);
        }

        @Override
        public ClipEngineModel[] newArray(int size) {
            return new ClipEngineModel[size];
        }
    };
}
