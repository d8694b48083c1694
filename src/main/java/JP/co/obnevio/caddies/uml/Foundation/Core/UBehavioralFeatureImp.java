/*
 * Models a UML behavioural feature with a query flag and an ordered parameter list. Raised signals
 * are not held in a field here; they live in the element-reference list inherited from the
 * superclass, reached through addElemRefer and related calls. ensureName, ensureNamespace and
 * hasSameSignature apply rules across the parameters, and attributesEqual compares the flag, then
 * the parameters, then the raised signals. storeState and restoreState save the flag and the
 * parameter list into a Hashtable and read them back around the superclass's own state.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.TypeChecker;

public class UBehavioralFeatureImp extends UFeatureImp implements
    UBehavioralFeature {

  public static final long serialVersionUID = 1064967296293475295L;

  /**
   * New features start as queries until setQuery(false) is called.
   */
  public boolean query = true;

  /**
   * Order matters: hasSameSignature and parameterEqual compare parameters by position.
   */
  public List parameter = new ArrayList(0);

  public UBehavioralFeatureImp () {
    super();
  }

  public boolean isQuery () {
    return query;
  }

  public void setQuery (boolean arg) {
    query = arg;
    setChanged();
  }

  public List getParameters () {
    return parameter;
  }

  /**
   * Uses equals through List.indexOf, returning -1 when arg is absent.
   */
  public int getParameterIndex (UParameter arg) {
    return parameter.indexOf(arg);
  }

  public void addParameter (UParameter arg) {
    parameter.add(arg);
    setChanged();
  }

  /**
   * index must lie between 0 and the current size, as List.add(int, Object) requires.
   */
  public void addParameter (int index, UParameter arg) {
    parameter.add(index, arg);
    setChanged();
  }

  public void removeParameter (UParameter arg) {
    parameter.remove(arg);
    setChanged();
  }

  public void removeAllParameters () {
    parameter.clear();
    setChanged();
  }

  public void ensureWellFormed () {
    super.ensureWellFormed();
  }

  /**
   * Checks every pair i < j by name string; for parameters named a, b, a the pair (0, 2) throws.
   */
  public void ensureName () {

    for (int i = 0; i < parameter.size(); i++) {

      UParameter me = (UParameter) parameter.get(i);

      for (int j = i + 1; j < parameter.size(); j++) {

        UParameter sameName = (UParameter) parameter.get(j);
        if (me.getName().getName().equals(sameName.getName().getName())) {
          throw new JP.co.obnevio.caddies.uml.exception.UMLSemanticsException(
              "SemanticsError");
        }
      }
    }
  }

  /**
   * Every parameter's owning namespace must equal this feature's own owning namespace, or a
   * structural error is thrown.
   */
  public void ensureNamespace () {

    UNamespace mySNS = getNamespaceOwnership().getNamespace();

    for (int i = 0; i < parameter.size(); i++) {

      UNamespace otherNS = ((UParameter) parameter.get(i))
          .getNamespaceOwnership()
          .getNamespace();

      if (!mySNS.equals(otherNS))
        throw new JP.co.obnevio.caddies.uml.exception.
            UMLStructuralException("StructuralError");
    }

  }

  /**
   * Names must match, then the parameter counts, then, at each position, the types by equals and
   * the kinds by identity. For example f(int in) and f(int out) fail on kind.
   */
  public boolean hasSameSignature (UBehavioralFeature arg) {

    if (!name.getName().equals(arg.getName().getName())) {
      return false;
    }

    List otherParam = arg.getParameters();
    int paramSize = parameter.size();

    if (paramSize != otherParam.size()) {
      return false;
    }

    for (int i = 0; i < paramSize; i++) {

      UParameter myParam = (UParameter) parameter.get(i);
      UParameter opParam = (UParameter) otherParam.get(i);

      if (!myParam.getType().equals(opParam.getType())) {
        return false;
      }
      else {
        if (myParam.getKind() != opParam.getKind()) {
          return false;
        }
      }
    }
    return true;
  }

  public void storeState (Hashtable store) {

    super.storeState(store);

    // The flag is always stored, boxed as a Boolean, so restoreState can read it back.
    store.put("q1", query);

    if (parameter != null) {
      store.put("p1", TypeChecker.copyList(parameter));
    }
  }

  public void restoreState (Hashtable store) {

    // Marks the element changed before any field is replaced; the superclass state is restored
    // last.
    setChanged();

    Boolean b = (Boolean) store.get("q1");
    if (b != null) {
      query = b.booleanValue();
    }

    List list = (List) store.get("p1");
    if (list != null) {
      parameter = TypeChecker.copyList(list);
    }

    super.restoreState(store);
  }

  /**
   * Appends the parameters to the list the superclass returns, after its own entries.
   */
  public List getXMISubset () {
    //サブセットを取得
    List list = super.getXMISubset();
    //引数を追加
    list.addAll(parameter);
    return list;
  }

  /**
   * 属性の同値判定を行います。
   */
  public boolean attributesEqual(UElement element) {
    // Checks run in order: query flag, parameters, raised signals; the first mismatch returns
    // false.
    if (super.attributesEqual(element)) {
      UBehavioralFeature fea = (UBehavioralFeature) element;

      if (query != fea.isQuery()) {
        return false;
      }

      if (!parameterEqual(fea)) {
        return false;
      }
      if (!raisedSignalEqual(fea)) {
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * raisedSignalの同値性を確認
   */
  private boolean raisedSignalEqual(UBehavioralFeature fea) {
    // Two null lists count as equal; otherwise the sizes must match and each signal pair is
    // compared by equivalentByID in list order.
    List rhs = fea.getRaisedSignal();
    List lhs = getRaisedSignal();
    if (lhs == null) {
      if (rhs == null) {
        return true;
      }
      return false;
    }
    if (rhs == null) {
      if (lhs == null) {
        return true;
      }
      return false;
    }
    if(lhs.size() != rhs.size()) {
      return false;
    }
    for (int i = 0; i < lhs.size(); i++) {
      UClassifier l = (UClassifier) lhs.get(i);
      UClassifier r = (UClassifier) rhs.get(i);
      if (!l.equivalentByID(r)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Parameters are compared position by position with attributesEqual, not by identity.
   */
  private boolean parameterEqual(UBehavioralFeature fea) {
    List rhs = fea.getParameters();
    List lhs = parameter;
    if (lhs == null) {
      if (rhs == null) {
        return true;
      }
      return false;
    }
    if(lhs.size() != rhs.size()) {
      return false;
    }
    for (int i = 0; i < lhs.size(); i++) {
      UParameter l = (UParameter) lhs.get(i);
      UParameter r = (UParameter) rhs.get(i);
      if (!l.attributesEqual(r)) {
        return false;
      }
    }
    return true;
  }

  public void copyAttributes (UElement element) {
    super.copyAttributes(element);
    // Only the query flag is copied; parameters and raised signals are left as they are.
    this.query = ((UBehavioralFeature) element).isQuery();
  }

  public List getMergeSubset() {
    return super.getMergeSubset();
  }


	@Override
	public void addRaisedSignal(UClassifier arg) {
		// Raised signals share the inherited element-reference list, so getRaisedSignal returns
		// that same list.
		addElemRefer(arg);
	}

	@Override
	public void addRaisedSignal(UClassifier arg, int index) {
		addElemRefer(arg, index);
	}

	@Override
	public void removeRaisedSignal(UClassifier arg) {
		removeElemRefer(arg);
	}

	@Override
	public UClassifier removeRaisedSignal(int index) {
		return (UClassifier) removeElemRefer(index);
	}

	@Override
	public List getRaisedSignal() {
		return getElemRefer();
	}

	@Override
	public void clearRaisedSignal() {
		clearElemRefer();
	}

	@Override
	public List getSurviveTogetherElements(boolean input, List result) {
		super.getSurviveTogetherElements(input, result);
		List temp = new ArrayList();
		// Inputs include the parameters and any raised signals; the output direction uses only the
		// parameters.
		if (input) {
			temp.addAll(parameter);
			if (getRaisedSignal() != null) {
				temp.addAll(getRaisedSignal());
			}
		} else {
			temp.addAll(parameter);
		}
		addSubElementsIntoSurviveTogetherElements(input, result, temp);
		return result;
	}

}
