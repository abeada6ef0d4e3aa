package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.World;

/** 
 * Base for entities that expire after a set time, such as dropped items.
 * @see ItemEntity
 */

public class NodeEntity extends Entity {
	
	public int deathtime;
	
	public NodeEntity(World level) {
		super(level);
		this.lifetime = 0;
		this.deathtime = 6000;
	}

	public void remove() {
		removed = true;
		Sound.playDZ2Sound("pickup");
	}

	public boolean noCol() {
		return true;
	}
}
