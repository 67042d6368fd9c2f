/*
 * Shows VideoCate2Bean categories as focusable ImageCardViews with a title and an icon loaded from
 * mobileIcon. Default and selected background colours are read from resources into companion
 * fields whenever a view holder is created, and every card shares them. Each card overrides
 * setSelected so its background and info area switch colour as selection moves. Unbinding clears
 * the badge and main image so a reused card does not show the previous icon.
 */
package com.evmeto.xl.douyutv.presenter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import com.evmeto.xl.douyutv.bean.VideoCate2Bean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.R

class CatalogItemCardPresenter : Presenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        val bean = item as VideoCate2Bean
        // A category without mobileIcon gets no title, size or image from this bind.
        if (bean.mobileIcon != null) {
            val imageCardView = viewHolder.view as ImageCardView
            val resources = imageCardView.context.resources
            imageCardView.titleText = bean.getCate2Name()
            // The main image is sized from the card_width and card_height dimension resources, in
            // pixels.
            imageCardView.setMainImageDimensions(Math.round(resources.getDimensionPixelSize(R.dimen.card_width).toFloat()),
                    resources.getDimensionPixelSize(R.dimen.card_height))
            ImageLoader2.instance.loadUrl(imageCardView.context, imageCardView.mainImageView, UrlUtils.toHttp(bean.mobileIcon))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        // The colours live in the companion object, so the latest values read here apply to every
        // card this class has created.
        defaultColor = ContextCompat.getColor(parent.context, R.color.default_background)
        selectedColor = ContextCompat.getColor(parent.context, R.color.selected_background)
        // Overriding setSelected lets the background follow leanback's selection state; the colour
        // changes before the superclass handles selection.
        val cardView = object : ImageCardView(parent.context) {
            override fun setSelected(selected: Boolean) {
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        // New cards start in the unselected colour.
        updateCardBackgroundColor(cardView, false)
        return Presenter.ViewHolder(cardView)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        val cardView = viewHolder.view as ImageCardView

        // Clearing both images lets a reused card start empty before the next bind loads its icon.
        cardView.badgeImage = null
        cardView.mainImage = null
    }

    companion object {
        private var defaultColor: Int = 0
        private var selectedColor: Int = 0

        private fun updateCardBackgroundColor(view: ImageCardView, selected: Boolean) {
            val color = if (selected) selectedColor else defaultColor
            view.setBackgroundColor(color)
            // The safe call skips the info area if the card layout has no view with that id.
            view.findViewById<View>(R.id.info_field)?.setBackgroundColor(color)
        }
    }
}
