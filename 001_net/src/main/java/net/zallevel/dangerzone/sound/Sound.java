/*
 * Static front end to DZ2.soundSystem, where each load or play call does nothing while that system
 * is null, and playback also needs ToyBox.SOUND. Ids given to the DZ2 variants get a "DZ2:"
 * prefix. Effects get a random pitch between 0.8 and 1.2 unless the NoShift variant is used, and
 * music plays once without looping. Background MIDI tracks registered with addMusic are picked at
 * random by playMusicIfReady, which goes through DZ2012Wrapper instead.
 */
package net.zallevel.dangerzone.sound;

import java.util.ArrayList;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.fun.ToyBox;

import org.galdafen.dangerzonegame.dangerutils.RNG;

public class Sound {

	private static int musicTicks = 0;
	
	public static ArrayList<String> music = new ArrayList<String>();
	
	public static void loadSound(String s, String path){
		if (DZ2.soundSystem != null) DZ2.soundSystem.loadSound(s, path);
	}
	
	public static void addMusic(String path) {
		music.add(path);
	}
	
	public static void playDZ2Sound(String s){
		if (ToyBox.SOUND && DZ2.soundSystem != null) DZ2.soundSystem.playSFX("DZ2:" + s, RNG.randomFloat(0.8f, 1.2f));
	}
	
	public static void playNonDZ2Sound(String s){
		if (ToyBox.SOUND && DZ2.soundSystem != null) DZ2.soundSystem.playSFX(s, RNG.randomFloat(0.8f, 1.2f));
	}
	
	/**
	 * Volume falls off with the square of distance past 2 blocks. With d = max(dist - 2, 1) / 8,
	 * squared and at least 1, the result is vol / d. A source 10 blocks away plays at full vol,
	 * and one 18 away plays at vol / 4. At 258 blocks or more it plays silent.
	 */
	public static void playLocalSound(String s, double x, double y, double z, float vol){
		if (ToyBox.SOUND && DZ2.soundSystem != null) {
			double distanceFromPlayer = DZ2.thePlayer.getDistanceFromEntityCenter(x, y, z);
			// The factor is 10 / 10 = 1, so the multiply at the end leaves the volume unchanged.
			float distanceFromPlayerMod = 10.0f;
			distanceFromPlayerMod = distanceFromPlayerMod /10.0f;
			distanceFromPlayer = distanceFromPlayer - 2.0d;
			if (distanceFromPlayer < 1){
				distanceFromPlayer = 1;
			}
			distanceFromPlayer = distanceFromPlayer / 8.0d;
			distanceFromPlayer = distanceFromPlayer * distanceFromPlayer;
			if (distanceFromPlayer < 1.0d){
				distanceFromPlayer = 1.0d;
			}
			if (distanceFromPlayer < 1024.0d){
				distanceFromPlayer = vol / distanceFromPlayer;
				distanceFromPlayer *= distanceFromPlayerMod;
			} else {
				distanceFromPlayer = 0;
			}
			// playSFX rejects a volume above 1, so with vol above 1 a nearby source is not heard
			// until distance scales it down to 1 or below.
			DZ2.soundSystem.playSFX(s, RNG.randomFloat(0.8f, 1.2f), (float) distanceFromPlayer);
		}
	}
	
	public static void playDZ2SoundNoShift(String s){
		if (ToyBox.SOUND && DZ2.soundSystem != null) DZ2.soundSystem.playSFX("DZ2:" + s, RNG.randomFloat(1.0f, 1.0f));
	}
	
	public static void playNonDZ2SoundNoShift(String s){
		if (ToyBox.SOUND && DZ2.soundSystem != null) DZ2.soundSystem.playSFX(s, RNG.randomFloat(1.0f, 1.0f));
	}
	
	public static void playDZ2Music(String s){
		if (ToyBox.SOUND && DZ2.soundSystem != null) DZ2.soundSystem.playMusic("DZ2:" + s, 1.0f, 1.0f, false);
	}
	
	public static void playNonDZ2Music(String s){
		if (ToyBox.SOUND && DZ2.soundSystem != null) DZ2.soundSystem.playMusic(s, 1.0f, 1.0f, false);
	}
	
	public static void playMusicIfReady() {
		// Counts calls: the 101st call resets the counter and starts a track, and this path skips
		// the ToyBox.SOUND check.
		musicTicks++;
		if (musicTicks > 100) {
			musicTicks = 0;
			DZ2012Wrapper.playMIDI(music.get(RNG.randomInt(0, music.size() - 1)));
		}
	}
}
