/*
 * Holds a world's live particles, ticks them and drops removed or null ones, then draws them
 * facing the player in batches grouped by texture.
 */
package net.zallevel.dangerzone.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.zallevel.dangerzone.entity.Particle;
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.render.Tesselator;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;

public class ParticleEngine {
	
	protected World world;
	/**
	 * Copy-on-write, so iteration in render works on a snapshot while each removal copies the
	 * array.
	 */
	public List<Particle> particles = new CopyOnWriteArrayList<Particle>();
	
	public ParticleEngine(World world) {
		this.world = world;
	}
	
	public void add(Particle particle) {
		if (particle == null) return;
		particles.add(particle);
	}
	
	public void tick() {
	    for (int i = 0; i < particles.size(); i++) {
	        Particle p = particles.get(i);
	        if (p != null) {
	            p.tick();
	            if (p.removed) {
	                // Stepping i back revisits the slot the next element moved into: with [A,B,C],
	                // removing A at i=0 returns i to 0, and B is ticked next.
	                particles.remove(i--);
	            }
	        } else {
	            particles.remove(i--);
	        }
	    }
	}

	public void render(Player player, float a, int layer) {
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		// Camera-facing axes from yaw and pitch in degrees; at yRot=0 and xRot=0 they give xa=-1,
		// za=0, xa2=0, za2=0, ya=1.
		float xa = -(float) Math.cos(player.yRot * Math.PI / 180);
		float za = -(float) Math.sin(player.yRot * Math.PI / 180);
		float xa2 = -za * (float) Math.sin(player.xRot * Math.PI / 180);
		float za2 = xa * (float) Math.sin(player.xRot * Math.PI / 180);
		float ya = (float) Math.cos(player.xRot * Math.PI / 180);

		Map<String, List<Particle>> particlesByTexture = new HashMap<String, List<Particle>>();

		for (Particle particle : particles) {
		    // == binds before ^, so layer 1 draws unlit particles and any other layer draws lit
		    // ones.
		    if (particle != null && particle.isLit() ^ layer == 1) {
		        // Null textures group under the empty key and are drawn with whatever texture is
		        // already bound.
		        String texture = particle.texture != null ? particle.texture : "";
		        particlesByTexture.computeIfAbsent(texture, k -> new ArrayList<>()).add(particle);
		    }
		}

		Tesselator t = Tesselator.INSTANCE;
		GL11.glColor4f(0.8f, 0.8f, 0.8f, 1);

		for (Map.Entry<String, List<Particle>> entry : particlesByTexture.entrySet()) {
			if (!entry.getKey().isEmpty()) {
				Textures.bindNearest(entry.getKey());
			}
			t.begin(GL11.GL_QUADS);
			for (Particle particle : entry.getValue()) {
				particle.render(t, a, xa, ya, za, xa2, za2);
			}
			t.flush();
		}

		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

}
