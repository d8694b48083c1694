/*
 * Digester rule set that matches elements by the last one to three path segments under a "!*"
 * prefix instead of by full path. Each rule records the order in which it was added. match gathers
 * the rules for every generated suffix pattern, drops those bound to a different namespace, and
 * sorts them. The sort puts object-create rules before all others and otherwise keeps registration
 * order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.ObjectCreateRule;
import org.apache.commons.digester.Rule;
import org.apache.commons.digester.RulesBase;

public class PatternRules extends RulesBase
{
  /**
   * Rises by one on every add, so at match time it is at least every stored order value, which the
   * comparator relies on.
   */
  private int registrationCount = 0;
  /**
   * Maps each rule to its registration number; a rule added twice keeps the later number.
   */
  private Map ruleOrder = new HashMap();
  /**
   * Shared by all instances; match hands out a copy, since the digester keeps the list of each
   * open element until its end.
   */
  private static List matchBuffer = new ArrayList(30);

  public void add(String pattern, Rule rule)
  {
    super.add(pattern, rule);

    registrationCount += 1;
    this.ruleOrder.put(rule, new Integer(this.registrationCount));
  }

  public List match(String namespaceURI, String pattern) {
    // Reset on every call because the static buffer still holds the previous match.
    matchBuffer.clear();

    // Lookups run from the shortest suffix to the longest, so rules are gathered in that order
    // before sorting.
    List paths = buildPathPatterns(pattern);
    int size = paths.size();
    for (int i = 0; i < size; i++) {
      Object path = paths.get(i);
      List list = (List)this.cache.get(path);
      if (list != null) {
        matchBuffer.addAll(list);
      }
    }

    // Rules with no namespace match any URI; only rules bound to another URI are removed.
    if (namespaceURI != null)
    {
      String namespaceURI1;
      for (Iterator i = matchBuffer.iterator(); i.hasNext(); )
      {
        namespaceURI1 = ((Rule)i.next()).getNamespaceURI();
        if ((namespaceURI1 != null) && (!namespaceURI1.equals(namespaceURI)))
        {
          i.remove();
        }
      }

    }

    // An empty or single-rule result needs no sorting.
    if (matchBuffer.size() < 2) {
      return new ArrayList(matchBuffer);
    }

    // Rules keep their registration order, except that object-create rules are moved ahead
    Collections.sort(matchBuffer, new Comparator()
    {
      public int compare(Object obj1, Object obj2)
        throws ClassCastException
      {
        Integer order1 = (Integer)PatternRules.getRuleOrder(PatternRules.this).get(obj1);
        Integer order2 = (Integer)PatternRules.getRuleOrder(PatternRules.this).get(obj2);
        // Rules without a recorded order sort ahead of ordered ones and tie with each other.
        if (order1 == null) {
          if (order2 == null) {
            return 0;
          }
          return -1;
        }
        if (order2 == null) {
          return 1;
        }
        int aInt1 = order1.intValue();
        int aInt2 = order2.intValue();
        // Subtracting the count moves every create rule below every other rule: with count 10, a
        // create rule at 7 becomes -3 and sorts before a property rule at 2.
        if ((obj1 instanceof ObjectCreateRule)) {
          aInt1 -= PatternRules.getRegistrationCount(PatternRules.this);
        }
        if ((obj2 instanceof ObjectCreateRule)) {
          aInt2 -= PatternRules.getRegistrationCount(PatternRules.this);
        }
        return aInt1 - aInt2;
      }
    });
    return new ArrayList(matchBuffer);
  }

  // Builds the "!*" wildcard patterns for up to the last three path segments
  private List buildPathPatterns(String rawPattern)
  {
    List list = new ArrayList(5);
    int lastSlash = rawPattern.lastIndexOf('/');
    int secondSlash = -1;
    int thirdSlash = -1;
    if (lastSlash != -1) {
      list.add("!*" + rawPattern.substring(lastSlash));
      secondSlash = rawPattern.lastIndexOf('/', lastSlash - 1);
    }

    if (secondSlash != -1) {
      list.add("!*" + rawPattern.substring(secondSlash));
      list.add("!*" + rawPattern.substring(secondSlash, lastSlash) + "/?");
      thirdSlash = rawPattern.lastIndexOf('/', secondSlash - 1);
    }

    if (thirdSlash != -1) {
      list.add("!*" + rawPattern.substring(thirdSlash));
      list.add("!*" + rawPattern.substring(thirdSlash, lastSlash) + "/?");
    }

    return list;
  }

  public static Map getRuleOrder(PatternRules rules)
  {
    return rules.ruleOrder;
  }

  public static int getRegistrationCount(PatternRules rules)
  {
    return rules.registrationCount;
  }
}
