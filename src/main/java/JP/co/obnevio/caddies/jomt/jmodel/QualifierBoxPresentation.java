package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import unnamed.TypeChecker;
import unnamed.JomtEntityStore;

/**
 * IQualifierBox表示クラス.
 */
public class QualifierBoxPresentation extends LabelPresentation implements
        IQualifierBoxPresentation {

    /**
     * The fixed serialVersionUID keeps previously serialized instances readable as long as it is
     * left unchanged.
     */
    public static final long serialVersionUID = -1838022182851069782L;

    /**
     * 対象のAssociationPresentation.
     */
    public IAssociationPresentation associationPresentation;

    /**
     * UAssociationEndクラス.
     */
    private static Class uAssociationEndClass;

    /**
     * {@inheritDoc}
     */
    public double getDefaultHeight() {
        // The default height is always the current height.
        return getHeight();
    }

    /**
     * {@inheritDoc}
     */
    public double getDefaultWidth() {
        return getWidth();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidModel(final UModelElement model) {
        // The UAssociationEnd class is looked up by name once and cached. Any other model type is
        // rejected before the superclass checks run.
        if (!TypeChecker.isInstance(model,
                uAssociationEndClass == null ? (uAssociationEndClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd"))
                        : uAssociationEndClass)) {
            return false;
        }
        if (!super.isValidModel(model)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreState(final Hashtable table) {
        // Marked as changed first, so observers learn of the restored state.
        setChanged();
        super.restoreState(table);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeState(final Hashtable table) {
        super.storeState(table);
    }

    /**
     * Deserialize this object.
     * 
     * @param s
     *            the ObjectInputStream from which the object is read
     * 
     * @throws IOException
     *             if an I/O error occurs
     * @throws ClassNotFoundException
     *             if object's class is not found
     */
    private void readObject(final ObjectInputStream s) throws IOException,
            ClassNotFoundException {

        // read this object
        s.defaultReadObject();
        // The composite-parent link is rebuilt from the deserialized field. A null
        // associationPresentation leaves it unset.
        if (this.associationPresentation != null) {
            this.setCompositeParent(this.associationPresentation);
        }
    }

    /**
     * Initialize the font used for this diagram element.
     * 
     * @return Font.
     */
    @Override
    public Font getFont() {
        return getUsedFont("QualifierBoxPresentation");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate(final JomtEntityStore doc) {
        super.validate(doc);
    }

    /**
     * 指定された名前のクラスをロードする.
     * 
     * @param className
     *            クラス名
     * @return　クラス
     */
    public static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as an unchecked NoClassDefFoundError, so callers need no
            // try/catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
