/*
 * Declares a behavioral feature's parameters, which can be inserted at an index, and its raised
 * signals, a list of classifiers inserted or removed by position, plus a query flag and a
 * signature comparison.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A behavioral feature: parameters and raised signals.
 */
public interface UBehavioralFeature extends UFeature {
    boolean isQuery();
    List getParameters();
    void addParameter(UParameter arg);
    void addParameter(int index, UParameter arg);
    void removeParameter(UParameter arg);
    void ensureName();
    boolean hasSameSignature(UBehavioralFeature arg);
    void addRaisedSignal(UClassifier arg);
    void addRaisedSignal(UClassifier arg, int index);
    void removeRaisedSignal(UClassifier arg);
    UClassifier removeRaisedSignal(int index);
    List getRaisedSignal();
    void clearRaisedSignal();
}
