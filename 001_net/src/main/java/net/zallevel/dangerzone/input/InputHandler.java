package net.zallevel.dangerzone.input;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.sound.Sound;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class InputHandler {

	/**
	 * Event keys 2 to 10 are LWJGL's KEY_1 to KEY_9 and map to hotbar slots 0 to 8.
	 */
	public void handleHotbarInput() {
		if (Keyboard.getEventKey() == 2) {
			selectHotbarSlot(0);
		}

		if (Keyboard.getEventKey() == 3) {
			selectHotbarSlot(1);
		}

		if (Keyboard.getEventKey() == 4) {
			selectHotbarSlot(2);
		}

		if (Keyboard.getEventKey() == 5) {
			selectHotbarSlot(3);
		}

		if (Keyboard.getEventKey() == 6) {
			selectHotbarSlot(4);
		}

		if (Keyboard.getEventKey() == 7) {
			selectHotbarSlot(5);
		}

		if (Keyboard.getEventKey() == 8) {
			selectHotbarSlot(6);
		}

		if (Keyboard.getEventKey() == 9) {
			selectHotbarSlot(7);
		}

		if (Keyboard.getEventKey() == 10) {
			selectHotbarSlot(8);
		}
	}

	public void handleBlockSwitching(LocalPlayer player) {
		// getDWheel reports movement since its last call, so it should be read once per frame.
		int dWheel = Mouse.getDWheel();
		if (dWheel != 0) {
			int currentSlot = player.inventory.selectedSlot;
			// Scrolling down moves right and wraps from 8 to 0. Scrolling up wraps from 0 to 8.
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

	private void selectHotbarSlot(int slot) {
		// Uses DZ2.thePlayer rather than a player passed in.
		DZ2.thePlayer.inventory.selectSlot(slot);
		Sound.playDZ2Sound("switchTab");
	}
}
