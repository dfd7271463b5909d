package unnamed

import android.media.MediaPlayer
import java.io.File

/**
 * Resets the player, loads [audioFile] and starts playback; returns the player, or null if there is none.
 */
fun startAudio(owner: AudioPlayerHelper, audioFile: File): MediaPlayer? {

    return owner.mediaPlayer?.apply {
        // reset() lets a new source be set; prepare() blocks until loaded.
        reset()
        setDataSource(audioFile.absolutePath)
        prepare()
        start()
    }
}
