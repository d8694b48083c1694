/*
 * Handles XMI reading and writing of UML usage dependencies on top of DependencyPresenter. When
 * writing, it adds an iconType attribute to the base attributes. registerUsage maps that attribute
 * back to the iconType property, so the value survives a write followed by a read. The remaining
 * rules come from the model-element and dependency common rules.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

import org.xml.sax.helpers.AttributesImpl;

/**
 * XMI入出力で「使用」依存を扱うためのヘルパークラス。
 */
public class UsageXmi extends DependencyPresenter {

    public UsageXmi(UUsage uusage)
    {
        super(uusage);
        element = uusage;
        elementTag = "Usage";
    }

    public void addAttributes(AttributesImpl attributesimpl)
    {
        // The base attributes are added first, so iconType follows them in the attribute list.
        super.addAttributes(attributesimpl);
        String s = String.valueOf(element.getIconType());
        xmiWriter.addAttribute(attributesimpl, "iconType", s);
    }

    public static void registerUsage()
    {
        // Parsing instantiates the implementation class UUsageImp, which is loaded by name once
        // and cached in usageClass.
        digester.addObjectCreate("!*/Usage", usageClass != null ? usageClass : (usageClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UUsageImp")));
        digester.addSetProperties("!*/Usage", "iconType", "iconType");
        ModelElementXmiWriter.addCommonRules("Usage");
        DependencyPresenter.addCommonRules("Usage");
    }

    public static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private UUsage element;
    public static Class usageClass;
}
