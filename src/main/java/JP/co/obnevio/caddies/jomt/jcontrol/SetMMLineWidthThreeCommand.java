package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Draws the lines of the selected mind map topics and edges 3 pixels wide.
 */
public class SetMMLineWidthThreeCommand extends SetMMLineWidthOneCommand {

    public SetMMLineWidthThreeCommand() {
        width = 3;
    }
}
