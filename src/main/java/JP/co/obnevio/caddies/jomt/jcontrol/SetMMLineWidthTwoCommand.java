package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Draws the lines of the selected mind map topics and edges 2 pixels wide.
 */
public class SetMMLineWidthTwoCommand extends SetMMLineWidthOneCommand {

    public SetMMLineWidthTwoCommand() {
        width = 2;
    }
}
