/*
 * Daemon thread that feeds one GrayscaleImageProducer's pixels to one ImageConsumer, row by row,
 * at minimum priority. Clearing the public running flag stops the work between rows. When
 * source.stopped is set, the image is aborted instead. A reusable source gets one static frame. A
 * non-reusable one gets frame after frame until running is cleared.
 */
package unnamed;

import java.awt.image.ImageConsumer;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class ImageProducerThread
		  extends Thread {

		  public ImageProducerThread(ImageConsumer ic,
					     ImageProducerThread parentThread,
					     GrayscaleImageProducer eip) {
		    super("JudeSyntheticImageGenerator");
		    this.consumer = ic;
		    this.parent = parentThread;
		    this.source = eip;
		    running = true;
		    // As a daemon, this thread does not keep the JVM alive.
		    setDaemon(true);
		  }

		  public void run() {
		    ImageConsumer ic = consumer;
		    int width = source.iw;
		    int height = source.ih;
		    int hints = ImageConsumer.TOPDOWNLEFTRIGHT
				  | ImageConsumer.COMPLETESCANLINES
				  | ImageConsumer.SINGLEPASS;
		    // SINGLEFRAME is hinted only for reusable sources, which end with STATICIMAGEDONE.
		    if (source.isReusable()) {
		      hints |= ImageConsumer.SINGLEFRAME;
		    }
		    ic.setHints(hints);
		    ic.setDimensions(width, height);
		    ic.setProperties(null);
		    ic.setColorModel(GrayscaleImageProducer.colorModel);
		    // Checked after the header calls, so a thread stopped by then sends no pixels and no
		    // completion status.
		    if (!running) {
		      return;
		    }

		    // One row buffer of width ints is refilled for every line.
		    int[] inpix = new int[width];
		    runPrivileged(
		      new Runnable() {
			public void run() {
			  // The priority change runs through runPrivileged, inside
			  // AccessController.doPrivileged.
			  Thread.currentThread().setPriority(MIN_PRIORITY);
			}
			});

		    do {
		      for (int i=0; i<height && running; i++) {
			source.fillGrayLine(i, inpix);
			// Checked after each row is filled; an aborted image gets IMAGEABORTED and the thread
			// ends without completing the frame.
			if (source.stopped) {
			  ic.imageComplete(ImageConsumer.IMAGEABORTED);
			  return;
			}
			ic.setPixels(0, i, width, 1,
				     GrayscaleImageProducer.colorModel,
				     inpix, 0, width);
		      }
		      // A reusable source ends with STATICIMAGEDONE and the loop exits. Otherwise
		      // SINGLEFRAMEDONE is sent and rows restart from 0 while running stays true.
		      ic.imageComplete(source.isReusable()
				       ? ImageConsumer.STATICIMAGEDONE
				       : ImageConsumer.SINGLEFRAMEDONE);
		    } while (!source.isReusable() && running);
		  }

		  /**
		   * Runs the given runnable inside a privileged block.
		   *
		   * @param action
		   * The action to be run.
		   */
		  private static final void runPrivileged(final Runnable action) {
		    AccessController.doPrivileged(
		      new PrivilegedAction() {
			public Object run() {
			  action.run();
			  return null;
			}
		      });
		  }

		  public ImageConsumer consumer;
		  public ImageProducerThread parent;
		  public GrayscaleImageProducer source;
		  public boolean running;
		}
