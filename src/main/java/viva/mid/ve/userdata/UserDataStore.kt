/*
 * Stores typed user data on engine clips and effects as UTF-8 JSON bytes inside a QUserData
 * property. Reads decode the stored bytes with one shared Gson instance, and updates do a
 * read-modify-write: load the current object or a fresh default, let the caller mutate it, then
 * write the whole object back.
 */
package viva.mid.ve.userdata

import com.google.gson.Gson
import app.clip.model2.ClipUserData
import app.clip.model2.EffectUserData
import jallarix.engine.clip.QClip
import jallarix.engine.clip.QEffect
import jallarix.engine.clip.QUserData

object UserDataStore {

    private val gson = Gson()

    private fun <T> readUserData(qObj: Any?, clazz: Class<T>): T? {
        try {
            // 12296 / 4101 分别为 clip / effect 的用户数据属性
            val qUserData: QUserData? = when (qObj) {
                is QClip -> qObj.getProperty(12296) as? QUserData
                is QEffect -> qObj.getProperty(4101) as? QUserData
                else -> null
            }
            // A missing or empty payload gives null, so the update methods start from a default
            // object.
            if (qUserData == null || qUserData.dataLen <= 0) return null
            return gson.fromJson(String(qUserData.userData, Charsets.UTF_8), clazz)
        } catch (e: Exception) {
            // Parse errors are only printed and also give null, so the next update replaces an
            // unreadable payload.
            e.printStackTrace()
        }
        return null
    }

    private fun <T> writeUserData(qObj: Any?, value: T): Int {
        val qUserData = QUserData()
        try {
            qUserData.userData = gson.toJson(value).toByteArray(Charsets.UTF_8)
        } catch (e: Exception) {
        }
        // Returns setProperty's result; a null or other object writes nothing and returns 0.
        return when (qObj) {
            is QClip -> qObj.setProperty(12296, qUserData)
            is QEffect -> qObj.setProperty(4101, qUserData)
            else -> 0
        }
    }

    // ---------- 便捷接口 ----------
    @JvmStatic
    fun updateClipData(qClip: QClip?, setData: (ClipUserData) -> Unit) {
        val ud = readUserData(qClip, ClipUserData::class.java) ?: ClipUserData()
        // setData mutates ud in place, and the write result is ignored.
        setData(ud)
        writeUserData(qClip, ud)
    }

    @JvmStatic
    fun updateEffectData(qEffect: QEffect?, setData: (EffectUserData) -> Unit) {
        val ud = readUserData(qEffect, EffectUserData::class.java) ?: EffectUserData()
        setData(ud)
        writeUserData(qEffect, ud)
    }

    @JvmStatic
    fun getClipData(qClip: QClip?): ClipUserData? {
        return readUserData(qClip, ClipUserData::class.java)
    }

    @JvmStatic
    fun getEffectData(qEffect: QEffect?): EffectUserData? {
        return readUserData(qEffect, EffectUserData::class.java)
    }

    @JvmStatic
    fun saveClipData(qClip: QClip?, clipUserData: ClipUserData?) {
        writeUserData(qClip, clipUserData)
    }
    @JvmStatic
    fun saveEffectData(qEffect: QEffect?, effectUserData: EffectUserData?) {
        writeUserData(qEffect, effectUserData)
    }

}
