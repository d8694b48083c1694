/*
 * Common base type of the modes in this package; it adds nothing to InputHandler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import unnamed.InputHandler;

public class JomtMode extends InputHandler {
}
