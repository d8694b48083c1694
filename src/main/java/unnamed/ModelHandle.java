/*
 * A HandleFactory holding one frame-title holder field that starts null.
 */
package unnamed;

public class ModelHandle implements HandleFactory{

  private FrameTitleHolder handle = null;

}
