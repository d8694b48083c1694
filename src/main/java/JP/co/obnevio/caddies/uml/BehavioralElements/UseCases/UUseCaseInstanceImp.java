/*
 * Use case instance that adds nothing to UInstanceImp beyond its own serialization version number.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstanceImp;

/**
 * Implementation of {@link UUseCaseInstance}.
 */
public class UUseCaseInstanceImp extends UInstanceImp implements UUseCaseInstance {
    public static final long serialVersionUID = 5286301770983540214L;
}
