/*
 * A File whose isDirectory always returns true, whatever the path on disk.
 */
package unnamed;

import java.io.File;

public class VirtualDirectory extends File {
    public VirtualDirectory(String name) {
        super(name);
    }

    @Override
    public boolean isDirectory() {
        return true;
    }
}
