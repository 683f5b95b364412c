/*
 * Holds the settings that camera capture backends share and declares the device operations each
 * backend must implement. The setters here only store rotation, zoom, exposure, timestamp and
 * source path in public fields. Preparing, binding surfaces, starting, capture, picture-in-picture
 * and audio are left abstract and mostly return an int status. Nothing in this class enforces an
 * order among those calls. A nested string map holds configuration under fixed keys, and getInt
 * turns stored strings back into numbers.
 */
package camera.capture.control;

import android.os.Handler;
import android.text.TextUtils;

import com.mediarecorder.engine.QPIPSourceMode;

import java.util.HashMap;

public abstract class CameraController {
    public static final long LONG_FLAG_ONE = 1;
    public static final long LONG_FLAG_TWO = 2;
    /**
     * These are distinct powers of two, so they can be combined with bitwise OR into one mask.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_EIGHT = 8;

    public static final String VIRTUAL_CAPTURE_PREFIX = "XY_Virtual_Capture://";

    /**
     * Four preference key names, one for each camera side and mirror axis; this class reads none
     * of them itself.
     */
    public static final String FRONT_HOR_MIRROR_KEY = "pref_front_camera_display_hormirror";
    public static final String FRONT_VER_MIRROR_KEY = "pref_front_camera_display_vermirror";
    public static final String BACK_HOR_MIRROR_KEY  = "pref_back_camera_display_hormirror";
    public static final String BACK_VER_MIRROR_KEY  = "pref_back_camera_display_vermirror";

    /**
     * Values for state, which the constructor sets to MODE_NONE; no method here changes it, so
     * subclasses assign the public field directly.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE  = 1;
    public static final int MODE_TWO  = 2;

    public int                      state;
    public long                     timestamp;
    public String                   sourcePath;
    /**
     * Can be replaced or set to null through setConfig; getConfigValue allows for the null case.
     */
    public ConfigStore              config;
    /**
     * Typed as Object so each backend decides which surface objects it accepts; bindSurface
     * receives the same pair of roles.
     */
    public Object                   previewTarget;
    public Object                   outputTarget;
    public Handler                  eventHandler;

    /**
     * Rotations are in degrees; only previewRotation is limited to right angles by its setter.
     */
    public int                      previewRotation;
    public int                      outputRotation;
    public int                      displayRotation;
    public int                      zoom;
    public int                      exposure;

    /**
     * A fresh empty ConfigStore is created here, so getConfigValue works before setConfig is ever
     * called. Output and display rotation start at 90 while preview rotation starts at 0.
     */
    public CameraController() {
        config          = new ConfigStore();
        previewTarget   = null;
        outputTarget    = null;
        eventHandler    = null;
        outputRotation  = 90;
        displayRotation = 90;

        previewRotation = 0;
        zoom            = 0;
        exposure        = 0;
        timestamp       = 0;
        sourcePath      = null;
        state           = MODE_NONE;
    }
    public abstract int initialize();
    public void setDisplayRotation(int d)    {
        // Java's % keeps the sign of its left operand, so 450 becomes 90 but -90 stays -90.
        displayRotation = d % 360;
    }
    public int  setSourcePath(String path)   {
        // The path is stored without any check, and the method always returns 0.
        sourcePath = path;
        return 0;
    }
    public void setConfig(ConfigStore c)     { config = c; }
    public void setTimestamp(long ts)        { timestamp = ts;    }
    public int  getExposure()                { return exposure; }
    public int  getPreviewRotation()         { return previewRotation; }
    public int  getZoom()                    { return zoom;  }
    public int  getState()                   { return state; }
    public ConfigStore getConfig()           { return config; }
    public long getTimestamp()               { return timestamp; }
    public String getConfigValue(String key)
    {
        // Returns null both when no store is set and when the key is absent.
        return config == null ? null : config.getValue(key);
    }
    public void setEventHandler(Handler h)   { eventHandler = h; }
    public abstract int setSize(int w ,int h);
    public int setOutputRotation(int r)
    {
        // Stored as given, without the right-angle check that setPreviewRotation applies, and the
        // value is echoed back.
        outputRotation = r;
        return r;
    }
    public void setExposure(int adj)    {
        exposure = adj;
    }
    // Only right angles are accepted; other values leave the rotation unchanged.
    public int setPreviewRotation(int r)    {
        // Example: 450 reduces to 90 and is stored; 45 or -90 fails the check below, yet 0 is
        // still returned.
        r = r % 360;
        if (r == 0 ||r == 90 || r == 180 || r == 270)
            previewRotation = r;

        return 0;
    }
    public void setZoom(int s)    {
        zoom = s;
    }
    public abstract int prepare();
    public abstract int bindSurface(Object preview, Object output);
    public abstract int start();
    public abstract int startCapture(boolean bFront);
    public abstract int startPip(boolean bFront, QPIPSourceMode mode);
    public abstract int enableAudio(boolean bEnable);
    public abstract int muteAudio(boolean bEnable);
    public abstract int startRecordingPip(boolean bFront, QPIPSourceMode mode);
    public abstract int pauseCapture(boolean bVideo);
    public abstract int resumeCapture(boolean bVideo);
    public abstract int stopRecordingPip(boolean bFront, QPIPSourceMode mode);
    public abstract int stopCapture(boolean bVideo);
    public abstract int setFilter(int id);
    public abstract int selectCamera(int id);
    public abstract Object getDevice();
    public abstract int getCameraCount();
    public abstract int getCameraId();
    /**
     * Default of 0 for backends that do not override it.
     */
    public int getCapability() { return 0; }

    /**
     * Every setting is kept as a string, so numeric values go through putInt and getInt; putting
     * an existing key replaces its old value.
     */
    public static class ConfigStore {
        public static final String AUDIO_CODEC_TYPE = "audio-codec-type";
        public static final String AUDIO_CHANNEL_COUNT = "audio-channel-count";
        public static final String AUDIO_SAMPLING_RATE = "audio-sampling-rate";
        public static final String AUDIO_BITS_PER_SAMPLE = "audio-bits-persample";
        public static final String AUDIO_BITRATE = "audio-bitrate";

        public static final String VIDEO_CODEC_TYPE = "video-codec-type";
        public static final String VIDEO_BITRATE = "video-bitrate";
        public static final String VIDEO_FRAME_RATE = "video-frame-rate";

        public static final String PREVIEW_WIDTH = "preview-width";
        public static final String PREVIEW_HEIGHT = "preview-height";
        public static final String PREVIEW_INPUT_FPS = "preview-input-fps";

        public static final String OUT_VIDEO_WIDTH = "out-video-width";
        public static final String OUT_VIDEO_HEIGHT = "out-video-height";

        public static final String MAX_FILESIZE = "max-filesize";
        public static final String MAX_DURATION = "max-duration";

        public static final String FILE_TYPE = "file-type";

        public static final String AUDIO_EQ_ENABLE = "audio-eq-enable";

        public static final String VIDEO_HW_CODEC = "video-hw-codec";

        public static final String EXPORT_WITH_EFFECT = "export_with_effect";

        private HashMap<String, String> values;

        public ConfigStore() {
            // 64 only sets the initial table size; it is not a limit on entries.
            values = new HashMap<String, String>(64);
        }

        public String getValue(String k) { return values.get(k); }

        // Returns 0 when the value is missing or not a number.
        public int getInt(String k) {
            String s = getValue(k);
            // Null and empty strings stop here. A stored value such as "12a" makes parseInt throw,
            // the exception is swallowed, and v keeps its initial 0.
            if (TextUtils.isEmpty(s)) {
                return 0;
            }
            int v = 0;
            try {
                v = Integer.parseInt(s);
            } catch (Exception e) {
            }
            return v;
        }

        public void putInt(String k, int v) {
            // Stores the decimal text, so -5 becomes "-5", which getInt parses back to -5.
            putValue(k, String.valueOf(v));
        }

        public void putValue(String k, String v) {
            values.put(k, v);
        }
    }
}
