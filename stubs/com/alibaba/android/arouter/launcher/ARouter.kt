/*
 * Stand-in for ARouter (com.alibaba:arouter-api). The served arouter-api finds its routes only by
 * scanning an APK's dex files or through a Gradle plugin, and neither exists here. This one reads
 * the routes from the @Route annotations (com.alibaba:arouter-annotation, served) of the
 * activities the manifest declares, and starts them with an explicit Intent. An unknown path
 * gives ARouter's "no route" message.
 */
package com.alibaba.android.arouter.launcher

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.widget.Toast
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import java.io.DataInputStream

class ARouter private constructor() {

    fun build(path: String): Postcard = Postcard(path)

    /**
     * Only activities are routed here, and the result is always null. ARouter also routes
     * fragments and services, returns their instances, and runs its interceptors before
     * navigating.
     */
    fun navigation(context: Context?, postcard: Postcard): Any? {
        val from = context ?: mApplication
        val cls = mRoutes[postcard.path]
        if (cls == null) {
            val msg = "There's no route matched!\n Path = [${postcard.path}]"
            Log.w(TAG, msg)
            if (mDebuggable) Toast.makeText(from, msg, Toast.LENGTH_LONG).show()
            return null
        }
        val intent = Intent(from, cls).putExtras(postcard.extras)
        if (from !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        from.startActivity(intent)
        return null
    }

    companion object {
        private const val TAG = "ARouter::"
        private val INSTANCE = ARouter()
        private lateinit var mApplication: Application
        private var mDebuggable = false
        private val mRoutes = HashMap<String, Class<*>>()

        /**
         * This works before init is called. ARouter's getInstance throws until init has been
         * called.
         */
        @JvmStatic
        fun getInstance(): ARouter = INSTANCE

        /**
         * This only logs one line. ARouter's openLog turns on its own logging.
         */
        @JvmStatic
        fun openLog() {
            Log.i(TAG, "ARouter openLog")
        }

        @JvmStatic
        fun openDebug() {
            mDebuggable = true
        }

        /**
         * 读取清单里每个 Activity 的 @Route 路径
         */
        @JvmStatic
        fun init(application: Application) {
            mApplication = application
            mRoutes.clear()
            val info = application.packageManager
                .getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES)
            for (activity in info.activities.orEmpty()) {
                val cls = try {
                    Class.forName(activity.name, false, application.classLoader)
                } catch (e: ClassNotFoundException) {
                    continue
                }
                routePath(cls)?.let { mRoutes[it] = cls }
            }
            Log.i(TAG, "ARouter init: ${mRoutes.keys}")
        }

        /**
         * @Route is kept in the class file only (RetentionPolicy.CLASS), so its path is read
         * from the class file's RuntimeInvisibleAnnotations attribute.
         */
        private fun routePath(cls: Class<*>): String? {
            val stream = cls.classLoader?.getResourceAsStream(cls.name.replace('.', '/') + ".class")
                ?: return null
            DataInputStream(stream.buffered()).use { input ->
                input.skipBytes(8)
                val pool = arrayOfNulls<Any>(input.readUnsignedShort())
                var i = 1
                while (i < pool.size) {
                    when (input.readUnsignedByte()) {
                        1 -> pool[i] = input.readUTF()
                        3, 4 -> input.skipBytes(4)
                        5, 6 -> { input.skipBytes(8); i++ }
                        7, 8, 16, 19, 20 -> input.skipBytes(2)
                        15 -> input.skipBytes(3)
                        else -> input.skipBytes(4)
                    }
                    i++
                }
                input.skipBytes(6)
                input.skipBytes(2 * input.readUnsignedShort())
                repeat(2) {
                    repeat(input.readUnsignedShort()) {
                        input.skipBytes(6)
                        repeat(input.readUnsignedShort()) { input.skipBytes(2); input.skipBytes(input.readInt()) }
                    }
                }
                val routeType = "L" + Route::class.java.name.replace('.', '/') + ";"
                repeat(input.readUnsignedShort()) {
                    val name = pool[input.readUnsignedShort()]
                    val length = input.readInt()
                    if (name != "RuntimeInvisibleAnnotations") {
                        input.skipBytes(length)
                        return@repeat
                    }
                    repeat(input.readUnsignedShort()) {
                        val type = pool[input.readUnsignedShort()]
                        repeat(input.readUnsignedShort()) {
                            val element = pool[input.readUnsignedShort()]
                            val value = readElementValue(input, pool)
                            if (type == routeType && element == "path") return value as String
                        }
                    }
                }
            }
            return null
        }

        private fun readElementValue(input: DataInputStream, pool: Array<Any?>): Any? {
            return when (input.readUnsignedByte().toChar()) {
                'e' -> { input.skipBytes(4); null }
                '@' -> {
                    input.skipBytes(2)
                    repeat(input.readUnsignedShort()) { input.skipBytes(2); readElementValue(input, pool) }
                    null
                }
                '[' -> { repeat(input.readUnsignedShort()) { readElementValue(input, pool) }; null }
                else -> pool[input.readUnsignedShort()]
            }
        }
    }
}
