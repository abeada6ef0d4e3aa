package org.galdafen.dangerzonegame.dangerutils;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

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
}
