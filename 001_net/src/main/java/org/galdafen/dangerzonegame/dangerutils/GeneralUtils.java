package org.galdafen.dangerzonegame.dangerutils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class GeneralUtils {
	/**
	 * Reads the whole stream as an image and closes it. A null stream or data that isn't an image
	 * throws IOException.
	 */
	public static ImageIcon inputstreamtoimageicon(InputStream in) throws IOException{
		if(in == null) throw new IOException("No image stream");
		try {
			BufferedImage img = ImageIO.read(in);
			if(img == null) throw new IOException("Not a readable image");
			return new ImageIcon(img);
		} finally {
			in.close();
		}
	}
}
