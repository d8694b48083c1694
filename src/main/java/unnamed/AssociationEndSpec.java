/*
 * Holds optional settings for one association end and copies them onto a SimpleAssociationEnd in
 * applyTo. A null string or a false flag leaves the target's value unchanged, so applyTo can only
 * switch navigability and aggregation on, never off.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;

public class AssociationEndSpec {
  public String name = null;
  public String multiplicity = null;
  public String type = null;
  public String definition = null;
  public boolean navigable = false;
  public boolean aggregation = false;

  public void setName(String value) {
    name = value;
  }

  public void setMultiplicity(String value) {
    this.multiplicity = value;
  }

  public void setNavigable(boolean value) {
    navigable = value;
  }

  public void setAggregation(boolean value) {
    aggregation = value;
  }

  public void setType(String value) {
    this.type = value;
  }

  public void setDefinition(String value) {
    this.definition = value;
  }

  public void applyTo(SimpleAssociationEnd aend, String action) {
    if (name != null) {
      aend.setName(name);
    }
    if (multiplicity != null) {
      // Every lowercase n becomes an asterisk, not only a trailing one. For example, "0..n" is
      // stored as "0..*".
      String m = multiplicity.replace('n', '*');
      aend.setMultiplicity(m);
    }
    if (navigable) {
      aend.setNavigable(true);
    }
    if (aggregation) {
      // Only the exact text "By Value" gives composition. A null action or any other text gives a
      // plain aggregate.
      if (action != null && action.equals("By Value")) {
        aend.setAggregation(UAggregationKind.COMPOSITE);
      }
      else {
        aend.setAggregation(UAggregationKind.AGGREGATE);
      }
    }
    if (definition != null) {
      aend.setDefinition(definition);
    }
  }
}
