/*
 * Draws the image, then frames it with a thin stroked rectangle and four thick L-shaped corner
 * marks placed on the canvas clip bounds. Both paints are built once from colour resources during
 * construction, while onDraw reads the clip bounds again on every draw, so the frame follows
 * whatever area the canvas is clipped to.
 */
package com.evmeto.xl.douyutv.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.evmeto.xl.douyutv.R

class BoderQRImageView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(mContext, attrs, defStyleAttr) {

    private lateinit var borderPaint: Paint
    private lateinit var cornerPaint: Paint
    private lateinit var clipBounds: Rect
    /**
     * Sizes are in pixels; borderWidth / 2 is 1, which moves each corner's start one pixel outward
     * to the outer edge of the border stroke, since that stroke is centred on the rectangle's
     * edge.
     */
    private val borderWidth = 2
    private val cornerStrokeWidth = 8
    private val cornerLength = 36
    var mContext: Context = mContext

    private fun initPaints() {
        borderPaint = Paint()
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        borderPaint.strokeJoin = Paint.Join.MITER
        borderPaint.strokeWidth = borderWidth.toFloat()
        borderPaint.color = resources.getColor(R.color.qrcode_border_color)

        cornerPaint = Paint()
        cornerPaint.style = Paint.Style.STROKE
        cornerPaint.strokeWidth = cornerStrokeWidth.toFloat()
        cornerPaint.isAntiAlias = true
        cornerPaint.color = resources.getColor(R.color.qrcode_corner_color)
    }

    /**
     * Runs during construction, so both lateinit paints exist before the first onDraw uses them.
     */
    init {
        initPaints()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        clipBounds = canvas.clipBounds
        // Drawn after the image and before the corners, so the thicker corner strokes cover the
        // border where they overlap.
        canvas.drawRect(clipBounds, borderPaint)
        // With clip bounds (0,0)-(100,100), the top-left mark runs from (-1,-1) to (35,-1) and to
        // (-1,35); the other corners mirror it, e.g. bottom-right runs from (101,101) to (65,101)
        // and to (101,65).
        var x = clipBounds.left - borderWidth / 2
        var y = clipBounds.top - borderWidth / 2
        canvas.drawLine(x.toFloat(), y.toFloat(), (x + cornerLength).toFloat(), y.toFloat(), cornerPaint)
        canvas.drawLine(x.toFloat(), y.toFloat(), x.toFloat(), (y + cornerLength).toFloat(), cornerPaint)
        x = clipBounds.right + borderWidth / 2
        y = clipBounds.top - borderWidth / 2
        canvas.drawLine(x.toFloat(), y.toFloat(), (x - cornerLength).toFloat(), y.toFloat(), cornerPaint)
        canvas.drawLine(x.toFloat(), y.toFloat(), x.toFloat(), (y + cornerLength).toFloat(), cornerPaint)
        x = clipBounds.right + borderWidth / 2
        y = clipBounds.bottom + borderWidth / 2
        canvas.drawLine(x.toFloat(), y.toFloat(), (x - cornerLength).toFloat(), y.toFloat(), cornerPaint)
        canvas.drawLine(x.toFloat(), y.toFloat(), x.toFloat(), (y - cornerLength).toFloat(), cornerPaint)
        x = clipBounds.left - borderWidth / 2
        y = clipBounds.bottom + borderWidth / 2
        canvas.drawLine(x.toFloat(), y.toFloat(), (x + cornerLength).toFloat(), y.toFloat(), cornerPaint)
        canvas.drawLine(x.toFloat(), y.toFloat(), x.toFloat(), (y - cornerLength).toFloat(), cornerPaint)
    }
}
