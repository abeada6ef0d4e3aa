/*
 * Wraps Slick2D's OpenAL sound store: clips are loaded from .wav or .ogg resources into a map
 * under an id, then played by id as effects or as music. Ogg clips are marked as music and refused
 * by playSFX, while playMusic accepts any loaded clip but drops the request while the previous
 * track is still playing. Every played clip is also kept in activeSounds, so destroy can stop it
 * before clearing the maps, the sound store, the OpenAL context and the MIDI synthesizer. Calls
 * made while audioFunctional is false only log an error.
 */
package net.zallevel.dangerzone.sound;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import net.zallevel.dangerzone.client.DZ2;
import org.galdafen.dangerzonegame.ReadMyFuckingFile;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.utils.DZ2Crash;

import org.lwjgl.openal.AL;
import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.openal.AudioLoader;
import org.newdawn.slick.openal.SoundStore;

public class SoundSystem {

	/**
	 * Set by init only when ToyBox.MUSIC is on; the wrapper constructor fills
	 * DZ2012Wrapper.midsys, which destroy later releases.
	 */
	public static DZ2012Wrapper sf2012wrapper;
	
    private final HashMap<String, Audio> sounds = new HashMap<>();
    private final HashMap<String, Boolean> isMusicMap = new HashMap<>();
    /**
     * Keyed by id plus System.nanoTime() so repeated plays of one clip get separate entries;
     * nothing removes them before destroy.
     */
    private final HashMap<String, Audio> activeSounds = new HashMap<>();
    private Audio currentMusic;
    private boolean audioFunctional;

    private static ReadMyFuckingFile rmff = new ReadMyFuckingFile();
    
    public SoundSystem() {
    	// Only a client initializes audio; otherwise the flag is set true without any sound store
    	// setup.
    	if (DZ2.startClient) {
    		audioFunctional = false;
    		init();
    	} else {
    		audioFunctional = true;
    	}
    }
    
    private void init() {
    	if (ToyBox.MUSIC == true){
    		sf2012wrapper = new DZ2012Wrapper();
    	}
        try {
            SoundStore.get().init();
            // soundWorks() decides the flag, so a store that inits without error but reports no
            // sound still leaves loading and playback disabled.
            audioFunctional = SoundStore.get().soundWorks();
            if (audioFunctional) {
            	if (ToyBox.DEBUG_PRINTS) System.out.println("Slick2D sound system initialized successfully");
            } else {
                System.err.println("Slick2D sound system not functional");
            }
        } catch (Exception e) {
        	System.err.println("Failed to initialize Slick2D audio: " + e.getMessage());
        	DZ2Crash.crashReport(e);
        	audioFunctional = false;
        }
    }

    public boolean loadSound(String soundId, String filePath) {
    	if (!audioFunctional) {
    		System.err.println("Cannot load sound: Slick2D audio system not functional");
    		return false;
    	}
    	
    	// The check ignores case, so hit.WAV and hit.wav both load.
    	String extension = getFileExtension(filePath).toLowerCase();
    	if (!extension.equals("wav") && !extension.equals("ogg")) {
    		if (ToyBox.DEBUG_PRINTS) System.err.println("Unsupported file format: " + extension);
    		return false;
    	}

    	Audio audio = loadSlickSound(soundId, filePath, extension);
    	if (audio == null) return false;
    	
        sounds.put(soundId, audio);
        // An ogg clip is stored as music, which makes playSFX refuse it later.
        isMusicMap.put(soundId, extension.equals("ogg"));
        if (ToyBox.DEBUG_PRINTS) System.out.println(filePath + " -> " + soundId);
        return true;
    }

    private Audio loadSlickSound(String soundId, String filePath, String extension) {
        try {
            Audio audio;
            String format = extension.toUpperCase();
            // Both branches read the resource through rmff and close the stream with
            // try-with-resources; only wav is wrapped in a BufferedInputStream first.
            if (extension.equals("wav")){
            	InputStream rawAudioStream = rmff.readMyFuckingFile(filePath);
                if (rawAudioStream == null) {
                    System.err.println("Resource not found: " + filePath);
                    return null;
                }
            	try (InputStream bufferedAudioStream = new BufferedInputStream(rawAudioStream)) {
            		audio = AudioLoader.getAudio(format, bufferedAudioStream);
            	}
            } else {
            	InputStream is = rmff.readMyFuckingFile(filePath);
            	if (is != null) {
            		try (InputStream in = is) {
            			audio = AudioLoader.getAudio(format, in);
            		}
            	} else {
                	System.err.println("Resource not found: " + filePath);
                	return null;
                }
            }
            return audio;
        } catch (Exception e) {
            // Any load failure is printed and turned into null, which loadSound reports as false
            // without storing the id.
            System.err.println("Error loading " + extension.toUpperCase() + " file: " + filePath);
            e.printStackTrace();
            return null;
        }
    }

    private String getFileExtension(String filePath) {
        // Only the last path element is examined, so a dot in a directory name does not count:
        // sfx.v2/hit gives an empty extension, and a/b.OGG gives OGG.
        String fileName = new File(filePath).getName();
        int dotIndex = fileName.lastIndexOf('.');
        return (dotIndex == -1) ? "" : fileName.substring(dotIndex + 1);
    }

    public void playSFX(String soundId) {
        playSFX(soundId, 1.0f, 1.0f);
    }

    public void playSFX(String soundId, float pitch) {
        playSFX(soundId, pitch, 1.0f);
    }

    public void playSFX(String soundId, float pitch, float volume) {
        if (!audioFunctional) {
        	System.err.println("Cannot play sound: " + soundId + " - Slick2D audio system not functional");
            return;
        }

        Audio audio = sounds.get(soundId);
        if (audio == null) {
        	System.err.println("Sound not found: " + soundId);
        	// An unknown id falls back to DZ2:Warning; if that is not loaded either, audio stays
        	// null and the play below fails inside the try, where it is only logged.
        	soundId = "DZ2:Warning";
        	audio = sounds.get(soundId);
        }

        Boolean isMusic = isMusicMap.get(soundId);
        if (isMusic != null && isMusic) {
            System.err.println("Use playMusic for music files: " + soundId);
            return;
        }

        // An out-of-range pitch or volume drops the sound rather than clamping it.
        if (pitch < 0.5f || pitch > 2.0f) {
            System.err.println("Pitch value out of range (0.5-2.0): " + pitch);
            return;
        }

        if (volume < 0.0f || volume > 1.0f) {
            System.err.println("Volume value out of range (0.0-1.0): " + volume);
            return;
        }

        try {
            audio.playAsSoundEffect(pitch, volume, false);
            activeSounds.put(soundId + System.nanoTime(), audio);
        } catch (Exception e) {
            System.err.println("Error playing sound: " + soundId + " - " + e.getMessage());
        }
    }

    public void playMusic(String soundId, float pitch, float volume, boolean loop) {
        if (!audioFunctional) {
        	System.err.println("Cannot play music: " + soundId + " - Slick2D audio system not functional");
            return;
        }

        Audio audio = sounds.get(soundId);
        if (audio == null) {
            System.err.println("Music not found: " + soundId);
            return;
        }

        if (pitch < 0.5f || pitch > 2.0f) {
            System.err.println("Pitch value out of range (0.5-2.0): " + pitch);
            return;
        }

        if (volume < 0.0f || volume > 1.0f) {
            System.err.println("Volume value out of range (0.0-1.0): " + volume);
            return;
        }

        try {
            // A new track is ignored, not queued, while the current one plays.
            if (currentMusic != null && currentMusic.isPlaying()) {
               return;
            }
            audio.playAsMusic(pitch, volume, loop);
            // Blocks the calling thread for 100 ms to give the track time to start before checking
            // it; currentMusic is set even when that check fails.
            Thread.sleep(100);
            if (!audio.isPlaying()) {
                System.err.println("Music " + soundId + " failed to start playing.");
            }
            currentMusic = audio;
            activeSounds.put(soundId + System.nanoTime(), audio);
        } catch (Exception e) {
            System.err.println("Error playing music: " + soundId + " - " + e.getMessage());
        }
    }

    public void destroy() {
        // Each teardown step has its own try, so a failure in one still lets the later ones run.
        if (currentMusic != null && currentMusic.isPlaying()) {
            try {
                currentMusic.stop();
            } catch (Exception e) {
                System.err.println("Error stopping current music: " + e.getMessage());
            }
            currentMusic = null;
        }

        for (Audio audio : activeSounds.values()) {
            try {
                if (audio.isPlaying()) {
                    audio.stop();
                }
            } catch (Exception e) {
                System.err.println("Error stopping sound: " + e.getMessage());
            }
        }
        activeSounds.clear();

        sounds.clear();
        isMusicMap.clear();
        
        try {
            SoundStore.get().clear();
        } catch (Exception e) {
            System.err.println("Error cleaning up SoundStore: " + e.getMessage());
        }
        
        try {
            if (AL.isCreated()) {
                AL.destroy();
                if (ToyBox.DEBUG_PRINTS) System.out.println("OpenAL context destroyed");
            }
        } catch (Exception e) {
            System.err.println("Error destroying OpenAL context: " + e.getMessage());
        }
        if (DZ2012Wrapper.midsys != null) DZ2012Wrapper.midsys.destroy();
    }

    public boolean isAudioFunctional() {
        return audioFunctional;
    }
}
