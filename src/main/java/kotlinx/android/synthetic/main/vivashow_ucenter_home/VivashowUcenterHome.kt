// Stands in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// the creator page's layout (imported by UCenterFragment as kotlinx.android.synthetic.main.vivashow_ucenter_home.*;
// the layout is R.layout.dorritro_ucenter_home here). The plugin does not exist for this Kotlin version, so
// these are the accessors it would generate for a fragment: each finds its view by id in the fragment's
// view, and gives null while the fragment has no view.
package kotlinx.android.synthetic.main.vivashow_ucenter_home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dordeno.dorritro.wiget.DorriTroTitleView
import com.selterel.garvotia.module.tool.editor.R

/**
 * Looks the id up in the fragment's current view on every read and caches nothing, so a getter
 * follows whichever view the fragment has at that moment. Because T is erased, the cast is
 * unchecked, and the suppression silences that warning.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : View> Fragment.findView(id: Int): T = view?.findViewById<T>(id) as T

/**
 * Ids come from the imported R, so each one must exist in that module's layout. Each getter's
 * declared type must match the view class the layout uses for that id.
 */
val Fragment.titleView: DorriTroTitleView get() = findView(R.id.titleView)
val Fragment.imageViewBg: ImageView get() = findView(R.id.imageViewBg)
val Fragment.imageViewAvatarSlide: ImageView get() = findView(R.id.imageViewAvatarSlide)
val Fragment.textViewUserName: TextView get() = findView(R.id.textViewUserName)
val Fragment.textViewDesc: TextView get() = findView(R.id.textViewDesc)
val Fragment.layoutPlatform: LinearLayout get() = findView(R.id.layoutPlatform)
val Fragment.imageViewPlatform: ImageView get() = findView(R.id.imageViewPlatform)
val Fragment.textViewCount: TextView get() = findView(R.id.textViewCount)
/**
 * Every read repeats the lookup, so keep a local reference when the list is used many times in a
 * row.
 */
val Fragment.recyclerTemplates: RecyclerView get() = findView(R.id.recyclerTemplates)
