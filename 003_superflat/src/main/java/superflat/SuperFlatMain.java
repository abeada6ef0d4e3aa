/*
 * Mod entry point. In preInit it creates and registers the SuperFlat dimension, then binds to it a
 * SuperFlat generator seeded from the world seed setting. init and postInit do nothing.
 */
package superflat;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.mods.BaseMod;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.dimension.Dimensions;
import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;

public class SuperFlatMain extends BaseMod {
	public static Dimension superflat;
	public static ChunkGenerator superflatcg;
	@Override
	public void init() {}

	@Override
	public void postInit() {}

	@Override
	public void preInit() {
		superflat = new Dimension("SuperFlat:SuperFlat");
		Dimensions.registerDimension(superflat);
		superflatcg = new SuperFlat(Settings.world_seed);
		Dimensions.registerChunkGenerator(superflat, superflatcg);
	}

	@Override
	public String modName() {
		return "SuperFlat for DZ2 Alpha 1.1.0";
	}

	@Override
	public String versionBuiltWith() {
		// Reports the game version the mod was built against by reading the client's version
		// constant.
		return DZ2.version;
	}
}
