/*
 * Renders a home-screen app widget into RemoteViews in stages and pushes the result to
 * AppWidgetManager. updateWidget records the widget and asks the subclass for a layout id and
 * RemoteViews. It then either inflates that layout with AsyncLayoutInflater and passes the view
 * on, or continues with a null view when the id is View.NO_ID. drawSyncLayout awaits the
 * subclass's drawLayoutSuspend and calls onPrepareLayout. If the size has a background URL,
 * drawBgView loads it with Glide off the main thread, and applyBackground sets it, binds the views
 * and calls updateAppWidget.
 */
package com.chartboost.heliumsdk.impl

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.kk.widget.R
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 小组件绘制辅助类
 * 负责共同的绘制逻辑
 */
abstract class BaseWidgetHelper : WidgetUpdater {
    /**
     * Last Widget given to updateWidget, and set to null by clearWidget. There is one field per
     * instance, so each call replaces the previous value whatever the appWidgetId.
     */
    private var currentWidget: Widget? = null

    /**
     * 异步绘制布局
     */
    private fun drawAsyncLayout(
        context: Context,
        layoutId: Int,
        widget: Widget,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        isSuccess: Boolean,
        views: RemoteViews
    ) {
        try {
            MainThreadScope.launch {
                // 异步加载布局
                val asyncLayoutInflater = AsyncLayoutInflater(context)
                // The callback receives the inflated view, and drawing continues with that view
                // instead of a null one. resid and parent are not used.
                asyncLayoutInflater.inflate(layoutId, null) { view, resid, parent ->
                    drawSyncLayout(
                        context,
                        widget,
                        appWidgetId,
                        view,
                        views,
                        widgetSize,
                        appWidgetManager,
                        isSuccess
                    )
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 同步绘制布局
     * @param context 上下文
     * @param widget 小组件数据
     * @param appWidgetId 小组件ID
     * @param view 已加载的布局，可为空
     * @param views 远程视图
     * @param widgetSize 小组件尺寸
     * @param appWidgetManager 小组件管理器
     */
    private fun drawSyncLayout(
        context: Context,
        widget: Widget,
        appWidgetId: Int,
        view: View?,
        views: RemoteViews,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        isSuccess: Boolean
    ) {
        // Launches on MainThreadScope when the caller is on the main looper, otherwise on
        // BackgroundScope.
        val scope: CoroutineScope =
            if (isMainThread()) MainThreadScope else BackgroundScope
        scope.launch {
            // drawLayoutSuspend is awaited before the background is chosen, so onPrepareLayout and
            // drawBgView run only after it has filled the views. Calling async and then await at
            // once only orders the steps.
            val job = async {
                drawLayoutSuspend(
                    context,
                    views,
                    widget,
                    appWidgetId,
                    widgetSize,
                    view,
                    appWidgetManager,
                    isSuccess
                )
            }
            job.await()
            // when is used as an expression, so it covers every WidgetSize value and each size
            // reads its own field; for example, MEDIUM reads bgM.
            val bgUrl = when (widgetSize) {
                WidgetSize.SMALL -> widget.bgS
                WidgetSize.MEDIUM -> widget.bgM
                WidgetSize.LARGE -> widget.bgL
            }
            // Called with a null configureJson and a bgColor of 0, and the base implementation
            // does nothing.
            onPrepareLayout(context, widget, view, null, 0, widgetSize, views)
            // With a null URL neither drawBgView nor updateAppWidget runs from this path.
            bgUrl?.let {
                drawBgView(views, widget, widgetSize, context, appWidgetId, bgUrl, view, appWidgetManager)

            }
        }
    }


    /**
     * 应用背景图片
     */
    fun applyBackground(
        bgBitmap: Bitmap,
        view: View?,
        remoteViews: RemoteViews,
        pair: Pair<Int, Int>,
        context: Context,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager
    ) {

        // With an inflated view, the bitmap goes into its R.id.f ImageView, and a bitmap generated
        // from that view at pair's width and height is set on R.id.l. Without a view, the bitmap
        // is set directly on R.id.f of the RemoteViews.
        if (view != null) {
            val container = view.findViewById<ImageView>(R.id.f)
            container.setImageBitmap(bgBitmap)
            remoteViews.setImageViewBitmap(
                R.id.l,
                CornerBitmapUtils.generateCornerBitmap(
                    view,
                    pair.first,
                    pair.second
                )
            )
        } else {
            remoteViews.setImageViewBitmap(R.id.f, bgBitmap)
        }
        // Binding comes after the image is set and before the push, so the RemoteViews sent to
        // updateAppWidget carry both.
        RemoteViewsBinder.bind(
            context,
            appWidgetId,
            widgetSize,
            remoteViews
        )
        // An exception from updateAppWidget is printed and not rethrown.
        try {
            appWidgetManager.updateAppWidget(
                appWidgetId,
                remoteViews
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 绘制背景图片
     */
    open suspend fun drawBgView(
        views: RemoteViews,
        widget: Widget,
        widgetSize: WidgetSize,
        context: Context,
        appWidgetId: Int,
        bgUrl: String,
        view: View?,
        appWidgetManager: AppWidgetManager
    ) {
        try {
            // pair holds width then height, the order in which submit below takes them.
            val pair = WidgetDimensions.getSize(widgetSize)
            // Glide's submit().get() blocks until the load ends, so it runs on Dispatchers.IO
            // rather than on the caller's thread.
            val bgBitmap = withContext(Dispatchers.IO) {
                try {
                    // Corners are rounded by 15 dp converted to pixels, and the result is not kept
                    // in Glide's memory cache.
                    Glide.with(context)
                        .asBitmap()
                        .load(bgUrl)
                        .transform(RoundedCorners(DisplayUtils.dpToPx(15)))
                        .skipMemoryCache(true)
                        .submit(pair.first, pair.second)
                        .get()
                } catch (e: Exception) {
                    // A failed load yields Unit instead of a Bitmap, so bgBitmap is typed Any and
                    // the is-check below skips the update.
                    Unit
                }
            }
            if (bgBitmap is Bitmap) {
                // applyBackground writes into the inflated View, so it runs on the main
                // dispatcher.
                withContext(Dispatchers.Main) {
                    applyBackground(
                        bgBitmap = bgBitmap,
                        view = view,
                        remoteViews = views,
                        pair = pair,
                        context = context,
                        appWidgetId = appWidgetId,
                        widgetSize = widgetSize,
                        appWidgetManager = appWidgetManager
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 绘制背景前的布局准备，默认空实现
     */
    open fun onPrepareLayout(
        context: Context,
        widget: Widget,
        view: View?,
        configureJson: String?,
        bgColor: Int,
        widgetSize: WidgetSize,
        remoteViews: RemoteViews
    ) {

    }

    /**
     * 异步绘制布局
     * @param context 上下文
     * @param views 远程视图
     * @param widget 小组件数据
     * @param appWidgetId 小组件ID
     * @param widgetSize 小组件尺寸
     */
    abstract suspend fun drawLayoutSuspend(
        context: Context,
        views: RemoteViews,
        widget: Widget,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager,
        isSuccess: Boolean
    )

    /**
     * 获取当前小组件
     */
    fun getCurrentWidget(): Widget? = currentWidget

    /**
     * Returning View.NO_ID makes updateWidget skip inflation and draw with a null view.
     */
    abstract fun getLayoutId(widget: Widget, size: WidgetSize): Int

    abstract fun createRemoteViews(
        context: Context,
        widget: Widget,
        size: WidgetSize
    ): RemoteViews

    override fun updateWidget(
        context: Context,
        widget: Widget,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        isPro: Boolean
    ) {
        // Stored before drawing starts, so getCurrentWidget already returns it while the
        // asynchronous steps are still running.
        this.currentWidget = widget
        val layoutId = getLayoutId(widget, widgetSize)
        val views = createRemoteViews(context, widget, widgetSize)
        if (layoutId != View.NO_ID) {
            // isPro is forwarded as the isSuccess argument of the drawing chain.
            drawAsyncLayout(
                context,
                layoutId,
                widget,
                appWidgetId,
                widgetSize,
                appWidgetManager,
                isPro,
                views
            )
        }else{
            drawSyncLayout(
                context, widget, appWidgetId, null, views, widgetSize,  appWidgetManager, isPro
            )
        }



    }


    abstract fun drawWidgetContent(
        context: Context?,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget?
    )

    /**
     * 判断当前是否在主线程
     */
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Clears currentWidget first, then leaves the redraw to drawWidgetContent with the arguments
     * as received.
     */
    open fun clearWidget(context: Context?, appWidgetId: Int, size: WidgetSize, widget: Widget?) {
        this.currentWidget = null
        drawWidgetContent(context, appWidgetId, size, widget)
    }
}
