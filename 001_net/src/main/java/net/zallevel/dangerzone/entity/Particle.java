package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.World;

/**
 * A small falling chip of a texture, such as the bits a broken block throws out. ParticleEngine
 * ticks it, drops it once removed, and draws it camera-facing inside a batch it has bound the
 * texture for.
 */
public class Particle extends Entity {

	/**
	 * Which quarter of the texture this chip shows, 0 to 3 on each axis.
	 */
	private float uo;
	private float vo;
	private float size;
	private int deathtime;

	public Particle(World world, float x, float y, float z, float xd, float yd, float zd, String texture) {
		super(world);
		this.texture = texture;
		setSize(0.2f, 0.2f);
		heightOffset = bbHeight / 2;
		setPos(x, y, z);

		// The given direction is jittered, then scaled to a random speed with a small upward kick.
		this.xd = xd + (Math.random() * 2.0 - 1.0) * 0.4;
		this.yd = yd + (Math.random() * 2.0 - 1.0) * 0.4;
		this.zd = zd + (Math.random() * 2.0 - 1.0) * 0.4;
		double speed = (Math.random() + Math.random() + 1.0) * 0.15;
		double dd = Math.sqrt(this.xd * this.xd + this.yd * this.yd + this.zd * this.zd);
		if (dd > 0) {
			this.xd = this.xd / dd * speed * 0.7;
			this.yd = this.yd / dd * speed * 0.7 + 0.1;
			this.zd = this.zd / dd * speed * 0.7;
		}

		this.uo = (float) (Math.random() * 3.0);
		this.vo = (float) (Math.random() * 3.0);
		this.size = (float) (Math.random() * 0.5 + 0.5);
		// Between 4 and 40 ticks, most of them short.
		this.deathtime = (int) (4.0 / (Math.random() * 0.9 + 0.1));
		this.lifetime = 0;
	}

	@Override
	public void tick() {
		super.tick();
		if (lifetime >= deathtime) {
			remove();
			return;
		}

		yd -= 0.04;
		move(xd, yd, zd);
		xd *= 0.98;
		yd *= 0.98;
		zd *= 0.98;

		if (onGround) {
			xd *= 0.7;
			zd *= 0.7;
		}
	}

	/**
	 * Particles vanish without a sound.
	 */
	@Override
	public void remove() {
		removed = true;
	}

	/**
	 * Adds one quad facing the camera: (xa, ya, za) is the camera's right/up axis pair that
	 * ParticleEngine works out, (xa2, za2) the tilt from its pitch.
	 */
	public void render(Tesselator t, float a, float xa, float ya, float za, float xa2, float za2) {
		float u0 = uo / 4.0f;
		float u1 = u0 + 0.25f;
		float v0 = vo / 4.0f;
		float v1 = v0 + 0.25f;
		float r = 0.1f * size;

		float x = (float) (xo + (this.x - xo) * a);
		float y = (float) (yo + (this.y - yo) * a);
		float z = (float) (zo + (this.z - zo) * a);

		t.addVertexWithUV(x - xa * r - xa2 * r, y - ya * r, z - za * r - za2 * r, u0, v1);
		t.addVertexWithUV(x - xa * r + xa2 * r, y + ya * r, z - za * r + za2 * r, u0, v0);
		t.addVertexWithUV(x + xa * r + xa2 * r, y + ya * r, z + za * r + za2 * r, u1, v0);
		t.addVertexWithUV(x + xa * r - xa2 * r, y - ya * r, z + za * r - za2 * r, u1, v1);
	}
}
