package net.zallevel.dangerzone.entity;

import java.util.ArrayList;

import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.World;

import org.galdafen.dangerzonegame.dangerutils.RNG;

public class LivingEntity extends Entity {
	public int health = 0;
	
	//Noise and Sounds:
	public int activesoundtick;
	public int activesoundrarity;
	public ArrayList<String> activesoundlist = new ArrayList<String>();

	public LivingEntity(World level) {
		super(level);
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public void addHealth(int health) {
		this.health += health;
		if (ToyBox.DEBUG_PRINTS) {
			System.out.println("added ".concat(health + ""));
		}
	}

	public void subHealth(int health) {
		this.health -= health;
	}

	public void damageEntity(int damage) {
		subHealth(damage);
		Sound.playDZ2Sound("hurt");
		if (ToyBox.DEBUG_PRINTS) {
			System.out.println("damaged with ".concat(damage + " damage done"));
		}

	}

	public boolean isDead() {
		if (health < 1) {
			return true;
		}
		return false;
	}
	
	public void tick() {
		super.tick();
		activesoundtick++;
		if(activesoundtick == activesoundrarity) {
			activesoundtick = 0;
			soundtick();
		}
		if (health < 0) {
			health = 0;
		}
		if (isDead()) {
			remove();
		}
		if(!isDead()) {
			fall();
		}
	}
	
	public void soundtick() {
		Sound.playLocalSound(
		activesoundlist.get(RNG.randomInt(0, activesoundlist.size() -1)),
		this.x, this.y, this.z, 1.0F);
	}
}
