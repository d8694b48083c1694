/*
 * Marker type: a CommandSource that declares no members of its own.
 */
package unnamed;

public interface InternalFrameHandle extends CommandSource {}
