/*
 * Contract for subscribing to finish events and submitting material or clip-effect batches for
 * applying, plus a teardown hook.
 */
package engine.material.apply;

import android.util.SparseArray;

import app.clip.model2.ClipModel;
import app.clip.model2.MaterialClip;
import app.engine.listener.FinishListener;

import com.dordeno.jallarix.sdk.editor.MaterialType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 模板操作
 */
public interface MaterialCallback {
    void addEvent(FinishListener listener);

    /**
     * templateMaps groups integer ids by material type; articleEffectInfo nests them two
     * sparse-array levels deeper per type.
     */
    void submitMaterials(HashMap<MaterialType, ArrayList<Integer>> templateMaps, HashMap<MaterialType, SparseArray<SparseArray<ArrayList<Integer>>>> articleEffectInfo);

    /**
     * Clip models and material clips are keyed by integer ids; the string map carries boolean
     * flags.
     */
    void submitEffects(HashMap<Integer, ClipModel> clipModels, HashMap<Integer, MaterialClip> materialClips, Map<String, Boolean> templateMaps);

    void removeEvent(FinishListener listener);

    void onDestroy();
}
