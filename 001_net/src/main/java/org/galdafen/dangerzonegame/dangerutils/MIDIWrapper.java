package org.galdafen.dangerzonegame.dangerutils;

import org.galdafen.dangerzonegame.ReadMyFuckingFile;

/**
 * A wrapper for the MIDI system that DangerZone uses to play MIDIs.
 *
 */
public class MIDIWrapper{

	private static ReadMyFuckingFile rmff= new ReadMyFuckingFile();
    /**
     * Static, so each new MIDIWrapper replaces the soundfont for all callers.
     */
    public static SF2012 midsys;
	
    /**
     * Creates a new MIDIWrapper instance, with the soundfont which will be used to decode the instruments.
     * @param soundfont the soundfont which will be used
     */
    public MIDIWrapper(String soundfont){
    	midsys=new SF2012(rmff.readMyFuckingFile(soundfont));
    }
    
    /**
     * Plays a MIDI
     * @param path the path to the file you want to play
     */
	public static void playMIDI(String path) {
		// A MIDIWrapper must be constructed first, since midsys starts null.
		midsys.playMIDI(rmff.readMyFuckingFile(path));
	}
}
