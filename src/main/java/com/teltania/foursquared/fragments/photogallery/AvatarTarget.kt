/*
 * Glide target that takes a loaded bitmap, paints it through a BitmapShader onto a caller-supplied
 * ShapeDrawable, and shows that drawable in the ImageView, so the image is clipped to the
 * drawable's shape.
 */
package com.teltania.foursquared.fragments.photogallery

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.widget.ImageView
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class AvatarTarget(width: Int, height: Int,
                   private val imageView: ImageView,
                   private val shapeDrawable: ShapeDrawable,
                   private val size: Int)
    : SimpleTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        // CLAMP on both axes stretches edge pixels past the bitmap's bounds instead of tiling it
        // when the shape is larger.
        shapeDrawable.paint.shader = BitmapShader(resource!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shapeDrawable.intrinsicWidth = size
        shapeDrawable.intrinsicHeight = size
        imageView.setImageDrawable(shapeDrawable)
    }
}
