package unnamed;

/**
 * Adds no members; implementors only need CommandSource.
 */
public interface ModelViewListener2 extends CommandSource 
{
}
