/*
 * Carries a template event code and its text content, and can only be built from a Parcel, reading
 * the int first and then the string.
 */
package com.dordeno.jallarix.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TodoModel implements Parcelable {
    public int templateEventCode;
    public String templateEventContent;

    public TodoModel(Parcel parcel) {
        this.templateEventCode = parcel.readInt();
        this.templateEventContent = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order must mirror the Parcel constructor, code first and then content, and content may
        // be null.
        parcel.writeInt(this.templateEventCode);
        parcel.writeString(this.templateEventContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TodoModel> CREATOR = new Creator<TodoModel>() {
        @Override
        public TodoModel createFromParcel(Parcel source) {
            return new TodoModel(source);
        }

        @Override
        public TodoModel[] newArray(int size) {
            return new TodoModel[size];
        }
    };
}
