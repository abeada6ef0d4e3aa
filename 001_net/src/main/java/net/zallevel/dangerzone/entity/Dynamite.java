/*
 * A Throwable that calls Explosion.raycastExplosion at its truncated position, with its stored
 * damage and id, when onHit runs. It draws itself bobbing up and down.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2Base;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.explosion.Explosion;

import org.lwjgl.opengl.GL11;

/**
 * Dynamite class.
 * 
 *
 */
public class Dynamite extends Throwable
{
	private float explosionDamage;
	private int id;
	public Dynamite(World world, double x, double y, double z, float explosionDamage)
	{
		// Without an id the explosion gets Blocks.air's id; both short constructors start with
		// zero velocity.
		this(world, x, y, z, explosionDamage, 0, 0, 0, Blocks.air.blockID);
	}
	
	public Dynamite(World world, double x, double y, double z, float explosionDamage, int id){
		this(world, x, y, z, explosionDamage, 0, 0, 0, id);
	}
	
	public Dynamite(World world, double x, double y, double z, float explosionDamage, float dx, float dy, float dz, int id)
	{
		super(world, x, y, z, dx, dy, dz);
		this.explosionDamage = explosionDamage;
		texture = "/skins/entityDynamite.png";
		// Places the entity one unit below the passed y, replacing the position given to the
		// superclass constructor.
		setPos(x, y-1, z);
		this.id = id;
	}

	@Override
    public void onHit()
    {
		// The (int) casts truncate toward zero, so x = -0.5 centres the explosion on 0, not -1.
		Explosion.raycastExplosion(world,explosionDamage,(int)x,(int)y,(int)z, id);
    }
	
	/**
	 * Unlike Entity.remove, this only sets the removed flag, so no die sound plays.
	 */
	@Override
	public void remove()
	{
		removed = true;
	}
	@Override
    public void render(float f)
    {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        Textures.bindNearest(texture);


        GL11.glPushMatrix();

        GL11.glTranslated(xo + (x - xo) * (double)f, yo + (y - yo) * (double)f, zo + (z - zo) * (double)f);
		GL11.glScalef(1, -1, 1);
		
        float size = 0.058333334f;
        GL11.glScalef(size, size, size);
		// The bob uses wall-clock time, not lifetime or f: time counts ten units per second, and
		// yy swings between 0 and -2 model units.
		double time = (System.nanoTime()/1000000000.0)*10;
		float yy = (float) (-(Math.abs((Math.sin((time)*0.6662))))*2);
        GL11.glTranslatef(0,yy,0);
		
		DZ2Base.dynamiteModel.render(this, lifetime, (float)(xd+yd+zd), yRot, xRot, zRot, (float)time);
        GL11.glPopMatrix();

        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }
	
}
