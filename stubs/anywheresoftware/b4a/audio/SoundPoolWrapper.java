// Replacement of B4A's SoundPool object, on android.media.SoundPool.
package anywheresoftware.b4a.audio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class SoundPoolWrapper {
    private SoundPool pool;

    public void Initialize(int maxStreams) {
        pool = new SoundPool(maxStreams, android.media.AudioManager.STREAM_MUSIC, 0);
    }

    public int Load(String dir, String fileName) throws IOException {
        if (File.getDirAssets().equals(dir)) {
            try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
                return pool.load(fd, 1);
            }
        }
        return pool.load(new java.io.File(dir, fileName).toString(), 1);
    }

    public int Play(int loadId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        return pool.play(loadId, leftVolume, rightVolume, priority, loop, rate);
    }
}
