// Stand-in for the generated-code runtime (anywheresoftware.b4a), which no registry serves:
// Android's SoundPool, loading sounds from the assets or from a folder.
package anywheresoftware.b4a.audio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.IOException;

public class SoundPoolWrapper {
	private SoundPool pool;

	public void Initialize(int maxStreams) {
		pool = new SoundPool.Builder().setMaxStreams(maxStreams).build();
	}

	public boolean IsInitialized() {
		return pool != null;
	}

	/** Returns the sound id that Play takes. */
	public int Load(String dir, String fileName) throws IOException {
		if (dir.equals(Common.File.getDirAssets())) {
			try (AssetFileDescriptor asset = BA.applicationContext.getAssets().openFd(fileName)) {
				return pool.load(asset, 1);
			}
		}
		return pool.load(new java.io.File(dir, fileName).getPath(), 1);
	}

	/** Returns the stream id, 0 when the sound could not be played. */
	public int Play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		return pool.play(soundId, leftVolume, rightVolume, priority, loop, rate);
	}
}
