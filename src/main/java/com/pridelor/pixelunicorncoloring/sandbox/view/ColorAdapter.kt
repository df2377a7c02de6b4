/*
 * Shows a palette of color ints in a RecyclerView, where getItemViewType picks each row's layout
 * from the adapter's state. Colors passed to selectColor get the "left" layout. Otherwise position
 * 0 gets the eraser layout and every later position gets a numbered swatch. Taps on eraser or
 * number views go through the sealed holder's onClick to onColorClicked, which reports the color
 * and moves selectedPosition. Both selectColor and setSelectedPosition call notifyItemChanged, so
 * the rebind re-evaluates the view type and the 1.2x scale.
 */
package com.pridelor.pixelunicorncoloring.sandbox.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pridelor.pixelunicorncoloring.R
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds

class ColorAdapter(private val items: List<Int>) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {

    /**
     * Only ever appended to, without removing duplicates; getItemViewType checks it before
     * anything else.
     */
    private val selectedColors: MutableList<Int> = mutableListOf()
    /**
     * -1 means no item is selected, and no item is then scaled.
     */
    private var selectedPosition = -1

    private var listener: OnColorClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_ERASER -> {
                val eraserView = inflater.inflate(R.layout.view_item_color_eraser, parent, false)
                ColorViewHolder.EraserViewHolder(eraserView, this)
            }

            VIEW_TYPE_LEFT -> {
                val leftView = inflater.inflate(R.layout.view_item_color_left, parent, false)
                ColorViewHolder.LeftViewHolder(leftView, this)
            }

            else -> {
                // Numbers > only numbers, colored background
                val numberView = inflater.inflate(R.layout.view_item_color_select, parent, false)
                ColorViewHolder.NumberViewHolder(numberView, this)
            }
        }

    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        // Only number holders get the tint and label. The eraser holder keeps its layout's look.
        if (holder is ColorViewHolder.NumberViewHolder) {
            ViewCompat.setBackgroundTintList(
                holder.numberText, ColorStateList.valueOf(items[position])
            )

            // The label is the raw adapter position, so the visible numbers start at 1 while
            // position 0 is the eraser.
            holder.numberText.text = "$position"
            holder.numberText.setTextColor(Color.WHITE)
        }

        if (holder is ColorViewHolder.LeftViewHolder) {
            ViewCompat.setBackgroundTintList(
                holder.leftImage, ColorStateList.valueOf(items[position])
            )
        }

        // apply scale simply checking if item position and selected position match
        if (position == selectedPosition) {
            // Rebinding the previously selected row takes this else branch, which resets its scale
            // to 1, so recycled views never keep a stale enlargement.
            holder.itemView.scaleX = 1.2F
            holder.itemView.scaleY = 1.2F
        } else {
            holder.itemView.scaleX = 1F
            holder.itemView.scaleY = 1F
        }
    }

    /**
     * Returns the live list, so a caller's edits change later view types without any notify call.
     */
    fun getSelectedColors(): MutableList<Int> = selectedColors


    override fun getItemViewType(position: Int): Int {
        return when {
            // Checked first, so even position 0 shows the left layout once its color has been
            // selected.
            selectedColors.contains(items[position]) -> VIEW_TYPE_LEFT
            position > 0 -> VIEW_TYPE_NUMBER
            else -> VIEW_TYPE_ERASER
        }
    }

    override fun getItemCount(): Int = items.size

    fun setOnColorClickListener(listener: OnColorClickListener?) {
        this.listener = listener
    }

    fun selectColor(color: Int) {
        // indexOf finds the first matching position, and a color not in items is ignored.
        val colorPosition = items.indexOf(color)

        if (colorPosition != -1) {
            selectedColors.add(color)
            // Triggers a rebind that calls getItemViewType again, swapping the row to a
            // LeftViewHolder.
            notifyItemChanged(colorPosition)
        }
    }

    private fun onColorClicked(v: View, holder: ColorViewHolder) {
        // Uses the holder's current layout position, so items[position] is the color under the
        // tap.
        val position = holder.layoutPosition

        listener?.onColorSelected(items[position])
        setSelectedPosition(position)
    }

    /**
     * For example, moving from 2 to 5 notifies both rows, so 2 shrinks and 5 grows. Passing the
     * current value does nothing, and -1 clears the selection.
     */
    fun setSelectedPosition(position: Int) {
        val previousSelected = selectedPosition

        if (previousSelected != position) {
            selectedPosition = position

            if (previousSelected != -1) {
                notifyItemChanged(previousSelected)
            }

            if (position != -1) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Each holder passes itself to the adapter on click, so onColorClicked can read its position.
     */
    sealed class ColorViewHolder(itemView: View, private val adapter: ColorAdapter) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View) {
            adapter.onColorClicked(v, this)
        }

        class EraserViewHolder(
            itemView: View,
            adapter: ColorAdapter
        ) : ColorViewHolder(itemView, adapter) {
            private val eraserImage =
                itemView.findViewById<ImageView>(ResourceIds.Id.iv_color_eraser)

            init {
                eraserImage.setOnClickListener(this)
            }
        }

        class NumberViewHolder(
            itemView: View,
            adapter: ColorAdapter
        ) : ColorViewHolder(itemView, adapter) {
            val numberText = itemView.findViewById<TextView>(ResourceIds.Id.tv_color_number)

            init {
                numberText.setOnClickListener(this)
            }
        }

        class LeftViewHolder(
            itemView: View,
            adapter: ColorAdapter
        ) : ColorViewHolder(itemView, adapter) {
            /**
             * Sets no click listener, so left rows never reach onColorClicked.
             */
            val leftImage = itemView.findViewById<ImageView>(ResourceIds.Id.iv_color_left)
        }
    }

    interface OnColorClickListener {
        fun onColorSelected(color: Int)
    }

    companion object {
        private const val VIEW_TYPE_ERASER = 0
        private const val VIEW_TYPE_NUMBER = 1
        private const val VIEW_TYPE_LEFT = 2
    }

}
