/*
 * Runs import and export jobs against a small model that setUp builds in one transaction: package
 * "shop" with classes Order and Customer, an association between them, and use case Buy. Some
 * tests call exporters, parsers and writers directly. Others start the full application through
 * ProjectFileJobTest.setUp, run menu commands on the event thread, and answer the dialogs that
 * appear through the User helper, whose Swing timer keeps polling for open dialogs. Metafile
 * output is checked by walking its records as little-endian ints. Output goes to a temporary
 * folder that JUnit removes after each test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import JP.co.obnevio.caddies.golf.geom2D.CubicCurve2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.util.ProgressDialog;
import JP.co.obnevio.caddies.jomt.Jude;
import JP.co.obnevio.caddies.jomt.jcontrol.CopyWithEMFCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateAttributeCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMethodCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.EditingAidsJobTest;
import JP.co.obnevio.caddies.jomt.jcontrol.ExportOperationListInCSVCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ExportUseCaseListInCSVCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ImportJavaFileCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.JudeToJpegCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.JudeToPngCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenJavaFileCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjSeqCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ProjectFileJobTest;
import JP.co.obnevio.caddies.jomt.jcontrol.SelectAllCommand;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;
import JP.co.obnevio.caddies.uml.java.JUParameter;

/**
 * Import and export jobs over a small model: package "shop" with class Order (attribute0 and
 * operation0, made as the program makes them), class Customer associated with it and use case Buy.
 */
public class ExportJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The store of the project built in setUp; tests that open a project through the application
     * use currentDoc instead.
     */
    private JomtEntityStore store;
    private UPackage root;
    private UPackage shop;
    private UClassifier order;
    private UClassifier customer;
    private UAssociation places;
    private UModelElement buy;

    @Before
    public void setUp() throws Exception {
        AppContext.toolHolder = new UserProperties();
        Project project = new Project();
        AppContext.projectController = ProjectManager.getInstance();
        AppContext.projectController.addProject(project);
        AppContext.shareSingletons();
        store = project.doc;
        store.createDefaultModel(false);
        SimpleUmlUtil.setEntityStore(store);
        // The whole model is created in one transaction, so the tests start from committed data.
        store.beginTransaction();
        root = (UPackage) store.getEntry("ProjectModel");
        shop = new SimplePackage(store).createPackage(root, "shop");
        // Classes come from ModelElementFactory, and the attribute and operation come from the
        // commands' createFeature, so they get the names the program gives, attribute0 and
        // operation0, which later checks rely on.
        order = ModelElementFactory.createClass(store, shop, "Order");
        customer = ModelElementFactory.createClass(store, shop, "Customer");
        // The attribute is created first and the operation second, each on Order alone; Customer
        // has no features.
        new CreateAttributeCommand().createFeature(store, order);
        new CreateMethodCommand().createFeature(store, order);
        places = new SimpleAssociation(store)
            .createAssociation(new UClassifier[] {customer, order});
        buy = new SimpleUseCase(store).createUseCase(shop, "Buy");
        store.commitTransaction();
    }

    private String read(File f) throws Exception {
        // Reads the whole file and decodes it as UTF-8.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void javaExportWritesEachSelectedClassInItsPackageFolder() throws Exception {
        JavaSourceExporter exporter = new JavaSourceExporter(store);
        // collectClassifiers offers Order but not the use case Buy, so only classifiers of the
        // right kind are candidates for export.
        List classes = exporter.collectClassifiers();
        assertTrue(classes.contains(order));
        assertFalse(classes.contains(buy));
        // Only the listed Order is written, into a folder named after its package, hence
        // shop/Order.java under the output root.
        exporter.exportClassifiers(tmp.getRoot().getPath(), Collections.singletonList(order));
        String src = read(new File(tmp.getRoot(), "shop/Order.java"));
        assertTrue(src, src.startsWith("package shop;"));
        assertTrue(src, src.contains("public class Order {"));
        assertTrue(src, src.contains("private int attribute0;"));
        assertTrue(src, src.contains("public void operation0() {"));
        // Customer is in the same package but was not in the list, so no file is written for it.
        assertFalse(new File(tmp.getRoot(), "shop/Customer.java").exists());
    }

    /** Imports the Java sources into the store as Java import does: parse each, then resolve. */
    private void importJava(String[] sources) throws Exception {
        store.beginTransaction();
        // Resolver state is reset for this store before parsing, and everything parsed lands
        // inside the open transaction.
        NamespaceResolver.initialize(store);
        for (int i = 0; i < sources.length; i++) {
            // Each source is written to its own file, S0.java, S1.java and so on, in the temporary
            // folder.
            File file = tmp.newFile("S" + i + ".java");
            Files.write(file.toPath(), sources[i].getBytes());
            NamespaceResolver.parseFile(file.getPath());
        }
        // References are resolved only after every file is parsed, so a class can use a type
        // declared in a later file, as Bill uses Payable.
        for (int i = 0; i < NamespaceResolver.getModelCount(); i++) {
            NamespaceResolver.resolveReference(i);
        }
        store.commitTransaction();
    }

    @Test
    public void javaImportBuildsClassesInTheirPackage() throws Exception {
        importJava(new String[] {"package shop.stock;\n"
            + "public class Item { private int qty; public void ship(Order o) {} }\n"});
        // The package clause shop.stock puts Item into a new "stock" package inside the existing
        // "shop", not into a second "shop".
        UClassifier item = (UClassifier) store.findClassifiersByName("Item").next();
        assertSame(shop, item.getNamespace().getNamespace());
        assertEquals("stock", item.getNamespace().getNameString());
        assertEquals("qty", ((UAttribute) item.getStructuralFeatures().get(0)).getNameString());
        assertEquals("ship", ((UOperation) item.getBehavioralFeatures().get(0)).getNameString());
    }

    @Test
    public void importedClassIsExportedWithEachInterfaceOperationOnce() throws Exception {
        String[] sources = {"package shop; public interface Payable { int pay(String to, int cents); }",
            "package shop; public class Bill implements Payable {\n"
                + " public int pay(String to, int cents) { return 0; } }"};
        importJava(sources);
        UClassifier bill = (UClassifier) store.findClassifiersByName("Bill").next();
        new JavaSourceExporter(store).exportClassifiers(tmp.getRoot().getPath(),
            Collections.singletonList(bill));
        String src = read(new File(tmp.getRoot(), "shop/Bill.java"));
        assertTrue(src, src.contains("public class Bill implements Payable {"));
        // The first and last occurrence of the operation's signature coincide, so the implemented
        // interface operation is written only once.
        assertEquals(src, src.indexOf("int pay(String to, int cents)"),
            src.lastIndexOf("int pay(String to, int cents)"));
    }

    @Test(expected = ParseException.class)
    public void javaImportRefusesInvalidSource() throws Exception {
        File file = tmp.newFile("Broken.java");
        Files.write(file.toPath(), "public class Broken { int x = ; }".getBytes());
        // Parsing fails before any model is built, so no transaction is opened here.
        NamespaceResolver.initialize(store);
        NamespaceResolver.parseFile(file.getPath());
    }

    @Test
    public void htmlDocumentationWritesClassAndUmlPages() throws Exception {
        JudeToJavaConverter converter = new JudeToJavaConverter();
        converter.setEntityStore(store);
        JomtSecurityManager guard = JomtSecurityManager.getInstance();
        // The converter ends by calling exit; with this security manager installed, exit surfaces
        // as a SecurityException caught below.
        System.setSecurityManager(guard);
        guard.setExitChecksEnabled(false);
        try {
            // The arguments name a doclet, an output folder under the temporary root, private
            // visibility, and "JUDE" as what to document.
            converter.start(new String[] {"-doclet", "JP.co.obnevio.caddies.doclets.UMLDoclet",
                "-d", tmp.getRoot().getPath(), "-private", "JUDE"});
            fail("the converter ends through exit");
        } catch (SecurityException e) {
            // The guard records the status passed to exit, and 0 means the run ended normally.
            assertEquals(0, guard.exitStatus);
        } finally {
            guard.setExitChecksEnabled(true);
            System.setSecurityManager(null);
        }
        // The pages exist only after the converter returns: an index, a page per class in its
        // package folder, and a uml- page listing features.
        assertTrue(new File(tmp.getRoot(), "index.html").exists());
        assertTrue(read(new File(tmp.getRoot(), "shop/Order.html")).contains("operation0"));
        assertTrue(read(new File(tmp.getRoot(), "shop/uml-Order.html")).contains("attribute0"));
    }

    @Test
    public void csvListsCollectUseCasesAndClassOperations() {
        List packages = Collections.singletonList(shop);
        // Both lists are built from the package list: the use cases of shop are exactly [Buy], and
        // its class operations are exactly Order's behavioral features, since only Order has any.
        assertEquals(Arrays.asList(new Object[] {buy}),
            new ExportUseCaseListInCSVCommand().collectElements(packages));
        assertEquals(order.getBehavioralFeatures(),
            new ExportOperationListInCSVCommand().collectElements(packages));
        // The CSV header must end in a newline, so the first data row starts on its own line.
        assertTrue(new ExportUseCaseListInCSVCommand().getCsvHeader().toString().endsWith("\n"));
    }

    @Test
    public void diagramAsTextDrawsBoxesAndRelations() throws Exception {
        // Only Order's presentation goes into the list; Customer's presentation serves only as the
        // association's source.
        ClassifierPresentation a = new ClassifierPresentation();
        a.setModel(customer);
        ClassifierPresentation b = new ClassifierPresentation();
        b.setModel(order);
        AssociationPresentation link = new AssociationPresentation();
        link.setModel(places);
        link.setSourcePresentation(a);
        link.setTargetPresentation(b);
        // The list holds Order's box, a null entry and the association; splitEntries returns two
        // renderings, text[0] in ASCII and text[1] in Unicode box-drawing characters.
        List list = new ArrayList(Arrays.asList(new Object[] {b, null, link}));
        String[] text = ListSplitter.splitEntries(list.listIterator());
        // The box is as wide as its longest line: "operation0() : void" is 19 characters, plus "|
        // " and " |" gives 23, the length of this rule without its newline.
        String rule = "+---------------------+\n";
        assertEquals(rule + "| Order               |\n" + rule + "| attribute0 : int    |\n" + rule
            + "| operation0() : void |\n" + rule + "\nCustomer --- Order\n\n", text[0]);
        assertTrue(text[1].contains("\u2502 attribute0 : int    \u2502"));
        assertTrue(text[1].contains("Customer \u2500\u2500\u2500 Order"));
    }

    @Test
    public void imagesAreWrittenInTheirFormat() throws Exception {
        // A 40 by 30 image with one red pixel at (5, 5) is written by both commands.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, Color.RED.getRGB());
        JudeToImageCommand[] commands = {new JudeToPngCommand(), new JudeToJpegCommand()};
        for (int i = 0; i < commands.length; i++) {
            // appendExtension adds each format's extension, so the files are d0.png and d1 with
            // the JPEG extension.
            File file = new File(commands[i].appendExtension(tmp.getRoot() + "/d" + i));
            FileOutputStream out = new FileOutputStream(file);
            commands[i].writeImage(image, out);
            out.close();
            // Reading back checks only the size for both formats, because JPEG is lossy and may
            // shift the pixel's color.
            BufferedImage back = ImageIO.read(file);
            assertEquals(40, back.getWidth());
            assertEquals(30, back.getHeight());
        }
        // The exact color is checked only on the PNG, which ImageIO reads back without loss.
        BufferedImage png = ImageIO.read(new File(tmp.getRoot(), "d0.png"));
        assertEquals(Color.RED.getRGB(), png.getRGB(5, 5));
    }

    /**
     * Edit > Copy as Metafile of the editor's selection, read back from the clipboard: the frame
     * ("frame") and the drawing's clip ("clip"), each text at the point of the frame where it is
     * drawn, and the bounds there of each polygon (Integer 3), through the records' world
     * transforms.
     */
    private static Map copyAsMetafile() throws Exception {
        CopyWithEMFCommand copy = new CopyWithEMFCommand();
        copy.setArgument("image");
        copy.execute();
        byte[] emf = ((InputStream) AppContext.clipboard.getSystemContents(null)
            .getTransferData(EmfTransferable.emfFlavor)).readAllBytes();
        ByteBuffer b = ByteBuffer.wrap(emf).order(ByteOrder.LITTLE_ENDIAN);
        Map drawn = new HashMap();
        // The frame runs from the origin to the corner held in the header's ints at offsets 16 and
        // 20; adding 1 makes that corner point itself fall inside the Rectangle.
        drawn.put("frame", new Rectangle(0, 0, b.getInt(16) + 1, b.getInt(20) + 1));
        // All polygon bounds are gathered under Integer 3 in drawing order, while each text is a
        // key of its own; a text drawn twice keeps only its last point.
        drawn.put(new Integer(3), new ArrayList());
        // The world transform starts as identity and is replaced by each transform record, so
        // every later text and polygon is mapped through the latest one.
        AffineTransform world = new AffineTransform();
        // Every record holds its type at offset 0 and its byte length at offset 4, which is the
        // step to the next record.
        for (int at = 0; at < emf.length; at += b.getInt(at + 4)) {
            if (b.getInt(at) == 35) {
                // The six floats from offset 8 are read in the order AffineTransform's constructor
                // takes them: m00, m10, m01, m11, m02, m12.
                world = new AffineTransform(b.getFloat(at + 8), b.getFloat(at + 12),
                    b.getFloat(at + 16), b.getFloat(at + 20), b.getFloat(at + 24), b.getFloat(at + 28));
            } else if (b.getInt(at) == 84) {
                // The character count sits at offset 44 and the UTF-16LE text starts at offset 76,
                // two bytes per character; the text's point is read from offsets 36 and 40 and
                // mapped through the world transform.
                drawn.put(new String(emf, at + 76, 2 * b.getInt(at + 44), "UTF-16LE"),
                    world.transform(new Point(b.getInt(at + 36), b.getInt(at + 40)), null));
            } else if (b.getInt(at) == 30) {
                // The four ints from offset 8 are read as left, top, right and bottom, so width
                // and height are right minus left and bottom minus top.
                drawn.put("clip", new Rectangle(b.getInt(at + 8), b.getInt(at + 12),
                    b.getInt(at + 16) - b.getInt(at + 8), b.getInt(at + 20) - b.getInt(at + 12)));
            } else if (b.getInt(at) == 3) {
                Polygon polygon = new Polygon();
                // The point count sits at offset 24 and the points follow from offset 28 as 8-byte
                // x, y pairs.
                for (int i = 0; i < b.getInt(at + 24); i++) {
                    polygon.addPoint(b.getInt(at + 28 + 8 * i), b.getInt(at + 32 + 8 * i));
                }
                ((List) drawn.get(new Integer(3))).add(world.createTransformedShape(polygon).getBounds());
            }
        }
        // Holds "frame", "clip" (if any was recorded), one entry per text, and the list of polygon
        // bounds under Integer 3.
        return drawn;
    }

    @Test
    public void copyAsMetafileHoldsThePictureOfTheSelectionInItsFrame() throws Exception {
        // This starts the application with a current project, whose store currentDoc returns.
        new ProjectFileJobTest().setUp();
        JomtEntityStore doc = currentDoc();
        doc.beginTransaction();
        SimpleDiagram made = new SimpleDiagram(doc);
        final UDiagram diagram = made.createDiagram((UPackage) doc.getEntry("ProjectModel"));
        made.setDiagramType("Class Diagram");
        doc.commitTransaction();
        final ClassifierPresentation[] shown = new ClassifierPresentation[2];
        // Each class is added through CreateClassifierCommand, as from the editor; the second box
        // is placed 400 to the right and 200 below the first, at (440, 230).
        for (int i = 0; i < 2; i++) {
            CreateClassifierCommand create = new CreateClassifierCommand();
            create.setDiagram(diagram);
            shown[i] = new ClassifierPresentation();
            // The location must be set before execute, since the command takes the presentation as
            // it is.
            shown[i].setLocation(new Pnt2d(40 + 400 * i, 30 + 200 * i));
            create.setPresentation(shown[i]);
            create.execute();
        }
        doc.beginTransaction();
        // Only the first class gets an attribute, so its text appears in just one box.
        new CreateAttributeCommand().createFeature(doc, (UClassifier) shown[0].getModel());
        doc.commitTransaction();
        final String first = ((UClassifier) shown[0].getModel()).getNameString();
        final String second = ((UClassifier) shown[1].getModel()).getNameString();
        // The editor is opened and used on the event thread; run cannot throw checked exceptions,
        // so they are rethrown wrapped below.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
                    open.setDiagramViewInfo(new DiagramViewInfo(diagram, new ViewportTransform()));
                    open.execute();
                    new SelectAllCommand().execute();
                    // With both classes selected, the frame must contain both class names.
                    Map both = copyAsMetafile();
                    Rectangle frame = (Rectangle) both.get("frame");
                    Point2D name = (Point2D) both.get(first);
                    // The "- " prefix marks the private visibility the attribute gets when
                    // created.
                    Point2D attribute = (Point2D) both.get("- attribute0 : int");
                    assertTrue(frame.contains(name) && frame.contains((Point2D) both.get(second)));
                    // the attribute under the class name, in its box
                    assertEquals(name.getX(), attribute.getX(), 0);
                    assertTrue(attribute.getY() > name.getY() && frame.contains(attribute));
                    assertEquals(2, open.editor.getSelectedPresentations().length);

                    // Selecting the second box alone makes the next copy frame only that box.
                    open.editor.selectPresentation(shown[1]);
                    Map one = copyAsMetafile();
                    frame = (Rectangle) one.get("frame");
                    // the other class is outside the frame, and nothing is drawn there
                    assertEquals(frame, one.get("clip"));
                    assertFalse(frame.contains((Point2D) one.get(first)));
                    name = (Point2D) one.get(second);
                    // The copy counts as boxed if any polygon's bounds contain the second class
                    // name and lie entirely within the frame.
                    boolean boxed = false;
                    for (Iterator i = ((List) one.get(new Integer(3))).iterator(); i.hasNext();) {
                        Rectangle box = (Rectangle) i.next();
                        boxed |= box.contains(name) && frame.contains(box);
                    }
                    assertTrue(boxed);
                } catch (Exception e) {
                    // Wrapping lets a checked exception from the copy leave run; invokeAndWait
                    // then reports it to the test.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * A curve that is filled and then drawn, as a mind map's branch is, is written as a path that
     * the metafile fills with the brush of the fill.
     */
    @Test
    public void copyAsMetafileFillsACurveThatIsFilled() throws Exception {
        ImageCanvas canvas = new ImageCanvas(new Rectangle(0, 0, 100, 100));
        CubicCurve2d curve = new CubicCurve2d();
        // Control points are chosen so that the curve bends and encloses an area that a fill can
        // cover.
        curve.setCurve(10, 10, 10, 80, 80, 10, 90, 90);
        canvas.setStroke(new BasicStroke(1));
        canvas.setColor(Color.BLACK);
        // Fill comes before draw, as with a mind map's branch; the check below needs a fill drawn
        // with a solid brush among the records.
        canvas.fill(curve);
        canvas.draw(curve);
        byte[] emf = canvas.getOutput().toByteArray();
        ByteBuffer b = ByteBuffer.wrap(emf).order(ByteOrder.LITTLE_ENDIAN);
        // Maps each handle to whether the int at offset 12 of the record that created it is zero,
        // which the loop takes as a solid style.
        Map solidBrushes = new HashMap();
        boolean solid = false;
        boolean filled = false;
        // Records are walked as in copyAsMetafile, by the length at offset 4.
        for (int at = 0; at < emf.length; at += b.getInt(at + 4)) {
            // The int at offset 8 is read as a handle for every record, even one that has none;
            // only the branches below use it.
            Integer handle = new Integer(b.getInt(at + 8));
            if (b.getInt(at) == 39) {
                // Type 39 records are keyed by handle with their style flag, replacing any earlier
                // record with the same handle.
                solidBrushes.put(handle, Boolean.valueOf(b.getInt(at + 12) == 0));
            } else if (b.getInt(at) == 95) {
                // A type 95 record drops its handle, so a later type 37 record with that handle no
                // longer changes the current flag.
                solidBrushes.remove(handle);
            } else if (b.getInt(at) == 37 && solidBrushes.containsKey(handle)) {
                // A type 37 record on a noted handle makes that handle's flag the current one.
                solid = ((Boolean) solidBrushes.get(handle)).booleanValue();
            } else if (b.getInt(at) == 63) {
                // A type 63 record counts as filled only if the current flag says solid, and once
                // set, filled stays true.
                filled |= solid;
            }
        }
        assertTrue(filled);
    }

    /** Each row of an image's bytes, as a metafile's bitmap holds them, is padded to the alignment. */
    @Test
    public void imageBytesPadEachRowToTheAlignment() {
        // The one red pixel is at column 0 of the second row, so its bytes start the second row's
        // output.
        BufferedImage image = new BufferedImage(5, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 1, Color.RED.getRGB());
        // The arguments are the image, null, the channel order and the row alignment in bytes.
        byte[] rgba = ImageByteConverter.encodeChannels(image, null, "rgba", 4);
        // 20 bytes a row need no padding: the second row starts with the red pixel
        assertEquals(40, rgba.length);
        assertEquals((byte) 255, rgba[20]);
        // 15 bytes a row are padded to 16
        assertEquals(32, ImageByteConverter.encodeChannels(image, null, "rgb", 8).length);
    }

    @Test
    public void hibernateMappingIsWellFormedWithSqlNames() throws Exception {
        StringWriter out = new StringWriter();
        HibernateMappingWriter w = new HibernateMappingWriter(out);
        w.writeHeader();
        w.writeClass("OrderItem", "shop.OrderItem");
        w.writeIdentity();
        w.writeManyToMany("", "lines", "shop.Line", "OrderItem");
        w.writeJoinedSubclass("GiftItem", "shop.GiftItem", "OrderItem");
        w.writeProperty("", "note", "java.lang.String");
        w.writeJoinedSubclassEnd("GiftItem");
        w.writeClassEnd();
        w.writeFooter();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Turning off this parser feature stops the DTD named in the header from being loaded, so
        // parsing needs no network access.
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        String xml = out.toString();
        // parse throws if the written XML is not well-formed.
        f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        // Class names become upper-case table names split at each word, so OrderItem maps to
        // ORDER_ITEM.
        assertTrue(xml.contains("<class name=\"shop.OrderItem\" table=\"ORDER_ITEM\">"));
        // The many-to-many table joins the owner's table name and the property name: ORDER_ITEM
        // plus lines gives ORDER_ITEM_LINES.
        assertTrue(xml.contains("table=\"ORDER_ITEM_LINES\""));
        assertTrue(xml.contains("<key column=\"ORDER_ITEM_ID\"/>"));
        // The Java type java.lang.String is written as the mapping type "string".
        assertTrue(xml.contains("type=\"string\""));
    }

    private void parsePetal(String petal) throws Exception {
        // readStrippingCalls takes out every "object UseCaseDiagram" form before parsing, so
        // ModelParser never sees those diagrams.
        String s = ParenthesesFilter.readStrippingCalls(new BufferedReader(new StringReader(petal)),
            new String[] {"object UseCaseDiagram"});
        store.beginTransaction();
        try {
            new ModelParser(new StringReader(s)).parse();
        } finally {
            // The commit runs in finally, so a ParseException still closes the transaction before
            // it reaches the test.
            store.commitTransaction();
        }
    }

    @Test
    public void roseModelBecomesPackagesClassesAndRelations() throws Exception {
        parsePetal("(object Petal version 42)\n"
            + "(object Design \"Logical View\" root_category (object Class_Category \"Logical View\"\n"
            + " logical_models (list unit_reference_list\n"
            + "  (object Class_Category \"bank\" logical_models (list unit_reference_list\n"
            + "   (object Class \"Account\" quid \"A1\" documentation \"money\"\n"
            + "    class_attributes (list class_attribute_list\n"
            + "     (object ClassAttribute \"balance\" type \"double\" exportControl \"Private\"))\n"
            + "    operations (list Operations (object Operation \"deposit\" result \"void\"\n"
            + "     parameters (list Parameters (object Parameter \"amount\" type \"double\")))))\n"
            + "   (object Class \"Savings\" quid \"S1\" superclasses (list inheritance_relationship_list\n"
            + "    (object Inheritance_Relationship quidu \"A1\"))))))))\n");
        // Lookup by name finds both classes created from the petal text anywhere in the model.
        UClassifier account = (UClassifier) store.findClassifiersByName("Account").next();
        UClassifier savings = (UClassifier) store.findClassifiersByName("Savings").next();
        assertEquals("bank", account.getNamespace().getNameString());
        assertEquals("money", account.getDefinition().getBody());
        UAttribute balance = (UAttribute) account.getStructuralFeatures().get(0);
        assertEquals("balance", balance.getNameString());
        UOperation deposit = (UOperation) account.getBehavioralFeatures().get(0);
        assertEquals("deposit", deposit.getNameString());
        // The operation ends with two parameters even though the petal text lists only "amount",
        // and the first is of the Java parameter type.
        assertEquals(2, deposit.getParameters().size());
        assertTrue(deposit.getParameters().get(0) instanceof JUParameter);
        // Savings' inheritance relationship refers to Account through quidu "A1", which matches
        // Account's quid.
        assertEquals(1, savings.getGeneralizations().size());
    }

    @Test(expected = ParseException.class)
    public void badPetalEndsInParseException() throws Exception {
        // The root_category form is empty, so parsing throws ParseException.
        parsePetal("(object Design \"Logical View\" root_category )");
    }

    @Test
    public void rosePropertyOfAnEnumeratedSetIsRead() throws Exception {
        parsePetal("(object Petal version 42)\n"
            + "(object Design \"Logical View\" root_category (object Class_Category \"Logical View\"\n"
            + " logical_models (list unit_reference_list (object Class \"Invoice\" quid \"I1\"\n"
            + "  operations (list Operations (object Operation \"total\" attributes (list Attribute_Set\n"
            + "   (object Attribute tool \"cg\" name \"OperationKind\" value (\"OperationKindSet\" 200)))\n"
            + "   result \"int\"))))))\n");
        // The operation's attribute set carries a value in the ("OperationKindSet" 200) form, and
        // parsing gets past it to read the operation itself.
        UClassifier invoice = (UClassifier) store.findClassifiersByName("Invoice").next();
        assertEquals("total", ((UOperation) invoice.getBehavioralFeatures().get(0)).getNameString());
    }

    /**
     * Answers the program's dialogs as a user would, on the event thread: a message is noted and
     * closed, a file chooser gets the files, a list dialog gets Select All and OK, a progress
     * dialog gets Start and, when done, Close.
     */
    private static class User implements ActionListener {
        /**
         * The message of each answered JOptionPane, in the order the timer met them; heard
         * searches this list.
         */
        final List messages = new ArrayList();
        /**
         * Files given to any file chooser; a test must set this before the command opens a
         * chooser.
         */
        File[] files;
        /**
         * A Swing timer fires on the event thread every 150 ms and keeps firing until stop, so a
         * dialog still open on one tick is answered again on the next.
         */
        private final Timer timer = new Timer(150, this);

        User() {
            timer.start();
        }

        public void actionPerformed(ActionEvent e) {
            // Every window is scanned, but only JDialogs currently showing are answered.
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                    answer((JDialog) windows[i]);
                }
            }
        }

        private void answer(JDialog dialog) {
            // A dialog holding a JOptionPane is handled as a message even if it also holds a file
            // chooser, because that branch is tried first.
            JOptionPane message = (JOptionPane) find(dialog, JOptionPane.class);
            JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class);
            if (message != null) {
                // a question whether to save first is answered No
                messages.add(message.getMessage());
                List buttons = new ArrayList();
                findAll(dialog, buttons);
                for (int i = 0; i < buttons.size(); i++) {
                    if ("No".equals(((AbstractButton) buttons.get(i)).getText())) {
                        ((AbstractButton) buttons.get(i)).doClick();
                    }
                }
                dialog.dispose();
            } else if (chooser != null) {
                // Multi-selection choosers get the whole array, and single-selection choosers take
                // the first file from setSelectedFile.
                chooser.setSelectedFiles(files);
                chooser.setSelectedFile(files[0]);
                chooser.approveSelection();
            } else if (dialog instanceof SelectionDialog) {
                ((SelectionDialog) dialog).selectAllButton.doClick();
                ((SelectionDialog) dialog).okButton.doClick();
            } else if (dialog instanceof ProgressDialog) {
                // Buttons are collected depth-first in component order; the first is taken as
                // Start and the third as Close.
                List buttons = new ArrayList();
                findAll(dialog, buttons);
                AbstractButton start = (AbstractButton) buttons.get(0);
                AbstractButton close = (AbstractButton) buttons.get(2);
                (start.isEnabled() ? start : close).doClick();
            }
        }

        /** Whether the message is shown, waiting for it a while: some are shown later. */
        boolean heard(String key) throws InterruptedException {
            // The expected text comes from the "app" messages under the given key and is compared
            // with the recorded messages by equals.
            String text = AppLog.getMessage("app", key);
            // Polls up to 50 times at 100 ms intervals, so a message is waited for about five
            // seconds at most.
            for (int i = 0; i < 50 && !messages.contains(text); i++) {
                Thread.sleep(100);
            }
            return messages.contains(text);
        }

        void stop() {
            timer.stop();
        }

        /**
         * Depth-first search that checks each child before descending into it and returns the
         * first component of the given type, or null.
         */
        private static Object find(Container c, Class type) {
            for (int i = 0; i < c.getComponentCount(); i++) {
                Object k = c.getComponent(i);
                Object found = type.isInstance(k) ? k
                    : (k instanceof Container) ? find((Container) k, type) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /**
         * Collects buttons depth-first; a button's own children are not searched.
         */
        private static void findAll(Container c, List buttons) {
            for (int i = 0; i < c.getComponentCount(); i++) {
                if (c.getComponent(i) instanceof AbstractButton) {
                    buttons.add(c.getComponent(i));
                } else if (c.getComponent(i) instanceof Container) {
                    findAll((Container) c.getComponent(i), buttons);
                }
            }
        }
    }

    private static JomtEntityStore currentDoc() {
        // The current project changes whenever the application opens or closes one, so this is
        // read again each time it is needed.
        return AppContext.projectController.getCurrentProject().doc;
    }

    @Test
    public void javaImportFromTheMenuRefusesBrokenSourceAndThenImportsAFolder() throws Exception {
        // This starts the application with a current project, which the import command adds to.
        new ProjectFileJobTest().setUp();
        File broken = tmp.newFile("Broken.java");
        Files.write(broken.toPath(), "public class Broken { int x = ; }".getBytes());
        File folder = tmp.newFolder("zoo");
        File keeper = new File(folder, "Keeper.java");
        File animal = new File(folder, "Animal.java");
        Files.write(keeper.toPath(), "public class Keeper { private Animal pet; }".getBytes());
        Files.write(animal.toPath(), "public class Animal { }".getBytes());
        User user = new User();
        try {
            // The first import gets only the broken file, so the user hears the not-imported
            // message and no class is added.
            user.files = new File[] {broken};
            // on the event thread, as File > Import runs it: its dialogs open over the main window
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    new ImportJavaFileCommand().execute();
                }
            });
            // heard waits for the message, since it may appear after execute returns.
            assertTrue(user.heard("tellNotImported"));
            assertFalse(currentDoc().findClassifiersByName("Broken").hasNext());
            // The second import gets both files of the folder in whatever order listFiles gives
            // them; the list dialog selects all of them.
            user.files = folder.listFiles();
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    new ImportJavaFileCommand().execute();
                }
            });
        } finally {
            user.stop();
        }
        // Lookups go through currentDoc, the store of the project the command imported into.
        UClassifier imported = (UClassifier) currentDoc().findClassifiersByName("Keeper").next();
        assertTrue(currentDoc().findClassifiersByName("Animal").hasNext());
        // the attribute of a class type, chosen in the list, became an association
        assertEquals(0, imported.getStructuralFeatures().size());
        assertEquals(1, imported.getAssociationEnds().size());
    }

    @Test
    public void javaImportThroughJavadocGivesTheProjectTreeBackItsInsertBehaviour()
        throws Exception {
        new ProjectFileJobTest().setUp();
        File shop = tmp.newFile("Shop.java");
        Files.write(shop.toPath(), "public class Shop { }".getBytes());
        // The tree is taken before the import so its node action can be checked once the import is
        // done.
        ModelTree tree = (ModelTree) ((ModelTreeController) AppContext.currentProject
            .getOverviewWindow().getUmlSelection()).getTree();
        // javadoc ends through exit, which the program's security manager turns into an exception
        System.setSecurityManager(JomtSecurityManager.getInstance());
        // The user answers the file chooser with Shop.java; the security manager is removed in
        // finally, even if the command fails.
        User user = new User();
        try {
            user.files = new File[] {shop};
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    new OpenJavaFileCommand().execute();
                }
            });
        } finally {
            user.stop();
            System.setSecurityManager(null);
        }
        // A class named Shop exists after the import that runs through javadoc.
        assertTrue(currentDoc().findClassifiersByName("Shop").hasNext());
        // a new element is again opened and scrolled to in the tree, not folded away
        assertEquals(0, tree.getNodeAction());
    }

    @Test
    public void roseFileOpensFromCommandLineAndFileOpenAsProjectWithItsDiagram() throws Exception {
        new ProjectFileJobTest().setUp();
        File zoo = tmp.newFile("zoo.mdl");
        Files.write(zoo.toPath(), ("(object Petal version 42)\n(object Design \"Logical View\"\n"
            + " root_category (object Class_Category \"Logical View\"\n"
            + "  logical_models (list unit_reference_list\n"
            + "   (object Class \"Animal\" quid \"A1\" operations (list Operations\n"
            + "    (object Operation \"eat\" parameters (list Parameters (object Parameter \"f\")))))\n"
            + "   (object Class \"Dog\" quid \"D1\" superclasses (list inheritance_relationship_list\n"
            + "    (object Inheritance_Relationship quidu \"A1\")))\n"
            + "   (object Association \"feeds\" roles (list role_list\n"
            + "    (object Role \"a\" quidu \"D1\") (object Role \"b\" quidu \"A1\"))))\n"
            + "  logical_presentations (list unit_reference_list (object ClassDiagram \"Main\"\n"
            + "   items (list diagram_item_list (object ClassView \"Class\" quidu \"A1\")\n"
            + "    (object ClassView \"Class\" quidu \"D1\" location (200, 300)))))))\n").getBytes());
        File bad = tmp.newFile("bad.mdl");
        Files.write(bad.toPath(), "(object Design \"Logical View\" root_category )".getBytes());
        // the command line opens it in the background; it ends naming the file a recent one
        new Jude().openCommandLineFiles(new String[] {zoo.getPath()});
        // The opened Rose model is named after the file with .jude in place of .mdl, and this path
        // is what the recent-files list gets.
        String path = zoo.getPath().replace(".mdl", ".jude");
        // Opening runs in the background, so the test polls the recent-files list for up to about
        // five seconds.
        for (int i = 0; i < 50 && !AppContext.projectController.getRecentFiles().contains(path); i++) {
            Thread.sleep(100);
        }
        // The current project's document name is the .jude path.
        assertEquals(path, currentDoc().getDocumentName());
        User user = new User();
        try {
            final OpenPrjSeqCommand open = new OpenPrjSeqCommand();
            // Opening the bad model first shows that bad content is reported and leaves no current
            // project.
            open.setParameter(bad.getPath());
            // opened on the event thread, as File > Open opens them
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    open.execute();
                }
            });
            assertTrue(user.heard("tellBadContent"));
            // The failed open leaves no current project, so the reopen below starts from none.
            assertNull(AppContext.projectController.getCurrentProject());
            final OpenPrjSeqCommand reopen = new OpenPrjSeqCommand();
            reopen.setParameter(zoo.getPath());
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    reopen.execute();
                }
            });
        } finally {
            user.stop();
        }
        JomtEntityStore doc = currentDoc();
        // The root package takes its name from the file, zoo.
        assertEquals("zoo", ((UModelElement) doc.getEntry("ProjectModel")).getNameString());
        UClassifier dog = (UClassifier) doc.findClassifiersByName("Dog").next();
        assertEquals(1, dog.getGeneralizations().size());
        assertEquals(1, dog.getAssociationEnds().size());
        // The diagram is reached through Dog's first presentation, which belongs to the imported
        // class diagram "Main".
        UDiagram main = ((IUPresentation) dog.getPresentations().get(0)).getDiagram();
        // both boxes, the generalization and the association
        assertEquals(4, main.getPresentations().size());
        // Counts the packages with no namespace among all entities; the open must leave exactly
        // one root.
        int roots = 0;
        for (Iterator it = doc.entityIterator(); it.hasNext();) {
            Object element = it.next();
            if (element instanceof UPackage && ((UPackage) element).getNamespace() == null) {
                roots++;
            }
        }
        assertEquals(1, roots);
        assertNotNull(AppContext.currentProject.getOverviewWindow());
    }

    @Test
    public void imagesOfDiagramsWithSelectAllWriteEveryDiagram() throws Exception {
        new ProjectFileJobTest().setUp();
        final JudeToImageCommand command = new JudeToPngCommand();
        // The "multi" argument makes the command write every diagram, and the user's file chooser
        // answers with the temporary root as the destination.
        command.setArgument("multi");
        User user = new User();
        user.files = new File[] {tmp.getRoot()};
        try {
            // on the event thread, as the menu runs it: it opens and draws each editor
            EditingAidsJobTest.onEdt(new Runnable() {
                public void run() {
                    command.execute();
                }
            });
        } finally {
            user.stop();
        }
        // The images go into a folder named after the project model, no_title, one PNG per diagram
        // named after it.
        String[] written = new File(tmp.getRoot(), "no_title").list();
        // File.list gives no fixed order, so the names are sorted before comparing.
        Arrays.sort(written);
        assertEquals(Arrays.asList(new String[] {"Class Diagram.png", "UseCase Diagram.png"}),
            Arrays.asList(written));
    }

    @Test
    public void hibernateMappingFromTheClassPopupIsWrittenForTheSelectedClass() throws Exception {
        new ProjectFileJobTest().setUp();
        JomtEntityStore doc = currentDoc();
        doc.beginTransaction();
        // The generalization between Animal and Dog makes Dog appear as a joined subclass in the
        // written mapping.
        final UClassifier animal = new SimpleClass(doc).createClass(
            (UPackage) doc.getEntry("ProjectModel"), "Animal");
        new SimpleGeneralization(doc).createGeneralization(animal,
            new SimpleClass(doc).createClass((UPackage) doc.getEntry("ProjectModel"), "Dog"));
        doc.commitTransaction();
        // the class stands selected in a panel of the project view, where the tree's nodes are
        ProjectViewPanel panel =
            (ProjectViewPanel) AppContext.currentProject.getOverviewWindow().getChildEditors().get(4);
        // Supplies the project view panel with a selection that holds only Animal, wrapped as the
        // tree's nodes are.
        class Selection extends DefaultFigureListener implements ItemArrayProvider {
            public Object[] getItems() {
                return new Object[] {new ElementUserObject(animal)};
            }
        }
        // The panel reports this selection, and setSelectable lets the popup's export act on it.
        panel.editor = new Selection();
        panel.setSelectable(true);
        // The class popup's items are searched for the one whose action command is
        // ExportHbmSchema, and each match is clicked.
        JPopupMenu popup = (JPopupMenu) ((ComponentView) AppContext.currentProject
            .getOverviewWindow().getPresentation("ClassPopup")).getComponent();
        // The export writes to this fixed file, which finally deletes after the checks.
        File mapping = new File("c:\\temp\\generated.hbm.xml");
        User user = new User();
        try {
            for (int i = 0; i < popup.getComponentCount(); i++) {
                if (popup.getComponent(i) instanceof JMenuItem && "ExportHbmSchema".equals(
                        ((JMenuItem) popup.getComponent(i)).getActionCommand())) {
                    ((JMenuItem) popup.getComponent(i)).doClick();
                }
            }
            // doClick runs the export at once, so the mapping file can be read right after the
            // loop.
            String xml = read(mapping);
            // Names are qualified with the project model's name and "::", while table names are
            // the upper-case class names.
            assertTrue(xml, xml.contains("<class name=\"no_title::Animal\" table=\"ANIMAL\">"));
            assertTrue(xml, xml.contains("<joined-subclass name=\"no_title::Dog\" table=\"DOG\">"));
        } finally {
            user.stop();
            mapping.delete();
        }
    }

    @Test
    public void javaExportImportsTheAssociationClassOfAFieldFromAnotherPackage() throws Exception {
        store.beginTransaction();
        // The association class is placed in a separate package, billing, so that Order's source
        // must import it.
        UPackage billing = new SimplePackage(store).createPackage(root, "billing");
        UAssociationClass line = new SimpleAssociationClass(store).createAssociationClass(
            billing, new UClassifier[] {order, customer});
        // The name is set directly on the model element, inside the same transaction.
        line.setName(new UName("Line"));
        // Order navigates to Customer through the association class
        ((SimpleAssociationEnd) SimpleUmlUtil.getSimpleUml(line.getConnection(1)))
            .setNavigable(true);
        store.commitTransaction();
        // Only Order is exported; the field for the navigable end takes the association class as
        // its type.
        new JavaSourceExporter(store).exportClassifiers(tmp.getRoot().getPath(),
            Collections.singletonList(order));
        String src = read(new File(tmp.getRoot(), "shop/Order.java"));
        // The field is named after the association class with a lower-case first letter.
        assertTrue(src, src.contains("Line line;"));
        // Line lives in billing, not shop, so Order's source imports billing.Line.
        assertTrue(src, src.contains("import billing.Line;"));
    }

    @Test
    public void roseDiagramSkippedMidLineKeepsTheTextBeforeIt() throws Exception {
        parsePetal("(object Petal version 42)\n"
            + "(object Design \"Logical View\" root_category (object Class_Category \"Logical View\"\n"
            + " logical_presentations (list unit_reference_list (object UseCaseDiagram \"Main\"))\n"
            + " logical_models (list unit_reference_list (object Class \"Account\" quid \"A1\"))))\n");
        // The diagram form is removed from the middle of its line, and the class that follows is
        // still parsed.
        assertTrue(store.findClassifiersByName("Account").hasNext());
    }

    @Test
    public void javaImportResolvesAnImportedClassAfterItsNestedClass() throws Exception {
        // Order.Line names a nested class of Order; it must be resolved before the plain import of
        // Order is applied to the second field.
        importJava(new String[] {"package shop.stock;\nimport shop.Order;\n"
            + "public class Crate { private Order.Line line; private Order order; }\n"});
        UClassifier crate = (UClassifier) store.findClassifiersByName("Crate").next();
        List fields = crate.getStructuralFeatures();
        // The first field's type is a class nested in the existing Order, so its namespace is
        // order.
        assertSame(order, ((UAttribute) fields.get(0)).getType().getNamespace());
        // The second field resolves through the import to the Order built in setUp, not to a new
        // class.
        assertSame(order, ((UAttribute) fields.get(1)).getType());
    }
}
