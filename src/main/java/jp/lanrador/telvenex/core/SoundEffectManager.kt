/*
 * Plays short sound effects through one SoundPool kept in the companion object. initialize builds
 * the pool and loads a fixed set of raw resources, recording each loaded sound id in soundIds.
 * playOnce and playLooped look those ids up, and a looped play also records its stream id so
 * pauseSound can find it. release discards the pool and the shared instance, so the next
 * getInstance returns a new object that needs initialize again before anything plays.
 */
package jp.lanrador.telvenex.core

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.util.SparseIntArray
import com.telvenex.app.R
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.Logger

class SoundEffectManager private constructor() {
    private lateinit var context: Context

    /**
     * The null check makes repeat calls do nothing while the pool exists. The loads must come
     * after createSoundPool, since loadSound skips its work without a pool and needs the context
     * that createSoundPool stores.
     */
    fun initialize(context: Context) {
        if (soundPool == null) {
            this.createSoundPool(context)
            loadSound(R.raw.audiostock_109005_6sec)
            loadSound(R.raw.btn_se)
            loadSound(R.raw.error_3)
            loadSound(R.raw.order_send_comp)
            loadSound(R.raw.order_add)
            loadSound(R.raw.order_popup)
            loadSound(R.raw.qr_scan_se)
            loadSound(R.raw.ticket_complete)
        }
    }

    fun release() {
        if (soundPool != null) {
            Logger.debug("SEManager destroy")
            soundPool!!.release()
            soundPool = null
            soundIds.clear()
            instance = null
        }
    }

    // Maps a sound resource id to its loaded sound id; a negated resource id maps to the stream id of a looped play.
    private val soundIds = SparseIntArray()

    fun createSoundPool(context: Context) {
        this.context = context
        if (soundPool == null) {
            soundPool = SoundPool.Builder().setMaxStreams(10)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build()
                )
                .build()
        }
    }

    fun loadSound(soundResId: Int) {
        if (soundPool != null) {
            Logger.debug("SEManager load:$soundResId")
            soundIds.put(soundResId, soundPool!!.load(this.context, soundResId, 1))
        }
    }

    /**
     * The stream id is read from the negated key that a looped play writes, so resource 5 is found
     * under -5; if no looped play was recorded, the lookup yields 0. The entry is kept after
     * pausing, so the next looped play of the same resource overwrites it.
     */
    fun pauseSound(soundResId: Int) {
        Logger.logError("SEManager pause:$soundResId")
        if (soundPool != null) {
            try {
                soundPool!!.pause(soundIds[-soundResId])
            } catch (t: Throwable) {
                Logger.error("error", t)
            }
        }
    }

    fun playOnce(soundResId: Int) {
        playSound(soundResId, 0)
    }

    fun playLooped(soundResId: Int) {
        playSound(soundResId, -1)
    }

    /**
     * loop 0 plays once and -1 repeats until paused. context is read before the pool check, so
     * initialize must have run on this instance. Nothing plays when the sound setting is off or
     * the ringer is not in normal mode.
     */
    private fun playSound(soundResId: Int, loop: Int) {
        if (!AppPreferences.isSoundEnabled(context)) {
            return
        }
        if (!AppUtils.isRingerNormal(this.context)) {
            return
        }

        Logger.logError("SEManager play:$soundResId")
        if (soundPool != null) {
            try {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val currentVolume =
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                Logger.debug("volume:$currentVolume")
                // Volume follows the music stream: at level 7 of 15 both channels get about 0.47,
                // and at level 0 the effect is silent.
                val volume = currentVolume.toFloat() / audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                )
                val streamId = soundPool!!.play(
                    soundIds[soundResId],
                    volume,
                    volume,
                    0,
                    loop,
                    1.0f
                )
                if (loop == -1) {
                    soundIds.put(-soundResId, streamId)
                }
            } catch (t: Throwable) {
                Logger.error("error", t)
            }
        }
    }

    companion object {
        private var instance: SoundEffectManager? = null
        private var soundPool: SoundPool? = null
        fun getInstance(): SoundEffectManager? {
            if (instance == null) {
                instance = SoundEffectManager()
            }
            return instance
        }
    }
}
