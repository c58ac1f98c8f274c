/*
 * Stand-in for the phone's Nokia API (com.nokia.mid.sound), which no registry serves. The
 * phone's speaker is a device, so nothing is heard: the stand-in only keeps the state that the
 * game reads, playing from play until stop.
 */
package com.nokia.mid.sound;

public class Sound {

	private static final int SOUND_PLAYING = 0;
	private static final int SOUND_STOPPED = 1;

	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		state = SOUND_STOPPED;
	}

	public void setGain(int gain) {
	}

	public void play(int loop) {
		state = SOUND_PLAYING;
	}

	public void stop() {
		state = SOUND_STOPPED;
	}

	public int getState() {
		return state;
	}
}
