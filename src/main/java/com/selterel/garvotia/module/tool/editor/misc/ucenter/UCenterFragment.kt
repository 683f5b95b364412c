/*
 * Shows a creator's profile page with a header and the creator's templates in a two-column
 * staggered grid. The header is drawn from the navigation arguments at once, then redrawn from
 * creator info fetched by id. Tapping a template checks permissions, asking for them through a
 * proxy fragment if needed, and then passes the whole list and the tapped index to the editor
 * service. Template exposure events are sent from onResume, after the list loads and when
 * scrolling stops; all three share a one-second throttle and a set of ids already reported by this
 * fragment.
 */
package com.selterel.garvotia.module.tool.editor.misc.ucenter

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.utils.DensityUtils
import app.image.ImageLoader
import app.image.ImageLoaderOptions
import app.core.base.context.AppContext
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation as BorderTransformation
import app.route.tree.RouteBranch
import app.route.tree.RouteNode
import com.module.framework.permission.PermissionConstants
import common.shared.framework.core.PermissionRationaleConfig
import app.apkinfo.Analytics
import app.apkinfo.AvatarHelper
import com.dordeno.dorritro.base.BaseFragment
import com.dordeno.dorritro.base.XYPermissionHelper
import com.dordeno.dorritro.base.XYPermissionProxyFragment
import com.dordeno.dorritro.entity.UCreator
import com.dordeno.dorritro.kotlinext.setOnScrollStateChangeListener as onScrollStateChanged
import com.dordeno.dorritro.router.ModuleServiceMgr
import com.dordeno.dorritro.wiget.SafeStaggeredGridLayoutManager
import com.dordeno.wecycle.module.db.entity.TemplatePackage
import com.lorlavia.lib.annotation.LeafType
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService
import com.selterel.garvotia.module.service.pay.IModulePayService
import com.selterel.garvotia.module.tool.editor.R
import com.selterel.garvotia.module.tool.editor.misc.template.TemplateAdapter
import com.selterel.garvotia.template.net.TemplateProxy
import kotlinx.android.synthetic.main.vivashow_ucenter_home.*
import java.util.LinkedList
import kotlin.math.abs

/**
 * Registers this fragment with the router under the given scheme, so it is opened by route rather
 * than built directly.
 */
@RouteNode(
    scheme = "tool/UCenterFragment",
    branch = RouteBranch(
        name = "com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"
    ),
    leafType = LeafType.FRAGMENT
)
class UCenterFragment : BaseFragment() {
    /**
     * Also returned as the page name from returnPageName.
     */
    val TAG = "UCenterFragment"

    /**
     * Created on first access, which is in initRecyclerView during afterInject; context!! throws
     * if it is first touched while the fragment is detached.
     */
    val adapter: TemplateAdapter by lazy {
        TemplateAdapter(context!!)
    }

    /**
     * Taken from the "creatorId" argument, or "" if the key is missing; it stays null only when
     * there are no arguments at all, and both requests send it as is.
     */
    var creatorId: String? = null
    /**
     * Holds the latest creator returned by the network and is set only in bindCreatorUI(UCreator).
     */
    var creator: UCreator? = null

    /**
     * Runs the page setup in order: the header comes from the arguments first so the page is not
     * blank while requests run, and the grid is set up with its adapter before either request can
     * deliver data.
     */
    override fun afterInject() {
        titleView.setLeftIconClickListener1 {
            callActivityBack()
        }
        // 标题栏背景透明
        titleView.background.alpha = 0

        arguments?.let {
            creatorId = it.getString("creatorId", "")

            // The bundle is only a first guess; requestCreatorInfo overwrites these views when its
            // response arrives.
            bindCreatorUI(it)
        }

        initRecyclerView()

        requestTemplateList()
        requestCreatorInfo()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dorritro_ucenter_home
    }

    override fun returnPageName(): String {
        return TAG
    }

    /**
     * Logs the back action and then returns whatever the base class decides.
     */
    override fun onBack(): Boolean {
        reportOperation("back")
        return super.onBack()
    }

    override fun onResume() {
        super.onResume()
        // Reports templates already on screen when the page comes back to the front; the
        // one-second throttle stops this from doubling a report made just before.
        recordTemplateExposure()

        // The safe call skips this step when no pay service is registered.
        ModuleServiceMgr.getService(IModulePayService::class.java)?.preDialogByAds(activity)
    }

    /**
     * Sends one key-value event whose operation is one of "back", "social_media" or "template".
     */
    fun reportOperation(operation: String) {
        val map = HashMap<String, String>()
        map["operation"] = operation
        Analytics.getInstance()
            .onKVEvent(AppContext.getAppContext(), "Creator_Homepage_Operation_Result", map)
    }

    /**
     * Fills the header from the "avatarUrl", "nickname" and "selfIntro" arguments, each defaulting
     * to "". The same URL drives both the bordered round avatar and the blurred background.
     */
    private fun bindCreatorUI(bundle: Bundle) {
        val avatarUrl = bundle.getString("avatarUrl", "")
        ImageLoader.loadWithOptions(
            imageViewAvatarSlide,
            avatarUrl,
            ImageLoaderOptions.create()
                .setTransformation(
                    BorderTransformation(
                        DensityUtils.dpToPx(1f),
                        Color.parseColor("#151924")
                    )
                )
                .setPlaceholder(R.drawable.lorlavia_user_personal_default_no_gender),
        )
        textViewUserName.text = bundle.getString("nickname", "")
        textViewDesc.text = bundle.getString("selfIntro", "")
        ImageLoader.loadWithOptions(
            imageViewBg,
            avatarUrl,
            ImageLoaderOptions.create().setTransformation(BlurTransformation(5, 3))
        )
    }

    /**
     * Redraws the header from server data and stores it in creator. Unlike the bundle version it
     * falls back to a gender-based default image for the background when there is no avatar URL,
     * and it also sets up the social platform badge.
     */
    private fun bindCreatorUI(info: UCreator) {
        creator = info
        ImageLoader.loadWithOptions(
            imageViewAvatarSlide,
            info.avatarUrl,
            ImageLoaderOptions.create()
                .setTransformation(
                    BorderTransformation(
                        DensityUtils.dpToPx(1f),
                        Color.parseColor("#151924")
                    )
                )
                .setPlaceholder(R.drawable.lorlavia_user_personal_default_no_gender),
        )
        // Null fields become "" so text left over from the bundle is cleared rather than kept.
        textViewUserName.text = info.nickname ?: ""
        textViewDesc.text = info.extendInfo?.selfIntro ?: ""

        if (!info.avatarUrl.isNullOrEmpty()) {
            ImageLoader.loadWithOptions(
                imageViewBg,
                info.avatarUrl,
                ImageLoaderOptions.create().setTransformation(BlurTransformation(5, 3))
            )
        } else {
            ImageLoader.loadWithOptions(
                imageViewBg,
                AvatarHelper.getGenderAvatarRes(info.gender),
                ImageLoaderOptions.create().setTransformation(BlurTransformation(5, 3))
            )
        }

        // The badge shows only when the platform has both an id and a name; otherwise it is made
        // INVISIBLE, which keeps its space so the header layout does not shift.
        if (info.extendInfo?.platform?.platformId != null && info.extendInfo?.platform?.platformName != null) {
            layoutPlatform.visibility = View.VISIBLE
            // 平台类型：31 Instagram，28 Facebook，26 YouTube
            imageViewPlatform.setImageResource(
                when (info.extendInfo?.platform?.platformType) {
                    31 -> R.drawable.lorlavia_instagram_16
                    28 -> R.drawable.lorlavia_facebook_16
                    26 -> R.drawable.lorlavia_youtube_16
                    else -> R.drawable.lorlavia_facebook_16
                }
            )
            layoutPlatform.setOnClickListener {
                val platformId = info.extendInfo?.platform?.platformId
                reportOperation("social_media")
                when (info.extendInfo?.platform?.platformType) {
                    // First targets the Instagram app with setPackage; if that app is missing,
                    // startActivity throws and the catch opens the public profile URL in any
                    // browser instead.
                    31 -> try {
                        val Instagram = "http://instagram.com/_u/$platformId"

                        val uri = Uri.parse(Instagram)
                        val likeIng = Intent(Intent.ACTION_VIEW, uri)
                        likeIng.setPackage("com.instagram.android")
                        startActivity(likeIng)
                    } catch (e: Exception) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.instagram.com/$platformId/")
                            )
                        )
                    }

                    // The fb scheme opens only in an app that handles it; with no handler
                    // startActivity throws, and the catch falls back to the web profile. The page
                    // URL is encoded so it can sit inside the href query value, and the id is
                    // appended after the encoded part.
                    28 -> try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("fb://facewebmodal/f?href=" + Uri.encode("https://www.facebook.com/") + info.extendInfo?.platform?.platformId)
                            )
                        )
                    } catch (e: Exception) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.facebook.com/" + platformId)
                            )
                        )
                    }

                    // Same pattern as Instagram: the YouTube app is tried first, and the same
                    // channel URL is opened without a package when the app is absent.
                    26 -> try {
                        val youtube = "https://www.youtube.com/channel/${platformId}"
                        val uri = Uri.parse(youtube)
                        val likeIng = Intent(Intent.ACTION_VIEW, uri)
                        likeIng.setPackage("com.google.android.youtube")
                        startActivity(likeIng)
                    } catch (e: Exception) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.youtube.com/channel/$platformId")
                            )
                        )
                    }
                }
            }
        } else {
            layoutPlatform.visibility = View.INVISIBLE
        }
    }

    /**
     * Fetches the creator by id and redraws the header. Only onSuccess is overridden, so a failed
     * request leaves the bundle-based header in place.
     */
    private fun requestCreatorInfo() {
        TemplateProxy.getCreatorInfo(creatorId, object : RetrofitCallback<UCreator>() {
            override fun onSuccess(t: UCreator) {
                // The response can arrive after the fragment has left its activity; both checks
                // stop view access then.
                if (context == null) {
                    return
                }

                // activity?.isFinishing != false is also true when activity is null, so a missing
                // or closing activity returns early.
                if (activity == null || activity?.isFinishing != false) {
                    return
                }

                bindCreatorUI(t)
            }
        })
    }

    /**
     * Uses two callbacks, the first for the template page and the second for the total template
     * count, and each applies the same attach and finishing guards before touching views.
     */
    private fun requestTemplateList() {
        TemplateProxy.getCreatorTemplates(
            "500",
            "1",
            "en",
            creatorId,
            object : RetrofitCallback<TemplatePackage?>() {
                override fun onSuccess(tp: TemplatePackage?) {
                    if (context == null) {
                        return
                    }

                    if (activity == null || activity?.isFinishing != false) {
                        return
                    }

                    // Turns each server template into a VidTemplate; a null package or list gives
                    // an empty list, which clears the grid.
                    val list = LinkedList<VidTemplate>();
                    tp?.templatelist?.forEach {
                        VidTemplate().apply {
                            audioFlag = it.audioFlag
                            author = it.author
                            // Some fields are renamed on the way: templateurl becomes downurl,
                            // subTcid becomes subtype, and the flag names are lowercased.
                            downurl = it.templateurl
                            duration = it.duration
                            event = it.event
                            height = it.height
                            icon = it.icon
                            intro = it.intro
                            lang = it.lang
                            likecount = it.likecount
                            orderno = it.orderno
                            points = it.points
                            previewtype = it.previewtype
                            previewurl = it.previewurl
                            publishtime = it.publishtime
                            scenecode = it.scenecode
                            subtype = it.subTcid
                            tcid = it.tcid
                            templateExtend = it.templateExtend
                            templateImgLength = it.templateImgLength
                            templateTextLength = it.templateTextLength
                            templateCode = it.templateCode
                            templateRule = it.templateRule
                            title = it.title
                            ttid = it.ttid
                            ver = it.ver
                            width = it.width
                            // Keeps a numeric copy of the ttid, parsed as hex, next to the string
                            // form.
                            ttidLong = TemplateServiceUtils.hexToLong(it.ttid)
                            eventFromTemplateInfo = it.eventFromTemplateInfo
                            newflag = it.newFlag
                            hotflag = it.hotFlag
                            recommendflag = it.recommendFlag
                            extendFromTemplateInfoCountry = it.extendFromTemplateInfoCountry
                        }.also { item ->
                            item.creatorAddress = it.creatorAddress
                            item.creatorAvatarUrl = it.creatorAvatarUrl
                            item.creatorBirthday = it.creatorBirthday
                            item.creatorCountry = it.creatorCountry
                            item.creatorExtendInfo = it.creatorExtendInfo
                            item.creatorGender = it.creatorGender
                            item.creatorId = it.creatorId
                            item.creatorLanguage = it.creatorLanguage
                            item.creatorName = it.creatorName
                        }.let {
                            list.add(it)
                        }
                    }

                    // Replaces the whole data list, so a full refresh is needed and not a per-item
                    // notify.
                    adapter.data = list
                    adapter.notifyDataSetChanged()

                    // Waits 100 ms so the grid can lay out the new items; before that layout the
                    // visible-position lookups report no positions and nothing would be logged.
                    recyclerTemplates.postDelayed({
                        recordTemplateExposure()
                    }, 100L)
                }
            },
            object : RetrofitCallback<Int>() {
                override fun onSuccess(t: Int?) {
                    if (context == null) {
                        return
                    }

                    if (activity == null || activity?.isFinishing != false) {
                        return
                    }

                    textViewCount.visibility = View.VISIBLE
                    // Shows the total count from the second callback formatted into the list
                    // header string.
                    textViewCount.text = getString(R.string.str_template_list_n, t.toString())
                }
            })
    }

    private fun initRecyclerView() {
        // Two vertical columns; recordTemplateExposure relies on there being more than one span
        // and reads span 0 and span 1.
        recyclerTemplates.layoutManager = SafeStaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        recyclerTemplates.addItemDecoration(SpaceItemDecoration())
        recyclerTemplates.adapter = adapter
        // With no item animator, full refreshes and item changes are drawn at once without
        // animation.
        recyclerTemplates.setItemAnimator(null)

        adapter.setItemActionListener(object : TemplateAdapter.ItemListener {
            override fun onItemClick(position: Int) {
                reportOperation("template")
                // The permission set is checked on every tap, so once it is granted the template
                // opens straight away.
                if (XYPermissionHelper.hasPermissions(
                        context,
                        PermissionConstants.TEMPLATE_PERMISSIONS,
                    )
                ) {
                    onGetTemplate(position)
                } else {
                    // Requests the permissions through a proxy fragment, which is added over the
                    // activity content and committed at once, even after state has been saved. On
                    // grant it opens the same tapped position; on denial nothing happens.
                    XYPermissionProxyFragment.newInstance(
                        PermissionRationaleConfig(
                            PermissionConstants.TEMPLATE_PERMISSIONS,
                            123,
                            "template",
                            1007,
                        ),
                        object : XYPermissionProxyFragment.PermissionCallback {
                            override fun onPermissionsGranted(
                                requestCode: Int,
                                perms: MutableList<String>,
                            ) {
                                onGetTemplate(position)
                            }

                            override fun onPermissionsDenied(
                                requestCode: Int,
                                perms: MutableList<String>,
                            ) {

                            }
                        },
                    ).also {
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.add(android.R.id.content, it)
                            ?.commitNowAllowingStateLoss()
                    }
                }
            }

            // Left empty; exposure is worked out from scroll state instead of per-item visibility.
            override fun onItemVisible(position: Int) {
            }
        })

        recyclerTemplates.onScrollStateChanged {
            when (it) {
                RecyclerView.SCROLL_STATE_SETTLING -> {
                }

                RecyclerView.SCROLL_STATE_DRAGGING -> {
                }

                // Only the idle state reports, so a fling is counted once where it stops and not
                // for every row passed.
                RecyclerView.SCROLL_STATE_IDLE -> {
                    recordTemplateExposure()
                }
            }
        }
    }

    /**
     * Passes the whole list and the tapped index, so the editor starts at that template within the
     * creator's list; "creator_page" is also the from value in exposure events.
     */
    private fun onGetTemplate(position: Int) {
        ModuleServiceMgr.getService(IEditorService::class.java)
            .startTemplateWheel(
                activity,
                adapter.data,
                position,
                "",
                "",
                "creator_page",
                ArrayList(),
                -1,
                "",
            )
    }

    /**
     * Time of the last exposure pass; passes less than a second apart in either direction are
     * skipped.
     */
    private var lastRecordTime: Long = 0
    /**
     * Holds the ttid strings already reported, so each template is logged at most once for the
     * life of this fragment instance, across resumes and scrolls.
     */
    private val exposureTagCache: HashSet<String> = HashSet(16)

    /**
     * Works out the visible index range in the grid and sends one Template_Exposure event for each
     * non-ad template in that range that has not been reported before.
     */
    private fun recordTemplateExposure() {
        // Returns before anything uses the lazy adapter or the views if the fragment is not
        // attached.
        if (!isAdded) {
            return
        }
        if (recyclerTemplates == null || adapter.itemCount <= 0) {
            return
        }

        // Each array gets one slot per column; the layout manager fills a slot with -1 when that
        // column shows nothing.
        val colmumnSpan = (recyclerTemplates.layoutManager as SafeStaggeredGridLayoutManager).spanCount
        val startPositions = IntArray(colmumnSpan)
        val endPositions = IntArray((recyclerTemplates.layoutManager as SafeStaggeredGridLayoutManager).spanCount)

        (recyclerTemplates.layoutManager as SafeStaggeredGridLayoutManager).findFirstVisibleItemPositions(
            startPositions
        )
        (recyclerTemplates.layoutManager as SafeStaggeredGridLayoutManager).findLastVisibleItemPositions(
            endPositions
        )
        var startPosition = -1
        var endPosition = -1

        if (colmumnSpan > 1) {
            // If a column shows nothing, the other column's start is used, for example [-1, 3]
            // gives 3. Otherwise the smaller start is used, for example [4, 5] gives 4.
            startPosition = if (startPositions[0] < 0 || startPositions[1] < 0) {
                startPositions[0].coerceAtLeast(startPositions[1])
            } else {
                startPositions[0].coerceAtMost(startPositions[1])
            }
        }
        if (endPositions.size > 1) {
            // For example, last positions [9, 10] give an end of 10, so the range in that case is
            // 4..10.
            endPosition = endPositions[0].coerceAtLeast(endPositions[1])
        }

        // Covers an empty or not yet laid out grid; with a single column startPosition also stays
        // -1 and nothing is reported.
        if (startPosition < 0 || endPosition < 0) {
            return
        }

        // The throttle is applied only after a valid range is found, so an empty pass does not use
        // up the one-second window.
        if (abs(System.currentTimeMillis() - lastRecordTime) < 1000) {
            return
        }

        lastRecordTime = System.currentTimeMillis()

        // The range runs from the earlier first-visible position to the later last-visible position
        // of the two spans. A span that ends earlier does not pull the end of the range down.
        for (i in startPosition..endPosition) {
            // The size check guards against positions beyond a data list that was just replaced,
            // and native ad entries are never reported.
            if (i < adapter.data.size && !adapter.data[i].isNativeAd) {
                if (!exposureTagCache.contains(adapter.data[i].ttid.toString())) {
                    exposureTagCache.add(adapter.data[i].ttid.toString())
                    val params = HashMap<String, String?>()
                    params["template_name"] = adapter.data[i].title
                    // The ttid string is both the dedup key and the template_id parameter.
                    params["template_id"] = adapter.data[i].ttid
                    params["template_type"] = adapter.data[i].typeName
                    params["template_subtype"] = adapter.data[i].subtype
                    params["from"] = "creator_page"
                    Analytics.getInstance()
                        .onKVEvent(context, "Template_Exposure", params)
                }
            }
        }
    }

    /**
     * Adds nothing to the base behaviour. The exposure cache and throttle time are fragment
     * fields, so they outlive a recreated view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
