/*
 * Holds boxes and child renderers for one model part and draws them with OpenGL. addBox queues
 * Cube objects and marks the part stale, and the next render records all cubes into one display
 * list. Each render replays that list inside a pushed matrix, translated to the rotation point and
 * rotated by the radian angles. Children are drawn inside the same matrix, so they inherit the
 * parent's placement and rotation. setTextureSize reaches only cubes already added, so it has to
 * come after addBox.
 */
package net.zallevel.dangerzone.entity.model;

import java.util.ArrayList;

import net.zallevel.dangerzone.shapes.Cube;

import org.lwjgl.opengl.GL11;

public class ModelRenderer {

    private ArrayList<Cube> cubes;
    private ArrayList<ModelRenderer> children;
    private int textureOffsetX;
    private int textureOffsetY;

    public float x;
    public float y;
    public float z;

    public float xRot;
    public float yRot;
    public float zRot;

    public float xRotPoint;
    public float yRotPoint;
    public float zRotPoint;

    public boolean mirror = false;
    public boolean visible = true;

    private boolean compiled = false;
    private int displayList = 0;

    public ModelRenderer(int texOffX, int texOffY) {
        this.cubes = new ArrayList<Cube>();
        this.children = new ArrayList<ModelRenderer>();
        this.textureOffsetX = texOffX;
        this.textureOffsetY = texOffY;
    }

    /**
     * The model argument is not kept, so this behaves exactly like the two-int constructor.
     */
    public ModelRenderer(Model model, int texOffX, int texOffY) {
        this(texOffX, texOffY);
    }

    public ModelRenderer setTextureOffset(int x, int y) {
        this.textureOffsetX = x;
        this.textureOffsetY = y;
        return this;
    }

    public ModelRenderer addBox(float x, float y, float z, int width, int height, int depth) {
        Cube cube = new Cube(textureOffsetX, textureOffsetY);
        // Mirroring reflects the box across x = 0: x 0 with width 6 becomes x -6, covering -6..0
        // instead of 0..6.
        if (mirror) {
            cube.addBox(-(x + width), y, z, width, height, depth);
        } else {
            cube.addBox(x, y, z, width, height, depth);
        }
        this.cubes.add(cube);
        // Clearing compiled makes the next render rebuild the display list so that it includes the
        // new cube.
        this.compiled = false;
        return this;
    }

    public ModelRenderer addBox(float x, float y, float z, int width, int height, int depth, int texU, int texV) {
        Cube cube = new Cube(texU, texV);
        if (mirror) {
            cube.addBox(-(x + width), y, z, width, height, depth);
        } else {
            cube.addBox(x, y, z, width, height, depth);
        }
        this.cubes.add(cube);
        this.compiled = false;
        return this;
    }

    public void setRotationPoint(float x, float y, float z) {
        this.xRotPoint = x;
        this.yRotPoint = y;
        this.zRotPoint = z;
    }

    public void setTextureSize(float width, float height) {
        for (Cube cube : cubes) {
            cube.setTextureSize(width, height);
        }
    }

    public void setMirrored(boolean mirror) {
        this.mirror = mirror;
    }

    public void setPos(float x, float y, float z) {
        this.setRotationPoint(x, y, z);
    }

    public void addChild(ModelRenderer child) {
        this.children.add(child);
    }

    public void render(float dt, float scale) {
        // An invisible part also hides its children, since they are drawn only from inside this
        // call.
        if (!visible) return;

        if (!compiled) compile();

        // Angles are stored in radians but glRotatef takes degrees, so a yRot of PI/2 becomes 90.
        float toDeg = (float) (180F / Math.PI);
        GL11.glPushMatrix();
        // Only the translation uses scale; the cube geometry in the display list is drawn
        // unscaled.
        GL11.glTranslatef(this.xRotPoint * scale, this.yRotPoint * scale,
                this.zRotPoint * scale);
        // GL applies the last rotation to the vertices first, so a cube is turned about x, then
        // about y, then about z.
        if (this.zRot != 0) GL11.glRotatef(this.zRot * toDeg, 0, 0, 1);
        if (this.yRot != 0) GL11.glRotatef(this.yRot * toDeg, 0, 1, 0);
        if (this.xRot != 0) GL11.glRotatef(this.xRot * toDeg, 1, 0, 0);

        if (displayList != 0) GL11.glCallList(displayList);

        for (ModelRenderer child : children) {
            child.render(dt, scale);
        }

        GL11.glPopMatrix();
    }

    public void render(float dt) {
        this.render(dt, 1.0F);
    }

    public void render() {
        this.render(0, 1.0F);
    }

    /**
     * An existing list id is reused, so recompiling replaces its contents. GL_COMPILE records the
     * cube drawing calls without drawing them now.
     */
    private void compile() {
        if (displayList == 0) {
            displayList = GL11.glGenLists(1);
        }
        GL11.glNewList(displayList, GL11.GL_COMPILE);
        for (Cube cube : cubes) {
            cube.render();
        }
        GL11.glEndList();
        compiled = true;
    }

    public void resetRotations() {
        this.xRot = 0;
        this.yRot = 0;
        this.zRot = 0;
    }

    public void setRotationDegrees(float x, float y, float z) {
        this.xRot = x * (float) (Math.PI / 180F);
        this.yRot = y * (float) (Math.PI / 180F);
        this.zRot = z * (float) (Math.PI / 180F);
    }

    public void setRotation(float x, float y, float z) {
        this.xRot = x;
        this.yRot = y;
        this.zRot = z;
    }

}
