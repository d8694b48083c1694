/*
 * Stand-in for the old JDK interface com.sun.image.codec.jpeg.JPEGImageEncoder, which Java 17 no
 * longer has. JPEGCodec hands out an implementation that writes through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Writes images as JPEG to the stream it was made for.
 */
public interface JPEGImageEncoder {

    /** Writes the image as JPEG. */
    void encode(BufferedImage image) throws IOException;
}
