/*
 * Stand-in for uCrop's crop screen, see UCrop.kt: loads the image through the UCropImageEngine,
 * crops its centre square, scales it to the maximum result size and writes it as JPEG to the
 * output Uri.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import kotlin.math.min

/**
 * Unlike uCrop, no crop screen is shown that the user can move or zoom; the centre square is cut
 * at once and the activity finishes.
 */
class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = uri(UCrop.EXTRA_INPUT_URI)
        val output = uri(UCrop.EXTRA_OUTPUT_URI)
        val maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0)
        val maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)
        val engine = UCrop.imageEngine
        if (source == null || output == null || engine == null) {
            return fail(IllegalArgumentException("no input, output or image engine"))
        }
        // as uCrop, the image is loaded no larger than the screen
        val metrics = resources.displayMetrics
        engine.loadImage(this, source, metrics.widthPixels, metrics.heightPixels,
            object : UCropImageEngine.OnCallbackListener<Bitmap> {
                override fun onCall(data: Bitmap?) {
                    if (isFinishing) return
                    if (data == null) return fail(IllegalStateException("image not loaded: $source"))
                    try {
                        crop(data, output, maxX, maxY)
                    } catch (e: Exception) {
                        fail(e)
                    }
                }
            })
    }

    private fun crop(bitmap: Bitmap, output: Uri, maxX: Int, maxY: Int) {
        val side = min(bitmap.width, bitmap.height)
        var size = side
        if (maxX > 0) size = min(size, maxX)
        if (maxY > 0) size = min(size, maxY)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        val result = Bitmap.createScaledBitmap(square, size, size, true)
        contentResolver.openOutputStream(output)!!.use { result.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result carries only the Uri, width and height, while uCrop also adds the aspect
        // ratio and the crop's X and Y offsets.
        setResult(RESULT_OK, Intent()
            .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
            .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, size)
            .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, size))
        finish()
    }

    private fun fail(e: Throwable) {
        setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        finish()
    }

    @Suppress("DEPRECATION")
    private fun uri(key: String): Uri? = intent.getParcelableExtra(key)
}
