/*
 * Gets a template ready for preview and publishes each result through LiveData. startDownload
 * finds the template file in one of three ways: it moves it from the pre-30 sdcard path, copies a
 * shared .vvc file into the work folder, or downloads it through the template service, and then
 * posts the template to mastVidTemplate. loadTemplateMusic reads an audio id from the template's
 * event JSON, downloads the audio and its lyrics through the music service, and posts
 * MusicOutParams. isRetryLoadMusic allows one fallback retry with a default audio. preloadImages
 * caches preview images inside a posted task, then posts the file list and a load state.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.asset.AudioConfig as CommonConfigure
import app.asset.FileUtils
import c.q.d.a.a.store.AppStoragePaths
import app.cache.db.MusicDbManager
import app.task.TaskExecutor
import app.log.Logger
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dordeno.dorritro.router.ModuleServiceMgr
import com.dordeno.wecycle.module.db.entity.TemplateLocal
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.tools.service.music.AudioInfo
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2
import com.lorlavia.mobile.tools.service.music.MusicDownloadListener
import com.lorlavia.mobile.tools.service.music.TopMediaItem
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class NewTemplateViewModel : ViewModel() {

    companion object {
        const val TAG = "TemplateViewModel"
        /**
         * The event JSON's "code" must equal this value for its own parameter to be used; any
         * other code makes loadTemplateMusic parse a built-in event that holds the default audio.
         */
        const val MUSIC_EVENT_CODE = "630005"

        /**
         * Moves the template folder from the pre-30 sdcard path to the current sdcard path and
         * updates the stored paths of the template and its local music entries.
         */
        fun migrate(template: VidTemplate, service: ITemplateService2) {
            // Does nothing when the template file is missing; paths are rewritten only after the
            // whole parent folder has been copied.
            if (FileUtils.isFileExisted(template.filePath)) {
                val file = File(template.filePath)
                // Case-sensitive prefix swap that keeps the relative part, e.g. PATH_SDCARD_PRE30
                // + "/t/abc" becomes PATH_SDCARD + "/t/abc".
                val parent = file.parent.replace(CommonConfigure.PATH_SDCARD_PRE30, CommonConfigure.PATH_SDCARD, false)
                val res = FileUtils.copyDirectory(file.parent, parent)
                if (res) {
                    // Files in the copied folder whose path ends in "xyt" (any case) are read as
                    // holding a hex audio id.
                    val yuvTextFiles = FileUtils.listFiles(parent)
                            .filterIsInstance<File>()
                            .filter { it.path.endsWith("xyt", true) }
                    for (music in yuvTextFiles) {
                        // An optional "0x" is stripped and the rest is parsed as base 16, e.g.
                        // "0x1f" gives "1f", which gives 31; text that is not hex throws out of
                        // migrate.
                        var mId = music.readText()
                        if (mId.startsWith("0x", true)) {
                            mId = mId.subSequence(2, mId.length)
                                    .toString()
                        }

                        val audioId = mId.toLong(16)
                        // apply changes only a row that was found, pointing it at the copied file;
                        // for an unknown id, null is what gets passed to updateTemplateLocal.
                        val entity: TemplateLocal? = MusicDbManager.getTemplateLocalCache()
                                .getTemplateLocalById(audioId)
                                ?.apply {
                                    filePath = music.path
                                    dirPath = music.parent
                                }
                        MusicDbManager.getTemplateLocalCache()
                                .updateTemplateLocal(entity)
                    }

                    // The template gets the same prefix swap and is saved through the service, so
                    // later lookups see the new path.
                    template.filePath = (file.path).replace(CommonConfigure.PATH_SDCARD_PRE30, CommonConfigure.PATH_SDCARD, false)
                    service.updateVidTemplate(template)

                    // Also moves every child of PATH_MIGRATION_SOURCE into PATH_MIGRATION_TARGET
                    // and records each path whose copy failed.
                    val errorFiles = ArrayList<String>(0)
                    val childFiles = FileUtils.listFiles(CommonConfigure.PATH_MIGRATION_SOURCE)
                    for (notFullySelected in childFiles) {
                        val ret = FileUtils.copyFileToDir(notFullySelected.path, CommonConfigure.PATH_MIGRATION_TARGET)
                        if (!ret) {
                            errorFiles.add(notFullySelected.path)
                        }
                    }
                    // Sources are deleted only if at least one copy worked. For example, 3
                    // children with 1 failure delete 2 files; with no children, 0 < 0 is false and
                    // nothing is deleted.
                    if (errorFiles.size < childFiles.size) {
                        // delete the source files that were copied, keeping those that could not be
                        FileUtils.deleteFiles(childFiles.map { it.path }.filter { it !in errorFiles }.toTypedArray())
                    }

                }
            }
        }
    }

    //<editor-fold desc="Property">

    //<editor-fold desc=" music liveData ">
    val musicParamLiveData = MutableLiveData<MusicOutParams?>()

    //</editor-fold>

    //<editor-fold desc=" preView images livedata ">
    val galleryParams = MutableLiveData<GalleryOutParams>()

    //</editor-fold>

    //<editor-fold desc=" vidTemplate livedata ">
    val mastVidTemplate = MutableLiveData<VidTemplate>()

    //</editor-fold>

    private var isRetryLoadMusic = true

    //<editor-fold desc=" image cache relative ">
    val previewImageLoadState = MutableLiveData<PreViewDownloadState>()

    /**
     * preloadImages drops its results when the state is CANCEL at the moment all downloads have
     * ended.
     */
    enum class PreViewDownloadState {
        START, COMPLETE, CANCEL
    }

    //</editor-fold>

    //</editor-fold>

    //<editor-fold desc=" Tool Method ">
    /**
     * Downloads the image into the local template cache and returns its path, or an empty string on failure
     */
    private fun cacheTemplateFile(url: String): String {
        // The cache name is the text after the last "/", e.g. ".../a/b.png" gives "b.png". Two
        // URLs with the same last part share one file.
        val urlFileName = url.substring(url.lastIndexOf("/") + 1)
        val localPath = "${AppStoragePaths.getAppPath()}/template/$urlFileName"
        val request = Request.Builder()
                .url(url)
                .build()

        // A file already in the cache is returned without a request, so it is never refreshed.
        if (File(localPath).exists()) return localPath
        File("${AppStoragePaths.getAppPath()}/template/").apply {
            if (!exists()) mkdirs()
        }
        return try {
            // A new client makes a blocking call that runs through the Firebase Performance
            // wrapper, so this must not run on the main thread.
            val response = OkHttpClient().newCall(request)
            val execute = FirebasePerfOkHttpClient.execute(response)
            execute.use {
                // When the body is null, an empty file is created and its path is still returned.
                var bufferedInputStream: InputStream? = execute.body()?.byteStream()
                val output: OutputStream = FileOutputStream(localPath)
                output.use {
                    val byteItem = ByteArray(1024)
                    if (bufferedInputStream != null) {
                        var len: Int
                        // Copies the body in 1 KB chunks until read returns -1.
                        while (bufferedInputStream.read(byteItem).also { len = it } != -1) {
                            output.write(byteItem, 0, len)
                        }
                    }
                    output.flush()
                }
                bufferedInputStream?.close()
            }
            localPath
        } catch (e: IOException) {
            e.printStackTrace()
            File(localPath).delete()
            ""
        }
    }
    //</editor-fold>

    //<editor-fold desc=" Audio Method ">
    private fun downloadMusic(activity: Activity, audioType: Int, audioId: Long) {
        val service = ModuleServiceMgr.getService<IMusicSelectService2>(IMusicSelectService2::class.java)

        // An audio that is already downloaded is posted at once, and the retry flag is re-armed
        // for the next request.
        if (service.isDownload(audioType, audioId)) {
            isRetryLoadMusic = true
            postMusicParams(activity, audioType, audioId)
        } else {
            // Otherwise the flow is: fetch AudioInfo, download the audio, download its lyrics,
            // then post.
            service.getTemplateAudioInfoById(audioType, audioId, object : RetrofitCallback<AudioInfo>() {
                override fun onSuccess(audioInfo: AudioInfo) {
                    service.downloadMusic(audioInfo, true, object : MusicDownloadListener {
                        override fun onFailed(errMsg: String) {
                            // The first failure retries once with the fixed default audio (type 2,
                            // id 1950765980) and disarms the flag. A failure during that retry
                            // posts params for the default audio anyway and re-arms the flag.
                            if (isRetryLoadMusic) {
                                downloadMusic(activity, 2, 1950765980L)
                                isRetryLoadMusic = false
                            } else {
                                postMusicParams(activity, 2, 1950765980L)
                                isRetryLoadMusic = true
                            }
                        }

                        override fun onPercent(percent: Long) {

                        }

                        // Success goes on to the lyrics step and re-arms the retry for the next
                        // template.
                        override fun onSuccess() {
                            downloadAudioLrc(activity, audioInfo)
                            isRetryLoadMusic = true
                        }
                    })
                }
            })
        }
    }

    //<editor-fold desc=" AudioManage ">
    private fun downloadAudioLrc(activity: Activity, audioInfo: AudioInfo) {
        val iMusicService = ModuleServiceMgr.getService(IMusicSelectService2::class.java)

        // Both lyric outcomes post the music params, so missing lyrics never hold back the audio.
        // If the service is null, nothing is posted.
        iMusicService?.downloadLrc(audioInfo, object : MusicDownloadListener {
            override fun onSuccess() {
                postMusicParams(activity, audioInfo.audioType, audioInfo.audioId)

            }

            override fun onPercent(percent: Long) {

            }

            override fun onFailed(errMsg: String) {
                postMusicParams(activity, audioInfo.audioType, audioInfo.audioId)
            }
        })

    }

    /**
     * proxy of [musicParamLiveData] #postValue
     */
    private fun postMusicParams(activity: Activity, audioType: Int, audioId: Long) {
        val iMusicService = ModuleServiceMgr.getService(IMusicSelectService2::class.java)
        val mediaItem = iMusicService.getMediaItemById(activity, audioType, audioId)
        // Only a TopMediaItem carries a lyrics path; any other item gets null.
        val lrcPath = if (mediaItem is TopMediaItem) mediaItem.lrcPath else null
        val params = MusicOutParams(0, mediaItem.duration.toInt(), mediaItem.path, lrcPath)
        musicParamLiveData.postValue(params)
    }
    //</editor-fold>

    fun loadTemplateMusic(mTemplate: VidTemplate, activity: Activity) {
        // The event from the template info is preferred, with the plain event as the fallback when
        // it is empty.
        var eventFromTemplateInfo = mTemplate.eventFromTemplateInfo
        if (TextUtils.isEmpty(eventFromTemplateInfo)) {
            eventFromTemplateInfo = mTemplate.event
        }
        Logger.log("TemplateViewModel", "eventFromTemplateInfo:$mTemplate" + ".eventFromTemplateInfo")


        if (TextUtils.isEmpty(eventFromTemplateInfo)) {
            // setValue is used here rather than postValue, so this call must be made on the main
            // thread.
            musicParamLiveData.value = null
        } else {
            // These defaults remain whenever parsing fails partway.
            var audioId = 1950765980L
            var audioType: Int = 2
            try {
                val jsonEvent = JSONObject(eventFromTemplateInfo)

                // A missing "code" throws JSONException, which is caught, and the defaults are
                // used.
                val jsonParam: JSONObject = if (TextUtils.equals(jsonEvent.getString("code"), MUSIC_EVENT_CODE)) jsonEvent else JSONObject("{'code':'630005','parameter':{'audioType':'2','audioId':'1950765980'}}")
                val parameter: JSONObject = jsonParam.getJSONObject("parameter")

                //Receive audio information
                val parsedAudioType: Int = Integer.valueOf(parameter.getString("audioType"))
                audioId = java.lang.Long.valueOf(parameter.getString("audioId"))
                audioType = parsedAudioType

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Runs even after a parse error, using whatever values were assigned before the error.
            downloadMusic(activity, audioType, audioId)
        }
    }

    /**
     * 直接下载模板
     */
    fun startDownload(vidTemplate: VidTemplate, direct: Boolean) {
        // With no template service, nothing happens and nothing is posted.
        val tService = ModuleServiceMgr.getService<ITemplateService2>(ITemplateService2::class.java)
        if (tService != null) {
            // A template with no file path is swapped for the stored record with the same
            // ttidLong, which takes the caller's isSuggest value. If there is no record, the
            // caller's object is kept.
            val newVidTemplate = if (TextUtils.isEmpty(vidTemplate.filePath)) {
                tService.getVidTemplateByTtidLong(vidTemplate.ttidLong)?.apply {
                    isSuggest = vidTemplate.isSuggest
                } ?: vidTemplate
            } else {
                vidTemplate
            }
            // Runs the Action on the io scheduler, so file checks, migration and copying stay off
            // the caller's thread; all results go out through postValue.
            Completable.complete()
                    .subscribeOn(Schedulers.io())
                    .subscribe(Action {
                        if (!newVidTemplate.isVvc ) {
                            if (!TextUtils.isEmpty(newVidTemplate.filePath)) {
                                // Migrates only when the pre-30 prefix is set and the path starts
                                // with it but not with the current prefix. The new path is then
                                // copied onto the caller's object as well.
                                if (!TextUtils.isEmpty(CommonConfigure.PATH_SDCARD_PRE30)
                                        && !newVidTemplate.filePath.startsWith(CommonConfigure.PATH_SDCARD)
                                        && newVidTemplate.filePath.startsWith(CommonConfigure.PATH_SDCARD_PRE30)

                                ) {
                                    migrate(newVidTemplate, tService)
                                    vidTemplate.setFilePath(newVidTemplate.filePath)
                                }

                                // An existing file is posted and ends the work. A missing file
                                // falls through to the download below.
                                if (File(newVidTemplate.filePath).exists()) {
                                    mastVidTemplate.postValue(newVidTemplate)
                                    return@Action
                                }
                            }
                        } else {
                            if (newVidTemplate.isVvc) {
                                val workDir = CommonConfigure.PATH_APP_DIR + CommonConfigure.PATH_VVC_WORK_SUBDIR

                                // The .vvc file is looked up by the caller's ttid, not by the
                                // resolved template's ttid.
                                val filePath: String = workDir + vidTemplate.ttid + ".vvc"
                                if (File(filePath).exists()) {
                                    mastVidTemplate.postValue(vidTemplate)
                                    return@Action
                                } else {  // copy an existing shared file into the work directory
                                    // If a shared copy exists, it is copied into the work folder
                                    // and the template is posted without downloading.
                                    val sharePath: String = CommonConfigure.PATH_SHARE_ROOT + CommonConfigure.PATH_APP_DIR + vidTemplate.ttid + ".vvc"
                                    if (File(sharePath).exists()) {
                                        FileUtils.copyFileToDir(sharePath, workDir)
                                        mastVidTemplate.postValue(vidTemplate)
                                        return@Action
                                    }
                                }
                            }
                        }
                        // Downloads the caller's template, not the record that was looked up.
                        tService.download(vidTemplate, object : TemplateDownloadListener {
                            override fun onDownloadComplete(vidTemplateIn: VidTemplate, url: String) {
                                // Success is posted only for a direct download whose url matches
                                // the template's downurl, so other completions post nothing.
                                if (direct && url == vidTemplateIn.downurl) {
                                    mastVidTemplate.postValue(vidTemplateIn)
                                }
                            }

                            override fun onUpZip() {}
                            override fun onDownloadProgress(progress: Long) {}
                            override fun onDownloadFailed(errTemplate: VidTemplate?, errCode: Int, errMsg: String?) {
                                // Any failure posts null, whether or not the download was direct.
                                mastVidTemplate.postValue(null)
                            }
                        })
                    })
        }
    }

    //<editor-fold desc=" Editor Gallery ">
    fun preloadImages(imagePathList: ArrayList<String>) {
        // START is posted before any download begins.
        previewImageLoadState.postValue(PreViewDownloadState.START)
        TaskExecutor.getInstance()
                .post(object : Runnable {
                    override fun run() {
                        val filePathList = ArrayList<String>()
                        // Failed images are skipped, so the list keeps the input order but may be
                        // shorter than the input.
                        for (i in imagePathList.indices) {
                            val cacheTemplatePath = cacheTemplateFile(imagePathList[i])
                            if (!TextUtils.isEmpty(cacheTemplatePath)) {
                                filePathList.add(cacheTemplatePath)
                            }
                        }
                        // When the state is CANCEL at this point, neither COMPLETE nor the gallery
                        // params are posted.
                        if (previewImageLoadState.value != PreViewDownloadState.CANCEL) {
                            previewImageLoadState.postValue(PreViewDownloadState.COMPLETE)
                            galleryParams.postValue(GalleryOutParams(filePathList, true, false))
                        }
                    }
                })
    }
    //</editor-fold>

    //</editor-fold>

}
