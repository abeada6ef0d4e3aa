package net.zallevel.dangerzone.entity;

import java.util.ArrayList;

import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.dimension.Dimensions;

/**
 * The base for all entities.
 * 
 *
 */
public class Entity {
	/**
	 * The world that the entity is in.
	 */
	public World world;
	/**
	 * The dimension the entity is in.
	 */
	public Dimension dimension;
	/**
	 * Position at the start of the last tick, used to interpolate rendering.
	 */
	public double xo, yo, zo;
	public double x, y, z;
	public double xd, yd, zd;
	public float xRot, yRot, zRot;
	public AABB bb;
	public boolean onGround = false;
	public boolean removed = false;
	public boolean collidedX = false;
	public boolean collidedY = false;
	public boolean collidedZ = false;
	protected double heightOffset = 0;
	public double bbWidth = 0.6f;
	public double bbHeight = 1.6;
	public String texture;
	public float lifetime;

	/**
	 * The default constructor for the Entity class.
	 * 
	 * @param world
	 */
	public Entity(World world) {
		this.world = world;
		// Every entity starts in the Overworld, whatever world it is given.
		dimension = Dimensions.getDimension("DZ2:Overworld");
	}

	/**
	 * Removes the Entity from its space.
	 */
	public void remove() {
		removed = true;
		// This plays the death sound; subclasses that should stay silent override it.
		Sound.playDZ2Sound("die");
	}

	/**
	 * Sets the size of the entity and rebuilds its bounding box.
	 * 
	 * @param w
	 * @param h
	 */
	protected void setSize(float w, float h) {
		this.bbWidth = w;
		this.bbHeight = h;
		setEntityBB(w, h);
	}

	/**
	 * Sets the position of the Entity by modifying x, y, and z.
	 * Also defines a bounding box.
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		// The box is centred on y here, while move() later sets y to the box bottom plus
		// heightOffset. At height 1.6 and y = 10 the box spans 9.2 to 10.8, and a zero move then
		// gives y = 9.2.
		double w = bbWidth / 2;
		double h = bbHeight / 2;
		this.bb = new AABB(x - w, y - h, z - w, x + w, y + h, z + w);
	}

	/**
	 * Optional method for setting the position. It refrences the setPos method.
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void setPosition(double x, double y, double z) {
		setPos(x, y, z);
	}

	/**
	 * Sets the size of the bounding box.
	 * 
	 * @param width
	 * @param height
	 */
	protected void setEntityBB(double width, double height) {
		this.bbWidth = width;
		this.bbHeight = height;
		double w = width / 2;
		double h = height / 2;
		this.bb = new AABB(x - w, y - h, z - w, x + w, y + h, z + w);
	}

	public void tick(){
		// Copies the current position into the old one, so subclasses call super.tick() before
		// they move.
		lifetime++;
		xo = x;
		yo = y;
		zo = z;
	}

	/**
	 * Moves the entity on the x, y and z known as xa, ya and za. 
	 * If the bounding box is not defined, position will be moved by xa,ya,za without collision detection. 
	 */
	public void move(double xa, double ya, double za) {
		// Without a box the entity moves freely and every collision flag is cleared.
		if (this.bb == null) {
			this.x += xa;
			this.y += ya;
			this.z += za;
			this.onGround = false;
			this.collidedX = false;
			this.collidedY = false;
			this.collidedZ = false;
			return;
		}

		double xaOrg = xa;
		double yaOrg = ya;
		double zaOrg = za;

		// The query box is grown by the motion so that every block the path could touch is
		// included.
		ArrayList<AABB> blockAABBs = this.world.getCubes(this.dimension, this.bb.expand(xa, ya, za));
		ArrayList<Entity> otherEntities = new ArrayList<Entity>();
		ArrayList<AABB> entityAABBs = new ArrayList<AABB>();
		
		// Other live entities with boxes also block motion, unless they opt out through noCol().
		for (Entity entity : this.world.entities) {
			if (entity != this && !entity.removed && entity.bb != null && !entity.noCol()) {
				entityAABBs.add(entity.bb);
				otherEntities.add(entity);
			}
		}

		ArrayList<AABB> allAABBs = new ArrayList<AABB>();
		allAABBs.addAll(blockAABBs);
		allAABBs.addAll(entityAABBs);

		// Axes are resolved Y, then X, then Z, each against the box already moved on the earlier
		// axes. Changing this order changes the outcome at corners and edges.
		for (AABB aabb : allAABBs) {
			ya = aabb.clipYCollide(this.bb, ya);
		}
		this.bb.move(0.0, ya, 0.0);

		for (AABB aabb : allAABBs) {
			xa = aabb.clipXCollide(this.bb, xa);
		}
		this.bb.move(xa, 0.0, 0.0);

		for (AABB aabb : allAABBs) {
			za = aabb.clipZCollide(this.bb, za);
		}
		this.bb.move(0.0, 0.0, za);

		// Each overlapping pair gets an equal and opposite push of 0.05 per move call, added to
		// velocity rather than position.
		double pushStrength = 0.05F;
		for (int i = 0; i < entityAABBs.size(); i++) {
			AABB otherBB = entityAABBs.get(i);
			Entity otherEntity = otherEntities.get(i);

			// Check for collision/intersection between my updated AABB and the
			// other entity's AABB
			if (this.bb.intersects(otherBB)) {

				// These are the overlap widths on X and Z; both must be positive for a push.
				double dx = Math.min(this.bb.x1, otherBB.x1) - Math.max(this.bb.x0, otherBB.x0);
				double dz = Math.min(this.bb.z1, otherBB.z1) - Math.max(this.bb.z0, otherBB.z0);

				double pushX = 0, pushZ = 0;
				if (dx > 0 && dz > 0) {
					// AABBs overlap
					double centerX = (otherBB.x0 + otherBB.x1) / 2;
					double centerZ = (otherBB.z0 + otherBB.z1) / 2;
					double thisCenterX = (this.bb.x0 + this.bb.x1) / 2;
					double thisCenterZ = (this.bb.z0 + this.bb.z1) / 2;

					double dirX = thisCenterX - centerX;
					double dirZ = thisCenterZ - centerZ;
					double dist = (float) Math.sqrt(dirX * dirX + dirZ * dirZ);

					// Coincident centres give no direction, so no push is applied.
					if (dist > 0) {
						pushX = (dirX / dist) * pushStrength;
						pushZ = (dirZ / dist) * pushStrength;
					}
				}

				this.xd += pushX;
				this.zd += pushZ;

				otherEntity.xd -= pushX;
				otherEntity.zd -= pushZ;
			}
		}

		this.collidedX = false;
		this.collidedY = false;
		this.collidedZ = false;
		// onGround is set only when downward motion was clipped.
		this.onGround = yaOrg != ya && yaOrg < 0.0;

		if (xaOrg != xa) {
			// HEAVY_MOVEMENT bounces by reversing velocity instead of stopping it.
			if (ToyBox.HEAVY_MOVEMENT)
				this.xd = -this.xd;
			else
				this.xd = 0.0;
			this.collidedX = true;
		}
		if (yaOrg != ya) {
			this.yd = 0.0;
			this.collidedY = true;
		}
		if (zaOrg != za) {
			if (ToyBox.HEAVY_MOVEMENT)
				this.zd = -this.zd;
			else
				this.zd = 0;
			this.collidedZ = true;
		}

		// Position is rebuilt from the moved box, with y taken from the bottom plus heightOffset.
		this.x = (this.bb.x0 + this.bb.x1) / 2.0;
		this.y = this.bb.y0 + this.heightOffset;
		this.z = (this.bb.z0 + this.bb.z1) / 2.0;

	}

	/**
	 * Moves the entity in a direction relative to its yaw.
	 * 
	 * @param xa
	 * @param za
	 * @param d
	 */
	public void moveRelative(double xa, double za, double d) {
		// Input with squared length under 0.01 (length 0.1) is ignored. Otherwise it is scaled to
		// length d and rotated by yaw in degrees: xa = 0, za = 1, d = 0.1 at yRot = 90 adds -0.1
		// to xd and 0 to zd.
		double dist = xa * xa + za * za;
		if (dist >= 0.01f) {
			dist = d / Math.sqrt(dist);
			xa *= dist;
			za *= dist;
			double sin = Math.sin((this.yRot * Math.PI) / 180.0);
			double cos = Math.cos((this.yRot * Math.PI) / 180.0);
			this.xd += xa * cos - za * sin;
			this.zd += za * cos + xa * sin;
		}
	}

	public void fall() {
	}

	/**
	 * Does nothing.
	 */
	public void jump(double height) {
	}

	/**
	 * Used for drawing the entity.
	 */
	public void render(float f) {
	}

	/**
	 * Returns if the entity is lit or not.
	 */
	@SuppressWarnings("unused")
	public boolean isLit() {
		// Casts truncate toward zero, so negative coordinates map one tile off from flooring.
		int xTile = (int) this.x;
		int yTile = (int) this.y;
		int zTile = (int) this.z;
		return this.world.isLit(this.dimension, xTile, yTile, zTile);
	}

	/**
	 * Returns true if other entities should not collide with this entity.
	 */
	public boolean noCol() {
		return false;
	}

	/**
	 * Returns the bounding box of the entity.
	 */
	public AABB getBoundingBox() {
		return this.bb;
	}

	/**
	 * Changes the current dimension of the entity.
	 * 
	 * @param world
	 * @param dimension
	 */
	public void setDimension(World world, Dimension dimension) {
		this.dimension = dimension;
		// Clears the chunks of the world passed in, not necessarily this entity's world field.
		world.clearChunks();
	}

	public double getDistanceFromEntityCenter(double x, double y, double z) {
		double dx = x - this.x;
		// The centre height is taken as y plus half of heightOffset.
		double dy = y - (this.y + this.heightOffset / 2.0);
		double dz = z - this.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
