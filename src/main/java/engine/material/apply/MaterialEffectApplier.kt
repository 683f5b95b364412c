/*
 * Rewrites the storyboard held by the engine so that listed clips and effects get fixed built-in
 * assets or default values, or lose attached sub-effects, animations and text attachments. Input
 * comes in two maps keyed by MaterialType. The simple map holds a flat list of ids per type. The
 * complex map holds layer id, then effect index, then a list of sub-effect types. applyMaterials
 * sends each map through a dispatcher, and each dispatcher routes every entry to one helper that
 * loops over the ids. Where a storyboard, clip or effect lookup yields null, most helpers skip
 * that id.
 */
package engine.material.apply

import android.util.SparseArray

import engine.material.project.core.EditEngine
import engine.material.effect.SubEffectUtils
import engine.material.util.EffectPropertyUtils
import app.clip.effects.ClipUtils
import app.clip.effects.QEffectOps
import framework.api.result.EngineResult

import com.dordeno.jallarix.sdk.editor.MaterialType

import java.util.ArrayList
import java.util.HashMap

import jallarix.engine.base.QBubbleTextSource
import jallarix.engine.clip.QMediaSource

class MaterialEffectApplier(
    // 简单素材
    private val resultMap: HashMap<MaterialType, ArrayList<Int>>,
    // 复杂素材
    private val resultMapComplex: HashMap<MaterialType, SparseArray<SparseArray<ArrayList<Int>>>>,
    engine: EditEngine?
) : BaseMaterialApplier(engine) {

    /**
     * No engine result is produced by this applier; callers always receive null.
     */
    override fun getEngineResult(): EngineResult? = null

    /**
     * The simple map is processed before the complex map. Both dispatchers return true
     * unconditionally, so the false branches are not reached by the shown code.
     */
    override fun applyMaterials(): Boolean {
        if (!applySimpleMaterials(resultMap)) {
            return false
        }
        if (!applyComplexMaterials(resultMapComplex)) {
            return false
        }
        return true
    }

    /** 应用复杂素材*/
    private fun applyComplexMaterials(complexMaterials: Map<MaterialType, SparseArray<SparseArray<ArrayList<Int>>>>): Boolean {
        // The map is typically a HashMap, so entries are visited in hash order, not insertion
        // order. Only CollagePlugin and SubGlitch entries are acted on, and every other type is
        // ignored.
        complexMaterials.entries.forEach { entry ->

            when (entry.key) {
                MaterialType.CollagePlugin->{
                    removeCollageSubEffects(entry)
                }
                MaterialType.SubGlitch->{
                    removeSubGlitchEffects(entry)
                }
                else->{}
            }
        }
        return true
    }

    /**
     * 应用简单素材
     * @return true成功，false失败
     * */
    private fun applySimpleMaterials(simpleMaterials: Map<MaterialType, ArrayList<Int>>): Boolean {
        // Each MaterialType is routed to one helper together with a fixed group number.
        // Collage-related types pass 20, sticker-related types pass 8, music passes 1, sound
        // passes 4 and both subtitle types pass 3. Types without a branch are silently ignored.
        simpleMaterials.entries.forEach { entry ->
            when (entry.key) {
                MaterialType.Filter -> {
                    applyFilter(entry)
                }
                MaterialType.ColorCurve -> {
                    applyColorCurve(entry)
                }
                // 画中画层
                MaterialType.CollageColorCurve -> {
                    applyColorCurveToLayer(20, entry)
                }
                MaterialType.StickerColorCurve -> {
                    applyColorCurveToLayer(8, entry)
                }
                MaterialType.Transition -> {
                    applyTransition(entry)
                }
                MaterialType.Collage_Overlay -> {
                    applyOverlay(20, entry)
                }
                MaterialType.Glitch -> {
                    applyGlitch(entry)
                }
                MaterialType.Collage_Filter -> {
                    applyFilterEffect(20, entry)
                }
                MaterialType.Sticker_Overlay -> {
                    applyOverlay(8, entry)
                }
                MaterialType.Sticker_Filter -> {
                    applyFilterEffect(8, entry)
                }
                MaterialType.Sticker -> {
                    applyClipMaterial(8, entry)
                }
                MaterialType.Music -> {
                    applyClipMaterial(1, entry)
                }
                MaterialType.Sound -> {
                    applyClipMaterial(4, entry)
                }
                MaterialType.Subtitle_Animation -> {
                    resetTextAttach(3, entry)
                }
                MaterialType.Subtitle_Bubble -> {
                    applySubtitleBubble(3, entry)
                }
                MaterialType.Clip_Animation -> {
                    applyClipAnimation(entry)
                }
                MaterialType.Effect_Collage_Animation -> {
                    applyEffectAnimation(entry, true)
                }
                MaterialType.Effect_Sticker_Animation -> {
                    applyEffectAnimation(entry, false)
                }
                else -> {

                }
            }
        }
        return true
    }

    /** 移除画中画效果上的子效果*/
    private fun removeCollageSubEffects(entry: Map.Entry<MaterialType, SparseArray<SparseArray<ArrayList<Int>>>>) {
        // The outer SparseArray key is the layer id, and each inner key is an effect index within
        // that layer. For example, {5: {2: [7, 9]}} looks up effect 2 on layer 5 and destroys its
        // sub-items 7 and 9 at time 0.
        var subLayerEffects = entry.value
        var layerSize = subLayerEffects.size()
        for (layerIdx in 0..<layerSize) {
            var layerId = subLayerEffects.keyAt(layerIdx)
            var subEffectsMap = subLayerEffects.valueAt(layerIdx)
            var groupCount = subEffectsMap.size()
            // groupIdx is the position in the inner SparseArray, and the key at that position is
            // passed as the effect index.
            for (groupIdx in 0..<groupCount){
                // If there is no engine, no storyboard or no effect at that index, the whole group
                // is skipped with continue.
                val mainEffect =
                    engine?.getStoryboard()?.let { QEffectOps.getEffect(it, layerId, subEffectsMap.keyAt(groupIdx)) } ?: continue
                subEffectsMap.valueAt(groupIdx).forEach{ subType->
                    mainEffect.destorySubItemEffect(subType,0f)
                }
            }
        }
    }

    /** 移除子故障效果*/
    private fun removeSubGlitchEffects(entry: Map.Entry<MaterialType, SparseArray<SparseArray<ArrayList<Int>>>>) {
        // This uses the same traversal as removeCollageSubEffects: layer key, then effect-index
        // key, then a list of sub-types destroyed at time 0. A missing effect skips only its own
        // group.
        var subLayerEffects = entry.value
        var layerSize = subLayerEffects.size()
        for (layerIdx in 0..<layerSize) {
            var layerId = subLayerEffects.keyAt(layerIdx)
            var subEffectsMap = subLayerEffects.valueAt(layerIdx)
            var groupCount = subEffectsMap.size()
            for (groupIdx in 0..<groupCount){
                val mainEffect =
                    engine?.getStoryboard()?.let { QEffectOps.getEffect(it, layerId, subEffectsMap.keyAt(groupIdx)) } ?: continue
                subEffectsMap.valueAt(groupIdx).forEach{subType->
                    mainEffect.destorySubItemEffect(subType, 0f)
                }
            }
        }
    }

    /**
     * 跳过素材的处理
     * */
    private fun skipEntry(entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        entry.value.forEach { uniqueId ->
            uniqueId
        }
    }

    /**
     * 应用effect动画
     * */
    private fun applyEffectAnimation(
        entry: Map.Entry<MaterialType, ArrayList<Int>>,
        isCollage: Boolean
    ) {

        // Each id is passed as the layer id, with an empty path and 0, which resets that layer's
        // effect animation. isCollage separates the collage variant from the sticker variant.
        entry.value.forEach { layerId ->
            engine?.getStoryboard()?.let {
                QEffectOps.setEffectAnimation(
                    it,
                    "",
                    0,
                    layerId,
                    isCollage
                )
            }
        }
    }

    /**
     * 应用clip动画
     * */
    private fun applyClipAnimation(entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // Each id is treated as a clip id, and its animation is set to an empty path with 0.
        entry.value.forEach { clipId ->
            engine?.getStoryboard()?.let {
                QEffectOps.setClipAnimation(
                    it,
                    clipId,
                    "",
                    0,
                )
            }
        }
    }

    /**
     * 应用字幕气泡
     * */
    private fun applySubtitleBubble(clipId:Int,entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // The clipId parameter is the group number, which is 3 for subtitles, and each list value
        // is the effect's layer index. Property 4104 is read as a QMediaSource, and its source is
        // kept only when it is a QBubbleTextSource.
        entry.value.forEach { layerId ->
            val effect = QEffectOps.getEffect(engine?.getStoryboard(), clipId, layerId)
            val qMediaSource = effect?.let { it.getProperty(4104) as QMediaSource }
            val source = qMediaSource?.source
            val bubbleTextSource = if (source is QBubbleTextSource){
                source
            }else{
                null
            }
            // The template id is changed on the existing source object, which is then wrapped in a
            // new QMediaSource and written back. If the source was not a bubble text source, the
            // written wrapper carries null.
            bubbleTextSource?.bubbleTemplateID = 648518346341352029L

            effect?.setProperty(4104, QMediaSource(2, true, bubbleTextSource))
        }
    }

    /** 重置字幕动画*/
    private fun resetTextAttach(clipId: Int, entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // Missing effects are skipped. For each found effect, attach slots 1, 2 and 3 are all
        // cleared to 0.
        entry.value.forEach { index ->
            val effect = QEffectOps.getEffect(engine?.getStoryboard(), clipId, index) ?: return@forEach
            effect.setTextAttachID(1, 0)
            effect.setTextAttachID(2, 0)
            effect.setTextAttachID(3, 0)
        }
    }

    /**
     * 添加对应片段的增强素材，比如音频片段添加新的音频
     * */
    private fun applyClipMaterial(effectId: Int, entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // This sorts the caller's list in place, so the list in resultMap is reordered. Positions
        // are then updated in ascending order, for example [4, 1] becomes updates for 1 and then
        // 4.
        entry.value.sort()
        entry.value.forEach { position ->
            SubEffectUtils.updateEffect(engine.getStoryboard(), effectId, position)
        }
    }

    /**
     * 应用GLITCH
     * */
    private fun applyGlitch(entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        //  先排序再添加
        entry.value.sort()
        // Ids are sorted ascending first. Each id must index into effect list 6, and ids out of
        // range are skipped. For example, with 3 effects and ids [4, 1], only 1 is updated, using
        // that effect's groupId.
        entry.value.forEach { idx ->
            engine?.getTimelineTracks()?.getEffectList(6)?.let { transList ->
                if (idx !in 0..<transList.size.coerceAtLeast(0)) {
                    return@forEach
                }
                transList[idx].let { styleTransEffect ->
                    SubEffectUtils.updateEffect(
                        engine.getStoryboard(),
                        styleTransEffect.groupId,
                        idx
                    )
                }
            }

        }

    }

    /**
     * 应用转场素材
     * */
    private fun applyTransition(entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // Each id is a clip position, and positions with no clip are skipped. Found clips get the
        // same transition asset with both numeric arguments set to 0.
        entry.value.forEach { idx ->
            val clip = engine?.getStoryboard()?.getClip(idx)
            clip?.let {
                ClipUtils.setTransition(
                    it,
                    "assets_android://jallarix/transition/0x0300000000000000.xyt",
                    0,
                    0)

            }
        }
    }

    /**
     * 应用画中画层、贴纸层的色彩空间素材
     * */
    private fun applyColorCurveToLayer(effectId: Int, entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // The effectId parameter is the group number (20 or 8), and each list value is the effect
        // index within it. If sub-item 101 is absent at time 0, the safe call skips the property
        // write.
        entry.value.forEach { effectId1 ->
            QEffectOps.getEffect(engine.getStoryboard(), effectId, effectId1)
                .getSubItemEffect(101, 0f)
                ?.setProperty(
                    4229,
                    EffectPropertyUtils.getDefaultProperty()
                )

        }// 应用色彩空间

    }

    /**
     * 应用色彩曲线素材
     * */
    private fun applyColorCurve(entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // Each id selects a clip. Sub-effect 106 at index 0 of that clip has property 4229 reset
        // to the default value from EffectPropertyUtils.
        entry.value.forEach { effectId ->
            ClipUtils.getClipEffect(
                QEffectOps.getClip(engine.getStoryboard(), effectId),
                106,
                0
            ).setProperty(4229, EffectPropertyUtils.getDefaultProperty())
        }
    }

    /**
     * 应用滤镜素材
     * */
    private fun applyFilter(entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // Each id is a clip id. Every clip receives the same filter asset path, with the boolean
        // argument set to false.
        entry.value.forEach { clipId ->
            engine?.getStoryboard()?.let {
                QEffectOps.setClipFilter(
                    it,
                    clipId,
                    "assets_android://jallarix/imageeffect/0x0400000000000000.xyt",
                    false
                )
            }
        }
    }

    /**
     * 应用画中画滤镜、贴纸滤镜
     * */
    private fun applyFilterEffect(clipId: Int, entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // The clipId parameter is the group number (20 or 8), and clipId1 is the effect index.
        // Every listed effect gets the same filter asset.
        entry.value.forEach { clipId1 ->
            QEffectOps.setEffectFilter(
                engine?.getStoryboard(),
                clipId,
                clipId1,
                "assets_android://jallarix/imageeffect/0x0400000000000000.xyt"
            )// 应用滤镜
        }
    }

    /**
     * 应用画中画混合模式、贴纸混合模式
     * */
    private fun applyOverlay(clipId:Int, entry: Map.Entry<MaterialType, ArrayList<Int>>) {
        // The group number comes from clipId and the effect index from clipId1. Each effect
        // receives the same overlay id and asset path.
        entry.value.forEach { clipId1 ->
            QEffectOps.setEffectOverlay(
                engine?.getStoryboard(),
                clipId,
                clipId1,
                5404319552845578251L,
                "assets_android://jallarix/imageeffect/0x4B000000000F000B.xyt"
            )
        }
    }

    /**
     * This answers true with no per-material check, and needRefresh, needSave and getCacheable
     * below do the same.
     */
    override fun supportUndo(): Boolean {
        return true
    }

    override fun needRefresh(): Boolean {
        return true
    }

    override fun needSave(): Boolean {
        return true
    }

    override fun getCacheable(): Boolean {
        return true
    }
}
