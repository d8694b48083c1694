/*
 * Writes a Hibernate mapping XML document as text, one element per line, to the given Writer. The
 * class does not check nesting, so callers must bracket everything with writeHeader and
 * writeFooter and pair each start call, such as writeClass or writeComponent, with its end call.
 * The depth counter moved by indent and outdent sets how many four-space units prefix every line.
 * Table and column names pass through SqlNames.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * HibernateMappingWriter
 */
public class HibernateMappingWriter {
    
    private Writer writer = null;
    private int depth = 0;
    
    public HibernateMappingWriter(Writer out) {
        this.writer = out;
    }
    
    public void indent() {
        depth++;
    }
    
    public void outdent() {
        depth--;
    }
    
	private String indentation() {
		StringBuffer buffer = new StringBuffer();
		// Each depth level adds four spaces, so depth 2 gives eight. A negative depth, left by
		// extra outdent calls, produces no indentation rather than an error.
		for (int i = 0; i < depth; i++) {
			buffer.append("    ");
		}
		return buffer.toString();
	}

    private void writeLine(String text) throws IOException {
		writer.write(indentation() + text);
		// The line ending comes from the line.separator system property, so the output differs
		// between platforms.
		writer.write(System.getProperty("line.separator"));
	}
    
    public void writeHeader() throws IOException {
        writeLine("<?xml version=\"1.0\"?>");
		writeLine("<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD//EN\" \"http://hibernate.sourceforge.net/hibernate-mapping-2.0.dtd\">");
        writeLine("<hibernate-mapping>");
    }
    
    public void writeFooter() throws IOException {
        writeLine("</hibernate-mapping>");
    }
    
    public void writeClass(String name, String entity) throws IOException {
        // The entity name is framed by a row of asterisks of the same length: entity Order gives
        // <!-- ***** --> above and below <!-- Order -->.
        writeLine("<!-- " + repeat("*", entity.length()) + " -->");
        writeLine("<!-- " + entity + " -->");
        writeLine("<!-- " + repeat("*", entity.length()) + " -->");
		writeLine("<class name=\"" + entity + "\" table=\"" + SqlNames.toSqlName(name)
				+ "\">");
    }
    
    private String repeat(String s, int times) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < times; i++) {
            buffer.append(s);
        }
        return buffer.toString();
    }

    public void writeClassEnd() throws IOException {
        writeLine("</class>");
    }

    public void writeJoinedSubclass(String name, String entity, String key) throws IOException {
        writeLine("<!-- " + repeat("*", entity.length()) + " -->");
        writeLine("<!-- " + entity + " -->");
        writeLine("<!-- " + repeat("*", entity.length()) + " -->");
        // Only the opening tag and the key line are indented one level; depth is restored before
        // returning.
        indent();
		writeLine("<joined-subclass name=\"" + entity + "\" table=\""
				+ SqlNames.toSqlName(name) + "\">");
		writeLine("<key column=\"" + SqlNames.toKeyColumnName(key) + "\"/>");
		outdent();
    }
    
	public void writeJoinedSubclassEnd(String name) throws IOException {
		writeLine("</joined-subclass>");
    }
    
	public void writeSubclass(String prefix, String name, String type)
			throws IOException {
        writeProperty(prefix, name, type);
    }
    
	public void writeComponent(String name, String entity) throws IOException {
		writeLine("<!-- " + name + " -->");
		writeLine("<component name=\"" + name + "\" class=\"" + entity + "\">");
    }
    
	public void writeComponentEnd() throws IOException {
		writeLine("</component>");
    }

	public void writeManyToOne(String prefix, String name, String entity)
			throws IOException {
        writeLine("<!-- " + name + " -->");
        // The foreign-key column is the prefix followed by SqlNames.toKeyColumnName(name); the
        // association cascades save-update and allows null.
        writeLine("<many-to-one name=\"" + name + "\" column=\"" + prefix + SqlNames.toKeyColumnName(name) + "\" cascade=\"save-update\" not-null=\"false\" class=\"" + entity + "\"/>");
    }
    
	public void writeManyToMany(String prefix, String name, String entity,
			String table) throws IOException {
        writeLine("<!-- " + name + " -->");
		// The join table name is the SQL form of the owning table and the SQL form of the property
		// name, joined by an underscore. Rows are keyed by the owner's SQL name plus _ID and
		// ordered through an INDEX column.
		writeLine("<list name=\"" + name + "\" access=\"field\" table=\""
				+ SqlNames.toSqlName(table) + "_" + SqlNames.toSqlName(name)
				+ "\" cascade=\"save-update\" lazy=\"true\">");
        indent();
		writeLine("<key column=\"" + SqlNames.toSqlName(table) + "_ID\"/>");
        writeLine("<index column=\"INDEX\"/>");
        writeLine("<many-to-many class=\"" + entity + "\" column=\"" + SqlNames.toKeyColumnName(name) + "\"/>");
        outdent();
        writeLine("</list>");
    }
    
	public void writeProperty(String prefix, String name, String type)
			throws IOException {
        // Only java.lang.String and java.lang.Long are shortened to Hibernate type names; any
        // other type string is written unchanged, and a null type throws NullPointerException
        // here.
        if (type.equals("java.lang.String")) {
            type = "string";
        } else if (type.equals("java.lang.Long")) {
            type = "long";
        }
        // With a non-empty prefix the column is the prefix plus the SQL form of the name; with an
        // empty prefix the raw property name becomes the column.
        String column = prefix.length() > 0? prefix + SqlNames.toSqlName(name) : name;
        writeLine("<!-- " + name + " -->");
        writeLine("<property column=\"" + column + "\" name=\"" + name + "\" type=\"" + type + "\" access=\"field\"/>");
    }
    
    public void writeIdentity() throws IOException {
        writeLine("<!-- uid -->");
        // The uid key is a 64-character string generated with uuid.hex, and unsaved-value null
        // marks objects without a uid as new. A separate id property is mapped as plain field
        // data.
        writeLine("<id name=\"uid\" type=\"string\" unsaved-value=\"null\">");
        indent();
        writeLine("<column name=\"uid\" length=\"64\" not-null=\"true\"/>");
        writeLine("<generator class=\"uuid.hex\"/>");
        outdent();
        writeLine("</id>");
        writeLine("<property name=\"id\" type=\"string\" length=\"64\" access=\"field\"/>");
    }
    
}
