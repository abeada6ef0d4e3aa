package net.zallevel.dangerzone.sound;

import static org.junit.Assert.assertTrue;

import net.zallevel.dangerzone.EmptyWorld;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.world.Timer;

import org.junit.Test;
import org.lwjgl.openal.AL10;
import org.lwjgl.opengl.Display;
import org.newdawn.slick.openal.SoundStore;

public class SoundSystemTest {

	@Test
	public void aSoundDZ2BaseLoadsPlaysOnAnOpenALSource() throws Exception {
		// As DZ2.init does it for a client: the display and timer for the loading screens, the
		// sound system, then DZ2Base's preInit loads the sounds.
		ToyBox.MUSIC = false;
		ToyBox.SOUND = true;
		Display.create();
		DZ2.timer = new Timer(ToyBox.TICK_RATE);
		DZ2.startClient = true;
		DZ2.soundSystem = new SoundSystem();
		try {
			assertTrue(DZ2.soundSystem.isAudioFunctional());
			EmptyWorld.register();
			Sound.playDZ2Sound("hurt");
			// A source leaves its initial state once it plays, and stays out of it after the end.
			boolean played = false;
			for (int i = 0; i < SoundStore.get().getSourceCount(); i++) {
				played |= AL10.alGetSourcei(SoundStore.get().getSource(i), AL10.AL_SOURCE_STATE) != AL10.AL_INITIAL;
			}
			assertTrue("no source played", played);
		} finally {
			DZ2.soundSystem.destroy();
			DZ2.soundSystem = null;
			DZ2.startClient = false;
		}
	}
}
