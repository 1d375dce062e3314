/*
 * Plays one local video file full-screen in a single-window layout, with a seek bar, elapsed and
 * total time labels and a play/pause button. The player is built lazily from the intent's path and
 * reports back through two callbacks: onTriple carries state changes that switch the button icon,
 * the controls and the timer, and onPair carries the current play timestamp that moves the seek
 * bar and elapsed label. Clicks read the player's state to choose pause, resume or restart. The
 * lifecycle methods pause, resume and release the player, and launch is the way in.
 */
package com.module.localmedia.localvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.AppCompatSeekBar
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import com.lib.FunSDK
import com.media.callback.IntTripleCallback
import com.media.callback.StringPairCallback
import com.media.video.RecordPlayer
import com.media.video.MultiWinLayout
import com.mobile.myeye.utils.TimeFormatUtils
import com.smarthome.base.BaseActivity
import com.smarthome.base.BasePresenter
import com.smarthome.util.ViewUtils
import com.xm.xmsmarthome.R
import java.lang.ref.WeakReference
import java.util.Calendar

class LocalFishPlayActivity : BaseActivity<BasePresenter<LocalFishPlayActivity>>(), StringPairCallback, IntTripleCallback,
    MultiWinLayout.MultiWinListener {
    /**
     * Built on first access, which is the listener call in bindPlayer during onCreate; the seek
     * bar callbacks only touch it later, when the user drags.
     */
    private val mLocalPlayer: RecordPlayer by lazy(PlayerFactory())
    private val localPresenter = PlayHandler(this, WeakReference(this))

    // Creates the player for the video file passed in the intent
    private inner class PlayerFactory : () -> RecordPlayer {
            override fun invoke(): RecordPlayer =
                RecordPlayer(this@LocalFishPlayActivity, 1, getIntent().getStringExtra(videoPathKey))
    }

    override fun getLayoutId(): Int = R.layout.activity_localfish_play

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        bindPlayer()
    }


    private fun initViews(){
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // One window, matching the single-element player array handed over in bindPlayer.
        findViewById<MultiWinLayout>(R.id.playLayout)!!.setViewCount(1)
        findViewById<MultiWinLayout>(R.id.playLayout)!!.setOnMultiWndListener(this)
        findViewById<AppCompatImageButton>(R.id.statusBtn)!!.setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.backBtn)!!.setOnClickListener(this)

        findViewById<AppCompatSeekBar>(R.id.progressBar)!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            // Stops the timer and pauses while the thumb is dragged, so the playing video does not
            // keep moving while a new position is chosen.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                localPresenter.stopTimer()
                mLocalPlayer.pause()
            }

            // Progress is in seconds, because max is set to the duration and onPair writes seconds
            // since the start, so it goes straight to seekTo.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    val playTime = it.progress
                    mLocalPlayer.seekTo(playTime)
                }
            }
        })

    }

    private fun bindPlayer() {
        mLocalPlayer.setStateListener(this)
        mLocalPlayer.setPlayTimeListener(this)
        findViewById<MultiWinLayout>(R.id.playLayout)!!.setPlayers(arrayOf(mLocalPlayer))
        startPlayback()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v) {
                // The clicked view is compared by equality with the looked-up button.
                findViewById<AppCompatImageButton>(R.id.statusBtn)!! -> {
                    // player state: 0 playing, 1 paused, 4 completed
                    when (mLocalPlayer.getState(0)) {
                        0 -> {
                            showView()
                            mLocalPlayer.pause()
                        }
                        1 -> startPlayback()
                        // Controls are hidden for the restart; showView brings them back when
                        // onTriple reports state 0.
                        4 -> {
                            hideControls()
                            startPlayback()
                        }
                    }
                }
                findViewById<AppCompatImageButton>(R.id.backBtn)!! -> {
                    finish()
                }
            }
        }
    }

    override fun onTriple(playerKind: Int, wndIndex: Int, state: Int) {
        // The player state: 0 playing, 1 paused, 4 completed.
        when (state) {
            // Runs each time playback reaches the playing state, so the seek bar range and
            // total-time label are refreshed from the current duration.
            0 -> {
                findViewById<AppCompatSeekBar>(R.id.progressBar)!!.max = mLocalPlayer.duration
                // At 3600 seconds or more the elapsed label is reset to an hours format; shorter
                // videos keep the label as it is.
                if (mLocalPlayer.duration >= 3600) {
                    val minTimeTxt = findViewById<TextView>(R.id.minTimeTxt)!!
                    minTimeTxt.text = "00:00:00"
                }
                val maxTimeTxt = findViewById<TextView>(R.id.maxTimeTxt)!!
                maxTimeTxt.text = TimeFormatUtils.formatDurationShort(mLocalPlayer.duration)

                localPresenter.startTimer()
                showView()
                findViewById<AppCompatImageButton>(R.id.statusBtn)!!.setImageResource(R.drawable.icon_pause)
            }
            1 -> {
                showView()
                localPresenter.stopTimer()
                findViewById<AppCompatImageButton>(R.id.statusBtn)!!.setImageResource(R.drawable.playback_play_sel)
            }
            4 -> {
                if (!isFinishing) {
                    showShortToast(FunSDK.TS("Play_completed"))
                    showView()
                    localPresenter.stopTimer()
                    findViewById<AppCompatImageButton>(R.id.statusBtn)!!.setImageResource(R.drawable.playback_play_sel)
                }
            }
        }
    }


    /**
     * days holds year, month and day, and times holds hour, minute and seconds, of which only the
     * first two characters are read. Any non-numeric part throws NumberFormatException, and
     * shorter arrays throw an index error.
     */
    override fun onPair(days: Array<String>, times: Array<String>) {
        val year = Integer.parseInt(days[0])
        val month = Integer.parseInt(days[1])
        val day = Integer.parseInt(days[2])
        val hour = Integer.parseInt(times[0])
        val minute = Integer.parseInt(times[1])
        var second = Integer.parseInt(times[2].substring(0, 2))
        val cal = Calendar.getInstance()
        // Calendar months start at 0, hence month - 1.
        cal.set(year, month - 1, day, hour, minute, second)
        // Example: if the timestamp is 1700000090 epoch seconds and startTime is 1700000000,
        // second becomes 90, and both the label and the seek bar show 90 seconds in.
        second = (cal.timeInMillis / 1000 - mLocalPlayer.startTime).toInt()
        val minTimeText = findViewById<TextView>(R.id.minTimeTxt)!!
        minTimeText.text = TimeFormatUtils.formatDurationShort(second)
        val progressBar = findViewById<AppCompatSeekBar>(R.id.progressBar)!!
        progressBar.progress = second
    }

    fun hideControls() {
        ViewUtils.setVisibility(findViewById<AppCompatSeekBar>(R.id.progressBar)!!, View.GONE)
        ViewUtils.setVisibility(findViewById<TextView>(R.id.minTimeTxt)!!, View.GONE)
        ViewUtils.setVisibility(findViewById<TextView>(R.id.maxTimeTxt)!!, View.GONE)
        ViewUtils.setVisibility(findViewById<AppCompatImageButton>(R.id.statusBtn)!!, View.GONE)
    }

    private fun showView() {
        ViewUtils.setVisibility(findViewById<AppCompatSeekBar>(R.id.progressBar)!!, View.VISIBLE)
        ViewUtils.setVisibility(findViewById<TextView>(R.id.minTimeTxt)!!, View.VISIBLE)
        ViewUtils.setVisibility(findViewById<TextView>(R.id.maxTimeTxt)!!, View.VISIBLE)
        ViewUtils.setVisibility(findViewById<AppCompatImageButton>(R.id.statusBtn)!!, View.VISIBLE)
    }

    /**
     * Every start is followed by unmute on window 0, so resumed or restarted playback always has
     * sound.
     */
    private fun startPlayback() {
        mLocalPlayer.start()
        mLocalPlayer.unmute(0)
    }

    override fun onWndMaximized(wnd: Int, max: Boolean) {

    }

    override fun onWndSelected(wnd: Int, selected: Boolean): Boolean {

        return false
    }

    /**
     * A long press on the video shows the controls again and restarts the timer.
     */
    override fun onWndLongPress(v: View?, e: MotionEvent?): Boolean {
        localPresenter.startTimer()
        showView()
        return true
    }

    /**
     * Returning true consumes every touch on the video window.
     */
    override fun onWndTouch(v: View?, e: MotionEvent?): Boolean {
        return true
    }


    override fun onResume() {
        super.onResume()
        // Resumes only a paused player, so a video that has completed is not restarted on return.
        if (mLocalPlayer.getState(0) == 1) {
            startPlayback()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses only while playing; onResume then picks it up again through state 1.
        if (mLocalPlayer.getState(0) == 0) {
            mLocalPlayer.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released before the timer is stopped.
        mLocalPlayer.destroy()
        localPresenter.stopTimer()
    }

    companion object {
        /**
         * Same key the launch intent writes and PlayerFactory reads.
         */
        private val videoPathKey = "videoPath"

        @JvmStatic
        fun launch(filePath: String, context: Context) {
            // Empty paths and paths not ending in ".fvideo" make takeIf yield null, so nothing is
            // started and no error is reported.
            filePath.takeIf { !TextUtils.isEmpty(it) && it.endsWith(".fvideo") }
                ?.also {
                    val intent = Intent(context, LocalFishPlayActivity::class.java)
                    intent.putExtra(videoPathKey, filePath)
                    context.startActivity(intent)
                }

        }

        fun getVideoPathKey() = videoPathKey


    }


}
