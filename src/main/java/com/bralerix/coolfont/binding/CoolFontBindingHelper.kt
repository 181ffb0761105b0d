package com.bralerix.coolfont.binding

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bralerix.app.consts.PageStyleConfig
import com.bralerix.coolfont.CoolFontContentDialogActivity
import com.chartboost.heliumsdk.impl.AdPlacement
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Page style and views of the cool font detail screen. */
object CoolFontBindingHelper {
    /** True when the page style from remote config asks for the dialog page. */
    fun isDialogMode() = PageStyleConfig.coolFontDialogMode

    /** Inflates the dialog layout for the dialog activity, else the full-screen one. */
    fun createBinding(activity: Activity): CoolFontContentViewBinding {
        val dialog = activity is CoolFontContentDialogActivity
        val layout = if (dialog) R.layout.dialog_cool_font_content else R.layout.activity_cool_font_content
        return CoolFontContentViewBinding(activity.layoutInflater.inflate(layout, null), dialog)
    }

    fun bannerAd() = CoolFontBannerAd
}

/** The detail screen's banner placement; no SDK here serves banners, so it never shows one. */
object CoolFontBannerAd : AdPlacement("cf_detail_banner") {
    fun show(container: ViewGroup, activity: Activity, animate: Boolean) {
        Log.d("AdPlacement", "show cf_detail_banner: no ad")
    }

    fun refresh(container: ViewGroup, activity: Activity) {
        Log.d("AdPlacement", "refresh cf_detail_banner: no ad")
    }
}

/** The views of the detail screen, full-screen or [dialog] layout. */
class CoolFontContentViewBinding(private val root: View, private val dialog: Boolean) : ViewBinding {
    val tvCoolFontTitle: TextView = root.findViewById(R.id.tv_cool_font_title)
    val editInput: EditText = root.findViewById(R.id.edit_input)
    val ivClose: View = root.findViewById(R.id.iv_close)
    val ivShare: View = root.findViewById(R.id.iv_share)
    val adContainer: FrameLayout = root.findViewById(R.id.ad_container)
    val recyclerList: RecyclerView = root.findViewById(R.id.recycler_list)

    override fun getRoot() = root

    /** In dialog mode the window spans the width at the bottom of the screen. */
    fun initStyleDisplay() {
        if (!dialog) return
        (root.context as? Activity)?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}
