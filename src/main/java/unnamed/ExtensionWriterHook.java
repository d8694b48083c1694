package unnamed;

/**
 * Declares no members of its own; it is an ExtensionWriter under another name.
 */
public interface ExtensionWriterHook
	extends ExtensionWriter
{
}
