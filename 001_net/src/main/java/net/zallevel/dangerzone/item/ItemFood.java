/*
 * An item that can be used, and on use plays an eating sound and adds its fixed heal amount to the
 * player's health.
 */
package net.zallevel.dangerzone.item;

import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.sound.Sound;

public class ItemFood extends Item {
	/**
	 * Health added on each use, set by the constructor.
	 */
	protected int healAmount;

	public ItemFood(String name, String texture, int healAmount) {
		super(name, texture);
		this.healAmount = healAmount;
	}
	
	@Override
	public boolean isUseable() {
		return true;
	}

	@Override
	public void onUse(Player player) {
		Sound.playDZ2Sound("eatFood");
		player.addHealth(this.healAmount);
	}
}
