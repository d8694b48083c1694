/*
 * Holds three labelled geometry constants plus fixed widths and heights as doubles. The OBJECT_
 * sizes are a smaller set: for example OBJECT_ACTOR is 20 by 25 against 40 by 70 for ACTOR.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

public class UGeometry implements Serializable {

	public static final long serialVersionUID = 4855035599242093751L;
	/**
	 * The constructor is private, so these three labels are the only instances this class creates.
	 */
	public static final UGeometry NONE = new UGeometry("none");
    
	public static final UGeometry OVAL_INTERFACE = new UGeometry("interface");
	
    public static final UGeometry ACTOR = new UGeometry("actor");
    
    public static final double INTERFACE_WIDTH = 20.0D;
    public static final double INTERFACE_HEIGHT = 35.0D;
    
    public static final double ACTOR_WIDTH = 40.0D;
    public static final double ACTOR_HEIGHT = 70.0D;
    
    public static final double CONTROL_WIDTH = 40.0D;
    public static final double CONTROL_HEIGHT = 55.0D;
    
    public static final double BOUNDARY_WIDTH = 60.0D;
    public static final double BOUNDARY_HEIGHT = 55.0D;
    
    public static final double ENTITY_WIDTH = 40.0D;
    public static final double ENTITY_HEIGHT = 55.0D;
    
    /**
     * Each OBJECT_ width pairs with the OBJECT_ height of the same name below; for example
     * OBJECT_USECASE is 30 wide and 20 high. Only the OBJECT_ set has usecase and package sizes.
     */
    public static final double OBJECT_INTERFACE_WIDTH = 20.0D;
    
    public static final double OBJECT_ACTOR_WIDTH = 20.0D;
    
    public static final double OBJECT_CONTROL_WIDTH = 25.0D;
    
    public static final double OBJECT_BOUNDARY_WIDTH = 40.0D;
    
    public static final double OBJECT_ENTITY_WIDTH = 25.0D;
    
    public static final double OBJECT_USECASE_WIDTH = 30.0D;
    
    public static final double OBJECT_PACKAGE_WIDTH = 20.0D;
	
    public static final double OBJECT_INTERFACE_HEIGHT = 20.0D;
    
    public static final double OBJECT_ACTOR_HEIGHT = 25.0D;
    
    public static final double OBJECT_CONTROL_HEIGHT = 25.0D;
    
    public static final double OBJECT_BOUNDARY_HEIGHT = 25.0D;
    
    public static final double OBJECT_ENTITY_HEIGHT = 25.0D;
    
    public static final double OBJECT_USECASE_HEIGHT = 20.0D;
    
    public static final double OBJECT_PACKAGE_HEIGHT = 20.0D;
    
    private String label = null;
    
	private UGeometry(String label) {
		this.label = label;
	}
    
	public String toString() {
		return label;
	}
    
	public void setLabel(String label) {
		this.label = label;
	}
    
	/**
	 * Compares the label with o.toString() without checking the class, so the String "actor"
	 * counts as equal to ACTOR. A null argument returns false before toString is called.
	 */
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        
		return label.equals(o.toString());
	}

}
