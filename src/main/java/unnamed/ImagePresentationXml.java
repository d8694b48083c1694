/*
 * Reads and writes image presentations as XML. writeBody first emits the fields handled by the
 * parent class and then writes the image data as a text element. registerMappings sets up digester
 * rules that create an ImagePresentation and set its imageData property from that element.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation;

import org.xml.sax.SAXException;

public class ImagePresentationXml extends LabelPresentationXmi {
    private IImagePresentation presentation;

    public ImagePresentationXml() {
    }

    public ImagePresentationXml(IImagePresentation aPresentation) {
        super(aPresentation);
        elementTag = "ImagePresentation";
        presentation = aPresentation;
    }

    public void writeBody() throws SAXException {
        super.writeBody();

        // The image is kept encoded already.
        String encoded = presentation.getImageData();
        // When the flag is set, the stored image is replaced by the encoded built-in icon.
        if (isFlagSet()) {
            encoded = DrawingUtil.encodeImage(DrawingUtil.getIcon("jude_icon.gif"));
        }

        // Null or empty image data writes no element at all.
        if (encoded != null && !encoded.equals("")) {
            XmiWriter.writeTextElement(
                    "http://xmlns.example/model/namespace/",
                    "ImagePresentation.imageData",
                    encoded);
        }
    }

    public static void registerMappings() {
        // Each class is resolved on first use and cached in a static field, so it is looked up
        // only once. A missing class surfaces as NoClassDefFoundError from loadClass.
        digester.addObjectCreate(
                "!*/ImagePresentation",
                presentationClass == null
                        ? (presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ImagePresentation"))
                        : presentationClass);
        SharedDigester.addPropertySetter(
                "!*/ImagePresentation/ImagePresentation.imageData",
                "imageData",
                stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        XmiWriterBase.addCommonRules("ImagePresentation");
        JomtPresentationXmi.addCommonRules("ImagePresentation");
        RectPresentationPersister.addCommonRules("ImagePresentation");
        LabelPresentationXmi.addCommonRules("ImagePresentation");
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
