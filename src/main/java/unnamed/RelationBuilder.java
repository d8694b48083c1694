/*
 * Base for writers that output relations of one UML package. Setters fill in the package, path,
 * file name, encoding, namespace and label, and addChild collects view creators; each subclass
 * implements write, which receives a table of root packages.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class RelationBuilder {
    public UPackage pkg;
    public String path = null;
    public String fileName;
    public String encoding;
    public String namespace = null;
    public String label = null;

    /**
     * Children stay in the order that addChild is called.
     */
    public List children = new ArrayList();

    public void setPackage(UPackage pkg) {
        this.pkg = pkg;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void addChild(RelationViewCreator child) {
        children.add(child);
    }

    public abstract void write(Hashtable rootPackages);
}
