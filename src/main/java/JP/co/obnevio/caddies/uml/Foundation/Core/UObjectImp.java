package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstanceImp;

/**
 * Implementation of UObject. An object is an instance in every respect it keeps.
 */
public class UObjectImp extends UInstanceImp implements UObject {

    public static final long serialVersionUID = -1195343785342640465L;
}
