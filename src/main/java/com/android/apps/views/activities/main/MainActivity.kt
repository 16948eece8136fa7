/*
 * Runs the app's main screen: a three-page ViewPager2 kept in step with a TabLayout, a bottom
 * player bar whose sheet pushes the content up as it slides, and a floating like button that leads
 * into feedback dialogs. Swiping a page and tapping a tab each drive the other, and tapping the
 * current tab again scrolls that page back to the top. The user's rating choices are stored in
 * shared preferences under the companion keys. They decide whether the like button is shown and
 * whether back at the root exits directly or first asks for a rating. Billing updates arrive
 * through the listener set in initialize, and a premium purchase made by the user is acknowledged
 * with a thank-you toast.
 */
package com.android.apps.views.activities.main

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.apps.R
import com.android.apps.components.binding.visibleUnless
import com.android.apps.components.player.bar.PlayerBarView
import com.android.apps.components.viewpager.adapter.FragmentContentPagerAdapter
import com.android.apps.extensions.SimpleOnTabSelectedListener
import com.android.apps.extensions.goStore
import com.android.apps.extensions.toast
import com.android.apps.repository.iab.BillingRepository
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import com.android.apps.views.activities.BaseActivity
import com.android.apps.views.fragments.child.nowplaying.NowPlayingFragment
import com.android.apps.views.fragments.main.PlaylistFragment
import com.android.apps.views.fragments.main.SettingFragment
import com.android.apps.views.fragments.main.home.HomeFragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

class MainActivity : BaseActivity(), BillingRepository.OnBillingUpdatesListener {
    override fun getLayoutId(): Int = R.layout.activity_main

    override val enablePressAgainToExit: Boolean = true

    /**
     * Fetched from the shared repository instance on first use, which is the listener registration
     * in initialize.
     */
    private val billingRepository by lazy { BillingRepository.getInstance() }

    private lateinit var pagerAdapter: FragmentContentPagerAdapter

    private val prefs: SharedPreferences by lazy { prefsInitializer() }

    // The like button's bottom margin from the layout, which each slide adds its padding to.
    private val fabBottomMargin by lazy {
        (findViewById<FloatingActionButton>(R.id.fab_like_it).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    }

    /**
     * The billing listener is set before the base initialization runs.
     */
    override fun initialize() {
        billingRepository.setOnBillingUpdatedListener(this)
        super.initialize()
    }

    /**
     * Page order must match the tab order in initializeViewComponent: position 0 is HomeFragment
     * under the search icon, 1 is PlaylistFragment, and 2 is SettingFragment.
     */
    override fun initializeVariable() {
        pagerAdapter = FragmentContentPagerAdapter(supportFragmentManager, lifecycle)
        pagerAdapter.addFragment(HomeFragment())
        pagerAdapter.addFragment(PlaylistFragment())
        pagerAdapter.addFragment(SettingFragment())

        // Sends the music service its ACTION_INIT command once the pages are set up.
        MusicStreamingServices.sendCommand(
            this,
            MusicStreamingServices.ACTION_INIT
        )
    }

    override fun initializeViewComponent() {
        // pagerAdapter is lateinit, so initializeVariable must already have run, or assigning the
        // adapter throws UninitializedPropertyAccessException.
        super.initializeViewComponent()
        findViewById<ViewPager2>(R.id.viewpager_main_activity).run {
            adapter = pagerAdapter

            // A swipe selects the tab at the same position, which calls onTabSelected below and
            // sets currentItem to the page that is already shown.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    this@MainActivity.findViewById<TabLayout>(R.id.tab_layout_main_activity)?.selectTab(
                        this@MainActivity.findViewById<TabLayout>(R.id.tab_layout_main_activity).getTabAt(position)
                    )
                }
            })
        }

        findViewById<TabLayout>(R.id.tab_layout_main_activity).run {
            addTab(newTab().setIcon(R.drawable.ic_search_svg))
            addTab(newTab().setIcon(R.drawable.icon_menu_72px))
            addTab(newTab().setIcon(R.drawable.icon_setting_72px))

            addOnTabSelectedListener(object : SimpleOnTabSelectedListener() {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    this@MainActivity.findViewById<ViewPager2>(R.id.viewpager_main_activity).apply {
                        currentItem = tab.position
                    }
                }

                // Looks up the fragment on the visible page so that tapping its tab a second time
                // scrolls that page to the top.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    val fragment =
                        pagerAdapter.getFragment(this@MainActivity.findViewById<ViewPager2>(R.id.viewpager_main_activity).currentItem)
                    smoothScrollToTop(fragment)
                }
            })
        }

        findViewById<PlayerBarView>(R.id.bottom_player_bar).let { playerBarView ->
            // Keeps the main content clear of the player bar while its sheet slides
            playerBarView.getBottomSheetBehavior().addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // The padding is slideOffset times peekHeight. For example, a peek height
                        // of 160 px at offset 0.5 lifts the content by 80 px.
                        updateMainLayoutPadding(slideOffset, playerBarView.getBottomSheetBehavior().peekHeight)
                    }
                }
            )

            // Opens the now-playing screen only when no fragment tagged with its class name is
            // already present, so repeated taps do not stack another one.
            playerBarView.setOnClickListener {
                val tag = NowPlayingFragment::class.java.name
                if (supportFragmentManager.findFragmentByTag(tag) == null) {
                    NowPlayingFragment.show(supportFragmentManager)
                }
            }
        }

        findViewById<FloatingActionButton>(R.id.fab_like_it).run {
            setOnClickListener {
                showLikeDialog()
            }

            // Reads the stored rating flag, which is false by default. The sorry and thankful
            // dialogs set it to true when their positive button is pressed.
            visibleUnless(this, prefs[KEY_IS_PRESS_RATING, false])
        }
    }

    /**
     * Back-stack entries are popped first. At the root, the activity exits only if OK was pressed
     * on the rate dialog earlier. Otherwise the rate dialog appears, and its cancel button
     * finishes the activity instead.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }

        if (prefs.getBoolean(KEY_IS_PRESS_OK_ON_RATE_DIALOG, false)) {
            super.onBackPressed()
        } else {
            showRateDialog()
        }
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>?, fromAction: Boolean) {
        // Acts only on purchases the user just made whose first item has the premium sku.
        // Refreshed purchase lists and other skus are ignored.
        if (fromAction && purchases != null && purchases.firstOrNull()?.sku == "premium_user") {
            billingRepository.launchAcknowledge(purchases[0]) {
                toast(getString(R.string.text_thank_you_for_your_purchased))
            }
        }
    }

    override fun onConsumeFinished(token: String, result: BillingResult) {

    }

    /**
     * Splits the feedback flow: liking it leads to the review request, and disliking it leads to
     * the feedback request.
     */
    private fun showLikeDialog() {
        MaterialAlertDialogBuilder(this, R.style.AppAlertDialog)
            .setIcon(R.mipmap.ic_launcher)
            .setTitle(R.string.text_thank_you_for_using)
            .setMessage(R.string.text_what_do_you_think_about_it)
            .setPositiveButton(R.string.text_like_it) { dialog, _ ->
                dialog.dismiss()
                showThankfulDialog()
            }.setNegativeButton(R.string.text_dont_like_it) { dialog, _ ->
                dialog.dismiss()
                showSorryDialog()
            }.show()
    }

    /**
     * OK opens the store listing and saves the flag, so the next back press at the root exits
     * directly. The activity stays open, and only cancel finishes it.
     */
    private fun showRateDialog() {
        MaterialAlertDialogBuilder(this, R.style.AppAlertDialog)
            .setTitle(R.string.text_review_and_rating)
            .setMessage(R.string.text_review_and_rating_description)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                goStore("com.apps.music.ncs")
                prefs.put(KEY_IS_PRESS_OK_ON_RATE_DIALOG, true)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .show()
    }

    /**
     * Send feedback hides the like button and saves the flag so the button stays hidden on later
     * launches. Later only closes the dialog and leaves the button in place.
     */
    private fun showSorryDialog() {
        MaterialAlertDialogBuilder(this, R.style.AppAlertDialog)
            .setIcon(R.mipmap.ic_launcher)
            .setTitle(R.string.text_were_sorry)
            .setMessage(R.string.text_we_would_be_very_grateful)
            .setPositiveButton(R.string.text_send_feedback) { dialog, _ ->
                dialog.dismiss()
                findViewById<FloatingActionButton>(R.id.fab_like_it).hide()
                prefs.put(KEY_IS_PRESS_RATING, true)
                goStore("com.apps.music.ncs")
            }
            .setNegativeButton(R.string.text_later) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Same outcome as the sorry dialog's positive button: the button is hidden, the flag is saved,
     * and the store opens. Later leaves everything unchanged.
     */
    private fun showThankfulDialog() {
        MaterialAlertDialogBuilder(this, R.style.AppAlertDialog)
            .setIcon(R.mipmap.ic_launcher)
            .setTitle(R.string.text_great_thank_you)
            .setMessage(R.string.text_would_you_like_to_leave_us_a_review)
            .setPositiveButton(R.string.text_leave_review) { dialog, _ ->
                dialog.dismiss()
                findViewById<FloatingActionButton>(R.id.fab_like_it).hide()
                prefs.put(KEY_IS_PRESS_RATING, true)
                goStore("com.apps.music.ncs")
            }
            .setNegativeButton(R.string.text_later) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Only a root view that is a NestedScrollView or a RecyclerView is scrolled. Other root types,
     * and fragments whose view does not exist yet, are left untouched.
     */
    private fun smoothScrollToTop(fragment: Fragment) {
        fragment.view?.let { view ->
            if (view is NestedScrollView || view is RecyclerView) {
                if (view is NestedScrollView) {
                    view.smoothScrollTo(0, 0)
                } else if (view is RecyclerView) {
                    view.smoothScrollToPosition(0)
                }
            }
        }
    }

    /**
     * Shifts the wrapper, the pager and the like button up by the same amount, so content and
     * button stay clear of the player bar at every slide position.
     */
    private fun updateMainLayoutPadding(offset: Float, baseSize: Int) {
        try {
            if (offset == Float.NaN) return

            val paddingBottom = (offset * baseSize).toInt()

            findViewById<FrameLayout>(R.id.layout_main_wrapper).setPadding(
                0,
                0,
                0,
                paddingBottom
            )

            findViewById<ViewPager2>(R.id.viewpager_main_activity).also {
                it.setPadding(
                    0,
                    0,
                    0,
                    paddingBottom
                )
            }

            // fabBottomMargin is lazy, and its first read happens here before setMargins, so it
            // captures the layout's original margin. For example, a 16 px margin plus 80 px of
            // padding gives 96 px.
            findViewById<FloatingActionButton>(R.id.fab_like_it).also {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    fabBottomMargin + paddingBottom
                )
                // Assigning the params back makes the view request a new layout with the changed
                // margin.
                it.layoutParams = params
            }

        } catch (e: Exception) {
            // A failure is only logged, and the next slide event tries again.
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The package prefix keeps these keys distinct from other entries in the same preferences
         * file.
         */
        private const val PREFIX = "com.android.apps.views.activities.main"
        const val KEY_IS_PRESS_RATING = "$PREFIX.IS_PRESS_RATING"
        const val KEY_IS_PRESS_OK_ON_RATE_DIALOG = "$PREFIX.IS_PRESS_OK_ON_RATE_DIALOG"
    }
}
