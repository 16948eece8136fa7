/*
 * Checks that the app's start leaves exactly one playback state, one queue, and one playlist each
 * of favorites, history and downloads. It also checks that initializing Realm again adds none, and
 * that the main activity shows three tabs. It then prints the screen's visible texts and tabs and
 * saves it as a PNG.
 */
package com.android.apps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.apps.realm.RealmUtils
import com.android.apps.realm.getPlaylistsByType
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmPlaylist.PlaylistType
import com.android.apps.realm.model.RealmQueue
import com.android.apps.views.activities.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start; also the README's start command, which prints the screen and writes its screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {
    /**
     * The counts come in a fixed order: playback states, queues, then favorites, history and
     * download playlists. All are Long, so they compare equal to the 1L literals.
     */
    private fun library() = listOf(realm.where(RealmPlaybackState::class.java).count(), realm.where(RealmQueue::class.java).count()) +
        listOf(PlaylistType.FAVORITES, PlaylistType.HISTORY, PlaylistType.DOWNLOAD).map { realm.getPlaylistsByType(it).size.toLong() }

    @Test
    fun startMakesTheLibraryOnceAndShowsThreeTabs() {
        assertEquals(listOf(1L, 1L, 1L, 1L, 1L), library())
        // Running initialize again must leave every count at one.
        RealmUtils.initialize(app)
        assertEquals(listOf(1L, 1L, 1L, 1L, 1L), library())

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(500)
        assertEquals(3, activity.findViewById<TabLayout>(R.id.tab_layout_main_activity).tabCount)

        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        // Walks the view tree depth first. A hidden view is skipped together with its children.
        fun print(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
            if (view is TabLayout) println("  TabLayout: ${view.tabCount} tabs, selected ${view.selectedTabPosition}")
            if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
        }
        print(root)
        // Draws the decor view at its laid-out size. NATIVE graphics mode makes the drawing
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The folder is made first so the file can be opened. Quality 100 has no effect on PNG,
        // which is lossless.
        File("target/screenshots").mkdirs()
        File("target/screenshots/main.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
