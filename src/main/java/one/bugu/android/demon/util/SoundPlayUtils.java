/*
 * Holds one static SoundPool with up to 10 streams, loads a raw sound in init and plays sample ID
 * 1 in play. init must be called before play, which does nothing while the pool is null. Each init
 * call loads the sound again into the same pool.
 */
package one.bugu.android.demon.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import one.bugu.android.demon.R;

public class SoundPlayUtils {
    private static SoundPool mSoundPlayer;

    @SuppressLint("StaticFieldLeak")
    private static SoundPlayUtils soundPlayUtils;

    public static void init(Context context) {
        if (soundPlayUtils == null) {
            soundPlayUtils = new SoundPlayUtils();
        }
        if (mSoundPlayer == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(10);
                mSoundPlayer = builder.build();
            } else {
                mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 1);
            }
        }
        mSoundPlayer.load(context, R.raw.alipay, 1);
    }

    public static void play() {
        if (mSoundPlayer != null) {
            // Plays sample ID 1 at full left and right volume, priority 0, no loop and rate 1.0.
            mSoundPlayer.play(1, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }
}
