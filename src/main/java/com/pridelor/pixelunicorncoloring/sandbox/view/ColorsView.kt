/*
 * A horizontal RecyclerView for a row of colour choices. Every constructor runs setupLayout, so
 * the layout manager, animator and transparent background are in place however the view is
 * inflated. Selection is passed on to the adapter only when it is a ColorAdapter; with any other
 * adapter, setSelection does nothing.
 */
package com.pridelor.pixelunicorncoloring.sandbox.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class ColorsView : RecyclerView {
    constructor(context: Context) : super(context) {
        setupLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setupLayout(context)
    }


    /**
     * Items run left to right in a LinearLayoutManager, with no reversed order.
     */
    private fun setupLayout(context: Context) {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val animator = DefaultItemAnimator()
        // Turning change animations off makes rebinding an item in place swap it directly, without
        // a cross-fade.
        animator.supportsChangeAnimations = false
        itemAnimator = animator
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    }

    /**
     * Any fling in progress is stopped first so it can't carry the list past the target. With a
     * LinearLayoutManager, offset 0 puts the item flush with the start edge.
     */
    override fun scrollToPosition(position: Int) {
        stopScroll()
        val manager = layoutManager
        when(manager) {
            is LinearLayoutManager -> manager.scrollToPositionWithOffset(position, 0)
            else -> manager.scrollToPosition(position)
        }
        awakenScrollBars()
    }

    /**
     * The cast is safe-call, so a missing or different adapter is ignored without error.
     */
    fun setSelection(index: Int) {
        (adapter as? ColorAdapter)?.setSelectedPosition(index)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Rebinds every item each time visibility changes, once an adapter is set.
        adapter?.notifyDataSetChanged()
    }
}
