/*
 * Drives the download and billing paths of the main screen through real views. Each test seeds
 * Realm, builds MainActivity, taps through the now-playing sheet or the playlist tab, and then
 * checks Realm rows, files on disk, started service intents and log lines. downloadButton has to
 * run before openNowPlaying or showPlaylists, because it is what assigns activity. openNowPlaying
 * re-reads sheet each time, so later lookups hit the sheet that is currently shown. Purchases
 * added to BillingClient are cleared after every test, so one test's purchase cannot reach the
 * next.
 */
package com.android.apps.download

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.AppTest
import com.android.apps.R
import com.android.apps.content.song.Song
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.isSongDownloaded
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmPurchasedItem
import com.android.apps.realm.updatePurchasedItems
import com.android.apps.repository.iab.BillingRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.services.download.DownloadSongServices
import com.android.apps.utils.prefs.prefs
import com.android.apps.views.activities.main.MainActivity
import com.android.apps.views.fragments.child.nowplaying.NowPlayingFragment
import com.android.apps.views.fragments.child.playlist.DownloadVideosFragment
import com.android.apps.views.fragments.main.PlaylistFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.Locale

class DownloadBillingTest : AppTest() {
    /**
     * Assigned only by downloadButton; every other helper assumes it has already run in the same
     * test.
     */
    private lateinit var activity: MainActivity
    /**
     * Replaced on every openNowPlaying, so back-button lookups always target the sheet on screen
     * rather than one from an earlier opening.
     */
    private lateinit var sheet: View

    /**
     * Runs after each test to drop purchases added with addPurchaseForTest.
     */
    @After
    fun forgetPurchases() = BillingClient.clearPurchasesForTest()

    /** Makes [id] the current song, starts the main screen and opens the now-playing sheet; returns its download button. */
    private fun downloadButton(id: String, title: String): View {
        // Queue and playback state are written before the activity is built, so the player bar has
        // a current song when the screen starts. The length comes from the songs map, which is the
        // catalogue's seconds times 1000.
        realm.getPlayQueue().add(Song(id, title, "", "UC_aurora", songs.getValue(id), ""))
        realm.getPlaybackState().updatePlaybackInfo(id, title, "", "UC_aurora", songs.getValue(id), "")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return openNowPlaying()
    }

    private fun openNowPlaying(): View {
        // The player bar opens the sheet; idle(500) gives the fragment transaction simulated time
        // to finish before the lookup.
        activity.findViewById<View>(R.id.bottom_player_bar).performClick()
        idle(500)
        // The sheet is found by using its class name as the fragment tag; the !! fails the test if
        // no sheet opened.
        sheet = activity.supportFragmentManager.findFragmentByTag(NowPlayingFragment::class.java.name)!!.requireView()
        return sheet.findViewById(R.id.text_button_download)
    }

    /**
     * allStartedServices keeps every startService intent, including ones runServices has already
     * delivered, so the count covers all download requests so far.
     */
    private fun startedDownloads(): List<Intent> = shadowOf(app).allStartedServices
        .filter { it.component?.className == DownloadSongServices::class.java.name }.toList()

    /**
     * last picks the most recently added fragment of type F, which after navigation is the one on
     * screen.
     */
    private inline fun <reified F : Fragment> list(): RecyclerView =
        activity.supportFragmentManager.fragments.last { it is F }.requireView().findViewById(R.id.list_items)

    /**
     * Reads only the attached child views, so it lists the rows that have been laid out rather
     * than every adapter item.
     */
    private fun titles(list: RecyclerView): List<String> = (0 until list.childCount)
        .map { list.getChildAt(it).findViewById<TextView>(R.id.text_title).text.toString() }

    private fun showPlaylists(): RecyclerView {
        // Tab index 1 is expected to hold PlaylistFragment.
        activity.findViewById<TabLayout>(R.id.tab_layout_main_activity).getTabAt(1)!!.select()
        idle(500)
        return list<PlaylistFragment>()
    }

    @Test
    fun boughtSongDownloadsShowsInDownloadsAndDeleteRemovesItemAndFile() {
        // Marking v01 as purchased makes the download button start a download instead of the
        // billing flow that the unbought test checks.
        realm.updatePurchasedItems(listOf("v01"))
        downloadButton("v01", "Midnight Drive").performClick()
        idle()
        assertEquals(1, startedDownloads().size)
        runServices()
        // The download finishes off the main thread, so waitFor polls Realm while the looper keeps
        // turning; it fails after ten seconds.
        waitFor("download") { realm.isSongDownloaded("v01") }
        val file = DownloadSongServices.fileOf(app, "v01")
        assertTrue(file.length() > 0)

        sheet.findViewById<View>(R.id.image_button_back).performClick()
        idle(500)
        // Position 0 of the playlist list is expected to be the downloads entry.
        showPlaylists().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(500)
        assertEquals(listOf("Midnight Drive"), titles(list<DownloadVideosFragment>()))

        // On a song that is already downloaded, the same button asks whether to delete; the
        // dialog's positive button confirms.
        openNowPlaying().performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(500)
        // Deletion must remove the Realm row, the file and the list entry together.
        assertEquals(0L, realm.where(RealmDownloadItem::class.java).count())
        assertFalse(file.exists())
        assertEquals(0, list<DownloadVideosFragment>().adapter!!.itemCount)
    }

    @Test
    fun unboughtSongGoesToBillingAndAnAddedPremiumPurchaseFailsVerification() {
        // The added premium purchase is not expected to pass verification, so setup must not grant
        // premium from it.
        BillingClient.addPurchaseForTest(Purchase("""{"productId":"premium_user","purchaseToken":"p1"}""", "c2lnbmF0dXJl"))
        val billing = BillingRepository.getInstance()
        billing.setup()
        assertFalse(billing.isPremium())

        // Clearing the log first means the "cancelled" match below can only come from this tap.
        ShadowLog.clear()
        downloadButton("v03", "Neon Skyline").performClick()
        idle(500)
        // An unbought song sends the tap into billing. Afterwards there must be no started
        // download, no download row and no purchased row.
        assertTrue(ShadowLog.getLogsForTag(BillingRepository.TAG).any { "cancelled" in it.msg })
        assertEquals(listOf<Intent>(), startedDownloads())
        assertEquals(0L, realm.where(RealmDownloadItem::class.java).count())
        assertEquals(0L, realm.where(RealmPurchasedItem::class.java).count())
        assertFalse(billing.isPremium())
    }

    @Test
    fun downloadsAreOfferedOnlyWhereTheConfigAllowsThem() {
        // Each pass stores a country, then rebuilds the main screen through downloadButton. "vn"
        // expects both the download button and the downloads entry; "fr" expects neither.
        for ((country, allowed) in listOf("vn" to true, "fr" to false)) {
            LocationRepository.getInstance(app).updateLocation(country)
            // The country is the assertion message, so a failure names the country that broke.
            assertEquals(country, allowed, downloadButton("v01", "Midnight Drive").visibility == View.VISIBLE)
            // Closing the sheet first lets showPlaylists reach the tab layout.
            sheet.findViewById<View>(R.id.image_button_back).performClick()
            idle(500)
            assertEquals(country, allowed, app.getString(R.string.text_downloaded) in titles(showPlaylists()))
        }
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    fun countryFromTheIpServiceIsStoredLowerCaseAndOfflineTheLocaleIsUsedUnstored() {
        // The fr-rFR qualifier sets the default locale, which the path without the IP service
        // falls back to.
        assertEquals("FR", Locale.getDefault().country)
        // A separate prefs file keeps this repository's value apart from the shared instance.
        val offline = LocationRepository(app.prefs("offline"))
        // With false, the locale's upper-case country is returned and not marked as detected,
        // while getLocation reads the lower-cased "fr".
        assertEquals("FR", offline.retrieveDeviceIpLocation(false).blockingFirst())
        assertFalse(offline.isDetectedIpLocation())
        assertEquals("fr", offline.getLocation())

        val location = LocationRepository.getInstance(app)
        // With true, the IP service is queried. The result is compared case-insensitively, and the
        // stored value must be lower-case.
        assertEquals("us", location.retrieveDeviceIpLocation(true).blockingFirst().lowercase())
        assertEquals("us", location.getLocation())
        // A new repository over the "location" prefs must read the same "us", so the value has to
        // reach those preferences rather than stay inside the instance.
        assertEquals("us", LocationRepository(app.prefs("location")).getLocation())
    }
}
