package net.zallevel.dangerzone.world.generate;

import java.util.Random;

import net.zallevel.dangerzone.world.noise.PerlinNoiseGenerator;

public class PerlinNoiseTerrainGenerator {

    private PerlinNoiseGenerator noiseGenerator;
    private PerlinNoiseGenerator detailNoiseGenerator;  // Для добавления мелких деталей

    public PerlinNoiseTerrainGenerator(Random random) {
        noiseGenerator = new PerlinNoiseGenerator(random);
        // Seeding from the first generator makes one seed reproduce both layers.
        detailNoiseGenerator = new PerlinNoiseGenerator(new Random(random.nextLong()));  // Дополнительный слой шума для деталей
    }

    /**
     * height is the z extent and depth is the vertical extent.
     */
    public int[] generateTerrain(int xOffset, int zOffset, int width, int height, int depth) {
        int[] terrain = new int[width * height * depth];

        // Шум масштаба, для больших форм (горы, долины и т.д.)
        double baseScale = 0.005;  // Для больших форм
        double detailScale = 0.007;  // Немного выше для деталей

        // Шум высоты, для больших форм (горы, долины и т.д.)
        double heightScale = depth * 0.5;  
        double detailHeightScale = depth * 0.1;  // Добавить детали с меньшей амплитудой

        for (int x = 0; x < width; x++) {
            for (int z = 0; z < height; z++) {
                // Генерация основного шума
                double baseNoiseValue = noiseGenerator.generateNoise((x + xOffset) * baseScale, (z + zOffset) * baseScale, 0);
                // If the noise lies in [-1, 1], this spans 0 to depth. The detail layer adds up to
                // a fifth more, so the clamp below is needed.
                int baseHeight = (int) ((baseNoiseValue + 1.0) * heightScale);  // Нормализация высоты, большие формы

                // Добавление мелких деталей с меньшей амплитудой
                double detailNoiseValue = detailNoiseGenerator.generateNoise((x + xOffset) * detailScale, (z + zOffset) * detailScale, 0);
                int detailHeight = (int) ((detailNoiseValue + 1.0) * detailHeightScale);  // Мелкие детали

                // Совмещаем основной шум с деталями
                int terrainHeight = baseHeight + detailHeight;

                // Убедитесь, что высота не выходит за границы
                if (terrainHeight < 0) terrainHeight = 0;
                // After the clamp, every column has at least its y = 0 block filled.
                if (terrainHeight >= depth) terrainHeight = depth - 1;

                // Генерация блоков для высоты
                for (int y = 0; y < depth; y++) {
                    // y varies fastest. With width 16 and depth 128, the point (1, 5, 2) maps to
                    // (1 + 32) * 128 + 5 = 4229.
                    int index = (x + z * width) * depth + y;
                    terrain[index] = (y <= terrainHeight) ? 1 : 0;  // Ставим блок, если высота меньше или равна уровню шума
                }
            }
        }

        return terrain;
    }
}
