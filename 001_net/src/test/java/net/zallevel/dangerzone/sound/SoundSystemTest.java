package net.zallevel.dangerzone.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.client.DZ2Base;
import net.zallevel.dangerzone.fun.ToyBox;

import org.junit.Test;

public class SoundSystemTest {

	private static Map<?, ?> map(SoundSystem s, String name) throws Exception {
		Field f = SoundSystem.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Map<?, ?>) f.get(s);
	}

	@Test
	public void loadsEverySoundDZ2BaseRegistersAndPlaysOne() throws Exception {
		DZ2.startClient = true;
		ToyBox.MUSIC = false;
		ToyBox.SOUND = true;
		DZ2.soundSystem = new SoundSystem();
		try {
			assertTrue(DZ2.soundSystem.isAudioFunctional());
			Method load = DZ2Base.class.getDeclaredMethod("loadSounds");
			load.setAccessible(true);
			load.invoke(new DZ2Base());
			Map<?, ?> sounds = map(DZ2.soundSystem, "sounds");
			assertEquals(17, sounds.size());
			assertTrue(sounds.containsKey("DZ2:hurt") && sounds.containsKey("DZ2:Level Skill"));
			Sound.playDZ2Sound("hurt");
			assertEquals(1, map(DZ2.soundSystem, "activeSounds").size());
		} finally {
			DZ2.soundSystem.destroy();
			DZ2.soundSystem = null;
			DZ2.startClient = false;
		}
	}
}
