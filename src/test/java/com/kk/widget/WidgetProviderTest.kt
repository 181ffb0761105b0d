package com.kk.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.chartboost.heliumsdk.impl.WidgetDimensions
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.quaberia.diy.theme.res.awaitMain
import com.quaberia.diy.theme.res.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    @get:Rule
    val stub = StubServerRule()

    private fun pushed(id: Int) =
        (shadowOf(manager).getViewFor(id).findViewById<ImageView>(R.id.l).drawable as? BitmapDrawable)?.bitmap

    @Test
    fun providerUpdatePushesRoundedBackgroundAndClearRedraws() {
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        val id = shadowOf(manager).createWidget(WidgetProvider::class.java, R.layout.widget_remote)
        awaitMain { pushed(id) != null }
        val bg = pushed(id)!!
        val (w, h) = WidgetDimensions.getSize(WidgetSize.SMALL)
        assertEquals(w to h, bg.width to bg.height)

        val helper = BgWidgetHelper()
        val widget = Widget(null, null, null)
        helper.updateWidget(app, widget, id, WidgetSize.SMALL, manager, false)
        assertEquals(widget, helper.getCurrentWidget())
        helper.clearWidget(app, id, WidgetSize.SMALL, widget)
        assertNull(helper.getCurrentWidget())
        assertNull(pushed(id))
    }

    @Test
    fun noPushWithoutUrlForTheSize() {
        val small = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.widget_remote)
        val medium = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.widget_remote)
        val widget = Widget(null, app.getString(R.string.server_base_url) + "widget/bg_m.png", null)
        val helper = BgWidgetHelper()
        helper.updateWidget(app, widget, small, WidgetSize.SMALL, manager, false)
        helper.updateWidget(app, widget, medium, WidgetSize.MEDIUM, manager, false)
        awaitMain { pushed(medium) != null }
        assertEquals(WidgetDimensions.getSize(WidgetSize.MEDIUM).first, pushed(medium)!!.width)
        assertNull(pushed(small))
    }
}
