package net.zallevel.dangerzone.entity.model;

import net.zallevel.dangerzone.entity.Entity;

import org.lwjgl.opengl.GL11;

/**
 * A figure of head, body, two arms and two legs on a 64 by 32 skin (head at 0,0, body at 16,16,
 * arms at 40,16, legs at 0,16). Model y points down: the head sits above the origin and the feet
 * 24 units below it. The legs and arms swing with the entity's speed, and the head follows its
 * pitch.
 */
public class ModelBiped extends Model {

    public ModelRenderer head;
    public ModelRenderer body;
    public ModelRenderer rightArm;
    public ModelRenderer leftArm;
    public ModelRenderer rightLeg;
    public ModelRenderer leftLeg;

    public ModelBiped() {
        head = new ModelRenderer(this, 0, 0);
        head.addBox(-4F, -8F, -4F, 8, 8, 8);
        head.setTextureSize(64F, 32F);

        body = new ModelRenderer(this, 16, 16);
        body.addBox(-4F, 0F, -2F, 8, 12, 4);
        body.setTextureSize(64F, 32F);

        rightArm = new ModelRenderer(this, 40, 16);
        rightArm.addBox(-3F, -2F, -2F, 4, 12, 4);
        rightArm.setRotationPoint(-5F, 2F, 0F);
        rightArm.setTextureSize(64F, 32F);

        leftArm = new ModelRenderer(this, 40, 16);
        leftArm.mirror = true;
        leftArm.addBox(-3F, -2F, -2F, 4, 12, 4);
        leftArm.setRotationPoint(5F, 2F, 0F);
        leftArm.setTextureSize(64F, 32F);

        rightLeg = new ModelRenderer(this, 0, 16);
        rightLeg.addBox(-2F, 0F, -2F, 4, 12, 4);
        rightLeg.setRotationPoint(-2F, 12F, 0F);
        rightLeg.setTextureSize(64F, 32F);

        leftLeg = new ModelRenderer(this, 0, 16);
        leftLeg.mirror = true;
        leftLeg.addBox(-2F, 0F, -2F, 4, 12, 4);
        leftLeg.setRotationPoint(2F, 12F, 0F);
        leftLeg.setTextureSize(64F, 32F);
    }

    /**
     * lifetime is the entity's age in ticks, speed how fast it moves, pitch in degrees. The
     * figure is drawn at three quarters of the model units, so that at the 0.075 scale of
     * Player.render it stands 1.8 blocks tall with its eyes at the entity's eye height.
     */
    @Override
    public void render(Entity ent, float lifetime, float speed, float f2, float pitch, float angle, float dt) {
        float time = lifetime + dt;
        // Full swing from a speed of about 0.25 blocks per tick.
        float swing = Math.min(speed * 4F, 1F);
        float legSwing = (float) Math.cos(time * 0.6662F) * 1.4F * swing;

        head.xRot = pitch * (float) (Math.PI / 180F);
        rightLeg.xRot = legSwing;
        leftLeg.xRot = -legSwing;
        rightArm.xRot = -legSwing;
        leftArm.xRot = legSwing;

        GL11.glPushMatrix();
        GL11.glScalef(0.75F, 0.75F, 0.75F);
        head.render(dt);
        body.render(dt);
        rightArm.render(dt);
        leftArm.render(dt);
        rightLeg.render(dt);
        leftLeg.render(dt);
        GL11.glPopMatrix();
    }
}
