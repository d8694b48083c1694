package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.BaseCommand;

/**
 * mindmap上にcloudを描画するコマンド。<br>
 * <br>
 */
public class CreateMMCloudCommand extends BaseCommand {


	/**
	 * {@inheritDoc}
	 */
    public void execute() {

    }
}
