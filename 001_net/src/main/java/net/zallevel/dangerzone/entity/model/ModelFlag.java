/*
 * Builds a flag from three renderer parts. It draws the cloth with the flag's own texture, then
 * draws the pole and base with the entity texture.
 */
package net.zallevel.dangerzone.entity.model;

import net.zallevel.dangerzone.entity.Entity;
import net.zallevel.dangerzone.entity.Flag;
import org.galdafen.dangerzonegame.dangerutils.Textures;

public class ModelFlag extends Model {

    public ModelRenderer FlagPole;
    public ModelRenderer FlagPoleBase;
    public ModelRenderer FlagCloth;

    public ModelFlag() {
        FlagCloth = new ModelRenderer(this, 0, 0);
        FlagCloth.setRotationPoint(0F, -47F, 0F);
        FlagCloth.addBox(-0.5F, 0F, 0F, 1, 9, 16);
        FlagCloth.setTextureSize(16F, 9F);
        FlagPole = new ModelRenderer(this, 0, 0);
        FlagPole.setRotationPoint(-1F, -48F, -1F);
        // The pole starts at y -48, just above the cloth's top at -47, and its 72-unit height ends
        // at y 24. The 1-unit base placed at y 23 ends at that same y 24.
        FlagPole.addBox(0F, 0F, 0F, 2, 72, 2);
        FlagPole.setTextureSize(64F, 128F);
        FlagPoleBase = new ModelRenderer(this, 8, 0);
        FlagPoleBase.setRotationPoint(-3F, 23F, -3F);
        FlagPoleBase.addBox(0F, 0F, 0F, 6, 1, 6);
        FlagPoleBase.setTextureSize(64F, 128F);
    }

    @Override
    public void render(Entity entity, float f, float f1, float f2, float f3, float f4, float dt) {
        if (entity instanceof Flag) {
            Textures.bindNearest(((Flag) entity).flag);

        } else {
            Textures.bindNearest(entity.texture);
        }

        // The cloth must be drawn while the first texture is bound, and the rebind after it
        // switches the pole and base back to entity.texture.
        FlagCloth.render(dt);
        Textures.bindNearest(entity.texture);
        FlagPole.render(dt);
        FlagPoleBase.render(dt);
    }
}
