/*
 * A property store that checks an optional override map before falling back to the inherited
 * values. When no map is set, or the map has no entry for a name, each getter returns the
 * superclass result. setOverrides swaps the map and then calls reload.
 */
package unnamed;

import java.util.Map;

public class OverridablePropertyStore
   extends PropertyStore
{
   private Map overrides;
   public boolean getBooleanValue(String name)
   {
      if (overrides != null)
      {
         // The cast requires boolean overrides to be stored as Boolean; any other type throws
         // ClassCastException.
         Boolean theValue = (Boolean)overrides.get(name);
         if (theValue != null)
         {
            return theValue.booleanValue();
         }
      }
      return super.getBooleanValue(name);
   }

   public String getStringValue(String name)
   {
      if (overrides != null)
      {
         // Entries read here are turned into text.
         Object theValue = overrides.get(name);
         if (theValue != null)
         {
            return theValue.toString();
         }
      }
      return super.getStringValue(name);
   }

   public ColorValue getPropertyValue(String name)
   {
      if(overrides != null)
      {
         ColorValue theValue = (ColorValue)overrides.get(name);
         if(theValue != null)
            return theValue;
      }
      return super.getPropertyValue(name);
   }

   public void setOverrides(Map newOverrides)
   {
      overrides = newOverrides;
      reload();
   }
}
