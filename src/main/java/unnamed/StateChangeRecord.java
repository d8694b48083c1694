/*
 * Pairs a StateEditable with a change kind. In toString, kind 0, 1 or 2 selects an entry in
 * ACTION_NAMES, and any other value throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

import javax.swing.undo.StateEditable;

public class StateChangeRecord {
  private StateEditable editable;
  private int kind;
  private static final String ACTION_NAMES[] = { "E-ADD", "E-MOD", "E-DEL" };

  public StateChangeRecord(StateEditable editable, int kind) {
    this.editable = editable;
    this.kind = kind;
  }

  public StateEditable getEditable() {
    return editable;
  }

  public int getKind() {
    return kind;
  }

  public String toString() {
    return ACTION_NAMES[kind] + ": " + editable.toString();
  }
}
