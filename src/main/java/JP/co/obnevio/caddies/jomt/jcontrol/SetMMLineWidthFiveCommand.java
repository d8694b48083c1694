package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Draws the lines of the selected mind map topics and edges 5 pixels wide.
 */
public class SetMMLineWidthFiveCommand extends SetMMLineWidthOneCommand {

    public SetMMLineWidthFiveCommand() {
        width = 5;
    }
}
