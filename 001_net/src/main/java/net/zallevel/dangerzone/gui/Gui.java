/*
 * Base class for every screen. The constructor loads a 32 pt UnicodeFont from the bundled TrueType
 * file, falling back to a sans-serif font and then to null, and resets the static 1280x720 screen
 * size. Subclasses implement drawGui and may override the input hooks. Static helpers draw scaled
 * or centred text, a rotating logo, and plain or textured quads through the shared Tesselator.
 * DZ2.theGui holds the active screen: setAndDrawGui swaps it in and presents one frame at once,
 * while displayNewGui only swaps it. Width and height are static, so all screens share one size.
 */
package net.zallevel.dangerzone.gui;

import static org.galdafen.dangerzonegame.dangerutils.Textures.bindNearest;
import static org.lwjgl.opengl.GL11.*;

import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.client.DZ2;
import org.galdafen.dangerzonegame.ReadMyFuckingFile;
import net.zallevel.dangerzone.render.Tesselator;
import net.zallevel.dangerzone.utils.DZ2Crash;

import org.lwjgl.opengl.Display;
import org.newdawn.slick.UnicodeFont;

public abstract class Gui
{

    // ------------------------------------------------------------------------------------------
    //                                       Data Members
    // ------------------------------------------------------------------------------------------

    public UnicodeFont fontRenderer;
    /**
     * Shared by all screens and read by the layout code; the constructor and updateWindowSize both
     * set them to 1280x720.
     */
    public static int screenWidth, screenHeight;
    public static int guiScale = 1;
    /**
     * A single reader shared by all instances, used to open the font resource.
     */
    protected static ReadMyFuckingFile rmff = new ReadMyFuckingFile();
    public static String font = "/gui/font.ttf";
    public ArrayList<Component> components;


    // ------------------------------------------------------------------------------------------
    //                                       Constructor
    // ------------------------------------------------------------------------------------------

    public Gui()
    {
        screenWidth = 1280;
        screenHeight = 720;
        try
        {
            // A 32 pt size is derived because createFont yields a 1 pt font. Glyphs are white so
            // the Color passed at draw time tints them, and loadGlyphs uploads them to a texture,
            // so a GL context must already exist.
            Font font = Font.createFont(Font.TRUETYPE_FONT, rmff.readMyFuckingFile(Gui.font)).deriveFont(32f);
            this.fontRenderer = new UnicodeFont(font);
            this.fontRenderer.addAsciiGlyphs();
            this.fontRenderer.getEffects().add(new org.newdawn.slick.font.effects.ColorEffect(java.awt.Color.WHITE));
            this.fontRenderer.loadGlyphs();
        }
        catch(IOException e)
        {
            DZ2Crash.crashReport(e, "Couldn't load font.");
            try
            {
                Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 32);
                this.fontRenderer = new UnicodeFont(font);
                this.fontRenderer.addAsciiGlyphs();
                this.fontRenderer.getEffects().add(new org.newdawn.slick.font.effects.ColorEffect(java.awt.Color.WHITE));
                this.fontRenderer.loadGlyphs();
            }
            catch(Exception ee)
            {
                DZ2Crash.crashReport(ee, "Couldn't load fallback font.");
                fontRenderer = null;
            }
        }
        catch(Exception e)
        {
            DZ2Crash.crashReport(e, "Couldn't construct GUI correctly.");
            fontRenderer = null;
        }
        components = new ArrayList<Component>();
    }


    // ------------------------------------------------------------------------------------------
    //                                      Display Functions
    // ------------------------------------------------------------------------------------------

    public void updateWindowSize(int width, int height)
    {
        screenWidth = 1280;
        screenHeight = 720;
    }

    // ------------------------------------------------------------------------------------------
    //                                       Input Events
    // ------------------------------------------------------------------------------------------
    public abstract void drawGui(float f);

    public void handleKeyboard(int key)
    {

    }

    public void handleMouseClick(int mousex, int mousey, boolean down)
    {

    }


    // ------------------------------------------------------------------------------------------
    //                                       GUI Methods
    // ------------------------------------------------------------------------------------------

    public static void setAndDrawGui(Gui gui)
    {
        // Clears colour and depth, makes gui the active screen, draws it once with the timer's
        // partial tick, and swaps buffers with Display.update.
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        DZ2.theGui = gui;
        DZ2.theGui.drawGui(DZ2.timer.partialTick);
        Display.update();
    }

    public static void displayNewGui(Gui newgui)
    {
        // Only replaces the active screen; nothing is drawn here.
        DZ2.theGui = newgui;
    }

    public static void drawText(UnicodeFont f, String string, org.newdawn.slick.Color colour, float x, float y)
    {
        // The default scale is 1.5 on x and y; the z entry stays 0 because only the first two
        // slots are filled.
        float[] scalearray = new float[3];
        int i = 0;
        for(i = 0;i < 2;i++)
        {
            scalearray[i] = 1.5f;
        }
        drawText(f, string, colour, scalearray, x, y);
    }

    public static void drawText(UnicodeFont f, String string, org.newdawn.slick.Color colour, float[] scale, float x, float y)
    {
        if(string == null)
        {
            string = "";
        }
        if(f == null)
        {
            System.out.printf("FontRenderer is null! Bye!\n");
            return;
        }
        glPushMatrix();
        // The translation comes before the scale, so x and y are in screen units and only the
        // string's own coordinates are scaled. For example, at 1.5 a glyph 10 px into the string
        // lands 15 px past x.
        glTranslatef(x, y, 0);
        glScalef(scale[0], scale[1], scale[2]);
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glDisable(GL_TEXTURE_2D);
        f.drawString(0, 0, string, colour);
        glDisable(GL_BLEND);
        glPopMatrix();
    }

    /**
     * A null string becomes empty, and a null font prints a message and draws nothing, the same as
     * drawText.
     */
    public static void drawCenteredText(UnicodeFont f, String string, org.newdawn.slick.Color colour, float y)
    {
        if(string == null)
        {
            string = "";
        }
        if(f == null)
        {
            System.out.printf("FontRenderer is null! Bye!\n");
            return;
        }
        glPushMatrix();
        // The left edge is half the screen width minus half the width at 1.5x. For example, a
        // 200 px string starts at 640 - 150 = 490 and then spans 300 px at 1.5x.
        glTranslatef(screenWidth / 2 - f.getWidth(string) * 0.75f, y, 0);
        glScalef(1.5f, 1.5f, 1.5f);
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glDisable(GL_TEXTURE_2D);
        f.drawString(0, 0, string, colour);
        glDisable(GL_BLEND);
        glPopMatrix();
    }

    /**
     * Draws a 400x380 textured quad centred on (xPos, yPos), flipped about the x axis and spun
     * globalrot degrees about z. The matrix changes are not undone, so callers must push and pop
     * around it.
     */
    public static void drawLogo(int globalrot, int xPos, int yPos)
    {
        float x = 200;
        float y = 190;

        Tesselator t = Tesselator.INSTANCE;


        glTranslatef(xPos, yPos, 0);

        glRotatef(180, 1.f, 0.f, 0.f);
        glRotatef(globalrot, 0.f, 0.f, 1.f);
        bindNearest("/logo.png");
        glColor3f(1.f, 1.f, 1.f);
        t.begin(GL_QUADS);
        t.addVertexWithUV(x, y, 0, 1, 0);
        t.addVertexWithUV(-x, y, 0, 0, 0);
        t.addVertexWithUV(-x, -y, 0, 0, 1);
        t.addVertexWithUV(x, -y, 0, 1, 1);
        t.flush();
    }

    /**
     * Emits faces 0 to 5 at (x, y, z) through the world renderer into tess. It does not call begin
     * or flush, so the caller must bracket it, as the hotbar does.
     */
    public void renderSlotBlock(Tesselator tess, Block b, int x, int y, int z)
    {
        // Render all six faces of the block
        DZ2.worldRenderer.renderFace(tess, x, y, z, 0);
        DZ2.worldRenderer.renderFace(tess, x, y, z, 1);

        DZ2.worldRenderer.renderFace(tess, x, y, z, 2);
        DZ2.worldRenderer.renderFace(tess, x, y, z, 3);

        DZ2.worldRenderer.renderFace(tess, x, y, z, 4);
        DZ2.worldRenderer.renderFace(tess, x, y, z, 5);
    }

    public void drawquad(Tesselator tess, int x, int y, int width, int height)
    {
        // Untextured quad with its top-left at (x, y); it begins and flushes its own batch.
        tess.begin(GL_QUADS);
        tess.addVertex(x, y, 0);
        tess.addVertex(x + width, y, 0);
        tess.addVertex(x + width, y + height, 0);
        tess.addVertex(x, y + height, 0);
        tess.flush();
    }

    public void drawtexturedquad(Tesselator tess, int x, int y, int width, int height, int textureindex)
    {
        tess.begin(GL_QUADS);
        // Texture coordinates run from 0 to textureindex on both axes, so a value of 1 maps the
        // bound texture once across the quad.
        tess.addVertexWithUV(x, y, 0, 0.f, 0.f);
        tess.addVertexWithUV(x + width, y, 0, (float) textureindex, 0.f);
        tess.addVertexWithUV(x + width, y + height, 0, (float) textureindex, (float) textureindex);
        tess.addVertexWithUV(x, y + height, 0, 0.f, (float) textureindex);
        tess.flush();
    }
}
