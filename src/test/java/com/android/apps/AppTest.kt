package com.android.apps

import android.app.Service
import android.content.ComponentName
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.BackendStub
import com.android.apps.components.iab.BillingComponent
import com.android.apps.repository.api.ApiRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.services.download.DownloadSongServices
import com.google.gson.JsonParser
import io.realm.Realm
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** Starts like a new process would: no singletons left from an earlier test, the backend stand-in up. */
class TestApp : App() {
    override fun onCreate() {
        // Robolectric may run test classes in several sandboxes, each with its own stand-in.
        AppTest.backend.pointApp()
        for ((type, field) in listOf(LocationRepository::class.java to "instance", BillingComponent::class.java to "INSTANCE")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        super.onCreate()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
abstract class AppTest {
    companion object {
        val backend: BackendStub by lazy { BackendStub.startForApp() }

        /** Song id to length in ms, from the stand-in's catalogue. */
        val songs: Map<String, Int> by lazy {
            JsonParser.parseString(File("stubs/backend/catalogue.json").readText()).asJsonObject
                .getAsJsonArray("songs").associate { it.asJsonObject["id"].asString to it.asJsonObject["seconds"].asInt * 1000 }
        }
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App
    lateinit var realm: Realm

    @Before
    fun registerMediaAndOpenRealm() {
        for ((id, ms) in songs) {
            val info = ShadowMediaPlayer.MediaInfo(ms, 0)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiRepository.audioUrl(id)), info)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DownloadSongServices.fileOf(app, id).absolutePath), info)
        }
        realm = Realm.getDefaultInstance()
    }

    @After
    fun closeRealm() {
        services.values.forEach { it.destroy() }
        realm.close()
    }

    private val services = mutableMapOf<ComponentName, ServiceController<out Service>>()

    /** Delivers the intents the app passed to startService to the real services, as the system would. */
    fun runServices() {
        idle()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            services.getOrPut(intent.component!!) {
                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>).create()
            }.withIntent(intent).startCommand(0, 0)
            idle()
        }
    }

    /** Runs the main looper for [ms] of simulated time. */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets background work (network, downloads) finish while the main looper keeps running. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            idle()
        }
    }
}
