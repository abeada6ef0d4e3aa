package net.zallevel.dangerzone.entity.model;

import net.zallevel.dangerzone.entity.Entity;

public class ModelDynamite extends Model {

    public ModelRenderer dynamite;

    public ModelDynamite() {
        dynamite = new ModelRenderer(0, 0);
        dynamite.addBox(-2F, -8F, -2F, 4, 16, 4);
        dynamite.setTextureSize(32F, 32F);
    }

    @Override
    public void render(Entity entity, float lifetime, float f1, float f2, float f3, float f4, float deathfactor) {
        // Both angles follow lifetime, so 50 turns the stick 2 radians about x and about y.
        dynamite.yRot = (lifetime / 25F);
        dynamite.xRot = (lifetime / 25F);
        dynamite.render();

    }

}
