package com.evmeto.xl.douyutv.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DrawingOrderHelper(vg: ViewGroup) {
    private var focusedOffset = 0
    init {
        vg.apply {
            clipChildren = false
            clipToPadding = false
        }
    }
    fun getDrawingIndex(parent: RecyclerView, childCount: Int, index: Int): Int {
        val focusedChild = parent.focusedChild
        val indexOfFocusedChild = parent.indexOfChild(focusedChild)
        if (focusedChild != null
        ) {
            (parent.layoutManager as? LinearLayoutManager)?.let {
                // Child index of the focused item, which need not be its adapter position less the
                // first visible one. Other layout managers keep the previous value.
                focusedOffset = indexOfFocusedChild
            }
            if (focusedOffset < 0) {
                return index
            }
            // The last draw slot and the focused child's slot swap. With 6 children and offset 3,
            // slot 5 draws child 3 and slot 3 draws child 5.
            if (index == (childCount - 1)) {
                return if (focusedOffset <= index) {
                    focusedOffset
                } else {
                    index
                }
            }
            if (index == focusedOffset) {
                return childCount - 1
            }
        }
        return index
    }
}
