package com.ixvovo.yueshitong

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.flyco.tablayout.CommonTabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.utils.ConfigApp
import com.ixvovo.confmodule.actvity.MainActivity
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.yueshitong.activity.WelcomeActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import standin.server.RestServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/**
 * The host's part in tests: the REST server stand-in, the app started from its launcher with its
 * server address setting pointing at it, and a looper that runs while real time passes.
 */
object AppRun {
    private val serverDir: Path = Paths.get(System.getProperty("standin.server.dir", "stubs/standin/server"))

    /** Starts the server stand-in, on a copy of its data changed by [edit] when given. */
    fun server(edit: ((JsonObject) -> Unit)? = null): RestServer {
        if (edit == null) return RestServer.start(0, serverDir)
        val dir = Files.createTempDirectory("standin")
        for (name in listOf("server.p12", "data.json")) Files.copy(serverDir.resolve(name), dir.resolve(name))
        val data = JsonParser.parseString(String(Files.readAllBytes(dir.resolve("data.json")), Charsets.UTF_8)).asJsonObject
        edit(data)
        Files.write(dir.resolve("data.json"), data.toString().toByteArray(Charsets.UTF_8))
        return RestServer.start(0, dir)
    }

    /**
     * What Android and the phone do as the app's process starts: the phone's external storage is
     * mounted, and the manifest's content providers are created (androidx.startup's attaches the
     * process lifecycle). The process starts empty; here the JVM outlives it, so the startup and
     * process-lifecycle singletons are made new first.
     */
    @JvmStatic
    fun startProcess() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(owner)))
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        for (provider in app().packageManager.getPackageInfo(app().packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers)
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java)).create(provider)
    }

    /** A later launch (consent given) with the server address set: returns the screen it opens. */
    fun startApp(server: RestServer): Activity {
        startProcess()
        ConfigApp.firstEnter = false
        ConfigApp.baseUrl = server.baseUrl()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        return open(waitForStart(welcome)!!)
    }

    /** After a test that logged in: the far side ends a call still up, then log out and stop the server. */
    fun endSession(server: RestServer) {
        MeetingController.getInstance().call?.let { TsdkManager.raisePeerHangup(it.callInfo.callId) }
        pass(1000) // the app clears a call 500 ms after its end
        SdkManager.logOut()
        server.stop()
    }

    /**
     * From the start to the main screen: the test panel HomeActivity through its deep link, the
     * user's name typed, its login button tapped; returns the MainActivity the login opens.
     * The login outlives the test (static state): log out in @After with SdkManager.logOut().
     */
    fun login(server: RestServer, loginId: String = "zhangsan"): Activity {
        startApp(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://home"))
        val home = open(link.setComponent(link.resolveActivity(app().packageManager)))
        home.findViewById<EditText>(R.id.etContent).setText(loginId)
        home.findViewById<Button>(R.id.btLogin).performClick()
        return open(nextStarted(home))
    }

    /** The user presses Home: Android pauses and stops each screen shown; the app is in the background 700 ms later. */
    fun home() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        val controller = { screen: Activity -> ReflectionHelpers.getField<ActivityController<*>>(shadowOf(screen), "controller") }
        for (screen in monitor.getActivitiesInStage(Stage.RESUMED)) controller(screen).pause()
        for (screen in monitor.getActivitiesInStage(Stage.PAUSED) + monitor.getActivitiesInStage(Stage.STARTED)) controller(screen).stop()
        pass(1000)
    }

    /** Taps the main screen's tab [index], as the user does: returns that page's list. */
    fun tab(main: MainActivity, index: Int): RecyclerView {
        val tabs = main.findViewById<CommonTabLayout>(R.id.tabLayout)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(index).performClick()
        return main.fragments[index].requireView().findViewById(R.id.rvList)
    }

    /** The row at [position] once it is a person, conference or record row, not the empty view shown while loading. */
    fun row(list: RecyclerView, position: Int): View {
        assertTrue(waitUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.let { it.findViewById<View>(R.id.tvNumber) ?: it.findViewById<View?>(R.id.ivJoinConf) } != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Starts the activity an intent names, as Android would. */
    fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper while real time passes, until [done] or the time is up. */
    fun waitUntil(millis: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Time passes on the main looper's clock too (delayed posts run), while real time passes. */
    fun pass(millis: Long) = waitUntil(millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); false }

    /** As [waitUntil], with the main looper's clock moving on too. */
    fun waitFor(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /** The next activity that [from] started, waiting for it. */
    fun waitForStart(from: Activity, millis: Long = 5000): Intent? {
        var next: Intent? = null
        waitUntil(millis) { shadowOf(from).nextStartedActivity.also { next = it } != null }
        return next
    }

    fun nextStarted(from: Activity): Intent {
        val next = waitForStart(from)
        assertNotNull("no activity started", next)
        return next!!
    }

    fun app() = RuntimeEnvironment.getApplication()

    /** The user taps the text [label] shown on [screen]: the innermost clickable view holding it takes the tap, as a touch does. */
    fun tapText(screen: Activity, label: String) {
        val found = ArrayList<View>()
        screen.window.decorView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        var view: View? = found.single { it.isShown }
        while (view != null && !view.isClickable) view = view.parent as? View
        assertNotNull("nothing takes a tap on $label", view)
        view!!.performClick()
    }
}
