/*
 * Base entity model: render draws nothing, and setRotation passes radian angles straight to a
 * ModelRenderer.
 */
package net.zallevel.dangerzone.entity.model;

import net.zallevel.dangerzone.entity.Entity;

public class Model {

    public void render(Entity ent, float f, float speed, float f2, float f3, float angle, float dt) {

    }

    public void setRotation(ModelRenderer model, float x, float y, float z) {
        model.setRotation(x, y, z);
    }
}
