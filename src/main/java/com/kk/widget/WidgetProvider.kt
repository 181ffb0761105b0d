/*
 * Redraws the app's home-screen widgets. On each update, the provider builds one background Widget
 * from the server base URL and picks a size for every widget id from that id's minimum width and
 * height. It then hands each id to one BgWidgetHelper together with the user's vip flag. The
 * helper names widget_local as its layout for every widget and size, and widget_remote as its
 * RemoteViews. Its direct content path binds widget_remote and pushes it straight to the
 * AppWidgetManager.
 */
package com.kk.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import com.chartboost.heliumsdk.impl.BaseWidgetHelper
import com.chartboost.heliumsdk.impl.RemoteViewsBinder
import com.chartboost.heliumsdk.impl.UserVipManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

/** The app's widget: a rounded background from the app's server, drawn under its local layout. */
class BgWidgetHelper : BaseWidgetHelper() {
    override fun getLayoutId(widget: Widget, size: WidgetSize) = R.layout.widget_local

    override fun createRemoteViews(context: Context, widget: Widget, size: WidgetSize) =
        RemoteViews(context.packageName, R.layout.widget_remote)

    /** The local layout's content is static; the base class draws it with the background. */
    override suspend fun drawLayoutSuspend(
        context: Context, views: RemoteViews, widget: Widget, appWidgetId: Int, widgetSize: WidgetSize,
        view: View?, appWidgetManager: AppWidgetManager, isSuccess: Boolean
    ) = Unit

    /** Pushes the widget without its background. */
    override fun drawWidgetContent(context: Context?, appWidgetId: Int, widgetSize: WidgetSize, widget: Widget?) {
        // A null context ends the call with nothing pushed.
        context ?: return
        val views = RemoteViews(context.packageName, R.layout.widget_remote)
        RemoteViewsBinder.bind(context, appWidgetId, widgetSize, views)
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }
}

class WidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val base = context.getString(R.string.server_base_url) + "widget/"
        // The three URLs are the base plus widget/bg_s.png, bg_m.png and bg_l.png, one image per
        // size.
        val widget = Widget(base + "bg_s.png", base + "bg_m.png", base + "bg_l.png")
        val helper = BgWidgetHelper()
        // One helper and one Widget serve every id in this update, but each id is sized on its
        // own.
        appWidgetIds.forEach {
            helper.updateWidget(context, widget, it, sizeOf(appWidgetManager.getAppWidgetOptions(it)), appWidgetManager, UserVipManager.isVip())
        }
    }

    /**
     * Height is checked first: 300 wide by 120 high gives MEDIUM, while 100 by 260 gives LARGE.
     * Both under 250 dp, or no options at all (read as 0 by 0), give SMALL.
     */
    private fun sizeOf(options: Bundle?): WidgetSize {
        val width = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) ?: 0
        val height = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) ?: 0
        return when {
            height >= 250 -> WidgetSize.LARGE
            width >= 250 -> WidgetSize.MEDIUM
            else -> WidgetSize.SMALL
        }
    }
}
