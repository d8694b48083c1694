/*
 * Supplies the instance-creation command with component instances, built by
 * InstanceFactory.createComponentInstance in the given store and namespace and returned as is.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import unnamed.InstanceFactory;
import unnamed.EntityStore;

/**
 * コンポーネントインスタンス作成コマンド
 */
public class CreateComponentInstanceCommand extends CreateInstanceCommand {

    public UInstance buildInstance(EntityStore doc, UNamespace ns) {
        return InstanceFactory.createComponentInstance(doc, ns);
    }
}
