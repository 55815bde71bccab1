/*
 * Plays a sound resource on a loop, starting with startsound and freeing it with stopsound. Once
 * stopsound has run, the player is null, so startsound must not be called again.
 */
package quametec;

import android.content.Context;
import android.media.MediaPlayer;

public class AnimationSound {

    MediaPlayer mpsound;

    AnimationSound(Context con, int soundid) {
        mpsound = MediaPlayer.create(con, soundid);
    }

    public void startsound() {
        mpsound.start();
        mpsound.setLooping(true);
    }

    public void stopsound() {
        if (mpsound != null) {
            if (mpsound.isPlaying()) {
                mpsound.stop();
                mpsound.setLooping(true);
            }
            // The player is released even when it is not playing. Nulling it makes a second
            // stopsound call do nothing.
            mpsound.release();
            mpsound = null;
        }
    }

}
