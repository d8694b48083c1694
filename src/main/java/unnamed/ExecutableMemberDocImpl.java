/*
 * Implements the Javadoc ExecutableMemberDoc view of a method or constructor over the parameter
 * and thrown-exception arrays given to the constructor. Name, modifiers and containing class go to
 * AbstractMemberDoc through super. Signatures are built from the parameter types, and the param
 * and throws tags are read from comment().
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ThrowsTag;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;

/**
 * ExecutableMemberDoc の実装クラスです。
 * 
 */
public class ExecutableMemberDocImpl extends AbstractMemberDoc
        implements ExecutableMemberDoc {
    public Parameter[] parameters;
    public ClassDoc[] thrownClasses;

    /**
     * @param qualifiedName
     *            このメンバの修飾された名前。
     * @param modifierSpecifier
     *            このメンバの変更指定子。
     * @param parameters
     *            このメソッドのパラメータ。
     * @param thrownExceptions
     *            このメソッドが例外スローすることができるクラスの配列。
     * @param containingClass
     *            このメンバを含むクラス。
     */
    public ExecutableMemberDocImpl(String qualifiedName, int modifierSpecifier,
	    Parameter[] parameters, ClassDoc[] thrownExceptions,
	    ClassDoc containingClass) {
	super(qualifiedName, modifierSpecifier, containingClass);
	this.parameters = parameters;
	this.thrownClasses = thrownExceptions;
    }

    /**
     * Builds "(" plus each parameter's qualifiedTypeName and dimension, joined by commas, plus
     * ")"; for an int and a String[] parameter this gives "(int,java.lang.String[])". The
     * parameters array must be non-null, since its length is read first.
     */
    public String flatSignature() {
	if(parameters.length == 0) return "()";
	StringBuffer sb = new StringBuffer();
	sb.append("(");
	// Stops one short of the end so the last parameter is appended after the loop without a
	// trailing comma.
	for(int i = 0; i < parameters.length - 1; i++) {
	    Type pt = parameters[i].type();
	    sb.append(pt.qualifiedTypeName());
	    sb.append(pt.dimension());
	    sb.append(",");
	}
	Type pt = parameters[parameters.length - 1].type();
	sb.append(pt.qualifiedTypeName());
	sb.append(pt.dimension());
	sb.append(")");
	return sb.toString();
    }
    
    /**
     * Builds exactly the same text as flatSignature.
     */
    public String signature() {
	if(parameters.length == 0) return "()";
	StringBuffer sb = new StringBuffer();
	sb.append("(");
	for(int i = 0; i < parameters.length - 1; i++) {
	    Type pt = parameters[i].type();
	    sb.append(pt.qualifiedTypeName());
	    sb.append(pt.dimension());
	    sb.append(",");
	}
	Type pt = parameters[parameters.length - 1].type();
	sb.append(pt.qualifiedTypeName());
	sb.append(pt.dimension());
	sb.append(")");
	return sb.toString();
    }

    public Parameter[] parameters() { 
	return parameters; 
    }

    public ClassDoc[] thrownExceptions() { 
	return this.thrownClasses; 
    }
    
    public ThrowsTag[] throwsTags() { 
	return comment().throwsTags(); 
    }

    public ParamTag[] paramTags() { 
	return comment().paramTags(); 
    }

    /**
     * Tests the modifier bits kept by AbstractMemberDoc against java.lang.reflect.Modifier.
     */
    public boolean isNative() { 
	return Modifier.isNative(modifiers);
    }

    public boolean isSynchronized() { 
	return Modifier.isSynchronized(modifiers);
    }

}
