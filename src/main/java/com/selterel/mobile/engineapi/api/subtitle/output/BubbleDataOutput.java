/*
 * A callback base for changes on the subtitle and sticker overlay, split into single-object
 * events, whole-list events and batch add or remove events. It is an abstract class with empty
 * bodies rather than an interface. A listener extends it and overrides only what it handles, and
 * new callbacks can be added without touching existing listeners.
 */
package com.selterel.mobile.engineapi.api.subtitle.output;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import java.util.List;

/**
 * Receives the changes of the subtitles and stickers on the editor's overlay. Every callback does
 * nothing by default; a listener overrides the ones it needs.
 */
public abstract class BubbleDataOutput {

    /** What about a subtitle changed. */
    public enum SubtitleChangedContent {
        Text, Color, Size, Effect, OpenAnim, Time, Rotation, Location, All
    }

    public void onSubtitleAdded(SubtitleFObject subtitle) {
    }

    public void onSubtitleRemoved(SubtitleFObject subtitle) {
    }

    /**
     * content names which property changed, so a listener can update just that part; the values
     * come from SubtitleChangedContent.
     */
    public void onSubtitleChanged(SubtitleFObject subtitle, SubtitleChangedContent content) {
    }

    public void onSubtitleListChanged(List<SubtitleFObject> subtitles) {
    }

    public void onStickerAdded(StickerFObject sticker) {
    }

    public void onStickerRemoved(StickerFObject sticker) {
    }

    /**
     * Unlike onSubtitleChanged, a sticker change carries no content kind, so a listener has to
     * treat any part of the sticker as possibly changed.
     */
    public void onStickerChanged(StickerFObject sticker) {
    }

    public void onStickerListChanged(List<StickerFObject> stickers) {
    }

    /** All objects, in z order, after the order changed. */
    public void onSortedObjectsChanged(List<FakeObject> objects) {
    }

    /** The objects visible at the current time. */
    public void onVisibleChanged(List<FakeObject> objects) {
    }

    public void onObjectsChanged(List<FakeObject> objects) {
    }

    public void onCurrentObjectsChanged(List<FakeObject> objects) {
    }

    /** Several subtitles added at once. */
    public void onSubtitlesAdded(List<SubtitleFObject> subtitles) {
    }

    /** All stickers removed at once. */
    public void onStickersCleared(List<StickerFObject> stickers) {
    }

    public void onObjectsAdded(List<FakeObject> objects) {
    }

    public void onObjectsRemoved(List<FakeObject> objects) {
    }
}
