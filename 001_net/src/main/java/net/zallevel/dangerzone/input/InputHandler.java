/*
 * Turns keyboard and mouse-wheel input into hotbar selection over slots 0 to 8 of the player's
 * inventory. Each change plays the switch sound.
 */
package net.zallevel.dangerzone.input;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.sound.Sound;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class InputHandler {

	/**
	 * Reads the key of the current LWJGL keyboard event, so it only makes sense while events are
	 * being polled. Key 1 selects slot 0 and key 9 selects slot 8.
	 */
	public void handleHotbarInput() {
		if (Keyboard.getEventKey() == Keyboard.KEY_1) {
			selectHotbarSlot(0);
		}

		if (Keyboard.getEventKey() == Keyboard.KEY_2) {
			selectHotbarSlot(1);
		}

		if (Keyboard.getEventKey() == Keyboard.KEY_3) {
			selectHotbarSlot(2);
		}

		if (Keyboard.getEventKey() == Keyboard.KEY_4) {
			selectHotbarSlot(3);
		}

		if (Keyboard.getEventKey() == Keyboard.KEY_5) {
			selectHotbarSlot(4);
		}

		if (Keyboard.getEventKey() == Keyboard.KEY_6) {
			selectHotbarSlot(5);
		}

		if (Keyboard.getEventKey() == Keyboard.KEY_7) {
			selectHotbarSlot(6);
		}

		if (Keyboard.getEventKey() == Keyboard.KEY_8) {
			selectHotbarSlot(7);
		}

		if (Keyboard.getEventKey() == Keyboard.KEY_9) {
			selectHotbarSlot(8);
		}
	}

	/**
	 * Scrolling down (negative delta) moves to the next slot and wraps 8 to 0; scrolling up wraps
	 * 0 to 8. For example, slot 8 scrolled down gives slot 0. getDWheel reports movement since its
	 * last call, so each call consumes the delta.
	 */
	public void handleBlockSwitching(LocalPlayer player) {
		int dWheel = Mouse.getDWheel();
		if (dWheel != 0) {
			int currentSlot = player.inventory.selectedSlot;
			if (dWheel < 0) {
				Sound.playDZ2Sound("switchTab");
				currentSlot++;
				if (currentSlot > 8) {
					currentSlot = 0;
				}
			} else {
				currentSlot--;
				if (currentSlot < 0) {
					currentSlot = 8;
				}
				Sound.playDZ2Sound("switchTab");
			}
			player.inventory.selectSlot(currentSlot);
		}
	}

	/**
	 * Acts on DZ2.thePlayer, not on a player passed in.
	 */
	private void selectHotbarSlot(int slot) {
		DZ2.thePlayer.inventory.selectSlot(slot);
		Sound.playDZ2Sound("switchTab");
	}
}
