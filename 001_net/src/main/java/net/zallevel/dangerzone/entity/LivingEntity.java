/*
 * Adds a health counter and a random ambient-sound timer to the base entity. On each tick it plays
 * a random sound from activesoundlist every activesoundrarity ticks and clamps health at zero. It
 * then removes the entity once health drops below 1, and applies falling only while the entity is
 * still alive.
 */
package net.zallevel.dangerzone.entity;

import java.util.ArrayList;

import net.zallevel.dangerzone.client.DZ2Base;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.World;

import org.galdafen.dangerzonegame.dangerutils.RNG;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import org.lwjgl.opengl.GL11;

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
		// The counter is incremented before this test, so a rarity of 0 or less never fires, while
		// a rarity of 5 fires on every fifth tick.
		if(activesoundtick == activesoundrarity) {
			activesoundtick = 0;
			soundtick();
		}
		if (health < 0) {
			health = 0;
		}
		// Removal happens in the same tick that health reaches 0, so a dead entity is never passed
		// to fall.
		if (isDead()) {
			remove();
		}
		if(!isDead()) {
			fall();
		}
	}
	
	public void soundtick() {
		// Picks one entry from activesoundlist through RNG, so the list must hold at least one
		// sound whenever the timer fires.
		Sound.playLocalSound(
		activesoundlist.get(RNG.randomInt(0, activesoundlist.size() -1)),
		this.x, this.y, this.z, 1.0F);
	}

	/**
	 * Draws DZ2Base.bipedModel in this entity's skin where it stands, moved offsetZ model units along
	 * z once it is turned.
	 */
	protected void renderBiped(float partialTicks, double offsetZ) {
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		Textures.bindNearest(texture);
		GL11.glPushMatrix();
		double size = 0.075;
		double modelOffsetY = 3f;
		GL11.glTranslated(xo + (x - xo) * partialTicks, yo + (y - yo) * partialTicks, zo + (z - zo) * partialTicks);
		// The negative y scale flips the model vertically; after the 0.075 scale, modelOffsetY of
		// 3 moves it 0.225 world units, and Player's offsetZ of 5 moves it 0.375.
		GL11.glScaled(1.0, -1.0, 1.0);
		GL11.glScaled(size, size, size);
		GL11.glRotatef(yRot, 0f, -1f, 0f);
		GL11.glTranslated(0, modelOffsetY, offsetZ);
		// The speed handed to the model is the sum of the absolute velocity components.
		DZ2Base.bipedModel.render(this, lifetime, (float) (Math.abs(xd) + Math.abs(yd) + Math.abs(zd)), yRot, xRot, zRot, partialTicks);
		GL11.glPopMatrix();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}
}
