package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation;

import org.xml.sax.SAXException;

public class ImagePresentationXml extends ElementRuleSet {
    private IImagePresentation presentation;

    public ImagePresentationXml() {
    }

    public ImagePresentationXml(IImagePresentation aPresentation) {
        super(aPresentation);
        elementName = "ImagePresentation";
        presentation = aPresentation;
    }

    public void saveImageData() throws SAXException {
        super.saveImageData();

        String encoded = DrawingUtil.encodeImage(presentation.getImage().getContent());
        if (useDefaultIcon()) {
            encoded = DrawingUtil.encodeImage(DrawingUtil.getIcon("jude_icon.gif"));
        }

        if (encoded != null && !encoded.equals("")) {
            ModelElementFactory.writeElement(
                    "http://xmlns.example/model/namespace/",
                    "ImagePresentation.imageData",
                    encoded);
        }
    }

    public static void registerMappings() {
        BodyTextRule.addObjectCreate(
                "!*/ImagePresentation",
                presentationClass == null
                        ? (presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ImagePresentation"))
                        : presentationClass);
        BodyTextRule.addPropertySetter(
                "!*/ImagePresentation/ImagePresentation.imageData",
                "imageData",
                stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        XmiWriterBase.addCommonRules("ImagePresentation");
        JomtPresentationXmi.addCommonRules("ImagePresentation");
        RectPresentationPersister.addCommonRules("ImagePresentation");
        ElementRuleSet.addCommonRules("ImagePresentation");
    }

    public static Class presentationClass;
    public static Class stringClass;

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
