package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateModelPresentationCommand;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rose のモデルファイル(.mdl, .ptl, .cat)の構文解析器です。
 * It reads the petal text that ParenthesesFilter hands on and builds the model it describes into
 * the open project, whose root model is the "ProjectModel" entry: class categories become
 * packages, classes get their attributes, operations and parameters, associations their ends, and
 * inheritance, realization and uses relationships become generalizations, realizations and
 * dependencies. Each class diagram gets a box for each class and category view, and the lines of
 * the relations between the boxes.
 */
public class ModelParser implements PetalTokens {

    /** Token kinds, numbered as PetalTokens names them. */
    private static final int EOF = 0;
    private static final int LPAREN = 14;
    private static final int RPAREN = 15;
    private static final int NUM = 16;
    private static final int VAR = 19;
    private static final int COMMA = 76;
    private static final int TXT = 184;

    /** Rose lays out its diagrams in units larger than the editor's. */
    private static final double SCALE = 0.4;

    private Reader in;

    /** The character read ahead, -1 at the end of the input. */
    private int ch = '\n';

    private int line = 0;

    private int column = 0;

    /**
     * The last token read. As ParseException reads a token, startOffset holds the kind, text the
     * image, kind the line, depth the column and parent the next token.
     */
    private Token token = new Token();

    private JomtEntityStore doc;

    private UPackage root;

    /** Model elements by quid and by qualified name. */
    private Map elements = new HashMap();

    /** Classes, each with its object, built when all classes exist: {Petal, UClassifier}. */
    private List classes = new ArrayList();

    private List associations = new ArrayList();

    /** Class diagrams with the package that owns them: {Petal, UPackage}. */
    private List diagrams = new ArrayList();

    /**
     * Creates a parser of the given text.
     */
    public ModelParser(Reader in) {
        this.in = in;
    }

    /**
     * Reads the whole text and builds its model into the open project.
     *
     * @throws ParseException where the text does not follow the petal format
     */
    public void parse() throws ParseException, IOException, IllegalModelTypeException {
        List objects = new ArrayList();
        while (peek().startOffset != EOF) {
            objects.add(readValue());
        }

        doc = AppContext.projectAccessor.getProject().doc;
        SimpleUmlUtil.setEntityStore(doc);
        root = (UPackage) doc.getEntity("ProjectModel");
        // A model file holds the logical view under its design; a category unit is the category.
        for (int i = 0; i < objects.size(); i++) {
            if (!(objects.get(i) instanceof Petal)) {
                continue;
            }
            Petal p = (Petal) objects.get(i);
            Object category = p.values.get("root_category");
            if (p.type.equals("Design") && category instanceof Petal) {
                readCategory((Petal) category, root, ((Petal) category).name());
            } else if (p.type.equals("Class_Category")) {
                readElement(p, root, p.name());
            }
        }
        for (int i = 0; i < classes.size(); i++) {
            Object[] entry = (Object[]) classes.get(i);
            readFeatures((Petal) entry[0], (UClassifier) entry[1]);
        }
        for (int i = 0; i < associations.size(); i++) {
            readAssociation((Petal) associations.get(i));
        }
        for (int i = 0; i < diagrams.size(); i++) {
            Object[] entry = (Object[]) diagrams.get(i);
            readDiagram((Petal) entry[0], (UPackage) entry[1]);
        }
    }

    // 字句解析 ////////////////////////////////////////////////////////////////

    private void nextChar() throws IOException {
        if (ch == '\n') {
            line++;
            column = 0;
        }
        ch = in.read();
        column++;
    }

    /**
     * Reads the token after the last one.
     */
    private Token scan() throws IOException {
        while (ch != -1 && Character.isWhitespace((char) ch)) {
            nextChar();
        }
        Token t = new Token();
        t.kind = line;
        t.depth = column;
        StringBuffer image = new StringBuffer();
        if (ch == -1) {
            t.startOffset = EOF;
        } else if (ch == '(' || ch == ')' || ch == ',') {
            t.startOffset = (ch == '(') ? LPAREN : (ch == ')') ? RPAREN : COMMA;
            image.append((char) ch);
            nextChar();
        } else if (ch == '"') {
            // A backslash takes the next character as it is.
            t.startOffset = TXT;
            nextChar();
            while (ch != '"') {
                if (ch == '\\') {
                    nextChar();
                }
                if (ch == -1) {
                    throw new TokenMgrError("Lexical error at line " + line + ", column "
                            + column + ".  Encountered: <EOF> in a string");
                }
                image.append((char) ch);
                nextChar();
            }
            nextChar();
        } else if (ch == '|') {
            // Text of several lines, each of them starting with "|".
            t.startOffset = TXT;
            String separator = "";
            while (ch == '|') {
                image.append(separator);
                separator = "\n";
                nextChar();
                while (ch != '\n' && ch != '\r' && ch != -1) {
                    image.append((char) ch);
                    nextChar();
                }
                while (ch != -1 && Character.isWhitespace((char) ch)) {
                    nextChar();
                }
            }
        } else if (Character.isDigit((char) ch) || ch == '-' || ch == '.') {
            t.startOffset = NUM;
            while (Character.isDigit((char) ch) || ch == '-' || ch == '.') {
                image.append((char) ch);
                nextChar();
            }
        } else if (Character.isLetter((char) ch) || "_@$".indexOf(ch) >= 0) {
            t.startOffset = VAR;
            while (ch != -1 && (Character.isLetterOrDigit((char) ch) || "_@$.".indexOf(ch) >= 0)) {
                image.append((char) ch);
                nextChar();
            }
        } else {
            throw new TokenMgrError("Lexical error at line " + line + ", column " + column
                    + ".  Encountered: \"" + (char) ch + "\" (" + ch + ")");
        }
        t.text = image.toString();
        return t;
    }

    /**
     * The token after the last one read, read ahead.
     */
    private Token peek() throws IOException {
        if (token.parent == null) {
            token.parent = scan();
        }
        return token.parent;
    }

    private Token nextToken() throws IOException {
        token = peek();
        return token;
    }

    private Token expect(int kind) throws IOException, ParseException {
        if (peek().startOffset != kind) {
            throw new ParseException(token, new int[][] {{kind}}, tokenNames);
        }
        return nextToken();
    }

    // 構文解析 ////////////////////////////////////////////////////////////////

    /**
     * Reads one value: a text, number or name as a String, "(object ...)" as a Petal,
     * "(list ...)" as a List of its items, "(x, y)" as a double[], "(value kind v)" as v and the
     * item "(\"set\" n)" of an enumerated property as n.
     */
    private Object readValue() throws IOException, ParseException {
        int kind = peek().startOffset;
        if (kind == TXT || kind == NUM || kind == VAR) {
            return nextToken().text;
        }
        if (kind != LPAREN) {
            throw new ParseException(token, new int[][] {{TXT}, {NUM}, {VAR}, {LPAREN}}, tokenNames);
        }
        nextToken();
        Object value;
        if (peek().startOffset == NUM) {
            double x = number(nextToken().text);
            expect(COMMA);
            value = new double[] {x, number(expect(NUM).text)};
        } else if (peek().startOffset == TXT) {
            nextToken();
            value = expect(NUM).text;
        } else {
            String word = expect(VAR).text;
            if (word.equals("object")) {
                value = readObject();
            } else if (word.equals("list")) {
                List list = new ArrayList();
                if (peek().startOffset == VAR) {
                    nextToken();
                }
                while (peek().startOffset != RPAREN) {
                    list.add(readValue());
                }
                value = list;
            } else {
                expect(VAR);
                value = readValue();
            }
        }
        expect(RPAREN);
        return value;
    }

    /**
     * Reads an object after "(object": its type, its quoted names, its "@n" and its values.
     */
    private Petal readObject() throws IOException, ParseException {
        Petal p = new Petal();
        p.type = expect(VAR).text;
        while (peek().startOffset == TXT) {
            p.names.add(nextToken().text);
        }
        // The "@n" by which views refer to each other.
        if (peek().startOffset == VAR && peek().text.startsWith("@")) {
            nextToken();
        }
        while (peek().startOffset == VAR) {
            String key = nextToken().text;
            p.values.put(key, readValue());
        }
        return p;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // モデルの作成 ////////////////////////////////////////////////////////////

    /**
     * Reads the contents of a category into its package.
     */
    private void readCategory(Petal category, UPackage pkg, String path) {
        register(category, path, pkg);
        List models = category.objects("logical_models");
        for (int i = 0; i < models.size(); i++) {
            Petal m = (Petal) models.get(i);
            readElement(m, pkg, path + "::" + m.name());
        }
        List views = category.objects("logical_presentations");
        for (int i = 0; i < views.size(); i++) {
            if (((Petal) views.get(i)).type.equals("ClassDiagram")) {
                diagrams.add(new Object[] {views.get(i), pkg});
            }
        }
    }

    /**
     * Creates a package or class in the namespace; an association waits until all classes exist.
     */
    private void readElement(Petal m, UNamespace ns, String path) {
        if (m.type.equals("Class_Category")) {
            SimplePackage sp = new SimplePackage(doc);
            UPackage pkg = sp.createPackage((UPackage) ns);
            describe(sp, m);
            readCategory(m, pkg, path);
        } else if (m.type.equals("Association")) {
            associations.add(m);
        } else if (m.type.indexOf("Class") >= 0 || m.type.equals("Metaclass")) {
            SimpleClassifier sc;
            UClassifier c;
            if (m.text("stereotype").equalsIgnoreCase("Interface")) {
                SimpleInterface si = new SimpleInterface(doc);
                c = si.createInterface(ns);
                sc = si;
            } else {
                SimpleClass s = new SimpleClass(doc);
                c = s.createClass(ns);
                sc = s;
            }
            describe(sc, m);
            sc.setVisibility(visibility(m.text("exportControl")));
            sc.setAbstract(m.flag("abstract"));
            register(m, path, c);
            classes.add(new Object[] {m, c});
            List nested = m.objects("nestedClasses");
            for (int i = 0; i < nested.size(); i++) {
                Petal n = (Petal) nested.get(i);
                readElement(n, c, path + "::" + n.name());
            }
        }
    }

    /**
     * Adds the attributes, operations and relationships of a class.
     */
    private void readFeatures(Petal m, UClassifier c) {
        List attributes = m.objects("class_attributes");
        for (int i = 0; i < attributes.size(); i++) {
            Petal a = (Petal) attributes.get(i);
            SimpleAttribute sa = new SimpleAttribute(doc);
            sa.createAttribute(c, type(a, "type", JUPrimitive.INT));
            sa.setVisibility(visibility(a.text("exportControl")));
            sa.setInitialValue(a.text("initv"));
            if (a.flag("static")) {
                sa.setOwnerScope(UScopeKind.CLASSIFIER);
            }
            if (a.flag("derived")) {
                sa.setIsDerivedElement(Boolean.TRUE);
            }
            describe(sa, a);
        }
        List operations = m.objects("operations");
        for (int i = 0; i < operations.size(); i++) {
            Petal o = (Petal) operations.get(i);
            SimpleOperation so = new SimpleOperation(doc);
            UOperation op = so.createOperation(c);
            so.setVisibility(visibility(o.text("opExportControl")));
            // Operations of an interface are abstract, as the program makes them.
            so.setAbstract(o.flag("abstract")
                    || SimpleModelElement.containsSpecifiedStereotype(c, "interface"));
            if (o.flag("static")) {
                so.setOwnerScope(UScopeKind.CLASSIFIER);
            }
            describe(so, o);
            List parameters = o.objects("parameters");
            for (int j = 0; j < parameters.size(); j++) {
                Petal p = (Petal) parameters.get(j);
                JSimpleParameter sp = new JSimpleParameter(doc);
                sp.createParameter(op, type(p, "type", JUPrimitive.INT));
                sp.setDirection(UParameterDirectionKind.IN);
                describe(sp, p);
            }
            JSimpleParameter result = new JSimpleParameter(doc);
            result.createParameter(op, type(o, "result", JUPrimitive.VOID));
            result.setDirection(UParameterDirectionKind.RETURN);
        }
        // Generalizations, realizations and dependencies, in this order, to suppliers read.
        String[] keys = {"superclasses", "realized_interfaces", "used_nodes"};
        for (int k = 0; k < keys.length; k++) {
            List relations = m.objects(keys[k]);
            for (int i = 0; i < relations.size(); i++) {
                Object supplier = supplier((Petal) relations.get(i));
                if (k == 0 && supplier instanceof UGeneralizableElement) {
                    new SimpleGeneralization(doc).createGeneralization(
                            (UGeneralizableElement) supplier, c);
                } else if (k == 1 && supplier instanceof UModelElement) {
                    new SimpleUsage(doc).createUsage(c, (UModelElement) supplier);
                } else if (k == 2 && supplier instanceof UModelElement) {
                    new SimpleDependency(doc).createDependency(c, (UModelElement) supplier);
                }
            }
        }
    }

    /**
     * Creates an association between the suppliers of its two roles, each role giving an end.
     */
    private void readAssociation(Petal m) {
        List roles = m.objects("roles");
        if (roles.size() != 2) {
            return;
        }
        UClassifier[] ends = new UClassifier[2];
        for (int i = 0; i < 2; i++) {
            Object supplier = supplier((Petal) roles.get(i));
            if (!(supplier instanceof UClassifier)) {
                return;
            }
            ends[i] = (UClassifier) supplier;
        }
        SimpleAssociation sa = new SimpleAssociation(doc);
        UAssociation association = sa.createAssociation(ends);
        describe(sa, m);
        for (int i = 0; i < 2; i++) {
            Petal r = (Petal) roles.get(i);
            SimpleAssociationEnd se = new SimpleAssociationEnd(doc, association.getConnection(i));
            describe(se, r);
            se.setNavigable(r.flag("is_navigable"));
            if (r.flag("is_aggregate")) {
                se.setAggregation(r.text("Containment").equals("By Value")
                        ? UAggregationKind.COMPOSITE : UAggregationKind.AGGREGATE);
            }
            // Rose writes "n" for many.
            String cardinality = r.text("client_cardinality");
            if (cardinality.length() > 0) {
                se.setMultiplicity(cardinality.replace('n', '*'));
            }
        }
    }

    /**
     * Creates a class diagram with a box for each class and category view at its place, then the
     * lines of the relations between the boxes.
     */
    private void readDiagram(Petal d, UPackage pkg) throws IllegalModelTypeException {
        SimpleDiagram sd = new SimpleDiagram(doc);
        UDiagram diagram = sd.createDiagram(pkg);
        sd.setDiagramType("Class Diagram");
        sd.setName(d.name());
        List boxes = new ArrayList();
        List items = d.objects("items");
        for (int i = 0; i < items.size(); i++) {
            Petal v = (Petal) items.get(i);
            Object model = elements.get(v.text("quidu"));
            if (!(v.type.equals("ClassView") || v.type.equals("CategoryView"))
                    || !(model instanceof UGeneralizableElement)) {
                continue;
            }
            CreateModelPresentationCommand command = new CreateModelPresentationCommand();
            command.setDiagram(diagram);
            command.createdElements.add(model);
            // Rose places a view by its centre.
            Object at = v.values.get("location");
            if (at instanceof double[]) {
                double[] xy = (double[]) at;
                command.setLocation(new Pnt2d((xy[0] - number(v.text("width")) / 2) * SCALE,
                        (xy[1] - number(v.text("height")) / 2) * SCALE));
            }
            command.finishCreation(doc);
            List presentations = ((UModelElement) model).getPresentations();
            boxes.add(presentations.get(presentations.size() - 1));
        }
        for (int i = 0; i < boxes.size(); i++) {
            IUPresentation box = (IUPresentation) boxes.get(i);
            new ModelPresentationBuilder(diagram, (UGeneralizableElement) box.getModel(), box)
                    .createPresentations();
        }
    }

    /**
     * The type named under the key: the class its "quidu" names, a classifier of that name, or a
     * new class of that name in the root model; the default when no type is named.
     */
    private UClassifier type(Petal p, String key, UClassifier defaultType) {
        String name = p.text(key);
        if (name.length() == 0) {
            return defaultType;
        }
        Object known = elements.get(p.text("quidu"));
        if (known instanceof UClassifier) {
            return (UClassifier) known;
        }
        Iterator found = doc.findClassifiersByName(name);
        if (found.hasNext()) {
            return (UClassifier) found.next();
        }
        return new SimpleClass(doc).createClass(root, name);
    }

    /**
     * The element a relationship or role points to, by its "quidu" or else by its "supplier".
     */
    private Object supplier(Petal relation) {
        Object element = elements.get(relation.text("quidu"));
        return (element != null) ? element : elements.get(relation.text("supplier"));
    }

    private void register(Petal p, String path, UModelElement element) {
        if (p.text("quid").length() > 0) {
            elements.put(p.text("quid"), element);
        }
        elements.put(path, element);
    }

    /**
     * Sets the name unless Rose left it unnamed, the stereotype and the documentation.
     */
    private static void describe(SimpleModelElement s, Petal p) {
        String stereotype = p.text("stereotype");
        // An interface already carries its own stereotype.
        if (stereotype.length() > 0 && !stereotype.equalsIgnoreCase("Interface")) {
            s.addStereotype(stereotype);
        }
        if (p.text("documentation").length() > 0) {
            s.setDefinition(p.text("documentation"));
        }
        if (p.name().length() > 0 && !p.name().startsWith("$UNNAMED$")) {
            s.setName(p.name());
        }
    }

    private static UVisibilityKind visibility(String exportControl) {
        if (exportControl.equals("Private")) {
            return UVisibilityKind.PRIVATE;
        } else if (exportControl.equals("Protected")) {
            return UVisibilityKind.PROTECTED;
        } else if (exportControl.equals("Implementation")) {
            return UVisibilityKind.PACKAGE;
        }
        return UVisibilityKind.PUBLIC;
    }

    /**
     * One "(object ...)" of the file.
     */
    private static class Petal {
        String type;

        /** The quoted names after the type. */
        List names = new ArrayList();

        /** Values by key. */
        Map values = new HashMap();

        /** The first quoted name, or "" without one. */
        String name() {
            return names.isEmpty() ? "" : (String) names.get(0);
        }

        /** The text under the key, or "" where it is no text. */
        String text(String key) {
            Object value = values.get(key);
            return (value instanceof String) ? (String) value : "";
        }

        boolean flag(String key) {
            return "TRUE".equals(values.get(key));
        }

        /** The objects of the list under the key. */
        List objects(String key) {
            List result = new ArrayList();
            if (values.get(key) instanceof List) {
                List list = (List) values.get(key);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof Petal) {
                        result.add(list.get(i));
                    }
                }
            }
            return result;
        }
    }
}
