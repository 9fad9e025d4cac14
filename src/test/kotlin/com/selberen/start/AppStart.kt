package com.selberen.start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_business.config.NetworkConfig
import com.selberen.stubs.calendar.CalendarProviderStubs
import com.selberen.stubs.server.PbgjServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.Permission

/**
 * The start command (README): the host's part of an Android app's start, under Robolectric. It starts
 * the replacement server and points the app at it, registers the calendar provider stand-in as the
 * device's, gives the device its ANDROID_ID, lets Robolectric create the Application from the manifest, starts the launcher activity
 * from the launcher intent, starts each activity the app asks for, and runs the main looper as a
 * device would. Each screen it reaches is written to target/screens as a PNG and its visible texts
 * to standard output. The consent dialog of a first start is answered with -Dpbgj.consent
 * (agree, the default, or disagree). Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val mScreens = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var mShot = 0
    private var mLastScreen = ""

    @Test
    fun start() {
        NetworkConfig.BASE_URL = PbgjServer.start()
        CalendarProviderStubs.register()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A device has its ANDROID_ID from the first boot; Robolectric's has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5eb63bbbe01eeed0")
        println("[start] server ${NetworkConfig.BASE_URL}, application ${app.javaClass.name}")
        // The app ends its process when the user disagrees: the host reports it and stops here.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw ProcessExit(status)
            override fun checkPermission(perm: Permission) {}
        })

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        var activity = launch(launcher.setClassName(info.packageName, info.name))
        var answered = false
        val seconds = System.getProperty("pbgj.seconds", "20").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                ShadowToast.getLatestToast()?.let {
                    println("[toast] ${ShadowToast.getTextOfLatestToast()}")
                    ShadowToast.reset()
                }
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                show(activity, dialog)
                if (dialog != null && !answered && consentButton(dialog) != null) {
                    answered = true
                    val answer = System.getProperty("pbgj.consent", "agree")
                    println("[start] consent: $answer")
                    consentButton(dialog, answer == "agree")!!.performClick()
                }
                val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                if (next != null) activity = launch(next)
                if (activity.isFinishing) println("[start] ${activity.javaClass.simpleName} finished")
            }
        } catch (e: ProcessExit) {
            println("[start] the app ended its process (exit ${e.status})")
        } finally {
            System.setSecurityManager(null)
        }
    }

    private fun launch(intent: Intent): Activity {
        println("[start] starting ${intent.component?.className}")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun consentButton(dialog: Dialog, agree: Boolean = true): View? {
        val name = if (agree) "splash_btn_agreen" else "splash_btn_not_agreen"
        val id = dialog.context.resources.getIdentifier(name, "id", dialog.context.packageName)
        return dialog.window?.decorView?.findViewById(id)
    }

    /** Prints the texts and writes a PNG whenever what is on screen changes. */
    private fun show(activity: Activity, dialog: Dialog?) {
        val roots = listOfNotNull(activity.window.decorView, dialog?.window?.decorView)
        val texts = roots.flatMap { texts(it) }
        val screen = activity.javaClass.simpleName + (if (dialog != null) " + ${dialog.javaClass.simpleName}" else "") + ": " + texts
        if (screen == mLastScreen) return
        mLastScreen = screen
        println("[screen] $screen")
        roots.forEachIndexed { i, root ->
            if (root.width == 0 || root.height == 0) return@forEachIndexed
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(mScreens, "%02d-%s%s.png".format(++mShot, activity.javaClass.simpleName, if (i == 1) "-dialog" else ""))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semantics(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { semantics(it) }

    private class ProcessExit(val status: Int) : SecurityException()
}
