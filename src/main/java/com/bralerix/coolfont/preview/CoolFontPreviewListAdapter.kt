/*
 * Shows the previews followed by one trailing action cell, so positions 0 to size-1 are letters
 * and position size is the action. The action cell's label and click depend on the current
 * CoolFontStatus, and onCoolFontStatusChanged redraws only that cell. Clicks on either kind of
 * cell go to the listener given to setOnItemClickListener, if one is set.
 */
package com.bralerix.coolfont.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.chartboost.heliumsdk.impl.CoolFontLetter
import com.chartboost.heliumsdk.impl.CoolFontStatus
import com.chartboost.heliumsdk.impl.OnPreviewItemClickListener
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The preview grid: one cell per letter, then the status cell (type 2, two columns wide). */
class CoolFontPreviewListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private var previews: List<Item> = emptyList()
    private var status = CoolFontStatus.ADD
    private var listener: OnPreviewItemClickListener? = null

    fun setOnItemClickListener(listener: OnPreviewItemClickListener) {
        this.listener = listener
    }

    fun setPreviews(list: List<Item>) {
        previews = list
        notifyDataSetChanged()
    }

    fun onCoolFontStatusChanged(status: CoolFontStatus) {
        this.status = status
        // The action cell sits at position previews.size; with three letters it is position 3.
        notifyItemChanged(previews.size)
    }

    /**
     * One more than the previews for the action cell, so an empty list still shows it.
     */
    override fun getItemCount() = previews.size + 1

    override fun getItemViewType(position: Int) = if (position == previews.size) TYPE_ACTION else TYPE_LETTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_ACTION) R.layout.item_cool_font_action else R.layout.item_cool_font_letter
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both layouts must have a TextView as their root, or this cast throws.
        val cell = holder.itemView as TextView
        if (position == previews.size) {
            cell.setText(
                when (status) {
                    CoolFontStatus.ADD -> R.string.cool_font_add
                    CoolFontStatus.LOCKED -> R.string.cool_font_locked
                    CoolFontStatus.DOWNLOADING -> R.string.cool_font_downloading
                    CoolFontStatus.APPLY -> R.string.cool_font_apply
                }
            )
            // Passes the status captured at bind time; onCoolFontStatusChanged rebinds the cell,
            // so later clicks get the new status.
            cell.setOnClickListener { listener?.onStatusClick(status) }
        } else {
            // An Item that is not a CoolFontLetter gets empty text and passes a null letter to the
            // listener.
            val letter = previews[position] as? CoolFontLetter
            cell.text = letter?.styled
            cell.setOnClickListener { listener?.onLetterClick(letter) }
        }
    }

    companion object {
        const val TYPE_LETTER = 1
        const val TYPE_ACTION = 2
    }
}
