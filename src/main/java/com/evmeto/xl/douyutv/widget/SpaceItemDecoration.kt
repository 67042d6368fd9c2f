/*
 * Gives every RecyclerView item the same four fixed offsets, whatever its position.
 */
package com.evmeto.xl.douyutv.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val mLeftSpace: Int, private val mTopSpace: Int, private val mRightSpace: Int, private val mBottomSpace: Int): RecyclerView.ItemDecoration() {
    /**
     * Neighbouring items get both gaps, e.g. a right of 8 plus a left of 8 leaves 16 pixels
     * between them.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = mLeftSpace
        outRect.right = mRightSpace
        outRect.bottom = mBottomSpace
        outRect.top = mTopSpace
    }
}
