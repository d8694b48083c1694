/*
 * Creates node instances: buildInstance passes the target store and namespace to
 * InstanceFactory.createNodeInstance and returns the instance that the factory produces.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.InstanceFactory;

/**
 * ノードインスタンス生成コマンドクラス
 *
 *
 */
public class CreateNodeInstanceCommand extends   CreateInstanceCommand{

  public CreateNodeInstanceCommand(){
	super();
  }

  public UInstance buildInstance(EntityStore dest,UNamespace ns) {
	return InstanceFactory.createNodeInstance(dest,ns);
  }

}
