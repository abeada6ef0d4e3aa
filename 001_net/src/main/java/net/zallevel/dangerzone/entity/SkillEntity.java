package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.item.Item;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.player.Skills;

public class SkillEntity extends ItemEntity {
	
	public String skill;

	public SkillEntity(World level, double x, double y, double z, Item item, int count, String skill) {
		super(level, x, y, z, item, count);
		
		this.skill = skill;
	}

	public void onPlayerPickup(Player player) {
		// The player's one skill is mining, so only a mining skill entity levels it.
		if (player.mining.skillTag.equals(skill)) Skills.levelSkill(player.mining);
		remove();
	}
}
