package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.SerialFieldTag;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;

/**
 * An AbstractMemberDoc specialized for holding a class field
 * information.
 */
public class FieldDocImpl extends AbstractMemberDoc implements FieldDoc
{
    public Type type ;

    /**
     * Constructor.
     */
    public FieldDocImpl (String name,
		      int modifiers,
		      Type type,
		      ClassDoc containingClass)
    {
	super(name, modifiers, containingClass);
	this.type = type;
    }

    /**
     * returns true if this is a field
     */
    public boolean isField() {
	return true;
    }

    /**
     * true if is transient
     */
    public boolean isTransient() {
	return Modifier.isTransient(modifiers);
    }

    /**
     * true if is volatile
     */
    public boolean isVolatile() {
	return Modifier.isVolatile(modifiers);
    }

    /**
     * the type of this field.
     */
    public Type type() {
	return type;
    }

    /**
     * Returns the serial field tags of this field's comment.
     */
    public SerialFieldTag[] serialFieldTags() {
	return comment().serialFieldTags();
    }
    
    /**
     * Return null as the constant value of a field.
     * @return null.
     */
    public Object constantValue() {
	return null;
    }
    public String constantValueExpression(){
	return null;
    }
    public static FieldDoc[] EMPTY_FIELDS = new FieldDoc[0];


}
