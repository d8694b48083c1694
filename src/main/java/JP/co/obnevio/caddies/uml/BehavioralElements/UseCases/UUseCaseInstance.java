package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;

/**
 * An instance of a use case.
 */
public interface UUseCaseInstance extends UInstance {
}
