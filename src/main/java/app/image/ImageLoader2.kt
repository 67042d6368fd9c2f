/*
 * Wraps one ImageLoader implementation behind a process-wide singleton: init creates a
 * CoilImageLoader, initialises it with the config and stores it, after which instance hands it out
 * and each load call checks its arguments before delegating. Reading instance before init throws
 * RuntimeException, so init must run first. A null view makes a call return without reaching the
 * loader; for bitmaps, a null or empty url or a null callback does the same.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.evmeto.lib.tvimage.loader.CoilImageLoader

class ImageLoader2 private constructor(private val impl: ImageLoader) {

    companion object {
        private var loader: ImageLoader2? = null

        val instance: ImageLoader2
            get() = loader ?: throw RuntimeException("ImageLoader has not been initialized !")

        fun init(context: Context, imageConfig: ImageConfig) {
            val imageLoader: ImageLoader = CoilImageLoader()
            // The implementation receives the config before it is stored in loader and made
            // reachable through instance.
            imageLoader.init(context, imageConfig)
            loader = ImageLoader2(imageLoader)
            markReady(true)
        }

        private fun markReady(flag: Boolean) {

        }
    }

    interface ImageLoader {
        fun loadSized(context: Context?, view: ImageView, url: String?, placeHolderId: Int, errorId: Int)
        fun loadResource(context: Context?, view: ImageView, @DrawableRes resourceId: Int)
        fun init(context: Context, imageConfig: ImageConfig)
        fun loadUrl(context: Context?, view: ImageView, url: String?)
        fun loadBitmap(context: Context?, url: String, callback: BitmapCallback)
        fun loadLocal(context: Context, view: ImageView, resId: Int)
    }

    interface LoadCallback {
        fun onSuccess()
        fun onFailure()
    }

    interface BitmapCallback {
        fun onStart()
        fun onBitmap(bitmap: Bitmap)
        fun complete()
    }

    fun loadBitmap(context: Context?, url: String?, callback: BitmapCallback?) {
        if (url.isNullOrEmpty() || callback == null) return
        impl.loadBitmap(context, url, callback)
    }

    fun loadResource(context: Context?, view: ImageView?, @DrawableRes resourceId: Int?) {
        if (view == null) return
        // A null resourceId with a non-null view throws NullPointerException here.
        impl.loadResource(context, view, resourceId!!)
    }

    fun loadLocal(context: Context?, view: ImageView?, resId: Int) {
        // Unlike the other load methods, this one also stops on a null context, because the
        // implementation's loadLocal takes a non-null Context.
        if (view == null || context == null) return
        impl.loadLocal(context, view, resId)
    }

    fun loadUrl(context: Context?, view: ImageView?, url: String?) {
        if (view == null) return
        impl.loadUrl(context, view, url)
    }

    fun loadSized(context: Context?, view: ImageView?, url: String?, placeHolderId: Int, errorId: Int) {
        if (view == null) return
        impl.loadSized(context, view, url, placeHolderId, errorId)
    }
}
