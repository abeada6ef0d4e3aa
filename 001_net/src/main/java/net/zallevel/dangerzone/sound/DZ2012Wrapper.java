/*
 * Loads the /GUS.SF2 soundfont into the static midsys when constructed, and playMIDI streams a
 * file through it, so a constructor call must come first.
 */
package net.zallevel.dangerzone.sound;

import org.galdafen.dangerzonegame.ReadMyFuckingFile;

import org.galdafen.dangerzonegame.dangerutils.SF2012;

public class DZ2012Wrapper {
	
	public static SF2012 midsys;
	
	private static ReadMyFuckingFile rmff = new ReadMyFuckingFile();
	
	public DZ2012Wrapper(){
		midsys = new SF2012(rmff.readMyFuckingFile("/GUS.SF2"));
	}
	
	public static void playMIDI(String s){
		midsys.playMIDI(rmff.readMyFuckingFile(s));
	}
	
}
