package org.galdafen.dangerzonegame.dangerutils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

/**
 * Plays MIDI sequences on a javax.sound.midi synthesizer that holds the instruments of a
 * SoundFont. Failures are printed and leave the player silent; nothing is thrown.
 */
public class SF2012 {
	Synthesizer synth;
	Sequencer sequencer;

	/**
	 * Opens the synthesizer, loads every instrument of the soundfont into it and wires a sequencer
	 * to it. The stream is read whole and closed.
	 */
	public SF2012(InputStream soundfont){
		try {
			synth = MidiSystem.getSynthesizer();
			synth.open();
			if(soundfont == null) throw new IOException("No soundfont stream");
			try {
				if(!synth.loadAllInstruments(MidiSystem.getSoundbank(new BufferedInputStream(soundfont)))){
					System.err.println("The synthesizer refused the soundfont");
				}
			} finally {
				soundfont.close();
			}
			sequencer = MidiSystem.getSequencer(false);
			sequencer.open();
			sequencer.getTransmitter().setReceiver(synth.getReceiver());
		} catch (MidiUnavailableException | InvalidMidiDataException | IOException e) {
			System.err.println("MIDI music unavailable: " + e.getMessage());
			destroy();
		}
	}

	/**
	 * Starts the sequence from the stream and closes the stream. Only one track plays at a time:
	 * a request made while one is playing is ignored.
	 */
	public void playMIDI(InputStream midi){
		if(midi == null) return;
		try {
			if(sequencer != null && !sequencer.isRunning()){
				sequencer.setSequence(new BufferedInputStream(midi));
				sequencer.setTickPosition(0);
				sequencer.start();
			}
		} catch (InvalidMidiDataException | IOException e) {
			System.err.println("Can't play MIDI: " + e.getMessage());
		} finally {
			try {
				midi.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops the music and closes the sequencer and synthesizer. Calling it again does nothing.
	 */
	public void destroy(){
		if(sequencer != null) sequencer.close();
		if(synth != null) synth.close();
		sequencer = null;
		synth = null;
	}
}
