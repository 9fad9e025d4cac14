package com.selberen.module_main.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.alibaba.android.arouter.launcher.ARouter
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.config.NetworkConfig
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.proxy.configuration.SystemConfigurationManager
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.module_main.ui.activity.main.MainActivity
import com.selberen.stubs.server.PbgjServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration
import java.util.UUID

/**
 * The main screen as the splash opens it: device login and the user info, the system configuration,
 * then its route.
 */
fun openMain(): MainActivity {
    NetworkConfig.BASE_URL = PbgjServer.start()
    UserInfoManager.saveLogin(ApiManager.api.loginByDeviceId(UUID.randomUUID().toString()).blockingFirst().data, false)
    UserInfoManager.saveUserInfo(ApiManager.api.getUserInfo().blockingFirst().data)
    SystemConfigurationManager.getSystemConfiguration().subscribe()
    waitUntil { VarConfig.TQA_URL.isNotEmpty() }
    ARouter.getInstance().build("/main/MainActivity").navigation()
    return started()
}

/** Creates and shows the activity the app started last, from the Intent it was started with. */
inline fun <reified T : Activity> started(): T {
    val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
    assertEquals(T::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Runs the main looper (with the frame clock) while the io threads answer, until [done] holds: 10 s at most. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(5)
    }
    assertTrue(done())
}

private fun nodes(view: View): List<SemanticsNode> = when {
    !view.isShown -> emptyList()
    view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(true)
    view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
    else -> emptyList()
}

private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text).orEmpty() +
    listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

/** The texts a view tree shows: its TextViews' and its Compose nodes'. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (view as? ViewRootForTest)?.let { nodes(view).flatMap { it.texts() } }.orEmpty() +
        (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the Compose node that shows [text], as a finger would. */
fun tap(view: View, text: String) {
    nodes(view).first { text in it.texts() && SemanticsActions.OnClick in it.config }
        .config[SemanticsActions.OnClick].action!!()
}

/** Taps the next clickable Compose node after the one that shows [text], such as an icon in the same row. */
fun tapAfter(view: View, text: String) {
    val clickable = nodes(view).filter { SemanticsActions.OnClick in it.config }
    clickable[clickable.indexOfFirst { text in it.texts() } + 1].config[SemanticsActions.OnClick].action!!()
}

/** Types [text] into the Compose text field of [view], as the keyboard would. */
fun type(view: View, text: String) {
    nodes(view).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
}

/** Taps the [n]th Compose icon of [view]: a node that takes taps and shows no text. */
fun tapIcon(view: View, n: Int = 0) {
    nodes(view).filter { it.texts().isEmpty() && SemanticsActions.OnClick in it.config }[n]
        .config[SemanticsActions.OnClick].action!!()
}

/** Brings [activity] back to the front as when the screen over it closes: it pauses, then resumes. */
fun returnTo(activity: Activity) {
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
    ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "performResume",
        ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "returnTo"))
}

/** A view tree's views, breadth first. */
fun views(root: View): Sequence<View> = generateSequence(listOf(root)) { views ->
    views.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
}.flatten()

/** Clicks the TextView that shows [text] (a dialog's button, say). */
fun click(root: View, text: String) = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()
