/*
 * Stand-in for uCrop (com.yalantis.ucrop of the LuckSiege fork; neither it nor the original is
 * served): a small working replacement with the members the app calls. start() opens UCropActivity
 * for the caller's result, which crops the image's centre square, no larger than the maximum result
 * size, and answers with the output Uri under uCrop's result keys, as uCrop does.
 */
package com.yalantis.ucrop

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

class UCrop private constructor(private val mSource: Uri, private val mDestination: Uri) {

    private var mOptions = Options()

    fun setImageEngine(engine: UCropImageEngine) {
        imageEngine = engine
    }

    fun withOptions(options: Options): UCrop = apply { mOptions = options }

    fun start(context: Context, fragment: Fragment, requestCode: Int) {
        val intent = Intent(context, UCropActivity::class.java)
            .putExtra(EXTRA_INPUT_URI, mSource)
            .putExtra(EXTRA_OUTPUT_URI, mDestination)
            .putExtra(EXTRA_MAX_SIZE_X, mOptions.maxSizeX)
            .putExtra(EXTRA_MAX_SIZE_Y, mOptions.maxSizeY)
        fragment.startActivityForResult(intent, requestCode)
    }

    class Options {
        internal var maxSizeX = 0
        internal var maxSizeY = 0

        /**
         * 裁剪结果的最大宽高（像素），0 为不限
         */
        fun withMaxResultSize(width: Int, height: Int) {
            maxSizeX = width
            maxSizeY = height
        }
    }

    companion object {
        const val RESULT_ERROR = 96
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth"
        const val EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight"
        const val EXTRA_ERROR = "com.yalantis.ucrop.Error"
        const val EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX"
        const val EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY"

        /** The crop screen's image loading (the fork keeps it process-wide too). */
        internal var imageEngine: UCropImageEngine? = null

        /**
         * dataSource is the picker's list of selected paths (several for a multi-crop); one
         * image is cropped here.
         */
        @JvmStatic
        fun of(source: Uri, destination: Uri, dataSource: ArrayList<String>): UCrop = UCrop(source, destination)
    }
}
