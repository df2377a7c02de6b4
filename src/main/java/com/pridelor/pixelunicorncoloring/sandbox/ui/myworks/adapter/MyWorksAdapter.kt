/*
 * Shows a list of ColoringListItem entries as RecyclerView rows inflated from item_my_work.
 * setItems stores a list built from the given collection and rebinds everything. onBindViewHolder
 * gives each holder the shared click listener and the item at that position. The holder picks a
 * layout by subtype: a coloring item shows its drawable and may show a VIP badge, while a promo
 * item shows a fixed icon with no badge.
 */
package com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pridelor.pixelunicorncoloring.R
import com.pridelor.pixelunicorncoloring.sandbox.ResourceIds
import com.pridelor.pixelunicorncoloring.sandbox.ui.myworks.ColoringListItem

class MyWorksAdapter(private val listener: OnItemClickListener, private val context: Context) : RecyclerView.Adapter<MyWorksAdapter.WorkViewHolder>() {

    /**
     * Readable from outside but replaced only through setItems, so every change goes through
     * notifyDataSetChanged.
     */
    var items: List<ColoringListItem> = emptyList()
        private set

    /**
     * Changes made to the caller's collection afterwards are not seen until setItems is called
     * again, and every visible row is rebound, not just the changed ones.
     */
    fun setItems(items: Collection<ColoringListItem>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): WorkViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params resolve.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_my_work, parent, false)
        return WorkViewHolder(view)
    }

    /**
     * The listener is set again on every bind, so a recycled holder always carries exactly one
     * click handler.
     */
    override fun onBindViewHolder(holder: WorkViewHolder?, position: Int) {
        if (holder != null) {
            holder.setClickListener(listener)
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Receives the adapter position at click time, which the caller must map back through items.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class WorkViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {

        /**
         * Any subtype other than these two binds nothing.
         */
        fun bind(item: ColoringListItem) {
            if (item is ColoringListItem.ColoringItemVo) bindTypedItem(item)
            else if (item is ColoringListItem.PromoItem) bindPromoItem(item)
        }

        fun setClickListener(listener: OnItemClickListener) {
            root.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or a data change
                // is pending layout, and such clicks are dropped rather than reported with a stale
                // index.
                if (RecyclerView.NO_POSITION != adapterPosition) listener.onItemClick(adapterPosition)
            }
        }

        /**
         * The name check is case-sensitive: a name of "vip_rose" gets the badge, "VIP_rose" does
         * not.
         */
        private fun bindTypedItem(item: ColoringListItem.ColoringItemVo) {
            root.findViewById<ImageView>(ResourceIds.Id.iv_coloring).setImageDrawable(item.drawable)
            // Items whose name contains "vip" get the VIP badge
            if (item.name.contains("vip")) {
                root.findViewById<TextView>(ResourceIds.Id.tv_type).visibility = View.VISIBLE
                root.findViewById<TextView>(ResourceIds.Id.tv_type).text = root.resources.getString(R.string.coloring_type_vip)
                root.findViewById<TextView>(ResourceIds.Id.tv_type).setBackgroundResource(R.drawable.ic_coloring_type_vip)
            } else {
                // Hiding is needed because a recycled row may still show the badge from an earlier
                // VIP item.
                root.findViewById<TextView>(ResourceIds.Id.tv_type).visibility = View.GONE
            }
        }

        /**
         * Every promo item gets the same icon, and the badge is hidden for the same recycling
         * reason.
         */
        private fun bindPromoItem(item: ColoringListItem.PromoItem) {
            root.findViewById<ImageView>(ResourceIds.Id.iv_coloring).setImageResource(R.drawable.ic_promo_item_icon)
            root.findViewById<TextView>(ResourceIds.Id.tv_type).visibility = View.GONE
        }

    }
}
