/*
 * Searches the holder's itemView and its descendants for the ID, giving null when absent.
 */
package com.evmeto.xl.douyutv.extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal object ViewHolderFinder : (RecyclerView.ViewHolder, Int) -> View? {

    override fun invoke(holder: RecyclerView.ViewHolder, id: Int): View? = holder.itemView.findViewById(id)
}
