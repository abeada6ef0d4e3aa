package superflat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URLClassLoader;

import org.junit.Test;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.client.DZ2Base;
import net.zallevel.dangerzone.crafting.CraftingManager;
import net.zallevel.dangerzone.mods.ModLoader;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.dimension.Dimensions;
import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;

/**
 * Runs in the game's working directory, where the build has put the mod's jar into mods/; the
 * mod's classes are not on the test class path, so they come from that jar.
 */
public class SuperFlatModTest {

	@Test
	public void modsFolderJarRegistersFlatDimension() throws Exception {
		// As DZ2.init does it: the crafting manager, the base content, then the mods folder, then
		// every mod's inits.
		DZ2.crafting = new CraftingManager();
		ModLoader.addManually(DZ2Base.class.getName());
		ModLoader.loadMods();
		ModLoader.runInits();

		Dimension superflat = Dimensions.getDimension("SuperFlat:SuperFlat");
		assertNotNull(superflat);
		assertEquals(1, superflat.chunkGenerators.size());
		ChunkGenerator gen = superflat.chunkGenerators.get(0);
		assertEquals("superflat.SuperFlat", gen.getClass().getName());
		assertTrue(gen.getClass().getClassLoader() instanceof URLClassLoader);

		Chunk chunk = new Chunk(superflat, 5, 0, -3);
		gen.generateChunk(null, chunk, 5, 0, -3, 0L, Chunk.CHUNK_SIZE);
		for (int y = 0; y < Chunk.CHUNK_SIZE; y++) {
			int expected = y == 0 ? Blocks.bedrock.blockID
					: y <= 4 ? Blocks.dirt.blockID
					: y == 5 ? Blocks.grass.blockID : Blocks.air.blockID;
			assertEquals("y " + y, expected, chunk.getBlock(3, y, 11));
		}

		// The chunk below world y 0 holds only air.
		Chunk below = new Chunk(superflat, 0, -1, 0);
		gen.generateChunk(null, below, 0, -1, 0, 0L, Chunk.CHUNK_SIZE);
		assertEquals(Blocks.air.blockID, below.getBlock(7, 15, 7));
	}
}
