/*
 * Draws a QR-code frame over the image: after the normal image drawing, it strokes a thin
 * rectangle around the canvas clip bounds, then a thick L-shaped mark at each of the four corners.
 * Both paints are built once in init, and onDraw reuses them each frame so drawing allocates no
 * paints. The corner marks sit on edges pushed outward by half the border stroke, so they line up
 * with the outer side of the border line.
 */
package com.evmeto.xl.douyutv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.evmeto.xl.douyutv.R

class BoderQRImageView @JvmOverloads constructor(var mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(mContext, attrs, defStyleAttr) {

    companion object {
        val TAG = BoderQRImageView::class.java.simpleName
    }

    /**
     * Pixel sizes used as-is with no density scaling: border stroke, corner stroke and the length
     * of each corner arm.
     */
    private val strokeWidth = 2
    private val cornerWidth = 8
    private val cornerLineLength = 36

    /**
     * Overwritten on every onDraw, so it only holds the bounds of the latest frame.
     */
    private var clipBounds: Rect? = null
    private var mBorderPaint: Paint? = null
    private var mCornerPaint: Paint? = null


    init {
        initPaints()
    }

    private fun initPaints() {
        mBorderPaint = Paint()
        mBorderPaint!!.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeJoin = Paint.Join.MITER
            strokeWidth = this@BoderQRImageView.strokeWidth.toFloat()
            color = resources.getColor(R.color.qr_boder_line_color)

        }

        mCornerPaint = Paint()
        mCornerPaint!!.apply {
            style = Paint.Style.STROKE
            strokeWidth = cornerWidth.toFloat()
            isAntiAlias = true
            color = resources.getColor(R.color.qr_boder_conner_line_color)
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The clip bounds, not the view size, define the frame, so the border follows whatever
        // area the canvas allows.
        clipBounds = canvas.clipBounds
        canvas.drawRect(clipBounds!!, mBorderPaint!!)

        // Integer division makes strokeWidth / 2 equal 1, so for clip bounds (0, 0, 200, 200) the
        // edges become -1, -1, 201, 201.
        val leftEdge = clipBounds!!.left - strokeWidth / 2
        val topEdge = clipBounds!!.top - strokeWidth / 2
        val rightEdge = clipBounds!!.right + strokeWidth / 2
        val bottomEdge = clipBounds!!.bottom + strokeWidth / 2

        //左上角
        canvas.drawLine(leftEdge.toFloat(), topEdge.toFloat(), (leftEdge + cornerLineLength).toFloat(), topEdge.toFloat(), mCornerPaint!!)
        // Each corner is two lines from the same point: one horizontal and one vertical, both
        // cornerLineLength long and pointing into the frame. With the example edges, the top-left
        // pair runs from (-1, -1) to (35, -1) and from (-1, -1) to (-1, 35).
        canvas.drawLine(leftEdge.toFloat(), topEdge.toFloat(), leftEdge.toFloat(), (topEdge + cornerLineLength).toFloat(), mCornerPaint!!)
        //右上角
        canvas.drawLine(rightEdge.toFloat(), topEdge.toFloat(), (rightEdge - cornerLineLength).toFloat(), topEdge.toFloat(), mCornerPaint!!)
        canvas.drawLine(rightEdge.toFloat(), topEdge.toFloat(), rightEdge.toFloat(), (topEdge + cornerLineLength).toFloat(), mCornerPaint!!)
        //右底角
        canvas.drawLine(rightEdge.toFloat(), bottomEdge.toFloat(), (rightEdge - cornerLineLength).toFloat(), bottomEdge.toFloat(), mCornerPaint!!)
        canvas.drawLine(rightEdge.toFloat(), bottomEdge.toFloat(), rightEdge.toFloat(), (bottomEdge - cornerLineLength).toFloat(), mCornerPaint!!)
        //左底角
        canvas.drawLine(leftEdge.toFloat(), bottomEdge.toFloat(), (leftEdge + cornerLineLength).toFloat(), bottomEdge.toFloat(), mCornerPaint!!)
        canvas.drawLine(leftEdge.toFloat(), bottomEdge.toFloat(), leftEdge.toFloat(), (bottomEdge - cornerLineLength).toFloat(), mCornerPaint!!)
    }
}
