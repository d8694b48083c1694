package unnamed;

/**
 * No members; it only adds the ButtonHandle type.
 */
public interface JButtonHandle extends ButtonHandle { }
