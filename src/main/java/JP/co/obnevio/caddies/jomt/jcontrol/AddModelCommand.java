package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * File &gt; Import &gt; Merge Project: merges another project file into the current project by
 * name. Unlike the "ImportModel" items it sets no diagram mode, so a diagram of the same name
 * takes in the imported diagram's presentations.
 */
public class AddModelCommand extends ImportModelCommand {
}
