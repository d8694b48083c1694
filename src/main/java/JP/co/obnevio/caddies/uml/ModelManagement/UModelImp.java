package JP.co.obnevio.caddies.uml.ModelManagement;

/**
 * Implementation of UModel. A model is a package in every respect it keeps.
 */
public class UModelImp extends UPackageImp implements UModel {

    public static final long serialVersionUID = 2102409580316312867L;
}
