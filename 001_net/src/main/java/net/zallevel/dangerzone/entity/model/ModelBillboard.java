package net.zallevel.dangerzone.entity.model;

import net.zallevel.dangerzone.entity.Entity;

public class ModelBillboard extends Model {

    ModelRenderer board;

    public ModelBillboard() {
        board = new ModelRenderer(this, 0, 0);
        // A 512 by 512 plane, one unit deep, centred on the pivot in x and y.
        board.addBox(-256F, -256F, 0F, 512, 512, 1);
        board.mirror = true;
        board.setRotationPoint(0F, -109F, 0F);
        board.setTextureSize(512F, 512F);
        setRotation(board, 0F, 0F, 0F);
    }

    /**
     * Only yaw and dt are used: yaw is taken in radians, and dt is passed on with scale 1.
     */
    public void render(Entity e, float f, float f1, float f2, float yaw, float f4, float dt) {
        board.yRot = yaw;
        board.render(dt);
    }

}
