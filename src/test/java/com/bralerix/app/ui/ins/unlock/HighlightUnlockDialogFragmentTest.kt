/*
 * Drives the activity's highlight view model and checks how the unlock sheet reflects it. It
 * covers the list size, the unlock-next label and count, the save toast, which controls show once
 * all rows are unlocked or under vip, and the jump to the subscribe screen.
 */
package com.bralerix.app.ui.ins.unlock

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ins.details.HighlightDetailViewModel
import com.bralerix.app.ui.ins.details.await
import com.bralerix.app.ui.ins.details.galleryWrites
import com.bralerix.app.ui.ins.details.highlightItem
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.UserVipManager
import com.quaberia.diy.theme.res.startStub
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HighlightUnlockDialogFragmentTest {
    private val server = startStub()

    @After
    fun tearDown() {
        server.stop(0)
        Glide.tearDown()
        UserVipManager.vip = false
    }

    @Test
    fun showsStatesUnlocksAndSaves() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The streams are only registered, so the saves have somewhere to write.
        galleryWrites(activity)
        // This instance is activity-scoped, so the sheet is expected to read this same instance.
        val vm = ViewModelProvider(activity)[HighlightDetailViewModel::class.java]
        vm.highlightItem = highlightItem(activity)
        vm.setSelectList(activity, vm.getOptionList())
        val sheet = HighlightUnlockDialogFragment().apply { show(activity.supportFragmentManager, null) }
        // Idling commits the show transaction and creates the sheet's view.
        shadowOf(activity.mainLooper).idle()
        fun <T : View> v(id: Int) = sheet.requireView().requireViewById<T>(id)
        // Returns the visibility of the ok button, the unlock group and the download button, in
        // that order.
        fun shown() = listOf(R.id.btn_ok, R.id.ll_unlock_group, R.id.btn_download).map { v<View>(it).isShown }
        assertEquals(3, v<RecyclerView>(R.id.recycler_list).adapter!!.itemCount)
        assertEquals("Unlock all", "${v<TextView>(R.id.ll_unlock_next).text}")

        v<View>(R.id.ll_unlock_next).performClick()
        assertEquals(vm.unlockItems.value!![0], vm.unlockByItemEvent.value!!.getContentIfNotHandled())
        vm.onAdRewardResult(true)
        // One of three rows is unlocked.
        assertEquals("1/3", "${v<TextView>(R.id.ll_unlock_next).text}")
        // The toast is awaited, since it follows the save rather than the click.
        assertEquals("Saved to the gallery", await { ShadowToast.getTextOfLatestToast() })

        repeat(2) {
            vm.unlockByNext()
            vm.onAdRewardResult(true)
        }
        // With all three rows unlocked, only the ok button stays shown.
        assertEquals(listOf(true, false, false), shown())
        assertEquals("All unlocked", "${v<TextView>(R.id.tv_unlock_title).text}")

        UserVipManager.vip = true
        // Re-selecting with vip on refreshes the sheet so that only the download button shows.
        vm.setSelectList(activity, vm.getOptionList())
        assertEquals(listOf(false, false, true), shown())
        v<View>(R.id.ll_unlock_vip).performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
