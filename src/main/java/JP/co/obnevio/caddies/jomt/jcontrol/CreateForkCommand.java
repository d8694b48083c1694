/*
 * Fills the pseudostate hook with a fork named from the project's forkNum counter. For example,
 * "fork0" leaves the counter at 1.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

import unnamed.AppContext;
import unnamed.EntityStore;

/**
 * フォークを生成するコマンドクラスです。
 */
public class CreateForkCommand extends CreatePseudoStateCommand {
  /**
   * コンストラクタです。
   */
  public CreateForkCommand() {
  }

  /**
   *
   * @param doc EntityStore
   * @return UPseudostate
   */
  public UPseudostate createPseudoState(EntityStore doc) {
    SimplePseudoState sp = new SimplePseudoState(doc);
    UPseudostate ps = sp.createFork();
    sp.setName("fork" + AppContext.projectManager.getCurrentProject().forkNum++);
    return ps;
  }
}
