/*
 * Parcelable wrapper around an ordered list of ToolStep values, with a toString that prints the
 * chain of step names.
 */
package com.lorlavia.mobile.tools.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ToolStepParams implements Parcelable {
    public List<ToolStep> steps = new LinkedList<>();

    @Override
    public String toString(){
        // For steps A then B this builds "|->A ->B "; an empty list gives just "|".
        StringBuilder builder = new StringBuilder();
        builder.append("|");
        for (ToolStep step: steps) {
            builder.append("->");
            builder.append(step.name());
            builder.append(" ");
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the list size and then each element in order, so the order of steps
        // survives the round trip.
        dest.writeList(this.steps);
    }

    public ToolStepParams() {
    }

    public ToolStepParams(Parcel in) {
        // A rebuilt object holds an ArrayList, not the LinkedList used by the no-arg constructor.
        this.steps = new ArrayList<ToolStep>();
        in.readList(this.steps, ToolStep.class.getClassLoader());
    }

    public static final Creator<ToolStepParams> CREATOR = new Creator<ToolStepParams>() {
        @Override
        public ToolStepParams createFromParcel(Parcel source) {
            return new ToolStepParams(source);
        }

        @Override
        public ToolStepParams[] newArray(int size) {
            return new ToolStepParams[size];
        }
    };
}
