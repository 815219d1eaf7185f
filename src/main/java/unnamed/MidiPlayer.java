/*
 * Plays one MIDI resource in an endless loop as background music. The constructor builds and
 * prefetches the player; play and stop switch the playing flag, and stop returns early unless play
 * has run. release closes and nulls the player and stream, so any later play or stop call returns
 * early.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * 
 * Player used to play the background music
 * 
 */
public final class MidiPlayer {
	private Player player;
	private InputStream stream;
	
	public boolean playing;
	
	public MidiPlayer(String mediaFile) {
		try {
			stream = this.getClass().getResourceAsStream(mediaFile);
			player = Manager.createPlayer(stream, "audio/midi");
			if (player == null) {
				return;
			}

			player.setLoopCount(-1);// loop forever..
			// Realizing and prefetching here acquires the media resources up front, so start in
			// play has less work to do.
			player.realize();
			player.prefetch();
			playing = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stop() {
		if ((player == null) || (!playing)) {
			return;
		}

		try {
			player.stop();
			playing = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final void play() {
		// No player is made when the constructor fails; stop checks the same.
		if (player == null) {
			return;
		}

		try {
			playing = true;
			player.start();
		} catch (MediaException mex) {
			mex.printStackTrace();
		}
	}
	
	public final void release() {
		if (player != null) {
			player.close();
			player = null;
		}

		if (stream != null) {
			try {
				stream.close();
				stream = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		System.gc();
	}
}
