package unnamed;

import java.util.HashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.digester.SetPropertiesRule;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Rule implementation that calls arbitrary setter methods on the object
 * at top of the stack (which must not be null), based on attributes with
 * the same names as the attribute's localName value
 *   (if available) or the Qname if not met the localname.
 *   
 * <p>This class is subclass from {@link org.apache.commons.digester.SetPropertiesRule SetPropertiesRule}.
 * Please see {@link org.apache.commons.digester.SetPropertiesRule#begin SetPropertiesRule.begin() }.</p>
 * <p>Extended behavior is
 * <ul>
 * <li>find the local name attribute at first
 * </ul>
 *
 *   
 * @see org.apache.commons.digester.SetPropertiesRule
 * 
 */
public class XmiPropertyRule extends SetPropertiesRule {
      
    public XmiPropertyRule(XmiDigester digester, String from, String to) {
		super(from, to);
		fromNames = new String[1];
		fromNames[0] = from;
		toNames = new String[1];
		toNames[0] = to;
	}

	/**
	 * Both arrays are copied, so later writes to the caller's arrays leave the aliases unchanged.
	 * The two lengths may differ.
	 */
	public XmiPropertyRule(String[] from, String[] to) {
		super(from, to);
		fromNames = new String[from.length];
		for(int i =0, max = from.length; i<max; i++){
			fromNames[i] = from[i];
		}
		
		toNames = new String[to.length];
		for(int i =0, max = to.length; i<max; i++){
			toNames[i] = to[i];
		}
	}

	/**
     *  Process the beginning of this element.
     *
     *  @param attributes The attribute list of this element
     *
     *  @exception Exception if a security error or input
     *    exception occurs.
     */
    public void begin(String namespace, String name, Attributes attributes) throws Exception {
		Attributes target = null;
    	// With no aliases, no property is set.
    	if(fromNames == null || fromNames.length == 0) return;
    	// With one alias, only the first matching attribute is taken. With several, every
    	// attribute matching any alias is collected in alias order. An attribute matched by two
    	// aliases then appears twice.
    	if(fromNames.length == 1){
    		target = collectFirstAttribute(attributes);
    	}else{
    		target = collectAllAttributes(attributes);
    	}
    	// When no attribute matches, the top object is left untouched.
    	if(target.getLength() == 0) return;

        // Build a map of property names to values, applying the configured aliases
        HashMap values = new HashMap();
        int size_fn = 0;
        int size_tn = 0;
        if(fromNames != null) size_fn = fromNames.length;
        if(toNames != null) size_tn = toNames.length;
        for (int i = 0; i < target.getLength(); i++) {
            String localName = target.getLocalName(i);

             // A parser that is not namespace aware gives an empty local name, so the qName is
             // used instead.
             if ("".equals(localName)){ localName = target.getQName(i); }
  

            String value = target.getValue(i);
            
            // The first alias whose from-name equals the key renames it. An alias with no to-name
            // at its index maps the key to null. Only the local name is compared here. An
            // attribute selected by its qName but with a different non-empty local name therefore
            // keeps that local name.
            for(int n = 0; n < size_fn; n++){
            	if(localName.equals(fromNames[n])){
            		if(n < size_tn){
            			localName = toNames[n];
            		}else{
            			localName = null;
            		}
            		break;
            	}
            				
            }

            // When two attributes end up with the same key, the later value overwrites the earlier
            // one.
            values.put(localName,value);
        }

        // Populate the corresponding properties of the top object
        Object top = digester.peek();
        BeanUtils.populate(top, values);

        top = null;
        target = null;

    }
    
    private Attributes collectFirstAttribute(Attributes attrs){
    	AttributesImpl targets = new AttributesImpl();
    	
    	String target = fromNames[0];
    	
    	for(int i =0, max = attrs.getLength(); i < max; i++){
			String localname = attrs.getLocalName(i);
			String qname = attrs.getQName(i);
			// An attribute matches when either its local name or its qName equals the alias.
			if(target.equals(localname) || target.equals(qname)){
				String type = attrs.getType(i);
				String value = attrs.getValue(i);
		        targets.addAttribute(attrs.getURI(i), localname, qname, type,
		                value);
				break;
			}

		}
		return targets;
    }
    
    private AttributesImpl collectAllAttributes(Attributes attrs){
    	AttributesImpl targets = new AttributesImpl();
    	
		for(int e =0, emax = fromNames.length; e < emax; e++){
			String target = fromNames[e];
			for(int i =0, max = attrs.getLength(); i < max; i++){
				String localname = attrs.getLocalName(i);
				String qname = attrs.getQName(i);
				if(target.equals(localname) || target.equals(qname)){
					String type = attrs.getType(i);
					String value = attrs.getValue(i);
			        targets.addAttribute(attrs.getURI(i), localname, qname, type,
			                value);
				}

			}
		}

		return targets;
    }
    
    /**
     * Both arrays grow by one, and the new to-name is stored at the same index as its from-name. A
     * gap left by a shorter toNames stays null. For example, two from-names and one to-name give
     * the to-names [t0, null, to].
     */
    public void addAlias(String from, String to){
    	if(fromNames == null){
    		fromNames = new String[1];
    		fromNames[0] = from;
    		toNames = new String[1];
    		toNames[0] = to;
    	}else{
        	int x = fromNames.length;
        	String[] nfrom = new String[x + 1];
        	for(int i = 0; i < x; i++){
        		nfrom[i] = fromNames[i];
        	}
        	nfrom[x] = from;            	
        	
        	String[] nto = new String[x + 1];
        	for(int i = 0; i < x && i < toNames.length; i++){
        		nto[i] = toNames[i];
        	}
        	nto[x] = to;            	
        	toNames = nto;
        	fromNames = nfrom;
    	}
		
	}



    /**
     *  Render a printable version of this Rule.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer("XMIJudeSetPropertiesRule[");
        sb.append("]");
        return (sb.toString());

    }

	private String fromNames[];
	private String toNames[];

	private static String reservedFromName = null;

	public XmiPropertyRule() {
	}

	private static String reservedToName = null;
    
}
