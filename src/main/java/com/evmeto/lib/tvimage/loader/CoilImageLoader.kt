/*
 * Loads images into Android views through one shared Coil loader that init() builds and registers
 * globally; every other method uses it and assumes init() ran first. Remote URLs are first
 * rewritten by OssUtil.buildImageUrl with the target view's measured pixel width and height.
 * Because measuring can suspend, those loads run in a coroutine on the caller's lifecycle scope if
 * it has one, or else on a fresh MainScope. Results go either straight into the ImageView or
 * through one of the private Target classes, which relay success and failure to the caller's
 * callbacks.
 */
package com.evmeto.lib.tvimage.loader

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.image.ImageConfig
import app.image.ImageLoader2.BitmapCallback
import app.image.ImageLoader2.ImageLoader as ImageLoader2
import app.image.ImageLoader2.LoadCallback
import coil.Coil
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.PixelSize
import coil.size.ViewSizeResolver
import coil.target.Target
import com.evmeto.lib.tvimage.oss.OssUtil
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CoilImageLoader : ImageLoader2 {
    /**
     * Null until init() runs; every load method dereferences it with !!, so calling one before
     * init() throws.
     */
    private var imageLoader: ImageLoader? = null
    private var appContext: Context? = null

    /**
     * The application context is kept rather than the caller's, so the shared loader does not hold
     * on to an Activity. The ImageConfig argument is not read.
     */
    override fun init(context: Context, imageConfig: ImageConfig) {
        appContext = context.applicationContext
        imageLoader = coil.ImageLoader.Builder(appContext!!)
                .allowHardware(true)
                .crossfade(true)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .bitmapPoolPercentage(0.25)
                .diskCachePolicy(CachePolicy.ENABLED)
                .networkCachePolicy(CachePolicy.ENABLED)
                .componentRegistry {
                    // The platform ImageDecoder behind ImageDecoderDecoder exists only from API 28
                    // (P), so older devices fall back to GifDecoder for animated images.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder(appContext!!))
                    } else {
                        add(GifDecoder())
                    }
                }
                .build()
        // Registering it as Coil's singleton means Coil calls elsewhere in the app share this
        // configuration and its caches.
        Coil.setImageLoader(imageLoader!!)
    }

    /**
     * A LifecycleOwner's lifecycleScope cancels the load when that owner is destroyed; a plain
     * MainScope is tied to nothing, so a load started with a non-owner context runs to completion.
     */
    override fun loadUrl(context: Context?, view: ImageView, url: String?) {
        (if (context is LifecycleOwner) context.lifecycleScope else MainScope()).launch {
            // size() suspends until the view is laid out with usable dimensions, which is why this
            // code runs inside launch.
            val size = ViewSizeResolver(view).size()
            // The cast assumes the resolver returned pixel dimensions; for a 300×200 view, 300 and
            // 200 are passed to buildImageUrl.
            val imgUrl = OssUtil.buildImageUrl(url, (size as PixelSize).width, size.height)
            // context is declared nullable but must not be null; because it is dereferenced inside
            // the coroutine, a null fails there and not at the call site.
            val builder = ImageRequest.Builder(context!!)
            builder
                    .data(imgUrl)
                    .crossfadeInto(view)
                    .size(size)
                    .target(view)
            // enqueue returns at once; Coil delivers the drawable to the view target on the main
            // thread later.
            imageLoader!!.enqueue(builder.build())
        }
    }


    /**
     * No size is set, so Coil chooses the decode size itself. The same callback fills both
     * constructor slots of BitmapLoadTarget.
     */
    override fun loadBitmap(context: Context?, url: String, callback: BitmapCallback) {
        val builder = ImageRequest.Builder(context!!)
                .data(url)
                .target(BitmapLoadTarget(callback, callback))

        imageLoader!!.enqueue(builder.build())
    }


    /**
     * No size resolver is set, unlike loadLocal, so the resource is decoded without regard to the
     * view's dimensions.
     */
    override fun loadResource(context: Context?, view: ImageView, resId: Int) {
        val builder = ImageRequest.Builder(context!!).data(resId).target(view)

        imageLoader!!.enqueue(builder.build())
    }

    /**
     * Giving Coil the ViewSizeResolver lets it wait for layout itself, so no coroutine is needed
     * here.
     */
    override fun loadLocal(context: Context, view: ImageView, resId: Int) {
        val builder = ImageRequest.Builder(context)
                .data(resId)
                .size(ViewSizeResolver(view))
                .target(view)

        imageLoader!!.enqueue(builder.build())
    }

    /**
     * The one view fills all three view roles of ImageViewTarget, and the listener fills both
     * listener roles, so this view gets the placeholder, error and result drawables.
     */
    fun loadUrlWithListener(view: ImageView?, url: String?, context: Context?, onLoadListener: LoadCallback?) {
        (if (context is LifecycleOwner) context.lifecycleScope else MainScope()).launch {
            val size = ViewSizeResolver(view!!).size()
            val imgUrl = OssUtil.buildImageUrl(url, (size as PixelSize).width, size.height)
            // The URL is built from the size measured above, while the request is sized by a
            // second ViewSizeResolver on the same view.
            val builder = ImageRequest.Builder(context!!).data(imgUrl).size(ViewSizeResolver(view)).target(ImageViewTarget(view, view, onLoadListener, view, onLoadListener))

            imageLoader!!.enqueue(builder.build())
        }
    }

    fun loadUrlWithPlaceholderAndListener(view: ImageView?, url: String?, context: Context?, placeHolderId: Int, errorId: Int, onLoadListener: LoadCallback?) {
        (if (context is LifecycleOwner) context.lifecycleScope else MainScope()).launch {
            val size = ViewSizeResolver(view!!).size()
            val imgUrl = OssUtil.buildImageUrl(url, (size as PixelSize).width, size.height)
            // The placeholder and error resource ids are shown through
            // PlaceholderImageViewTarget's onStart and onError.
            val builder = ImageRequest.Builder(context!!).data(imgUrl).placeholder(placeHolderId).error(errorId).size(ViewSizeResolver(view)).target(PlaceholderImageViewTarget(view, view, onLoadListener, view, onLoadListener))

            imageLoader!!.enqueue(builder.build())
        }
    }

    /**
     * No size is set on this request; only the URL carries the measured dimensions. The blur
     * radius is converted to a float for BlurTransformation.
     */
    fun loadBlurredUrl(view: ImageView?, url: String?, blurRadius: Int, context: Context?) {
        (if (context is LifecycleOwner) context.lifecycleScope else MainScope()).launch {
            val size = ViewSizeResolver(view!!).size()
            val imgUrl = OssUtil.buildImageUrl(url, (size as PixelSize).width, size.height)
            val builder = ImageRequest.Builder(context!!).data(imgUrl).transformations(coil.transform.BlurTransformation(context, blurRadius.toFloat())).target(view)

            imageLoader!!.enqueue(builder.build())
        }
    }

    /**
     * Same as loadBlurredUrl, but it also shows placeHolderId while loading and errorId on
     * failure.
     */
    fun loadBlurredUrlWithPlaceholder(view: ImageView?, url: String?, blurRadius: Int, context: Context?, placeHolderId: Int, errorId: Int) {
        (if (context is LifecycleOwner) context.lifecycleScope else MainScope()).launch {
            val size = ViewSizeResolver(view!!).size()
            val imgUrl = OssUtil.buildImageUrl(url, (size as PixelSize).width, size.height)
            val builder = ImageRequest.Builder(context!!).data(imgUrl).transformations(coil.transform.BlurTransformation(context, blurRadius.toFloat())).placeholder(placeHolderId)
                    .error(errorId).target(view)
            imageLoader!!.enqueue(builder.build())
        }
    }

    // a RoundedImageView turns the drawable it is given into a bitmap once, so a crossfade would stay
    // on its first frame (the placeholder, or nothing)
    private fun ImageRequest.Builder.crossfadeInto(view: ImageView) = crossfade(view !is RoundedImageView)

    /**
     * It keeps the placeholder and error drawables and turns off crossfade for RoundedImageView.
     */
    override fun loadSized(context: Context?, view: ImageView, url: String?, placeHolderId: Int, errorId: Int) {
        (if (context is LifecycleOwner) context.lifecycleScope else MainScope()).launch {
            val size = ViewSizeResolver(view).size()
            val imgUrl = OssUtil.buildImageUrl(url, (size as PixelSize).width, size.height)
            val builder = ImageRequest.Builder(context!!).data(imgUrl).placeholder(placeHolderId)
                    .error(errorId)
                    .crossfadeInto(view)
                    .size(ViewSizeResolver(view))
                    .target(view)

            imageLoader!!.enqueue(builder.build())
        }
    }


    /**
     * Hands the loaded bitmap to the callback and then calls complete().
     * A failed load is reported through onStart().
     */
    private class BitmapLoadTarget(private val startCallback: BitmapCallback?, private val resultCallback: BitmapCallback?) : Target {
        /**
         * Nothing is reported when the load starts.
         */
        override fun onStart(placeholder: Drawable?) {
        }

        override fun onSuccess(result: Drawable) {
            // The cast requires the decoded result to be a BitmapDrawable.
            resultCallback?.onBitmap((result as BitmapDrawable).bitmap)
            resultCallback?.complete()
        }

        override fun onError(error: Drawable?) {
            startCallback?.onStart()
        }
    }

    /**
     * Shows the placeholder, error or result drawable in the views and tells the listener
     * whether the load succeeded or failed.
     */
    private class ImageViewTarget(private val startView: ImageView, private val errorView: ImageView, private val errorListener: LoadCallback?,
                                  private val successView: ImageView, private val successListener: LoadCallback?) : Target {
        override fun onStart(placeholder: Drawable?) {
            startView.setImageDrawable(placeholder)
        }

        override fun onSuccess(result: Drawable) {
            successView.setImageDrawable(result)
            successListener?.onSuccess()
        }

        override fun onError(error: Drawable?) {
            errorView.setImageDrawable(error)
            errorListener?.onFailure()
        }
    }

    /**
     * It behaves the same as ImageViewTarget: it sets the placeholder, error or result drawable on
     * the given views and calls onSuccess or onFailure.
     */
    private class PlaceholderImageViewTarget(private val startView: ImageView, private val errorView: ImageView,
                                             private val errorListener: LoadCallback?, private val successView: ImageView, private val successListener: LoadCallback?) : Target {
        override fun onStart(placeholder: Drawable?) {
            startView.setImageDrawable(placeholder)
        }

        override fun onSuccess(result: Drawable) {
            successView.setImageDrawable(result)
            successListener?.onSuccess()
        }

        override fun onError(error: Drawable?) {
            errorView.setImageDrawable(error)
            errorListener?.onFailure()
        }
    }
}
