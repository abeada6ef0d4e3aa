/*
 * A large living entity drawn as a spinning model. It picks one of DZ2Base.billboardTextures at
 * random, turns a little each tick, and draws billboardModel at its interpolated position.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.client.DZ2Base;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;
import org.galdafen.dangerzonegame.dangerutils.DUEngine;
import org.galdafen.dangerzonegame.dangerutils.RNG;

public class Billboard extends LivingEntity{

	public float rot;
	
	public Billboard(World world)
	{
		super(world);
		this.texture = DZ2Base.billboardTextures.get(RNG.randomInt(0, DZ2Base.billboardTextures.size() - 1));

		this.setSize(5.8F, 18.6F);
		this.setHealth(500);
		rot = 0;
	}
	
	@Override
	public void tick()
	{
		super.tick();
		// rot grows by 0.01 per tick and is copied into yRot only in render, so the spin advances
		// with ticks, not frames.
		rot += 0.01f;
	}
	
	
	 @Override
    public void render(float f)
    {
		 

		GL11.glEnable(GL11.GL_TEXTURE_2D);
        Textures.bindNearest(texture);


		float size = 0.045f;
        GL11.glPushMatrix();
        // Draws between the previous and current tick positions, with f as the fraction of the
        // way; for example, xo 0, x 1 and f 0.25 draw at 0.25.
        GL11.glTranslated(xo + (x - xo) * (double)f, yo + (y - yo) * (double)f, zo + (z - zo) * (double)f);
		GL11.glScalef(1, -1, 1);
        GL11.glScalef(size, size, size);
		yRot = rot;
		DUEngine.flipTexture();
        DZ2Base.billboardModel.render(this, lifetime, (float) (Math.abs(xd) + Math.abs(yd) + Math.abs(zd)), xRot, yRot, zRot, f);
		DUEngine.flipTexture();
        GL11.glPopMatrix();
		
		GL11.glDisable(GL11.GL_TEXTURE_2D);
    }
}
