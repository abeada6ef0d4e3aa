/*
 * Adds integer health to an entity; each tick clamps negative health to zero, removes the entity
 * once health is below one, and otherwise calls fall.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.World;

public class EntityLiving extends Entity {
public int health = 0;



public EntityLiving(World level) {

	super(level);
}

//Health methods

public void setHealth(int health) {
	this.health = health;
}

public void addHealth(int health) {
	this.health += health;
	System.out.println("added " + health);
}

public void subHealth(int health) {
	this.health -= health;
}

/**
 * Damage lowers health and plays the hurt sound; death itself is detected on the next tick.
 */
public void damageEntity(int damage) {
	subHealth(damage);
	Sound.playDZ2Sound("hurt");
	System.out.println("damaged with " + damage + " damage done");
}

//Death check
public boolean isDead() {
	if(health < 1) {
		return true;
	}else {
		return false;
	}
}

@Override
public void tick() {
	this.xo = this.x;
    this.yo = this.y;
    this.zo = this.z;
	//health check
	if(health < 0) {
		health = 0;
	}
	if(isDead() == true) {
		remove();
	}
	//Falling check
	if(isDead() == false) {
		fall();
	}
	}
}
