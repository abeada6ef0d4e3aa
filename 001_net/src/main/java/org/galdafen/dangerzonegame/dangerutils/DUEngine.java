package org.galdafen.dangerzonegame.dangerutils;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class DUEngine {
    public static boolean createDisplay(int w,int h,boolean resizable,String title){
        try
        {
            Display.setDisplayMode(new DisplayMode(w,h));
            Display.create();
            Display.setTitle(title);
            Display.setResizable(resizable);
            return true;
        }catch(LWJGLException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Flips the texture matrix vertically (v becomes 1 - v). The flip is its own inverse, so a
     * second call undoes the first. The matrix mode in use is kept.
     */
    public static void flipTexture(){
        int mode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
        GL11.glMatrixMode(GL11.GL_TEXTURE);
        GL11.glTranslatef(0.0F, 1.0F, 0.0F);
        GL11.glScalef(1.0F, -1.0F, 1.0F);
        GL11.glMatrixMode(mode);
    }
}
