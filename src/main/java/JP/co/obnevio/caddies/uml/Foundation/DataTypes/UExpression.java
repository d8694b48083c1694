/*
 * Pairs a language name with an uninterpreted body and treats the pair as a value in clone and
 * equals. Both fields start as new empty objects rather than null.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

import unnamed.TypeChecker;

public class UExpression implements Serializable, Cloneable {
	public static final long serialVersionUID = 8271663839569138121L;
    
	public UName language = new UName();
    
	public UUninterpreted body = new UUninterpreted();
    
	public UExpression() {
	}
    
	public UExpression(UName language) {
		setLanguage(language);
	}
    
	public UExpression(UUninterpreted body) {
		setBody(body);
	}
    
	public UExpression(UName language, UUninterpreted body) {
		setLanguage(language);
		setBody(body);
	}
    
	public UName getLanguage() {
		return language;
	}
    
	public void setLanguage(UName name) {
		this.language = name;
	}
    
	public UUninterpreted getBody() {
		return body;
	}
    
	public void setBody(UUninterpreted body) {
		this.body = body;
	}
	public Object clone() {
		UExpression cloneType = null;
        try {
            cloneType = (UExpression) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        
        // The clone gets new UName and UUninterpreted objects built from this expression's name
        // and body text, so it shares neither object with the original. Fields added by a subclass
        // are still copied shallowly by super.clone().
        cloneType.language = new UName(language.getName());
		cloneType.body = new UUninterpreted(body.getBody());

		return cloneType;
	}
	public boolean equals(Object o) {
		// Equal only for the same runtime class with an equal body and an equal language.
		if (TypeChecker.classOf(this)
			.equals(TypeChecker.classOf(o))) {
			UExpression exp = (UExpression) o;
			return body.equals(exp.getBody())
				&& language.equals(exp.getLanguage());
		}
		return false;
	}

}
