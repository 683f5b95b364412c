/*
 * Shows a horizontal list of preview images plus a cut button, both looked up in initView. One
 * lazily built PreviewAdapter backs the list, and the public setters forward the select limit,
 * click listener and URLs to it.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selterel.garvotia.module.tool.editor.ModuleResource
import app.editor.preview.PreviewAdapter
import com.selterel.garvotia.module.tool.editor.misc.base.BasePanel

class PhotoPanel: BasePanel() {

  var isInitData = false

  override fun getLayoutId(): Int {
    return ModuleResource.Layout.module_tool_editor_panel_photo
  }

  private lateinit var previewListView: RecyclerView
  private lateinit var cutIcon: TextView

  override fun initView(view: View) {
    previewListView = view.findViewById(ModuleResource.Id.rv_preview_image_list)
    val layoutManager = LinearLayoutManager(context)
    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
    previewListView.layoutManager = layoutManager


    // First access here builds the adapter unless a setter already did.
    previewListView.adapter = previewAdapter
    cutIcon = view.findViewById(ModuleResource.Id.tv_cut_edit)
  }

  /**
   * Calling this before initView throws, since cutIcon is lateinit.
   */
  fun getCutIcon(): TextView {
    return cutIcon
  }

  fun getPreviewUrlList(): List<String> {
    return previewAdapter.getPreviewUrls()
  }

  override fun onDestroy() {

  }

  fun setMaxSelect(maxSelect: Int) {
    previewAdapter.setMaxSelectNum(maxSelect)
  }

  fun setPreviewClickListener(previewClickListener: PreviewAdapter.PreviewClickListener) {
    previewAdapter.setPreviewClickListener(previewClickListener)
  }

  fun setPreviewList(previewList: List<String>?) {
    previewAdapter.setPreviewUrls(previewList)
    // Rebinds every row, as no narrower change range is signalled.
    previewAdapter.notifyDataSetChanged()
  }

  /**
   * Built once with the context available on first use, then shared by every method.
   */
  private val previewAdapter by lazy {
    PreviewAdapter(context)
  }

}
