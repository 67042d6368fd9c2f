/*
 * Renders search-suggestion strings as focusable leanback items. Text longer than 12 characters is
 * truncated, a focused item is enlarged and recoloured, and a click hands the full string to the
 * optional listener.
 */
package com.evmeto.xl.douyutv.componet.search.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.evmeto.xl.douyutv.R

class SearchGuessAdapter : Presenter() {
    private var query: String = ""
    /**
     * Optional receiver of clicked suggestions; set it before items are clicked.
     */
    var listener: OnGuessClickListener? = null

    interface OnGuessClickListener {
        fun onGuessClick(data: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {

        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_guess_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val data = item as String
        val tv = viewHolder?.view?.findViewById<TextView>(R.id.tv_guess)

        // Only the display text is cut: a 15-character suggestion shows its first 12 characters
        // plus "...", while a click still reports all 15.
        var guess = data
        if (guess.length > 12) {
            guess = guess.substring(0, 12) + "..."
        }
        tv?.text = guess
        viewHolder?.view?.onFocusChangeListener = View.OnFocusChangeListener { view, b -> onFocusChanged(this, tv, view, b) }

        // Clicks report the full text. With no listener set, a click does nothing.
        viewHolder?.view?.setOnClickListener { view -> onItemClicked(this, data, view) }
    }

    /**
     * On focus the view scales 1.1 horizontally and 1.2 vertically, while the text shrinks from 18
     * to 16 and turns orange; losing focus restores both.
     */
    private fun onFocusChanged(searchGuessAdapter: SearchGuessAdapter, tv: TextView?, view: View?, b: Boolean) {
        if (b) {
            view?.animate()?.scaleX(1.1f)?.scaleY(1.2f)?.setDuration(300)
            tv?.setTextColor(Color.parseColor("#ec692f"))
            tv?.textSize = 16f
        } else {
            view?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(300)
            tv?.setTextColor(Color.parseColor("#e2e1f0"))
            tv?.textSize = 18f
        }
    }

    private fun onItemClicked(searchGuessAdapter: SearchGuessAdapter, guess: String, view: View?) {
        listener?.onGuessClick(guess)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    /**
     * 设置query
     **/
    fun setQuery(query: String) {
        this.query = query
    }
}
