/*
 * Process-wide registry holding at most one effect operator per beauty type, created on first
 * request. getOperator only looks up or creates, while prepareOperator also binds the camera and
 * editor engines and configures the operator from the device level. clear forgets all operators,
 * so later requests start with fresh, disabled ones.
 */
package app.camera.beauty;

import app.apkinfo.DeviceLevelProvider;
import app.camera.beauty.operator.BigEyeOperator;
import app.camera.beauty.operator.BeautyOperator;
import app.camera.beauty.operator.FaceOperator;
import app.camera.beauty.operator.WhiteOperator;

import com.mediarecorder.engine.QBaseCamEngine;
import com.dordeno.dorritro.entity.DeviceLevelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jallarix.engine.QEngine;

public class BeautyManager {

    public static final String TYPE_FACE = "beauty_type_face";
    public static final String TYPE_WHITE = "beauty_type_white";
    public static final String TYPE_BIG_EYE = "beauty_type_big_eye";

    /**
     * Keyed by the TYPE_ constants and shared by every caller of the singleton.
     */
    private HashMap<String, BeautyOperator> operators = new HashMap<>();

    private BeautyManager() {
         // exists only to defeat instantiation.
    }

    public static BeautyManager getInstance() {
        return BeautyManagerHolder.getInstance();
    }

    public BeautyOperator getOperator(String type) {
        BeautyOperator operator = operators.get(type);
        if (operator != null) {
            return operator;
        }
        // A type other than the three constants leaves operator null, and that null is stored and
        // returned.
        if (TYPE_WHITE.equals(type)) {
            operator = new WhiteOperator();
        } else if (TYPE_FACE.equals(type)) {
            operator = new FaceOperator();
        } else if (TYPE_BIG_EYE.equals(type)) {
            operator = new BigEyeOperator();
        }
        operators.put(type, operator);

        return operator;
    }

    public BeautyOperator prepareOperator(String type, QBaseCamEngine camEngine, QEngine engine) {
        DeviceLevelEntity level = DeviceLevelProvider.getDeviceLevel();
        BeautyOperator operator = operators.get(type);
        String levelStr;
        if (operator == null) {
            if (TYPE_WHITE.equals(type)) {
                operator = new WhiteOperator();
            } else if (TYPE_FACE.equals(type)) {
                operator = new FaceOperator();
            } else if (TYPE_BIG_EYE.equals(type)) {
                operator = new BigEyeOperator();
            }
            operators.put(type, operator);
        }
        // White and big eye get the device beauty level; face gets the deformation level as a
        // string, e.g. 0 becomes "0".
        levelStr = level.getBeautyLevel();
        if (TYPE_WHITE.equals(type)) {
            levelStr = level.getBeautyLevel();
        } else if (TYPE_FACE.equals(type)) {
            levelStr = String.valueOf(level.getDeformationLevel());
        }
        operator.setCamEngine(camEngine);
        operator.setEngine(engine);
        // Runs on every call; WhiteOperator skips the work when the level is unchanged.
        operator.configureLevel(levelStr);
        return operator;
    }

    public void clear() {
        operators.clear();
    }
    
    public List<BeautyOperator> getOperators(){
        // Returns a copy, so callers cannot change the map through it.
        return new ArrayList<>(operators.values());
    }

    public static class BeautyManagerHolder {
        /**
         * Created when the holder class is first initialized, which the JVM does once.
         */
        private static final BeautyManager  instance = new BeautyManager();
 
        private BeautyManagerHolder() {}
 
        public static BeautyManager getInstance() {
            return instance;
        }
    }

}
