/*
 * Releases the player as soon as it finishes, so each result sound's MediaPlayer is used once.
 */
package app.api

import android.media.MediaPlayer

/**
 * Frees a Jackpot result sound once it has played (0 jackpot, 1 two of a kind).
 */
class SoundCompletionListener(private val code: Int) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        mp?.release()
    }
}
