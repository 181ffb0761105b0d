package com.chartboost.heliumsdk.impl

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.widget.RemoteViews
import com.kk.widget.R
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

interface WidgetUpdater {
    fun updateWidget(
        context: Context,
        widget: Widget,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        isPro: Boolean
    )
}

object MainThreadScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)

object BackgroundScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO)

object DisplayUtils {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

object WidgetDimensions {
    /** Width and height in px of a widget of [size]. */
    fun getSize(size: WidgetSize): Pair<Int, Int> = when (size) {
        WidgetSize.SMALL -> 155 to 155
        WidgetSize.MEDIUM -> 329 to 155
        WidgetSize.LARGE -> 329 to 345
    }.let { DisplayUtils.dpToPx(it.first) to DisplayUtils.dpToPx(it.second) }
}

object CornerBitmapUtils {
    /** Lays [view] out at the size and draws it into a bitmap with rounded corners. */
    fun generateCornerBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val radius = DisplayUtils.dpToPx(15).toFloat()
        canvas.clipPath(Path().apply {
            addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        })
        view.draw(canvas)
        return bitmap
    }
}

object RemoteViewsBinder {
    /** A tap on the widget opens the app. */
    fun bind(context: Context, appWidgetId: Int, widgetSize: WidgetSize, remoteViews: RemoteViews) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        val pending = PendingIntent.getActivity(
            context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.l, pending)
    }
}
