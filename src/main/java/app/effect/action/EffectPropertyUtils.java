/*
 * Writes a colour curve into the effect at effectIndex on the clip's track. applyCurve finds or
 * creates the sub-item of type SUB_TYPE_CURVE, uses a straight default curve when no curve values
 * are given, and sets it as property 4229. Undo is a new instance whose curve is fallbackCurve, so
 * undoing with no fallback writes the default curve. subItemAdded records that the sub-item had to
 * be created.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;

/**
 * 颜色曲线操作
 * 处理素材片段的颜色曲线属性调整
 */
public class EffectPropertyUtils extends BaseEffectOperation {
    public static final int SUB_TYPE_CURVE = 101;
    private MaterialClip clipData;               // 素材数据
    private QKeyFrameColorCurveData curveData;  // 颜色曲线数据
    private QKeyFrameColorCurveData fallbackCurve;
    private int effectIndex;                    // 特效索引
    private boolean subItemAdded;  // 是否添加了子项标志
    private boolean enabled; // 是否启用该操作

    public EffectPropertyUtils(EditEngine editEngine, int effectIndex, MaterialClip clipData, QKeyFrameColorCurveData curveData, QKeyFrameColorCurveData fallbackCurve, boolean enabled) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.clipData = clipData;
        this.curveData = curveData;
        this.fallbackCurve = fallbackCurve;
        this.enabled = enabled;
    }

    /**
     * Returns true only when property 4229 is accepted. addCurveSubItem's own result is ignored;
     * the second lookup of the sub-item decides whether to go on.
     */
    private boolean applyCurve(int trackIndex) {
        QStoryboard storyboard = getEditEngine().getStoryboard();
        if(storyboard == null){
            return false;
        }

        boolean result = false;
        QEffect qEffect = QEffectOps.getClipEffect(getEditEngine().getStoryboard(), getTrackId(), trackIndex);
        if(qEffect == null){
            return  false;
        }

        
        
        QEffect qEffect1 = qEffect.getSubItemEffect(SUB_TYPE_CURVE,0F);
        if(qEffect1 == null){
            // The flag is set before creation is attempted, so it stays true even when creation
            // fails.
            subItemAdded = true;
            addCurveSubItem(qEffect);
            qEffect1 = qEffect.getSubItemEffect(SUB_TYPE_CURVE,0F);
            if(qEffect1 == null){
                return false;
            }
        }

        // The default is stored back into curveData, so getCurveData returns it afterwards and
        // later calls reuse it.
        if(curveData==null || curveData.values == null){
            curveData = createDefaultCurve();
        }


        int result1 = qEffect1.setProperty(4229, curveData);
        if(result1 == 0){
            result = true;
        }

        return result;
    }


    /**
     * 创建默认颜色曲线数据
     * 各通道均为 (0,0) 到 (255,255) 的直线
     */
    public static QKeyFrameColorCurveData createDefaultCurve() {
        QKeyFrameColorCurveData defaultCurve = new QKeyFrameColorCurveData();
        // A single Value holds all four channels, and each channel gets exactly two points.
        defaultCurve.values = new QKeyFrameColorCurveData.Value [1];
        defaultCurve.values[0] = new QKeyFrameColorCurveData.Value();
        defaultCurve.values[0].rgb = new QPoint[2];
        defaultCurve.values[0].red = new QPoint[2];
        defaultCurve.values[0].green = new QPoint[2];
        defaultCurve.values[0].blue = new QPoint[2];
        defaultCurve.values[0].rgb[0] = new QPoint(0, 0);
        defaultCurve.values[0].rgb[1] = new QPoint(255, 255);
        defaultCurve.values[0].red[0] = new QPoint(0, 0);
        defaultCurve.values[0].red[1] = new QPoint(255, 255);
        defaultCurve.values[0].green[0] = new QPoint(0, 0);
        defaultCurve.values[0].green[1] = new QPoint(255, 255);
        defaultCurve.values[0].blue[0] = new QPoint(0, 0);
        defaultCurve.values[0].blue[1] = new QPoint(255, 255);
        
        return defaultCurve;
    }
    
    /**
     * 添加曲线子项
     */
    private boolean addCurveSubItem(QEffect qEffect) {

        boolean result = false;
        // Nothing is created when ensureBaseLayer returns false.
        boolean textInitStatus = ensureBaseLayer(qEffect);

        if(!textInitStatus){
            return  false;
        }

        // The sub-item sits on layer 0 with SUB_TYPE_CURVE, frame type 1, effect mode 1 and a
        // fixed bundled asset as its media source. Success means setSubItemSource returned 0.
        QEffect.QEffectSubItemSource qEffectSubItemSource = new QEffect.QEffectSubItemSource();
        qEffectSubItemSource.m_fLayerID = 0.0F;
        qEffectSubItemSource.m_nEffctSubType = SUB_TYPE_CURVE;
        qEffectSubItemSource.m_nFrameType = 1;
        qEffectSubItemSource.m_mediaSource = new QMediaSource(0, false, "assets_android://jallarix/imageeffect/0x040060000028002F.xyt");
        qEffectSubItemSource.m_nEffectMode = 1;

        int status = qEffect.setSubItemSource(qEffectSubItemSource);
        if(status == 0){
            result = true;
        }
        return result;
    }

    public QKeyFrameColorCurveData getCurveData() {
        return this.curveData;
    }

    public boolean isSubItemAdded() {
        return this.subItemAdded;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
    @Override
    public EngineResult createUndoWork() {
        // The undo's own fallback is null, so an undo of that undo would pass applyCurve a null
        // curve and write the default.
        return new EffectPropertyUtils(getEditEngine(), effectIndex, clipData, fallbackCurve,null, enabled);
    }


    @Override
    public boolean doWork() {
        return applyCurve(effectIndex);
    }

    @Override
    public boolean needsCopy() {
        return enabled;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return clipData.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public int getTrackId() {
        return clipData.trackId;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }


    @Override
    public int getEffectType() {
        return 33;
    }
}
