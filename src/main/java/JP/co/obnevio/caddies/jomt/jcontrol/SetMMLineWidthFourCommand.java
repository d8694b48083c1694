package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Draws the lines of the selected mind map topics and edges 4 pixels wide.
 */
public class SetMMLineWidthFourCommand extends SetMMLineWidthOneCommand {

    public SetMMLineWidthFourCommand() {
        width = 4;
    }
}
