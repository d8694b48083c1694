/*
 * Creates object instances: buildInstance passes the target store and namespace to
 * InstanceFactory.createObject and returns the resulting instance.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.EntityStore;
import unnamed.InstanceFactory;

/**
 * オブジェクトインスタンス生成コマンドクラス
 *
 *
 */
public class CreateObjectCommand extends CreateInstanceCommand{

  public CreateObjectCommand(){
	super();
  }

  public UInstance buildInstance(EntityStore dest,UNamespace ns) {
	return InstanceFactory.createObject(dest,ns);
  }

}
