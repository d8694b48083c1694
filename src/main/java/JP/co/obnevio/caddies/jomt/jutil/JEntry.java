/*
 * Holds one mutable string key and value pair; both start null and are set independently, with no
 * validation.
 */
package JP.co.obnevio.caddies.jomt.jutil;

public class JEntry {
        private String key = null;
        private String value = null;
        
        public void setKey(String key) {
            this.key = key;
        }
        
        public void setValue(String value) {
            this.value = value;
        }
        
        public String getKey() {
            return key;
        }
        
        public String getValue() {
            return value;
        }
        
    }
