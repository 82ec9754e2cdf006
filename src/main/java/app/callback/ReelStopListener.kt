/*
 * A fun interface, so a caller can pass a lambda for the reel-stopped event.
 */
package app.callback

/**
 * Told when a Jackpot reel has stopped on its final image.
 */
fun interface ReelStopListener {
    fun onReelStopped()
}
