/*
 * Exercises the main screen of MainActivity. It covers tab and pager sync, padding from the player
 * bar, the like and rating dialogs, back handling at the root, and the settings entries. Each test
 * calls start, which runs the activity through setup and idles 500 ms. Helpers then select tabs,
 * press buttons on the most recent dialog, and consume the next started activity intent. The
 * controller is kept so a test can destroy and rebuild the activity, and activity always reads the
 * controller's current instance.
 */
package com.android.apps.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.android.apps.AppTest
import com.android.apps.R
import com.android.apps.components.player.bar.PlayerBarView
import com.android.apps.realm.createPlaylist
import com.android.apps.realm.model.RealmPlaylist.PlaylistType
import com.android.apps.repository.iab.BillingRepository
import com.android.apps.views.activities.main.MainActivity
import com.android.apps.views.fragments.main.PlaylistFragment
import com.android.apps.views.fragments.main.SettingFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {
    /**
     * The rating and like paths are expected to open this URI as the intent data.
     */
    private val store = Uri.parse("market://details?id=com.apps.music.ncs")
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so after a rebuild it returns the new activity and not the destroyed one.
     */
    private val activity get() = controller.get()

    /**
     * setup runs create, start and resume; idle(500) lets deferred layout and fragment work
     * settle.
     */
    private fun start(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(500)
        return activity
    }

    /**
     * Selecting a tab moves the pager; the idle lets the page change complete before callers look
     * up its fragment.
     */
    private fun tab(position: Int) {
        activity.findViewById<TabLayout>(R.id.tab_layout_main_activity).getTabAt(position)!!.select()
        idle(500)
    }

    /**
     * Only the most recent dialog is pressed, so a two-step flow calls this once for each dialog,
     * in order.
     */
    private fun dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle(500)
    }

    private fun fab() = activity.findViewById<View>(R.id.fab_like_it)

    /**
     * nextStartedActivity consumes what it returns, so each call yields the following intent, and
     * null once none are left.
     */
    private fun nextActivity(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Tab 2 holds SettingFragment. A preference is matched by its title among the ListView's
     * attached rows, and first throws if that title isn't laid out.
     */
    private fun setting(title: Int) {
        tab(2)
        val list = (activity.supportFragmentManager.fragments.first { it is SettingFragment } as SettingFragment).listView
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.title).text == activity.getString(title) }.performClick()
        idle(500)
    }

    @Test
    fun tabsAndPagerMoveTogetherAndReselectScrollsToTop() {
        // Twenty playlists make the playlist page long enough to scroll 600 px.
        repeat(20) { realm.createPlaylist(title = "Mix $it", type = PlaylistType.NORMAL) }
        start()
        val pager = activity.findViewById<ViewPager2>(R.id.viewpager_main_activity)
        tab(2)
        assertEquals(2, pager.currentItem)
        // Moving the pager directly checks the other direction of the sync: the tab strip has to
        // follow.
        pager.currentItem = 1
        idle(500)
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tab_layout_main_activity).selectedTabPosition)

        val page = activity.supportFragmentManager.fragments.first { it is PlaylistFragment }.requireView() as NestedScrollView
        page.scrollTo(0, 600)
        assertTrue(page.scrollY > 0)
        // Reselecting the tab that is already selected must keep the page and scroll it back to
        // the top.
        tab(1)
        // Robolectric draws no frames by itself; the smooth scroll advances as frames are drawn.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Fifty frames of 16 ms give the smooth scroll about 800 ms of simulated time to reach 0.
        repeat(50) { idle(16); activity.window.decorView.draw(canvas) }
        assertEquals(1, pager.currentItem)
        assertEquals(0, page.scrollY)
    }

    @Test
    fun theExpandingPlayerBarPadsTheContent() {
        start()
        val bar = activity.findViewById<PlayerBarView>(R.id.bottom_player_bar)
        // The like button's margin before the bar shows, to compare with the margin after.
        val margin = (fab().layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        bar.show()
        // idle(1000) lets the bar's expand animation finish before its state is read.
        idle(1000)
        assertTrue(bar.isBottomShown())
        val padding = activity.findViewById<View>(R.id.layout_main_wrapper).paddingBottom
        assertTrue(padding > 0)
        // The content's bottom padding must equal the bar's peek height, and the like button's
        // margin must grow by exactly that padding.
        assertEquals(bar.getBottomSheetBehavior().peekHeight, padding)
        assertEquals("the like button moves with the last slide only", margin + padding, (fab().layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
    }

    @Test
    fun likeDialogsOpenTheStoreAndHideTheButtonForGood() {
        start()
        fab().performClick()
        // Answering the two dialogs negatively must leave the button visible and start no
        // activity.
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(View.VISIBLE, fab().visibility)
        assertNull(nextActivity())

        fab().performClick()
        // Two positive answers open the store. The button must stay hidden even after a full
        // destroy and a new start, so the choice has to be persisted.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(store, nextActivity()!!.data)
        assertFalse(fab().isShown)
        controller.pause().stop().destroy()
        start()
        assertFalse(fab().isShown)
    }

    @Test
    fun backAtTheRootAsksForARatingUntilItsOkThenTwoBacksLeave() {
        start()
        // The first back at the root shows the rating dialog instead of finishing the activity.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.text_review_and_rating), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.alertTitle).text)
        assertFalse(activity.isFinishing)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(store, nextActivity()!!.data)

        // Once the rating was accepted, back shows the exit toast, and only the second back
        // finishes.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.text_press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun languagePickedInSettingsAppliesAfterRecreate() {
        start()
        setting(R.string.text_language)
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView as ListView
        // Choice 1 is expected to be Vietnamese. The activity recreates in that locale, and the
        // tabs must be shown again afterwards.
        choices.performItemClick(null, 1, 1L)
        idle(500)
        assertEquals("vi", activity.resources.configuration.locales[0].language)
        assertTrue(activity.findViewById<View>(R.id.tab_layout_main_activity).isShown)
    }

    @Test
    fun shareRateAndPremiumFromSettings() {
        start()
        // Share must open a chooser that wraps an intent whose text ends with the app's store id.
        setting(R.string.text_share_app)
        val share = nextActivity()!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.apps.music.ncs"))
        setting(R.string.text_review_and_rating)
        assertEquals(store, nextActivity()!!.data)

        ShadowLog.clear()
        // Upgrading asks for confirmation. After the positive answer, billing must log a cancelled
        // flow and leave the user without premium.
        setting(R.string.text_upgrade_premium_full_featured)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(ShadowLog.getLogsForTag(BillingRepository.TAG).any { "cancelled" in it.msg })
        assertFalse(BillingRepository.getInstance().isPremium())
    }
}
