/*
 * Describes how one image or video is processed: a type number plus up to sixteen optional event
 * settings. fromJson reads each event key as a string and passes it to that event class's own
 * parse, so nested JSON objects reach those parsers as their serialized text. parse wraps this for
 * a raw JSON string and returns null on empty input or any error.
 */
package app.compose.rule;

import android.text.TextUtils;

import app.compose.rule.event.CartoonEvent;
import app.compose.rule.event.ChangeEvent;
import app.compose.rule.event.ClothingSegmentEvent;
import app.compose.rule.event.DeepMergeEvent;
import app.compose.rule.event.FaceChangeEvent;
import app.compose.rule.event.HairSegmentEvent;
import app.compose.rule.event.HeadSegmentAppEvent;
import app.compose.rule.event.HeadSegmentEvent;
import app.compose.rule.event.HumanSegmentEvent;
import app.compose.rule.event.ImageCropEvent;
import app.compose.rule.event.MergeEvent;
import app.compose.rule.event.SimilarEvent;
import app.compose.rule.event.SkySegmentEvent;
import app.compose.rule.event.StyleEvent;
import app.compose.rule.event.TencentMergeEvent;
import app.compose.rule.event.TimePointEvent;

import org.json.JSONObject;

/**
 * ProcessEvent
 * 说明：图片处理事件，定义图片如何被处理
 */
public class ProcessEvent {
    /**
     * Defaults to 1, both here and when process_event_type is absent.
     */
    public int processEventType = 1;
    /**
     * The event fields are independent: several can be filled at once, and processEventType is not
     * consulted when they are parsed.
     */
    public ImageCropEvent imageCropEvent;
    public HumanSegmentEvent humanSegmentEvent;
    public HairSegmentEvent hairSegmentEvent;
    public SkySegmentEvent skySegmentEvent;
    public ClothingSegmentEvent clothingSegmentEvent;
    public HeadSegmentEvent headSegmentEvent;
    public CartoonEvent cartoonEvent;
    public MergeEvent mergeEvent;
    public DeepMergeEvent deepMergeEvent;
    public SimilarEvent similarEvent;
    public TimePointEvent timePointEvent;
    public TencentMergeEvent tencentMergeEvent;
    public StyleEvent styleEvent;
    public ChangeEvent changeEvent;
    public FaceChangeEvent faceChangeEvent;
    public HeadSegmentAppEvent headSegmentAppEvent;

    public static ProcessEvent parse(String ruleConfig) {
        // Returns null for null or empty text and for any throwable during parsing, including
        // errors thrown by the nested event parsers.
        if (TextUtils.isEmpty(ruleConfig)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(ruleConfig);
            return fromJson(jsonObject);
        } catch (Throwable ignore) {

        }
        return null;
    }

    public static ProcessEvent fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        // The event is built even when no event key is present. A bare object therefore yields an
        // event with type 1 and whatever the event parsers produce for empty text.
        ProcessEvent event = new ProcessEvent();
        event.processEventType = jsonObject.optInt("process_event_type", 1);
        // optString returns an object value as its JSON text and an absent key as an empty string.
        // Every event parser is therefore called, whether or not its key is present.
        event.imageCropEvent = ImageCropEvent.parse(jsonObject.optString("image_crop_event"));
        event.humanSegmentEvent = HumanSegmentEvent.parse(jsonObject.optString("image_human_segment_event"));
        event.hairSegmentEvent = HairSegmentEvent.parse(jsonObject.optString("image_hair_segment_event"));
        event.skySegmentEvent = SkySegmentEvent.parse(jsonObject.optString("image_sky_segment_event"));
        event.clothingSegmentEvent = ClothingSegmentEvent.parse(jsonObject.optString("image_clothing_segment_event"));
        event.headSegmentEvent = HeadSegmentEvent.parse(jsonObject.optString("image_head_segment_event"));
        event.cartoonEvent = CartoonEvent.parse(jsonObject.optString("image_cartoon_event"));
        event.mergeEvent = MergeEvent.parse(jsonObject.optString("image_merge_event"));
        event.deepMergeEvent = DeepMergeEvent.parse(jsonObject.optString("image_deep_merge_event"));
        event.similarEvent = SimilarEvent.parse(jsonObject.optString("image_similar_event"));
        event.timePointEvent = TimePointEvent.parse(jsonObject.optString("video_time_point_event"));
        event.tencentMergeEvent = TencentMergeEvent.parse(jsonObject.optString("tencent_image_merge_event"));
        event.styleEvent = StyleEvent.parse(jsonObject.optString("image_style_event"));
        event.changeEvent = ChangeEvent.parse(jsonObject.optString("image_change_event"));
        event.faceChangeEvent = FaceChangeEvent.parse(jsonObject.optString("video_face_change_event"));
        event.headSegmentAppEvent = HeadSegmentAppEvent.parse(jsonObject.optString("image_head_segment_app_event"));
        return event;
    }

}
