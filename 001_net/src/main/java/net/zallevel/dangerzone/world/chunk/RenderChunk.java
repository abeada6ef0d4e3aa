/*
 * Builds and draws two OpenGL display lists for a box of world blocks, one for each layer, where
 * layer 0 gets faces whose neighbouring cell is lit and layer 1 gets faces whose neighbour is
 * unlit. Rebuilding scans every cell, groups visible faces and custom-model blocks by texture
 * path, and compiles each group through the shared Tesselator. Render only replays the compiled
 * list. The dirty flag and dirtiedTime let callers decide when to rebuild, and distanceToSqr lets
 * them compare chunks by distance to a player.
 */
package net.zallevel.dangerzone.world.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.render.Tesselator;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.world.FaceToRender;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;

import org.lwjgl.opengl.GL11;

public class RenderChunk {

    public AABB aabb;
    public final World world;

    public final int x0, y0, z0;
    public final int x1, y1, z1;
    public final float x, y, z;

    private boolean dirty = true;
    private int lists = -1;
    public long dirtiedTime = 0;
    public Dimension dimension;

    private static Tesselator t = Tesselator.INSTANCE;

    public static int updates = 0;
    public static long totalTime = 0;
    public static int totalUpdates = 0;
    public static int CHUNK_SIZE = 16;

    public RenderChunk(Dimension d, World world, int x0, int y0, int z0, int x1, int y1, int z1) {
        this.world = world;
        this.dimension = d;
        this.x0 = x0;
        this.y0 = y0;
        this.z0 = z0;
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
        // Centre of the box as a float midpoint, e.g. x0=0 and x1=16 give x=8.0.
        this.x = (x0 + x1) / 2f;
        this.y = (y0 + y1) / 2f;
        this.z = (z0 + z1) / 2f;
        this.aabb = new AABB((float) x0, (float) y0, (float) z0, (float) x1, (float) y1, (float) z1);
        // Reserves two consecutive list names, so lists+layer addresses them and layer must be 0
        // or 1.
        this.lists = GL11.glGenLists(2);
    }

    private void rebuild(int layer) {
        // The flag is cleared on every layer pass, and rebuild() runs both passes back to back.
        dirty = false;
        updates++;
        long before = System.nanoTime();
        GL11.glNewList(lists + layer, GL11.GL_COMPILE);

        Map<String, List<FaceToRender>> facesByTexture = new HashMap<>();
        
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                for (int z = z0; z < z1; z++) {
                    // ID 0 is skipped as nothing to draw, and an ID with no registered Block
                    // yields null and is skipped too.
                    if (world.getBlock(this.dimension, x, y, z) != 0) {
                        Block block = Blocks.getBlockByID(world.getBlock(this.dimension, x, y, z));
                        if (block != null) {
                            // Custom-model blocks are added for both layers without any face test,
                            // and their own render method receives the layer.
                            if (block.hasCustomModel()) {
                                String texture = block.texturePath != null ? block.texturePath : "";
                                facesByTexture.computeIfAbsent(texture, k -> new ArrayList<>())
                                    .add(new FaceToRender(x, y, z, -1, block, true));
                            } else {
                                collectFacesToRender(block, layer, x, y, z, facesByTexture);
                            }
                        }
                    }
                }
            }
        }

        List<Map.Entry<String, List<FaceToRender>>> sortedEntries = new ArrayList<>(facesByTexture.entrySet());
        // Sorting by path gives a fixed texture order, with the empty path first, for which no
        // texture is bound.
        sortedEntries.sort((a, b) -> a.getKey().compareTo(b.getKey()));
        
        int tiles = 0;
        for (Map.Entry<String, List<FaceToRender>> entry : sortedEntries) {
            if (entry.getKey() != null && !entry.getKey().isEmpty()) {
                Textures.bindNearest(entry.getKey());
            }
            
            t.begin(GL11.GL_QUADS);
            for (FaceToRender face : entry.getValue()) {
                if (face.isCustom) {
                    // Quads batched so far are flushed before the block draws itself through the
                    // same tesselator, and batching restarts afterwards.
                    t.flush();
                    face.block.render(t, world, layer, face.x, face.y, face.z);
                    t.begin(GL11.GL_QUADS);
                    tiles++;
                } else {
                    renderBlockFace(face.block, face.x, face.y, face.z, face.faceIndex);
                }
            }
            t.flush();
        }
        
        GL11.glEndList();
        long nTime = System.nanoTime();
        // Timing totals count only passes that drew at least one custom-model block, since plain
        // faces never increment tiles.
        if (tiles > 0) {
            totalTime += (nTime - before);
            totalUpdates++;
        }
    }

    /**
     * x, y, z here are the neighbour's coordinates, while face and block belong to the block being
     * drawn. Culling mode 0 and unknown modes hide against solid neighbours, mode 1 only against
     * neighbours with an equal blockTag, and mode 2 never culls.
     */
    private boolean shouldRenderFace(Block block, int x, int y, int z, int layer, int face) {
        if (!block.shouldCullFace(face)) {
            // Because == binds tighter than ^, this reads isLit ^ (layer == 1): layer 0 keeps lit
            // neighbours and layer 1 keeps unlit ones.
            return world.isLit(this.dimension, x, y, z) ^ layer == 1;
        }

        Block adjacentBlock = Blocks.getBlockByID(world.getBlock(this.dimension, x, y, z));
        int cullingMode = block.getCullingMode();

        if (cullingMode == 0) {
            return !world.isSolidBlock(this.dimension, x, y, z) && world.isLit(this.dimension, x, y, z) ^ layer == 1;
        } else if (cullingMode == 1) {
            boolean shouldCull = adjacentBlock != null && adjacentBlock.blockTag.equals(block.blockTag);
            return !shouldCull && world.isLit(this.dimension, x, y, z) ^ layer == 1;
        } else if (cullingMode == 2) {
            return world.isLit(this.dimension, x, y, z) ^ layer == 1;
        } else {
            return !world.isSolidBlock(this.dimension, x, y, z) && world.isLit(this.dimension, x, y, z) ^ layer == 1;
        }
    }

    private void renderBlockFace(Block block, int x, int y, int z, int face) {
        float topBrightness = 1.0f;
        float sideBrightness1 = 0.8f;
        float sideBrightness2 = 0.6f;
        
        // Fixed shading by axis: faces 0 and 1 (Y) at 1.0, 2 and 3 (Z) at 0.8, 4 and 5 (X) at 0.6.
        if (face == 0 || face == 1) {
            t.setColor(topBrightness, topBrightness, topBrightness);
        } else if (face == 2 || face == 3) {
            t.setColor(sideBrightness1, sideBrightness1, sideBrightness1);
        } else {
            t.setColor(sideBrightness2, sideBrightness2, sideBrightness2);
        }
        
        DZ2.worldRenderer.renderFace(t, x, y, z, face);
    }

    private void collectFacesToRender(Block block, int layer, int x, int y, int z, 
                                      Map<String, List<FaceToRender>> facesByTexture) {
        for (int face = 0; face < 6; face++) {
            int checkX = x;
            int checkY = y;
            int checkZ = z;
            
            // Face index maps to the neighbour offset, e.g. a block at (5,10,5) with face 3 checks
            // (5,10,6).
            switch (face) {
                case 0: checkY -= 1; break;
                case 1: checkY += 1; break;
                case 2: checkZ -= 1; break;
                case 3: checkZ += 1; break;
                case 4: checkX -= 1; break;
                case 5: checkX += 1; break;
            }
            
            if (shouldRenderFace(block, checkX, checkY, checkZ, layer, face)) {
                String texture = block.getTexturePath(face);
                // A null texture joins the empty-path group so the map key is never null.
                if (texture == null) texture = "";
                
                facesByTexture.computeIfAbsent(texture, k -> new ArrayList<>())
                    .add(new FaceToRender(x, y, z, face, block, false));
            }
        }
    }

    public void rebuild() {
        rebuild(0);
        rebuild(1);
    }

    public void render(int layer) {
        GL11.glCallList(lists + layer);
    }

    public void setDirty() {
        // Only the first dirtying after a rebuild is timestamped, so repeated calls keep the
        // earliest time.
        if (!dirty) dirtiedTime = System.currentTimeMillis();
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Squared distance from the player to the box centre; it skips the square root and still
     * orders chunks correctly.
     */
    public double distanceToSqr(Player player) {
        double xd = player.x - x;
        double yd = player.y - y;
        double zd = player.z - z;
        return xd * xd + yd * yd + zd * zd;
    }
}
