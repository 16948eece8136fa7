/*
 * Shows a full-screen now-playing sheet whose playback controls, seek bar, queue list, lyrics and
 * download buttons are bound to a playback-state object held by an activity-scoped view model.
 * onCreateView inflates the binding. onViewCreated then runs initializeVariable before setupUI,
 * because setupUI hands the adapter that initializeVariable creates to the queue list. The sheet
 * redraws its bindings when Realm reports a playback-state change or when premium status is turned
 * on. It also opens the channel page when a local broadcast arrives or the subtitle is tapped.
 * Every listener registered during setup is removed again in onDestroy.
 */
package com.android.apps.views.fragments.child.nowplaying

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.android.apps.R
import com.android.apps.components.binding.durationBinding
import com.android.apps.components.indicator.sprite.MultiplePulseExtended
import com.android.apps.components.recyclerview.adapter.RealmQueueAdapter
import com.android.apps.databinding.FragmentNowPlayingBinding
import com.android.apps.extensions.onConfirmed
import com.android.apps.extensions.SimpleOnSeekbarChangeListener
import com.android.apps.extensions.toast
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.repository.api.ApiRepository
import com.android.apps.repository.firestore.FireStoreRepository
import com.android.apps.repository.iab.BillingRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.services.download.DownloadSongServices
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.utils.confirm
import com.android.apps.utils.fragment.push
import com.android.apps.views.fragments.bottomsheet.FullScreenBottomSheetDialogFragment
import com.android.apps.views.fragments.child.playlist.ChannelVideosFragment
import com.android.apps.views.fragments.dialog.ActionMenuBottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import io.realm.ObjectChangeSet
import io.realm.RealmChangeListener
import io.realm.RealmObjectChangeListener
import io.realm.RealmResults

class NowPlayingFragment : FullScreenBottomSheetDialogFragment(),
    RealmObjectChangeListener<RealmPlaybackState>, BillingRepository.OnPremiumChangedListener {
    /**
     * Assigned in onCreateView, so nothing may read it before the view exists.
     */
    private lateinit var binding: FragmentNowPlayingBinding
    private lateinit var queueAdapter: RealmQueueAdapter

    /**
     * Internal so that click-listener classes given this fragment can start purchases.
     */
    internal val billingRepository: BillingRepository
            by lazy { BillingRepository.getInstance() }
    private val locationRepository: LocationRepository
            by lazy { LocationRepository.getInstance(requireActivity()) }

    /**
     * Activity-scoped, so the factory only builds the model the first time this activity asks for
     * it, and later sheets share its state.
     */
    internal val nowPlayingViewModel: NowPlayingViewModel
            by activityViewModels {
        NowPlayingViewModel.NowPlayingViewModelFactory(
            ApiRepository.instance,
            UIConfigRepository.getInstance(),
            locationRepository,
            billingRepository,
            FireStoreRepository.getInstance()
        )
    }

    /**
     * Receives broadcasts matching ACTION_NAVIGATE_TO_CHANNEL_FRAGMENT once initializeVariable has
     * registered it.
     */
    private val navigateChannelFragmentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            navigateToChannelVideoFragment()
        }
    }

    /**
     * Rechecks download status of the current track whenever the downloaded-items results change.
     */
    private val downloadedItemsChanged = RealmChangeListener<RealmResults<RealmDownloadItem>> {
        nowPlayingViewModel.checkDownloadedItem()
    }

    /**
     * Shows a toast, logs a "download" analytics event with the song id and location, then queues
     * the download service.
     */
    internal fun downloadSong(songId: String) {
        context?.toast(getString(R.string.text_start_downloading))
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            "download",
            bundleOf(
                "id" to songId,
                "country" to (locationRepository.getLocation())
            )
        )
        DownloadSongServices.enqueue(songId, requireContext())
    }

    private fun initializeVariable() {
        // Must run before setupUI, which hands this adapter to the queue list.
        queueAdapter = RealmQueueAdapter(nowPlayingViewModel.queue)
        context?.registerReceiver(
            navigateChannelFragmentReceiver,
            IntentFilter(ACTION_NAVIGATE_TO_CHANNEL_FRAGMENT)
        )
        // Paired with the removal in onDestroy.
        billingRepository.addOnPremiumChangedListener(this)
    }

    private fun navigateToChannelVideoFragment() {
        // The channel fields are read from the state before the sheet is dismissed.
        val state = nowPlayingViewModel.playbackState
        ChannelVideosFragment.getInstance(
            state.channelId,
            state.subtitle,
            state.thumbnailUrl
        ).let {
            dismiss()
            parentFragmentManager.push(
                it,
                layoutId = com.apps.music.ncs.R.id.layout_main_wrapper,
                isAdd = true
            )
        }
    }

    private fun setupUI() {
        binding.indicatorView.setIndeterminateDrawable(MultiplePulseExtended())
        binding.listQueue.apply {
            adapter = queueAdapter
            // A negative queue index is not a valid list position, so scrolling is skipped in that
            // case.
            if (nowPlayingViewModel.queue.index >= 0) {
                scrollToPosition(nowPlayingViewModel.queue.index)
            }
            setItemViewCacheSize(50)
        }

        val state = nowPlayingViewModel.playbackState
        nowPlayingViewModel.fetchLyrics()
        // Max is set before progress because SeekBar clamps progress to the current max. With the
        // default max of 100 and a timing of 150, setting progress first would store 100.
        binding.seekbarProgress.max = state.duration
        binding.seekbarProgress.progress = state.timing
        binding.playbackState = state
        binding.viewModel = nowPlayingViewModel
        // Lets bound expressions observe lifecycle-aware data for as long as this fragment is
        // alive.
        binding.lifecycleOwner = this
        // Applies the bindings at once so the first frame shows the current state.
        binding.executePendingBindings()

        binding.imageButtonBack.setOnClickListener { dismiss() }
        binding.imageButtonPrev.setOnClickListener(PrevClickListener())
        binding.imageButtonPlayback.setOnClickListener(PlaybackClickListener(state))
        binding.imageButtonNext.setOnClickListener(NextClickListener())
        binding.imageButtonRepeat.setOnClickListener(RepeatClickListener())
        binding.seekbarProgress.setOnSeekBarChangeListener(object : SimpleOnSeekbarChangeListener() {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only drags by the user send a seek command. Progress set by code does not
                // trigger a seek.
                if (fromUser) {
                    durationBinding(binding.textTimingStart, progress)
                    MusicStreamingServices.sendCommand(
                        seekBar.context,
                        MusicStreamingServices.ACTION_SEEK,
                        bundleOf(
                            MusicStreamingServices.KEY_SEEK_TIMING to progress
                        )
                    )
                }
            }
        })

        binding.textButtonDownload.setOnClickListener(DownloadClickListener(state, this))
        binding.buttonLyrics.setOnClickListener(LyricsClickListener(state, this))

        // Routes every Realm change of the playback state to onChange.
        state.addChangeListener(this)
        nowPlayingViewModel.downloadedItems.addChangeListener(downloadedItemsChanged)
        // Initial check, since the listeners above only fire on later changes.
        nowPlayingViewModel.checkDownloadedItem()

        binding.textSubtitle.setOnClickListener { navigateToChannelVideoFragment() }

        binding.imageButtonMoreAction.setOnClickListener {
            nowPlayingViewModel.queue.apply {
                ActionMenuBottomSheetDialog.show(
                    this,
                    fragmentManager = childFragmentManager
                )
            }
        }
    }

    /**
     * Starts the "purchase_song" flow and consumes the purchase. Once consumption finishes, it
     * records the song as purchased and starts its download.
     */
    internal fun showBuySongPopup(songId: String) {
        billingRepository.launchPurchase(
            requireActivity(), "purchase_song", null
        ) {
            billingRepository.launchConsume(it) {
                context?.toast(getString(R.string.text_thank_you_for_purchase_this_song))
                nowPlayingViewModel.updatePurchasedItem(songId)
                downloadSong(songId)
            }
        }
    }

    /**
     * Deletion happens only when the user confirms the dialog.
     */
    internal fun showDeleteDownloadDialog() {
        val dialog = confirm(requireContext(),
            getString(R.string.text_delete_downloaded_content),
            getString(R.string.text_are_you_sure),
            false
        )
        dialog.onConfirmed {
            nowPlayingViewModel.deleteDownloadedItem()
        }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app's bottom-sheet style before the dialog is created.
        setStyle(
            STYLE_NORMAL,
            R.style.AppBottomSheetDialogFragment
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the dialog fragment attaches the returned root itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_now_playing,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes each registration made in initializeVariable and setupUI.
        context?.unregisterReceiver(navigateChannelFragmentReceiver)
        nowPlayingViewModel.playbackState.removeChangeListener(this)
        nowPlayingViewModel.downloadedItems.removeChangeListener(downloadedItemsChanged)
        billingRepository.removeOnPremiumChangedListener(this)
    }

    /**
     * Only a change to premium triggers a redraw. Losing premium leaves the bindings as they are.
     */
    override fun onPremiumChanged(isPremium: Boolean) {
        if (isPremium) {
            binding.invalidateAll()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters, because setupUI uses the adapter and listeners set up here.
        initializeVariable()
        setupUI()
    }

    override fun onChange(t: RealmPlaybackState, changeSet: ObjectChangeSet?) {
        // Without a change set there are no changed fields to check, so nothing is redrawn.
        changeSet ?: return
        binding.invalidateAll()
        // A changed id means a different track, so lyrics and download status are fetched again.
        // Other field changes only need the redraw above.
        if (changeSet.isFieldChanged("id")) {
            nowPlayingViewModel.fetchLyrics()
            nowPlayingViewModel.checkDownloadedItem()
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The class name serves as the fragment tag.
            NowPlayingFragment().show(fragmentManager, NowPlayingFragment::class.java.name)
        }

        /**
         * Senders must use this exact action for the receiver's filter to match.
         */
        const val ACTION_NAVIGATE_TO_CHANNEL_FRAGMENT = "ACTION_NAVIGATE_TO_CHANNEL_FRAGMENT"
    }
}
