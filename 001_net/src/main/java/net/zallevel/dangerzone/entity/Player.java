/*
 * Player entity driven directly by the keyboard each tick. Unless it is dead or the inventory GUI
 * is open, keys set movement input, jumping, descending, crouching and position reset. The static
 * Gamemode.gamemode then chooses acceleration, gravity and jump strength before velocity is moved
 * and damped. It starts with 100 health, a 36-slot inventory, a Gamemode controller and a mining
 * skill tied to stone.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.client.User;
import net.zallevel.dangerzone.container.Inventory;
import net.zallevel.dangerzone.gui.GuiInventory;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.player.Gamemode;
import net.zallevel.dangerzone.world.player.Skill;

import org.lwjgl.input.Keyboard;

public class Player extends LivingEntity {
	public Gamemode controller;
	public String skinUrl;
	public Inventory inventory;
	public boolean crouching;
	
	public Skill mining = new Skill("DZ2:Mining Skill", 30, Blocks.stone.blockID);
	
	public Player(World world, User user) {
		super(world);
		skinUrl = "http://skins.example:6543/api/Minecraft/GetSkinByUsername/?username=" + user.username + ".png";
		texture = "/Player.png";
		setSize(0.8f, 1.6f);
		setHealth(100);
		heightOffset = 1.62f;
		inventory = new Inventory(36);
		controller = new Gamemode(this); 
		
	}

	public void resetPos() {
		float x = -46f;
		float y = 128f;
		float z = -58f;
		setPos(x, y, z);
	}

	public void tick() {
		// LivingEntity.tick runs first, so death removal and falling are settled before input is
		// read.
		super.tick();
		double xa = 0;
		double ya = 0;

		if (!isDead()) {
			// Every key check below also requires !inGui, so keys pressed while the inventory
			// screen is open do not move the player.
			boolean inGui = DZ2.theGui instanceof GuiInventory;

			if (Keyboard.isKeyDown(Keyboard.KEY_R) && !inGui) {
				resetPos();
			}

			if (Keyboard.isKeyDown(Keyboard.KEY_W) && !inGui) {
				// W and S change ya and A and D change xa; the two values go to moveRelative as
				// its inputs.
				ya -= 1;
			}
			if (Keyboard.isKeyDown(Keyboard.KEY_S) && !inGui) {
				ya += 1;
			}
			if (Keyboard.isKeyDown(Keyboard.KEY_A) && !inGui) {
				xa -= 1;
			}
			if (Keyboard.isKeyDown(Keyboard.KEY_D) && !inGui) {
				xa += 1;
			}
			// Outside survival, holding SPACE sets yd to 0.3 on every tick even in mid-air, so the
			// player keeps rising; survival needs onGround and gives 0.5.
			if (Gamemode.gamemode != Gamemode.SURVIVAL) {
				if (Keyboard.isKeyDown(Keyboard.KEY_SPACE) && !inGui) {
					this.jump(0.3D);
				}
			} else {
				if (Keyboard.isKeyDown(Keyboard.KEY_SPACE) && onGround && !inGui) {
					this.jump(0.5D);
				}
			}
			if (Gamemode.gamemode != Gamemode.SURVIVAL) {
				if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && !inGui) {
					// Left shift pushes the player down, but only outside survival.
					this.yd = -0.3D;
				}
			}			
			if (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && !inGui) {
				crouching = true;
				// Crouching lowers heightOffset from 1.62 to 1.50 for as long as control is held.
				heightOffset = 1.50f;
			} else {
				crouching = false;
				heightOffset = 1.62f;
			}

			if (Gamemode.gamemode == Gamemode.CREATIVE) {
				moveRelative(xa, ya, 0.1d);
			} else {
				// Outside creative mode, acceleration is 0.1 on the ground and 0.02 in the air.
				moveRelative(xa, ya, onGround ? 0.1d : 0.02d);
			}
			if (Gamemode.gamemode != Gamemode.SURVIVAL) {
				this.yd -= 0.0d;
			} else {
				// Gravity of 0.08 per tick applies only in survival.
				this.yd -= 0.08d;
			}
			if (Gamemode.gamemode == Gamemode.CREATIVE) {
				move(xd, yd, zd);
			} else {
				move(xd, yd, zd);
			}
			if (crouching) {
				// Crouching uses lower drag factors: walking on the ground keeps 0.91×0.7 ≈ 0.637
				// of horizontal speed per tick, while crouching keeps 0.455×0.35 ≈ 0.159.
				xd *= 0.455f;
				yd *= 0.98f;
				zd *= 0.455f;
			} else {
				xd *= 0.91f;
				yd *= 0.98f;
				zd *= 0.91f;
			}
			if (onGround) {
				if (crouching) {
					xd *= 0.35f;
					zd *= 0.35f;
				} else {
					xd *= 0.7f;
					zd *= 0.7f;
				}
			}
		}
	}

	public void render(float partialTicks) {
		renderBiped(partialTicks, 5);
	}
	public void jump(double height) {
		this.yd = height;
	}
}
