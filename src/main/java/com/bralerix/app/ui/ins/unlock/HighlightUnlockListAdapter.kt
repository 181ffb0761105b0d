/*
 * Keeps rows of HighlightUnlockItem, matched by url, and changes them in place. showAdLoading
 * marks a row as loading while its ad loads, and setUnlockItemState ends the loading with the
 * unlock result. Each of these redraws only the changed row, while setData replaces and redraws
 * everything. Binding derives visibility from isUnlockedOrVip and isLoading, so exactly one of the
 * done mark, the spinner or the unlock button shows.
 */
package com.bralerix.app.ui.ins.unlock

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.HighlightUnlockItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Rows of the unlock sheet: label, unlock button, ad loading, unlocked mark. */
class HighlightUnlockListAdapter(private val context: Context) :
    RecyclerView.Adapter<HighlightUnlockListAdapter.Holder>() {
    private var items: List<HighlightUnlockItem> = emptyList()
    private var onUnlockClick: ((HighlightUnlockItem) -> Unit)? = null

    fun setOnUnlockClick(listener: (HighlightUnlockItem) -> Unit) {
        onUnlockClick = listener
    }

    fun setData(items: List<HighlightUnlockItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setUnlockItemState(url: String, isSuccessful: Boolean) = update(url) {
        isUnlocked = isSuccessful
        isLoading = false
    }

    fun showAdLoading(url: String) = update(url) { isLoading = true }

    private fun update(url: String, change: HighlightUnlockItem.() -> Unit) {
        // The first row with this url is changed; an unknown url is ignored, and with duplicate
        // urls only the first row updates.
        val index = items.indexOfFirst { it.url == url }
        if (index < 0) return
        // Changes the item object itself, which the list given to setData holds as well.
        items[index].change()
        notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_highlight_unlock, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.label.text = item.label
        holder.done.visible(item.isUnlockedOrVip())
        holder.loading.visible(!item.isUnlockedOrVip() && item.isLoading)
        holder.unlock.visible(!item.isUnlockedOrVip() && !item.isLoading)
        // The listener is looked up on each click, so setting it after binding still works; the
        // item is the one bound at this position.
        holder.unlock.setOnClickListener { onUnlockClick?.invoke(item) }
    }

    override fun getItemCount() = items.size

    private fun View.visible(show: Boolean) {
        visibility = if (show) View.VISIBLE else View.GONE
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = ViewCompat.requireViewById(view, R.id.tv_label)
        val unlock: View = ViewCompat.requireViewById(view, R.id.btn_unlock)
        val loading: View = ViewCompat.requireViewById(view, R.id.pb_loading)
        val done: View = ViewCompat.requireViewById(view, R.id.iv_unlocked)
    }
}
