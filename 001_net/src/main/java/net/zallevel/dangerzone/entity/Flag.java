package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.client.DZ2Base;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;
import org.galdafen.dangerzonegame.dangerutils.RNG;

/**
 * A flag on a pole, planted where it is made. The cloth shows one of DZ2Base.flagTextures, picked
 * at random; the pole and its base show texture.
 */
public class Flag extends LivingEntity {

	/**
	 * The cloth texture that ModelFlag binds for this flag.
	 */
	public String flag;

	public Flag(World world)
	{
		super(world);
		// flagTextures must be non-empty here, since get on an empty list throws.
		this.flag = DZ2Base.flagTextures.get(RNG.randomInt(0, DZ2Base.flagTextures.size() - 1));
		this.texture = "/skins/flagpole.png";

		// The pole is drawn 4.5 blocks tall from the feet; the box is lower so that, centred on the
		// player's eye where the Z key plants it, its bottom starts just above the player's feet.
		this.setSize(0.4F, 3.0F);
		this.setHealth(100);
	}

	/**
	 * It falls until it stands on something.
	 */
	@Override
	public void tick()
	{
		super.tick();
		yd -= 0.08;
		move(0, yd, 0);
		yd *= 0.98;
	}

	@Override
	public void render(float f)
	{
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		Textures.bindNearest(texture);

		float size = 1F / 16F;
		GL11.glPushMatrix();
		// The model's base is 24 units below its origin, so the origin goes 1.5 above the feet.
		GL11.glTranslated(xo + (x - xo) * (double)f, yo + (y - yo) * (double)f + 24 * size, zo + (z - zo) * (double)f);
		GL11.glScalef(1, -1, 1);
		GL11.glScalef(size, size, size);
		DZ2Base.flagModel.render(this, lifetime, 0, xRot, yRot, zRot, f);
		GL11.glPopMatrix();

		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}
}
