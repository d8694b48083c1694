/*
 * Stand-in for the old JDK class com.sun.image.codec.jpeg.JPEGCodec, which Java 17 no longer has.
 * It holds only what the program calls and hands the encoding on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Makes JPEG encoders that write to a stream.
 */
public class JPEGCodec {

    private JPEGCodec() {
    }

    /**
     * Returns an encoder that writes JPEG images to the given stream.
     */
    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new ImageIOJPEGEncoder(dest);
    }

    /**
     * The encoder handed out by createJPEGEncoder: it writes through javax.imageio.
     */
    private static class ImageIOJPEGEncoder implements JPEGImageEncoder {
        private final OutputStream out;

        ImageIOJPEGEncoder(OutputStream out) {
            this.out = out;
        }

        public void encode(java.awt.image.BufferedImage image) throws java.io.IOException {
            java.awt.image.BufferedImage rgb = image;
            if (image.getType() != java.awt.image.BufferedImage.TYPE_INT_RGB) {
                // JPEG has no alpha channel: draw onto a plain RGB image first.
                rgb = new java.awt.image.BufferedImage(image.getWidth(), image.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = rgb.createGraphics();
                g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
                g.dispose();
            }
            if (!javax.imageio.ImageIO.write(rgb, "jpg", out)) {
                throw new java.io.IOException("no JPEG writer");
            }
            out.flush();
        }
    }
}
