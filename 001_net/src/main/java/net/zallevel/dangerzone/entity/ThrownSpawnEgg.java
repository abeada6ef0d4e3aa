/*
 * A Throwable that, on impact, creates spawnamount entities of the given class one block above
 * where it landed and adds them to the world. While in flight it draws itself with the dynamite
 * model in the egg item's texture. Entities are built by reflection, so the target class needs a
 * public constructor that takes only a World, and any reflection failure goes to
 * DZ2Crash.crashReport.
 */
package net.zallevel.dangerzone.entity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.zallevel.dangerzone.client.DZ2Base;
import net.zallevel.dangerzone.item.Item;
import net.zallevel.dangerzone.item.Items;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.utils.DZ2Crash;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;

public class ThrownSpawnEgg extends Throwable {
	private Class<? extends Entity> entityClass;
	private int id;
	private int spawnamount = 1;
	
	public ThrownSpawnEgg(World world, double x, double y, double z, float dx, float dy, float dz, Class<? extends Entity> entityClass, Item item, int amount) {
		super(world, x, y, z, dx, dy, dz);
		
		// The egg starts one block below the given point, and onHit adds that block back when it
		// places the spawned entities.
		setPos(x, y - 1, z);
		this.entityClass = entityClass;
		id = item.itemID;
		texture = Items.getItemByID(id).texturePath;
		spawnamount = amount;
	}

	public void onHit() {
		try {
			// Each pass builds a fresh instance at the same point, so an amount of 3 spawns three
			// entities stacked together; if one creation throws, entities already added stay and
			// the rest are skipped.
			for (int i = 0; i < spawnamount; i++) {
				world.addEntity(createInstance(entityClass, world, x, y + 1, z));
			}
		} catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
			DZ2Crash.crashReport(e);
		}
	}
	
	public static <T extends Entity> Entity createInstance(Class<? extends Entity> type, World world, double x, double y, double z) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Class<?>[] paramTypes = new Class<?>[]{World.class};
		// getConstructor matches only a public constructor with exactly one World parameter, and
		// throws NoSuchMethodException otherwise.
		Constructor<? extends Entity> constructor = type.getConstructor(paramTypes);
		Entity entity = constructor.newInstance(world);
		entity.x = x;
		entity.y = y;
		entity.z = z;
		entity.setPos(entity.x, entity.y, entity.z);
		return entity;
	}
	
	public void remove() {
		removed = true;
	}
	
	public void render(float partialTicks) {
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		Textures.bindNearest(texture);
		GL11.glPushMatrix();

		GL11.glTranslated(xo + (x - xo) * partialTicks, yo + (y - yo) * partialTicks, zo + (z - zo) * partialTicks);

		// The speed argument is the signed sum of Entity's xd, yd and zd, not of this projectile's
		// dx, dy and dz.
		DZ2Base.dynamiteModel.render(this, lifetime, (float) (xd + yd + zd), yRot, xRot, zRot, partialTicks); 
		GL11.glPopMatrix();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}
}
