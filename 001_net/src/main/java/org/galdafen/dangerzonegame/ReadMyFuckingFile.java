/*
 * Opens a resource as an InputStream. It first asks a class loader, by default this class's own,
 * for the name with any leading slash removed, so "/logo.png" becomes "logo.png". If that finds
 * nothing, it opens the same path under res/ in the working directory. If both fail, it prints the
 * stack trace and returns null, so callers get a null stream.
 */
package org.galdafen.dangerzonegame;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.zallevel.dangerzone.fun.ToyBox;

public class ReadMyFuckingFile {

  public ReadMyFuckingFile() {
    if (ToyBox.DEBUG_PRINTS)
      System.out.println("We're ready to read your fucking file!");
  }

  public InputStream readMyFuckingFile(final String resourceName) {
    return readMyFuckingFile(resourceName, ReadMyFuckingFile.class.getClassLoader());
  }

  public InputStream readMyFuckingFile(final String resourceName, final ClassLoader cl) {
    InputStream stream = cl.getResourceAsStream(resourceName.startsWith("/") ? resourceName.substring(1) : resourceName);
    if (stream == null) {
      final File resourceFile = new File("res/" + (resourceName.startsWith("/") ? resourceName.substring(1) : resourceName));
      try {
        stream = new FileInputStream(resourceFile);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return stream;
  }
}
