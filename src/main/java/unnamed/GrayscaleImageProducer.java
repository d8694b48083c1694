package unnamed;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * Object that produces a grayscale rectangle.
 * <p>
 * The grayscale rectangle is transitioned from white to black.
 *
 */
public abstract class GrayscaleImageProducer implements ImageProducer {
    // Stores per-thread data regarding an ImageConsumers that
    // this ImageProducer is producing data for.
    private ImageProducerThread consumers;
    // Dimensions of the image
    public int iw = 10;
    /**
     * Defaults of 10 by 100 apply only when the no-argument constructor is used.
     */
    public int ih = 100;
    // Low-level color model
    public static final ColorModel colorModel = ColorModel.getRGBdefault();
    // Interrupt this image producer
    public volatile boolean stopped = false;

    /**
     * Constructor setting width and height of image.
     */
    public GrayscaleImageProducer(int newWidth, int newHeight) {
        iw = newWidth;
        ih = newHeight;
    }

    public GrayscaleImageProducer() {

    }

    /**
     * Fills in one row of the grayscale rectangle.
     */
    public void fillGrayLine(int row, int[] line) {
        // Calculate gray value for this row
        int gray = 255 - (255 * row) / (ih - 1);

        // Calculate pixel value for this row
        int alpha = 0xff;
        // The gray level runs from 255 at row 0 to 0 at row ih-1. With ih 100, row 50 gives 255 -
        // 12750/99 = 127. ih must be at least 2, or the division fails. Alpha fills the top byte,
        // as in the default RGB color model.
        int pixel = (alpha << 24) | (gray << 16) | (gray << 8) | gray;

        // Fill in all the pixels for this row
        for (int i = line.length; --i >= 0; )
            line[i] = pixel;
    }

    /**
     * Method to add an consumer to this producer.
     */
    public synchronized void addConsumer(ImageConsumer ic) {
        // Consumers are compared by identity, so adding one twice does nothing.
        ImageProducerThread ipl;  // Current state list element
        // ic是否已经存在于ImageProducer的consumers（ImageProducerThread的实例）中，
        // 如果存在直接返回，不做任何操作
        for (ipl = consumers; ipl != null; ipl = ipl.parent)
            if (ipl.consumer == ic) {
                return;
            }
        // Add an ImageProducerThread (for this consumer) to this producer’s consumers
        consumers = new ImageProducerThread(ic, consumers, this);
    }

    /**
     * Method to check if an consumer is registered with this producer.
     */
    public synchronized boolean isConsumer(ImageConsumer ic) {
        ImageProducerThread ipl;  // Current state list element
        // The lookup is by identity, not equals.
        for (ipl = consumers; ipl != null; ipl = ipl.parent)
            if (ipl.consumer == ic) {
                return true;
            }
        return false;
    }  // end isConsumer()

    /**
     * Method to remove a consumer from this producer’s list.
     */
    public synchronized void removeConsumer(ImageConsumer ic) {
        // Find consumer in chain, if any
        // 从ImageProducer的链表consumers中找到对应的ic
        ImageProducerThread ipl;
        ImageProducerThread prev = null;
        // Removal only clears the running flag and does not interrupt the thread.
        for (ipl = consumers; ipl != null; prev = ipl, ipl = ipl.parent)
            if (ipl.consumer == ic)
                break;

        // If consumer not in chain, that's it
        if (null == ipl) return;

        // Mark thread to stop asynchronous production of image data
        ipl.running = false;

        // The list continues after the removed entry
        if (prev == null)
            consumers = ipl.parent;
        else
            prev.parent = ipl.parent;
    }  // end removeConsumer()

    /**
     * Method to start synchronous production of image data.
     */
    public synchronized void startProduction(ImageConsumer ic) {
        // Registers ic if needed, then starts every listed thread that is flagged running and not
        // alive, including those of consumers added earlier.
        addConsumer(ic);

        for (ImageProducerThread ipl = consumers; ipl != null; ipl = ipl.parent)
            if (ipl.running && !ipl.isAlive())
                ipl.start();
    }  // end startProduction()

    /**
     * Ignored: requests for top-down, left-right image data do nothing.
     */
    public void requestTopDownLeftRightResend(ImageConsumer ic) {
    }  // end requestTopDownLeftRightResend()

    /**
     * Method to indicate whether this ImageProducer can be reused by other ImageConsumers.
     *
     * @return true if this ImageProducer can be reused by other ImageConsumers.
     */
    public boolean isReusable() {
        // Each consumer gets its own thread, so the producer can serve several at once.
        return true;
    }  // end isReusable()

}
