package net.zallevel.dangerzone.world;

import static org.lwjgl.opengl.GL11.*;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.phys.HitResult;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.chunk.DirtyChunkSorter;
import net.zallevel.dangerzone.world.dimension.Dimension;

import org.galdafen.dangerzonegame.dangerutils.Textures;
import org.lwjgl.BufferUtils;
import org.lwjgl.util.glu.GLU;

/**
 * Draws the world around the player from render chunks, one per loaded world chunk within the
 * render distance. Layer 0 holds the lit faces and layer 1 the unlit ones, as Chunk splits them.
 */
public class WorldRenderer {
	public static boolean skyneedsupdating = true;

	// Render chunks rebuilt per call of updateDirtyChunks.
	private static final int MAX_REBUILDS = 8;

	/**
	 * Block positions changed by World.setBlock and setBlockMeta, from any thread. The render
	 * chunks holding them are marked dirty on the next updateDirtyChunks.
	 */
	public Set<Coords> pendingblockupdates = ConcurrentHashMap.newKeySet();

	private World world;
	private HashMap<Coords, Chunk> renderChunks = new HashMap<Coords, Chunk>();
	// Render chunks that left the render distance keep their display lists for reuse.
	private ArrayList<Chunk> spareChunks = new ArrayList<Chunk>();
	// Chunks not built since they were placed; their lists are empty or hold another place.
	private HashSet<Chunk> unbuilt = new HashSet<Chunk>();
	private DirtyChunkSorter sorter = new DirtyChunkSorter(null);

	private int skyList;
	private float skyr, skyg, skyb;
	private float cloudHeight;
	// The eye position setupCamera put the camera at.
	private double camX, camY, camZ;

	private FloatBuffer colorBuffer = BufferUtils.createFloatBuffer(4);

	public WorldRenderer(World world) {
		this.world = world;
		skyList = glGenLists(1);
	}

	/**
	 * Takes the sky colour, skybox and cloud height from the player's dimension. It runs every
	 * tick but only does the work after skyneedsupdating is set.
	 */
	public void updateSky() {
		if (!skyneedsupdating) {
			return;
		}
		skyneedsupdating = false;

		Dimension d = DZ2.thePlayer.dimension;
		skyr = d.skyr;
		skyg = d.skyg;
		skyb = d.skyb;
		cloudHeight = d.cloudHeight;
		glClearColor(skyr, skyg, skyb, 1);

		// The texture is loaded before the list is compiled, so the list holds only its bind.
		Textures.bindNearest("/env/sky.png");
		glNewList(skyList, GL_COMPILE);
		if (d.skybox) {
			Textures.bindNearest("/env/sky.png");
			Tesselator t = Tesselator.INSTANCE;
			t.begin(GL_QUADS);
			for (int face = 0; face < 6; face++) {
				renderFace(t, -1, -1, -1, face, 2, false);
			}
			t.flush();
		}
		glEndList();
	}

	/**
	 * Casts a ray from the player's eye along the view, one block cell at a time, and sets
	 * DZ2.hitResult to the first hittable block within the player's reach, or null.
	 */
	public void pick(float a) {
		LocalPlayer p = DZ2.thePlayer;
		double x = p.xo + (p.x - p.xo) * a;
		double y = p.yo + (p.y - p.yo) * a;
		double z = p.zo + (p.z - p.zo) * a;
		double xr = Math.toRadians(p.xRot);
		double yr = Math.toRadians(p.yRot);
		// Yaw 0 looks along -z and a positive pitch looks down, as setupCamera turns the view.
		double dx = Math.sin(yr) * Math.cos(xr);
		double dy = -Math.sin(xr);
		double dz = -Math.cos(yr) * Math.cos(xr);

		int bx = (int) Math.floor(x);
		int by = (int) Math.floor(y);
		int bz = (int) Math.floor(z);
		int stepX = dx > 0 ? 1 : -1;
		int stepY = dy > 0 ? 1 : -1;
		int stepZ = dz > 0 ? 1 : -1;
		// The distance along the ray to cross one cell on each axis, and to the next crossing.
		double deltaX = dx != 0 ? Math.abs(1 / dx) : Double.POSITIVE_INFINITY;
		double deltaY = dy != 0 ? Math.abs(1 / dy) : Double.POSITIVE_INFINITY;
		double deltaZ = dz != 0 ? Math.abs(1 / dz) : Double.POSITIVE_INFINITY;
		double nextX = dx != 0 ? (dx > 0 ? bx + 1 - x : x - bx) * deltaX : Double.POSITIVE_INFINITY;
		double nextY = dy != 0 ? (dy > 0 ? by + 1 - y : y - by) * deltaY : Double.POSITIVE_INFINITY;
		double nextZ = dz != 0 ? (dz > 0 ? bz + 1 - z : z - bz) * deltaZ : Double.POSITIVE_INFINITY;

		DZ2.hitResult = null;
		while (true) {
			double t;
			int face;
			// The face entered through is the one facing back along the step: 0 -y, 1 +y, 2 -z,
			// 3 +z, 4 -x, 5 +x.
			if (nextX < nextY && nextX < nextZ) {
				t = nextX;
				bx += stepX;
				nextX += deltaX;
				face = stepX > 0 ? 4 : 5;
			} else if (nextY < nextZ) {
				t = nextY;
				by += stepY;
				nextY += deltaY;
				face = stepY > 0 ? 0 : 1;
			} else {
				t = nextZ;
				bz += stepZ;
				nextZ += deltaZ;
				face = stepZ > 0 ? 2 : 3;
			}
			if (t > p.controller.reach) {
				return;
			}
			int id = world.getBlock(p.dimension, bx, by, bz);
			if (id != 0) {
				Block b = Blocks.getBlockByID(id);
				if (b != null && !b.noHit()) {
					DZ2.hitResult = new HitResult(bx, by, bz, face);
					return;
				}
			}
		}
	}

	public void setupCamera(LocalPlayer player, float a) {
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		GLU.gluPerspective(player.fov, (float) DZ2.width / (float) DZ2.height, 0.05F, 1000.0F);
		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();
		glRotatef(player.xRot, 1, 0, 0);
		glRotatef(player.yRot, 0, 1, 0);
		// The entity's y is its eye height, so the camera sits at the interpolated position.
		camX = player.xo + (player.x - player.xo) * a;
		camY = player.yo + (player.y - player.yo) * a;
		camZ = player.zo + (player.z - player.zo) * a;
		glTranslated(-camX, -camY, -camZ);
	}

	/**
	 * Keeps one render chunk per loaded world chunk within the render distance, marks those
	 * holding changed blocks dirty, and rebuilds the dirty ones, visible and nearest first.
	 */
	public void updateDirtyChunks(LocalPlayer player) {
		Dimension d = player.dimension;
		int size = Chunk.CHUNK_SIZE;
		int pcx = Math.floorDiv((int) Math.floor(player.x), size);
		int pcy = Math.floorDiv((int) Math.floor(player.y), size);
		int pcz = Math.floorDiv((int) Math.floor(player.z), size);
		int r = world.getRenderDistance();

		HashSet<Coords> near = new HashSet<Coords>();
		for (Coords c : world.getLoadedChunkMap().keySet()) {
			if (c.d == d && Math.abs(c.x - pcx) <= r && Math.abs(c.y - pcy) <= r
					&& Math.abs(c.z - pcz) <= r) {
				near.add(c);
			}
		}
		Iterator<Map.Entry<Coords, Chunk>> it = renderChunks.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Coords, Chunk> entry = it.next();
			if (!near.contains(entry.getKey())) {
				spareChunks.add(entry.getValue());
				unbuilt.remove(entry.getValue());
				it.remove();
			}
		}
		for (Coords c : near) {
			if (!renderChunks.containsKey(c)) {
				renderChunks.put(c, placeRenderChunk(d, c));
			}
		}

		// A block on a chunk border also changes the faces of the neighbour across it.
		for (Coords c : pendingblockupdates) {
			pendingblockupdates.remove(c);
			int cx = Math.floorDiv(c.x, size);
			int cy = Math.floorDiv(c.y, size);
			int cz = Math.floorDiv(c.z, size);
			int lx = Math.floorMod(c.x, size);
			int ly = Math.floorMod(c.y, size);
			int lz = Math.floorMod(c.z, size);
			setDirty(c.d, cx, cy, cz);
			if (lx == 0) setDirty(c.d, cx - 1, cy, cz);
			if (lx == size - 1) setDirty(c.d, cx + 1, cy, cz);
			if (ly == 0) setDirty(c.d, cx, cy - 1, cz);
			if (ly == size - 1) setDirty(c.d, cx, cy + 1, cz);
			if (lz == 0) setDirty(c.d, cx, cy, cz - 1);
			if (lz == size - 1) setDirty(c.d, cx, cy, cz + 1);
		}

		ArrayList<Chunk> dirty = new ArrayList<Chunk>();
		for (Chunk chunk : renderChunks.values()) {
			if (chunk.isDirty()) {
				dirty.add(chunk);
			}
		}
		if (dirty.isEmpty()) {
			return;
		}
		sorter.update(Frustum.getFrustum());
		Collections.sort(dirty, sorter);
		for (int i = 0; i < dirty.size() && i < MAX_REBUILDS; i++) {
			dirty.get(i).rebuild();
			unbuilt.remove(dirty.get(i));
		}
	}

	private void setDirty(Dimension d, int cx, int cy, int cz) {
		Chunk chunk = renderChunks.get(new Coords(d, cx, cy, cz));
		if (chunk != null) {
			chunk.setDirty();
		}
	}

	/**
	 * A spare render chunk is moved to the new place; only when there is none are new display
	 * lists made.
	 */
	private Chunk placeRenderChunk(Dimension d, Coords c) {
		int size = Chunk.CHUNK_SIZE;
		int x0 = c.x * size, y0 = c.y * size, z0 = c.z * size;
		Chunk chunk;
		if (spareChunks.isEmpty()) {
			chunk = new Chunk(d, world, x0, y0, z0, x0 + size, y0 + size, z0 + size);
		} else {
			chunk = spareChunks.remove(spareChunks.size() - 1);
			chunk.place(d, x0, y0, z0, x0 + size, y0 + size, z0 + size);
			chunk.setDirty();
			// Counts as dirtied as long ago as a new chunk, for DirtyChunkSorter.
			chunk.dirtiedTime = 0;
		}
		unbuilt.add(chunk);
		return chunk;
	}

	public void clearRenderChunks() {
		spareChunks.addAll(renderChunks.values());
		renderChunks.clear();
		unbuilt.clear();
	}

	/**
	 * Linear fog in the sky colour out to the render distance. Layer 1 draws the unlit faces, so
	 * it also turns on lighting with a dim ambient light and no lamps, which darkens the vertex
	 * colours to 60%. Layer 0 turns lighting off again.
	 */
	public void setupFog(int layer) {
		float end = (world.getRenderDistance() + 0.5F) * Chunk.CHUNK_SIZE;
		glFogi(GL_FOG_MODE, GL_LINEAR);
		glFogf(GL_FOG_START, end * 0.25F);
		glFogf(GL_FOG_END, end);
		glFog(GL_FOG_COLOR, buffer(skyr, skyg, skyb, 1));
		if (layer == 0) {
			glDisable(GL_LIGHTING);
			glDisable(GL_COLOR_MATERIAL);
		} else {
			glEnable(GL_LIGHTING);
			glEnable(GL_COLOR_MATERIAL);
			glColorMaterial(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE);
			glLightModel(GL_LIGHT_MODEL_AMBIENT, buffer(0.6F, 0.6F, 0.6F, 1));
		}
	}

	private FloatBuffer buffer(float a, float b, float c, float d) {
		colorBuffer.clear();
		colorBuffer.put(a).put(b).put(c).put(d);
		colorBuffer.flip();
		return colorBuffer;
	}

	/**
	 * Layer 0 starts with the sky and ends with the clouds; both layers draw the render chunks
	 * in view.
	 */
	public void render(LocalPlayer player, int layer) {
		if (layer == 0) {
			renderSky();
		}
		glEnable(GL_TEXTURE_2D);
		glColor3f(1, 1, 1);
		Frustum frustum = Frustum.getFrustum();
		for (Chunk chunk : renderChunks.values()) {
			if (!unbuilt.contains(chunk) && frustum.isVisible(chunk.aabb)) {
				chunk.render(layer);
			}
		}
		glDisable(GL_TEXTURE_2D);
		if (layer == 0 && ToyBox.RENDER_CLOUDS) {
			renderClouds();
		}
	}

	/**
	 * The skybox is a small box around the eye drawn without depth writes or fog, so everything
	 * else draws over it.
	 */
	private void renderSky() {
		boolean fog = glIsEnabled(GL_FOG);
		glDisable(GL_FOG);
		glDisable(GL_CULL_FACE);
		glDepthMask(false);
		glEnable(GL_TEXTURE_2D);
		glColor3f(1, 1, 1);
		glPushMatrix();
		glTranslated(camX, camY, camZ);
		glCallList(skyList);
		glPopMatrix();
		glDisable(GL_TEXTURE_2D);
		glDepthMask(true);
		glEnable(GL_CULL_FACE);
		if (fog) {
			glEnable(GL_FOG);
		}
	}

	private void renderClouds() {
		float half = (world.getRenderDistance() + 2) * Chunk.CHUNK_SIZE;
		float x = (float) camX, z = (float) camZ;
		glDisable(GL_CULL_FACE);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glColor4f(1, 1, 1, 0.7F);
		Tesselator t = Tesselator.INSTANCE;
		t.begin(GL_QUADS);
		t.addVertex(x - half, cloudHeight, z - half);
		t.addVertex(x + half, cloudHeight, z - half);
		t.addVertex(x + half, cloudHeight, z + half);
		t.addVertex(x - half, cloudHeight, z + half);
		t.flush();
		glColor4f(1, 1, 1, 1);
		glDisable(GL_BLEND);
		glEnable(GL_CULL_FACE);
	}

	/**
	 * Outlines the aimed-at block cell, a little larger than the cell so the lines are not hidden
	 * in its faces.
	 */
	public void renderHit(HitResult h) {
		float e = 0.002F;
		float x0 = h.x - e, y0 = h.y - e, z0 = h.z - e;
		float x1 = h.x + 1 + e, y1 = h.y + 1 + e, z1 = h.z + 1 + e;
		glLineWidth(2);
		glColor3f(0, 0, 0);
		Tesselator t = Tesselator.INSTANCE;
		t.begin(GL_LINES);
		// Per corner of the bottom square: its bottom edge, its top edge and its upright.
		float[][] corners = { { x0, z0 }, { x1, z0 }, { x1, z1 }, { x0, z1 } };
		for (int i = 0; i < 4; i++) {
			float[] c = corners[i];
			float[] n = corners[(i + 1) % 4];
			t.addVertex(c[0], y0, c[1]);
			t.addVertex(n[0], y0, n[1]);
			t.addVertex(c[0], y1, c[1]);
			t.addVertex(n[0], y1, n[1]);
			t.addVertex(c[0], y0, c[1]);
			t.addVertex(c[0], y1, c[1]);
		}
		t.flush();
		glColor3f(1, 1, 1);
		glLineWidth(1);
	}

	/**
	 * One face of the unit cell at x, y, z (0 -y, 1 +y, 2 -z, 3 +z, 4 -x, 5 +x), wound counter
	 * clockwise seen from outside, with the whole texture on it. Top and bottom are shaded 1.0,
	 * the z faces 0.8 and the x faces 0.6.
	 */
	public void renderFace(Tesselator t, int x, int y, int z, int face) {
		renderFace(t, x, y, z, face, 1, true);
	}

	/**
	 * Without shading the batch keeps the current GL colour, as the skybox wants.
	 */
	private void renderFace(Tesselator t, float x, float y, float z, int face, float size, boolean shade) {
		float x0 = x, y0 = y, z0 = z;
		float x1 = x + size, y1 = y + size, z1 = z + size;
		if (shade) {
			float c = face < 2 ? 1.0F : face < 4 ? 0.8F : 0.6F;
			t.setColor(c, c, c);
		}
		switch (face) {
		case 0:
			t.addVertexWithUV(x0, y0, z1, 0, 1);
			t.addVertexWithUV(x0, y0, z0, 0, 0);
			t.addVertexWithUV(x1, y0, z0, 1, 0);
			t.addVertexWithUV(x1, y0, z1, 1, 1);
			break;
		case 1:
			t.addVertexWithUV(x1, y1, z1, 1, 1);
			t.addVertexWithUV(x1, y1, z0, 1, 0);
			t.addVertexWithUV(x0, y1, z0, 0, 0);
			t.addVertexWithUV(x0, y1, z1, 0, 1);
			break;
		case 2:
			t.addVertexWithUV(x0, y1, z0, 1, 0);
			t.addVertexWithUV(x1, y1, z0, 0, 0);
			t.addVertexWithUV(x1, y0, z0, 0, 1);
			t.addVertexWithUV(x0, y0, z0, 1, 1);
			break;
		case 3:
			t.addVertexWithUV(x0, y1, z1, 0, 0);
			t.addVertexWithUV(x0, y0, z1, 0, 1);
			t.addVertexWithUV(x1, y0, z1, 1, 1);
			t.addVertexWithUV(x1, y1, z1, 1, 0);
			break;
		case 4:
			t.addVertexWithUV(x0, y1, z1, 1, 0);
			t.addVertexWithUV(x0, y1, z0, 0, 0);
			t.addVertexWithUV(x0, y0, z0, 0, 1);
			t.addVertexWithUV(x0, y0, z1, 1, 1);
			break;
		case 5:
			t.addVertexWithUV(x1, y0, z1, 0, 1);
			t.addVertexWithUV(x1, y0, z0, 1, 1);
			t.addVertexWithUV(x1, y1, z0, 1, 0);
			t.addVertexWithUV(x1, y1, z1, 0, 0);
			break;
		}
	}
}
