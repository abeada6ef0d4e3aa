/*
 * Checks that constructing DZ2012Wrapper leaves its static SF2012 with an open synthesizer holding
 * a "Silent" instrument, that playing a MIDI loads a one-track sequence, and that destroy closes
 * sequencer and synthesizer.
 */
package org.galdafen.dangerzonegame.dangerutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.sound.midi.Instrument;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

import net.zallevel.dangerzone.sound.DZ2012Wrapper;

import org.junit.Test;

public class SF2012Test {

	@Test
	public void playsAMidiThroughTheSoundfontAndIsDestroyed() throws Exception {
		new DZ2012Wrapper();
		SF2012 midsys = DZ2012Wrapper.midsys;
		Synthesizer synth = midsys.synth;
		Sequencer sequencer = midsys.sequencer;
		assertTrue(synth.isOpen());
		boolean loaded = false;
		for (Instrument i : synth.getLoadedInstruments()) {
			// The OR keeps loaded true once any instrument matches, whatever its position.
			loaded |= i.getName().equals("Silent");
		}
		assertTrue("the soundfont's instrument isn't loaded", loaded);
		DZ2012Wrapper.playMIDI("music/D_ANIMAL.MID");
		assertEquals(1, sequencer.getSequence().getTracks().length);
		midsys.destroy();
		assertFalse(sequencer.isOpen());
		assertFalse(synth.isOpen());
	}
}
