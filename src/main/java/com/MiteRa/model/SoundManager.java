/*
 * Plays background music and short sound effects using the saved volume and mute settings. Music
 * works as a shuffled playlist of three raw tracks: playMusic starts a random remaining track and
 * removes it, refilling the list when it is empty. updateMusic, polled from outside, starts the
 * next track once the current one stops. Effects are loaded once into a SoundPool and played by
 * the play methods, each of which checks the effects mute flag first.
 */
package com.MiteRa.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.MiteRa.SAXMarbleFactory.R;

import java.util.ArrayList;

@SuppressLint("UseValueOf")
public class SoundManager {
	private MediaPlayer mediaPlayer;
	private ArrayList<Integer> musics;
	private boolean musicMute;
	private float volumeMusic;
	private float volumeFX;
	private Context context;
	private boolean onPause;
	private boolean fxMute;
	private SoundPool sounds;
	private int sound_insert;
	private int sound_warp;
	private int sound_miss;
	private int sound_button;
	private int sound_bonus;

	public SoundManager(Context context, SaveManager save) {
		this.context = context;
		this.onPause = false;
		this.volumeFX = save.getVolumeFX();
		this.volumeMusic = save.getVolumeMusic();
		this.musicMute = save.isMusicMute();
		this.fxMute = save.isFXMute();

		this.musics = new ArrayList<Integer>();
		// Music starts while the manager is being built, before the effect pool exists.
		playMusic();
		
		
		int maxStreams = 4;
		// At most four effects play at once; the last argument is the sample-rate quality.
		sounds = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);

		// The last load argument is the priority; the returned ids are what the play methods pass
		// to the pool.
		sound_insert = sounds.load(context, R.raw.insert, 1);
		sound_warp = sounds.load(context, R.raw.warp, 1);
		sound_miss = sounds.load(context, R.raw.miss, 1);
		sound_button = sounds.load(context, R.raw.button, 1);
		sound_bonus = sounds.load(context, R.raw.sound_bonus, 1);
	}

	/**
	 * The player is released only when music is not muted; the effects pool always is. onPause is
	 * set so updateMusic does not start a new track afterwards.
	 */
	public synchronized void clean() {
		if (!musicMute) {
			onPause = true;
			if (mediaPlayer != null)
				mediaPlayer.release();
		}
		sounds.release();
	}

	/**
	 * Meant to be polled. When the current track has ended and the game is not paused, the player
	 * is released and another track is chosen. Any exception thrown here is ignored.
	 */
	public synchronized void updateMusic() {
		if (!musicMute) {
			try {
				if (!onPause) {
					if (!mediaPlayer.isPlaying()) {
						mediaPlayer.release();
						playMusic();
					}
				}
			} catch (Exception e) {

			}
		}
	}

	private synchronized void initMusic() {
		if (!musicMute) {
			musics.add(new Integer(R.raw.music_home_light));
			musics.add(new Integer(R.raw.music_ditto_light));
			musics.add(new Integer(R.raw.music_yiourgh_light));
		}

	}

	private synchronized void playMusic() {
		if (!musicMute) {
			if (musics.size() == 0)
				initMusic();
			// Picks an index from 0 to size-1; with three tracks left, Math.random() returning 0.7
			// gives index 2.
			int rand = (int) (Math.random() * musics.size());
			mediaPlayer = MediaPlayer.create(context, musics.get(rand));
			// If the track cannot be created, music is marked muted, so later calls skip the
			// player until setMusicMute(false).
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(volumeMusic, volumeMusic);
				mediaPlayer.start();
				// Removing the played track means no track repeats until all three have played and
				// initMusic refills the list.
				musics.remove(rand);
			} else
				this.musicMute = true;
		}
	}

	public synchronized void pause() {
		if (!musicMute && mediaPlayer != null) {
			onPause = true;
			mediaPlayer.pause();
		}
	}

	public synchronized void play() {
		if (!musicMute && mediaPlayer != null) {
			mediaPlayer.start();
			onPause = false;
		}
	}

	public synchronized void playInsert() {
		if (!fxMute) {
			sounds.play(sound_insert, volumeFX, volumeFX, 1, 0, 1f);
		}
	}

	public synchronized void playBonus() {
		if (!fxMute) {
			sounds.play(sound_bonus, volumeFX, volumeFX, 1, 0, 1f);
		}
	}

	public synchronized void playWarp() {
		if (!fxMute) {
			sounds.play(sound_warp, volumeFX, volumeFX, 1, 0, 1f);
		}
	}

	public synchronized void playButton() {
		if (!fxMute) {
			sounds.play(sound_button, volumeFX, volumeFX, 1, 0, 1f);
		}
	}

	public synchronized void playMiss() {
		if (!fxMute) {
			sounds.play(sound_miss, volumeFX, volumeFX, 1, 0, 1f);
		}
	}

	public synchronized void setVolumeMusic(float volume) {
		this.volumeMusic = volume;
		// The new volume applies at once to the current track and is reused by playMusic for later
		// tracks.
		if (!musicMute)
			mediaPlayer.setVolume(volumeMusic, volumeMusic);
	}

	public synchronized void setVolumeFX(float volume) {
		this.volumeFX = volume;
	}

	public synchronized void setMusicMute(boolean value) {
		this.musicMute = value;
		// Muting releases the player; unmuting releases any old player and starts a fresh random
		// track.
		if (musicMute) {
			if (mediaPlayer != null)
				mediaPlayer.release();
		} else {
			if (mediaPlayer != null)
				mediaPlayer.release();
			playMusic();
		}
	}

	/**
	 * The flag is read on each play call, so the change applies from the next effect.
	 */
	public void setFXMute(boolean value) {
		this.fxMute = value;
	}
}
