/*
 * Turns UML model elements (packages, classes, attributes, operations) into javadoc document
 * objects, so a doclet-style generator can run on a model instead of on source code. getRootDoc
 * collects the elements, either from the set entity store or by loading each named file, and hands
 * them to readFromJude. readFromJude makes several passes over the list: package docs, then class
 * docs, then superclass and interface links, then fields, constructors and methods. Names go
 * through toSafeName before they are used as doc names, and modifiers are mapped from UML
 * visibility, scope and flags into java.lang.reflect.Modifier bits.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.java.JUParameter;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * converter from jomt to java.
 *
 */
public class JudeToJavaConverter extends ConverterBase
{
    /**
     * When non-null, getRootDoc takes its elements from this store and ignores the file names;
     * when null, every named file is loaded into a fresh store.
     */
    private JomtEntityStore entityStore = null;


    /**
     * Hands the command-line arguments to the inherited start method on a new converter.
     */
    public static void main( String[] argv )
    {
        ( new JudeToJavaConverter() )
            .start( argv );
    }


    /***********************************************************
     * Method
     ***********************************************************/
    /**
     * set entity store for this converter.
     */
    public void setEntityStore(final JomtEntityStore store)
    {
        // Set this before calling getRootDoc, because the store decides which source getRootDoc
        // reads.
        entityStore = store;
    }

    /**
     * init class.
     */
    private void initDocs()
    {
        // Called at the start of every getRootDoc build, before any ClassDocImpl is looked up or
        // created.
        ClassDocImpl.init();
    }

    /**
     * entity storeまたはファイルから要素を読み込み、RootDocを構築する。
     *
     * @param options
     *            options
     * @param fileNames
     *            読み込むファイル名
     * @return 構築したRootDoc、読み込みに失敗した場合はnull
     */
    public RootDoc getRootDoc( final String[][] options,
                               final ArrayList fileNames )
    {
        // The ClassDocImpl setup runs before any elements are read, so it is already done when
        // readFromJude creates class docs.
        initDocs();
        // Holds the file currently being loaded so the error message can name it; it stays null
        // when the elements come from the entity store.
        String s = null;
        try{
            final List projectElements = new ArrayList();
            // A set entity store takes precedence, so fileNames is only used when no store was
            // given.
            if( entityStore != null ){
                Iterator ie = entityStore.iterator();
                while(ie.hasNext()){
                    projectElements.add( ie.next() );
                }
            }else{
                Iterator fnitr = fileNames.iterator();
                while( fnitr.hasNext() ){
                    s = (String)fnitr.next();

                    //read Jude entity from file
                    JomtEntityStore store = new JomtEntityStore();
                    // Each file gets its own store, and its elements are added to the shared list
                    // in file order.
                    store.load( s );

                    Iterator ie = store.iterator();
                    while(ie.hasNext()){
                        projectElements.add( ie.next() );
                    }
                }
            }

            // Elements from all files are converted together, so classes in one file can refer to
            // classes loaded from another.
            return readFromJude( projectElements , options );

        } catch( final Exception exception ){

            // Any failure while loading or converting is printed, reported with the file name
            // (null when reading from the store), and followed by exit(); null is returned only if
            // exit() comes back.
            exception.printStackTrace();
            DocletMessages.error( "main.cant.read", s );

            exit();

            return null;
        }
    }

    /**
     * UClassifierと、JUPrimitiveを比較し、その結果を返す。
     *
     * @param toClassifier
     *            a base classifier
     * @param primitive
     *            a candidate of primitive
     * @return {@code true} if a base classifier is same to the primitive;
     *         otherwise {@code false}
     */
    public boolean samePrimitive(UClassifier toClassifier,
                                 JUPrimitive primitive)
    {
        // Primitives are matched by their name strings, not by identity, so a JUPrimitive instance
        // other than the shared constant still matches when its name is the same.
        return toClassifier.getName().getName().equals(
                primitive.getName().getName());
    }

    /**
     * UParameterDirectionKindを比較し、その真偽値を返す。
     *
     * @param kind1
     *            a base parameter-direction-kind
     * @param kind2
     *            a candidate of parameter-direction-kind
     * @return {@code true} if a base kind is same to the candidate;
     *         otherwise {@code false}
     */
    public boolean sameParameterDirectionKind(UParameterDirectionKind kind1,
                                              UParameterDirectionKind kind2)
    {
        return kind1.equals(kind2);
    }

    /**
     * jomt型をjavadoc型に変換
     *
     * @param classifier
     *            変換する型
     * @return classifierに対応するjavadoc型
     */
    public Type getType(UClassifier classifier)
    {
        // A primitive is compared by name against each JUPrimitive constant in turn, and the first
        // match gives the javadoc primitive type.
        if (classifier instanceof JUPrimitive)
        {
            if (samePrimitive(classifier, JUPrimitive.BOOLEAN))
            {
                return PrimitiveTypes.BOOLEAN;
            }
            if (samePrimitive(classifier, JUPrimitive.BYTE))
            {
                return PrimitiveTypes.BYTE;
            }
            if (samePrimitive(classifier, JUPrimitive.CHARACTER))
            {
                return PrimitiveTypes.CHAR;
            }
            if (samePrimitive(classifier, JUPrimitive.DOUBLE))
            {
                return PrimitiveTypes.DOUBLE;
            }
            if (samePrimitive(classifier, JUPrimitive.FLOAT))
            {
                return PrimitiveTypes.FLOAT;
            }
            if (samePrimitive(classifier, JUPrimitive.INT))
            {
                return PrimitiveTypes.INT;
            }
            if (samePrimitive(classifier, JUPrimitive.LONG))
            {
                return PrimitiveTypes.LONG;
            }
            if (samePrimitive(classifier, JUPrimitive.SHORT))
            {
                return PrimitiveTypes.SHORT;
            }
            if (samePrimitive(classifier, JUPrimitive.VOID))
            {
                return PrimitiveTypes.VOID;
            }
            // ここまで進んだ場合はおかしなものが渡されているので
            // null
            // を返して出力しない
            DocletMessages.error("jude type can't convert");
            // A primitive that matches none of the nine names is reported and gives null, so the
            // field, parameter or return that uses it gets a null type.
            return null;
        } else
        {
            // Any non-primitive classifier is resolved as a class doc, never as an interface,
            // because the two-argument getClass is passed false.
            return getClass(classifier);
        }
    }

    /**
     * UClassifierが属するパッケージのドキュメント(PackageDocImpl)を返す。
     *
     * @param classifier
     *            あるクラスまたはインターフェース
     * @return classifierが属するパッケージのドキュメント
     */
    public PackageDocImpl getPackage(UClassifier classifier)
    {
        // Package docs are keyed by the sanitized dotted package path, e.g. a class inside package
        // b nested in package a gives "a.b".
        return PackageDocImpl
                .getPackageDocImpl(toSafeName(toSafeName(getPackageName(classifier))));
    }

    /**
     * UClassifierに対応するクラス、インターフェースのドキュメント(ClassDocImpl)を返す。
     *
     * @param classifier
     *            あるクラスまたはインターフェース
     * @return classifierに対応するドキュメント
     */
    public ClassDocImpl getClass(UClassifier classifier)
    {
        return getClass(classifier, false);
    }

    /**
     * UClassifierに対応するクラス、インターフェースのドキュメント(ClassDocImpl)を返す。
     *
     * @param classifier
     *            あるクラスまたはインターフェース
     * @param isInterface
     *            インターフェースとして扱う場合、{@code true}、
     *            そうでない場合、<br/>
     *            ({@code false})
     * @return classifierに対応するドキュメント
     */
    public ClassDocImpl getClass(UClassifier classifier, boolean isInterface)
    {
        // Looks up an existing doc by the sanitized qualified name and builds a new public one
        // only when the lookup returns null. The new doc is named by its enclosing-class path and
        // filed under the sanitized package path.
        final ClassDocImpl classDocImpl = ClassDocImpl.getClassDocImpl(toSafeName(getQualifiedName(classifier)));
        if( classDocImpl == null ){
            final PackageDocImpl packageDocImpl = PackageDocImpl.getPackageDocImpl(toSafeName(getPackageName(classifier)));
            return new ClassDocImpl( toSafeName( getEnclosingName( classifier ) ),
                                     Modifier.PUBLIC,
                                     isInterface,
                                     packageDocImpl );
        }else{
            return classDocImpl;
        }
    }

    /**
     * UClassifierに対応するクラス、インターフェース名を、外側の名前空間名で修飾して返す。
     *
     * @param classifier
     *            あるクラス、インターフェース
     * @return classifierに対応するクラス、インターフェース名
     */

    private String getQualifiedName(UClassifier classifier)
    {
        // Walks up the ownership chain, adding each named namespace in front of the name. For
        // example, class Inner in class Outer in package p gives "p.Outer.Inner".
        String name = classifier.getName().getName();
        UModelElement model = classifier;
        UNamespace space;
        boolean flg = false;
        while (!flg)
        {
            if (model == null || model.getNamespaceOwnership() == null)
            {
                flg = true;
            } else
            {
                space = model.getNamespaceOwnership().getNamespace();

                // The project's root model is compared by identity and skipped, so its name never
                // appears in a qualified name; unnamed namespaces are skipped as well.
                if (space != (UModel) AppContext.projectController.getCurrent().doc
                        .getEntry("ProjectModel")
                        && space != null
                        && space.getNameString().length() > 0)
                {
                    if (name.length() > 0)
                    {
                        name = space.getNameString() + "." + name;
                    } else
                    {
                        // Reached only when the classifier's own name is empty, so the result is
                        // just the namespace name with no leading dot.
                        name = space.getNameString() + name;
                    }
                }
                // The walk ends once an element has no namespace ownership or the owning namespace
                // is null.
                model = space;

            }
        }
        return name;
    }

    /**
     * UClassifierが属するパッケージ名を、外側のパッケージ名で修飾して返す。
     *
     * @param classifier
     *            あるパッケージ、クラス、インターフェース
     * @return classifierに対応するパッケージ名
     */
    private String getPackageName(UClassifier classifier)
    {
        String name = "";
        UModelElement model = classifier;
        UNamespace space;
        boolean flg = false;
        while (!flg)
        {
            if (model == null || model.getNamespaceOwnership() == null)
            {
                flg = true;
            } else
            {
                space = model.getNamespaceOwnership().getNamespace();

                // Only named UPackage owners count here, so for Inner in Outer in package p the
                // result is "p", and a class with no owning package gives "".
                if (space != (UModel) AppContext.projectController.getCurrent().doc
                        .getEntry("ProjectModel")
                        && space != null
                        && space instanceof UPackage
                        && space.getNameString().length() > 0)
                {
                    if (name.length() > 0)
                    {
                        name = space.getNameString() + "." + name;
                    } else
                    {
                        name = space.getNameString();
                    }
                }
                model = space;

            }
        }
        return name;
    }

    /**
     * パッケージ名を、外側のパッケージ名で修飾して返す。
     *
     * @param pack
     *            あるパッケージ
     * @return packの完全修飾名
     */
    private String getPackageQualifiedName(UPackage pack)
    {
        String name = "";
        UModelElement model = pack;
        UNamespace space;
        boolean flg = false;
        while (!flg)
        {
            if (model == null || model.getNamespaceOwnership() == null)
            {
                flg = true;
            } else
            {
                space = model.getNamespaceOwnership().getNamespace();

                // Same walk as getPackageName, collecting only the names of the enclosing
                // packages, not the package itself.
                if (space != (UModel) AppContext.projectController.getCurrent().doc
                        .getEntry("ProjectModel")
                        && space != null
                        && space instanceof UPackage
                        && space.getNameString().length() > 0)
                {
                    if (name.length() > 0)
                    {
                        name = space.getNameString() + "." + name;
                    } else
                    {
                        name = space.getNameString();
                    }
                }
                model = space;

            }
        }
        // A top-level package is just its own name; package b nested in a gives "a.b".
        if (name.equals(""))
        {
            name = pack.getNameString();
        } else
        {
            name = name + "." + pack.getNameString();
        }
        return name;
    }

    /**
     * パッケージに対応するPackageDocImplを返す。
     *
     * @param pack
     *            あるパッケージ
     * @return packに対応するPackageDocImpl
     */
    public PackageDocImpl getPackage(UPackage pack)
    {
        return PackageDocImpl.getPackageDocImpl(toSafeName(getPackageQualifiedName(pack)));
    }


    /**
     * UTaggedValueをタグとしてdocに設定
     *
     * @param doc
     *            書き込む先
     * @param classifier
     *            読み取る対象のクラス
     */
    public void setTags(DocElement doc, UModelElement classifier)
    {
        // Each tagged value is passed to DocTagBase.getTagImpl as a tag named "@" plus its tag
        // name, with the value's body as the text; after that, the element's definition body is
        // set as the raw comment.
        List tags = new ArrayList();

        List taggedValues = classifier.getTaggedValue();
        for (final Iterator iterator = taggedValues.iterator(); iterator
                .hasNext();)
        {
            final UTaggedValue taggedValue = (UTaggedValue) iterator.next();
            StringBuffer name = new StringBuffer();
            name.append("@");
            name.append(taggedValue.getTag().getName());
            tags.add(DocTagBase.getTagImpl(doc, name.toString(), taggedValue
                    .getValue().getBody()));
        }
        doc.setRawCommentText(getComments(classifier));
    }

    /**
     * 名前に使えない文字を "_" に置き換える。
     */
    private static String toSafeName(String name)
    {
        String name2 = name;
        // Backslash, "*", "?" and "|" are replaced with indexOf loops rather than replaceAll
        // because they are regex metacharacters; each loop replaces one occurrence at a time until
        // none is left.
        int i = name2.indexOf("\\");
        while (i != -1)
        {
            name2 = name2.substring(0, i) + "_"
                    + name2.substring(i + 1, name2.length());
            i = name2.indexOf("\\");
        }
        // These characters have no special meaning in a regex, so replaceAll swaps each one for
        // "_"; for example "a<b>|c*" becomes "a_b__c_".
        name2 = name2.replaceAll("/", "_");
        name2 = name2.replaceAll(":", "_");
        name2 = name2.replaceAll(",", "_");
        name2 = name2.replaceAll(";", "_");
        i = name2.indexOf("*");
        while (i != -1)
        {
            name2 = name2.substring(0, i) + "_"
                    + name2.substring(i + 1, name2.length());
            i = name2.indexOf("*");
        }
        i = name2.indexOf("?");
        while (i != -1)
        {
            name2 = name2.substring(0, i) + "_"
                    + name2.substring(i + 1, name2.length());
            i = name2.indexOf("?");
        }
        name2 = name2.replaceAll("\"", "_");
        name2 = name2.replaceAll("<", "_");
        name2 = name2.replaceAll(">", "_");
        i = name2.indexOf("|");
        while (i != -1)
        {
            name2 = name2.substring(0, i) + "_"
                    + name2.substring(i + 1, name2.length());
            i = name2.indexOf("|");
        }
        return name2;
    }

    /**
     * judeの要素のリストからRootDocImplを構築する
     *
     * @param docs
     *            judeの要素
     * @param options
     *            options
     * @return 構築したRootDocImpl
     */
    public RootDocImpl readFromJude(List docs, String[][] options)
    {
        // First pass: a doc with tags and comment is built for every package except the open
        // project model.
        for(Iterator itr=docs.iterator(); itr.hasNext(); ){
            final Object rootDoc = itr.next();
            if( rootDoc instanceof UPackage  ){
                final UPackage pack = (UPackage) rootDoc;
                // The open project model is the root namespace that the name builders also skip,
                // so it gets no package doc of its own.
                if( rootDoc == ModelTraversal.getOpenProjectModel() ){
                    continue;
                }

                final PackageDocImpl packageDocImpl = getPackage(pack);
                setTags( packageDocImpl, pack);
            }
        }

        //クラスのみ追加
        final List classifierList = new ArrayList();
        // Second pass: one class doc for each plain classifier. Classifier roles, use cases and
        // subsystems are left out, and the classifiers kept are collected for the later passes.
        for(Iterator itr=docs.iterator(); itr.hasNext(); ){
            final Object object = itr.next();
            if( object instanceof UClassifier
                    && !(object instanceof UClassifierRole)
                    && !(object instanceof UUseCase)
                    && !(object instanceof USubsystem)  ){

                final UClassifier classifier = (UClassifier) object;
                // A classifier with no namespace ownership is skipped entirely, since
                // getModifierJava reads its visibility through that ownership and would fail on
                // null.
                if( classifier.getNamespaceOwnership() == null ){
                	continue;
                }
                classifierList.add(classifier);

                final PackageDocImpl packageDocImpl = getPackage(classifier);
                // Interface-ness comes only from an "interface" stereotype, and the modifiers from
                // the model are used only when no doc with this qualified name is found.
                final boolean isInterface = SimpleModelElement.containsSpecifiedStereotype( classifier, "interface" );
                final int jModifier = getModifierJava( classifier );
                final String qualifiedName = toSafeName( getQualifiedName( classifier ) );
                ClassDocImpl classDocImpl = ClassDocImpl.getClassDocImpl( qualifiedName );
                if( classDocImpl == null ){
                    classDocImpl  = new ClassDocImpl( toSafeName( getEnclosingName( classifier ) ),
                                                      jModifier,
                                                      isInterface,
                                                      packageDocImpl );
                }

                //set tags
                setTags( classDocImpl, classifier);
            }
        }
        // Third pass, run after every kept classifier has gone through the class-doc step above,
        // links each class doc to its supertypes and realized interfaces.
        for(Iterator cltr=classifierList.iterator(); cltr.hasNext(); ){
            final UClassifier classifier = (UClassifier)cltr.next();

            //Generalization
            final ClassDocImpl classDocImpl = getClass(classifier);
            for(Iterator itr=classifier.getGeneralizations().iterator(); itr.hasNext(); ){
                final UGeneralization generalization = (UGeneralization) itr.next();
                final UGeneralizableElement superClass = generalization.getSupertype();
                if( superClass instanceof UClassifier
                    && !(superClass instanceof UClassifierRole)
                    && !(superClass instanceof UUseCase)  ){

                    // A supertype with the "interface" stereotype is added as an interface; any
                    // other supertype becomes the superclass. Roles and use cases are ignored as
                    // supertypes.
                    if(    SimpleModelElement.containsSpecifiedStereotype( superClass, "interface" )
                        ){
                        classDocImpl.addInterface(getClass( (UClassifier)superClass, true));
                    }else{
                        classDocImpl.setSuperClass(getClass( (UClassifier)superClass ));
                    }
                }
            }

            // Only usage dependencies count, only their first supplier is looked at, and that
            // supplier must be an interface-stereotyped classifier; it is then added as an
            // implemented interface.
            for(Iterator itr=classifier.getClientDependencys().iterator(); itr.hasNext(); ){
                final UDependency dependency = (UDependency) itr.next();
                List suppliers = dependency.getSupplier();
                if( suppliers != null && !suppliers.isEmpty() ){
                    final UModelElement supplier = (UModelElement)suppliers.get( 0 );
                    if( dependency instanceof UUsage
                        && supplier instanceof UClassifier
                        && !(supplier instanceof UClassifierRole)
                        && !(supplier instanceof UUseCase)  ){

                        final UClassifier suppClassifier = (UClassifier)supplier;
                        // A usage that points back at the classifier itself is skipped, so a class
                        // is never listed as implementing itself.
                        if( suppClassifier == classifier ){
                        	continue;
                        }
                        if( SimpleModelElement.containsSpecifiedStereotype( suppClassifier, "interface" ) ){
                            //interfaceを追加
                            classDocImpl.addInterface(getClass( suppClassifier, true));
                        }
                    }
                }
            }
        }

        // Fourth pass: structural features become fields and behavioral features become
        // constructors or methods, added to the class docs resolved through getClass.
        for(Iterator cltr=classifierList.iterator(); cltr.hasNext(); ){
            final UClassifier classifier = (UClassifier)cltr.next();

            //attribute, operation
            final ClassDocImpl classDocImpl = getClass(classifier);
            final List memberList = classifier.getStructuralFeatures();
            for(Iterator itr=memberList.iterator(); itr.hasNext(); ){
                final Object object = itr.next();
                if( object instanceof UAttribute ){

                    final UAttribute attribute = (UAttribute)object;
                    UName name = attribute.getName();
                    // The sanitized attribute name is written back into the model's UName label
                    // before the field doc is built, so this changes the model element itself.
                    name.setLabel(toSafeName(name.getName()));
                    attribute.setName(name);
                    final Type type = getType(attribute.getType());

                    // The field gets the feature modifiers plus FINAL when the attribute is
                    // frozen; its type may be null when the primitive could not be mapped.
                    FieldDocImpl fieldDoc = new FieldDocImpl( toSafeName(attribute.getName().getName()), getModifierJava(attribute), type, classDocImpl);
                    setTags( fieldDoc, attribute);
                    classDocImpl.addMember(fieldDoc);
                }
            }

            /* Behavioral Features */
            final List operationList = classifier.getBehavioralFeatures();
            for(Iterator itr=operationList.iterator(); itr.hasNext(); ){
                final Object object = itr.next();
                if( object instanceof UOperation ){

                    final UOperation oper = (UOperation)object;

                    List params = new ArrayList();
                    Type returnType = null;
                    for ( final Iterator pitr=oper.getParameters().iterator(); pitr.hasNext(); ) {
                        final UParameter parameter = (UParameter)pitr.next();
                        Type type = getType( parameter.getType() );
                        // update type if parameter already had cardinality setting
                        if ( parameter instanceof JUParameter ) {
                            JUParameter jup = (JUParameter) parameter;
                            UMultiplicity multiplicity = jup.getMultiplicity();
                            if ( multiplicity!=null ) {
                                UMultiplicityRange multiplicityRange = multiplicity.getMultiplicityRange( 0 );
                                if ( multiplicityRange!=null ) {
                                    // The array depth is upper minus lower of the first
                                    // multiplicity range; for example a 0..1 range gives a
                                    // one-dimensional array, and 1..1 gives depth 0.
                                    int dims = multiplicityRange.getUpper() - multiplicityRange.getLower();
                                    type = ArrayType.getArrayType( type, dims );
                                }
                            }
                        }
                        // The parameter of kind RETURN supplies the return type and is not added
                        // to the parameter list; if several are present, the last one is used.
                        if( sameParameterDirectionKind( parameter.getKind(), UParameterDirectionKind.RETURN ) ){
                            returnType = type;
                        }else{
                            String name2 = parameter.getName().getName();
                            name2 = toSafeName(name2);
                            params.add( new ParameterDocImpl( type, name2 ) );
                        }
                    }
                    // Parameters keep the model's order, with the return parameter left out.
                    Parameter[] parameters = (Parameter[]) params.toArray( new Parameter[ params.size() ] );

                    String operName = oper.getName().getName();
                    operName = toSafeName(operName);
                    final int jModifiers = getOperationModifiers( oper );
                    ExecutableMemberDocImpl executableMemberDocImpl = null;
                    String[] exceptionsName = null;


                    // An operation with no return parameter and the classifier's own name becomes
                    // a constructor. The sanitized operation name is compared with the raw
                    // classifier name, and all other operations become methods. Both kinds get the
                    // empty exception list.
                    if ( returnType == null && operName.equals( classifier.getNameString() ) ) {
                        executableMemberDocImpl = new ConstructorDocImpl( jModifiers,
                                                                          parameters,
                                                                          ClassDocImpl.EMPTY_EXCEPTIONS,
                                                                          classDocImpl );
                    }else{
                        executableMemberDocImpl = new MethodDocImpl( operName,
                                                                     jModifiers,
                                                                     parameters,
                                                                     returnType,
                                                                     ClassDocImpl.EMPTY_EXCEPTIONS,
                                                                     classDocImpl );
                    }

                    setTags( executableMemberDocImpl, oper);
                    classDocImpl.addMember(executableMemberDocImpl);
                }
            }

        }

        // The RootDocImpl is built from the options only; the docs made in the passes above are
        // not passed to it.
        return new RootDocImpl( options );
    }

    /**
     * classifierの名前を、外側のクラス名で修飾して返す。
     *
     * @param classifier
     *            あるクラス、インターフェース
     * @return 外側のクラス名で修飾した名前
     */

    private String getEnclosingName(UClassifier classifier)
    {
        // Like getQualifiedName but skipping packages, so Inner in Outer in package p gives
        // "Outer.Inner"; this is the name under which a new ClassDocImpl is created.
        String name = classifier.getName().getName();
        UModelElement model = classifier;
        UNamespace space;
        boolean flg = false;
        while (!flg)
        {
            if (model == null || model.getNamespaceOwnership() == null)
            {
                flg = true;
            } else
            {
                space = model.getNamespaceOwnership().getNamespace();

                // Only named, non-package namespaces below the project model are added to the
                // name.
                if (space != (UModel) AppContext.projectController.getCurrent().doc
                        .getEntry("ProjectModel")
                        && space != null
                        && !(space instanceof UPackage)
                        && space.getNameString().length() > 0)
                {
                    if (name.length() > 0)
                    {
                        name = space.getNameString() + "." + name;
                    } else
                    {
                        name = space.getNameString();
                    }
                }
                model = space;

            }
        }
        return name;
    }

    /**
     * コメントを取得
     */
    public String getComments(UModelElement e)
    {
        // The comment text is the body of the element's definition; the definition is assumed to
        // be present.
        return e.getDefinition().getBody();
    }

    /**
     * 修飾子取得
     */
    public int getModifierJava(UClassifier classifier)
    {
        // Starts at PUBLIC, so a visibility that matches none of the four kinds stays public,
        // while PACKAGE gives 0. Abstract and leaf are then ORed in; for example a protected
        // abstract class gives 4|1024 = 1028.
        int modifier = Modifier.PUBLIC;
        if (classifier.getNamespaceOwnership().getVisibility().equals(
                UVisibilityKind.PUBLIC))
        {
            modifier = Modifier.PUBLIC;
        }
        if (classifier.getNamespaceOwnership().getVisibility().equals(
                UVisibilityKind.PROTECTED))
        {
            modifier = Modifier.PROTECTED;
        }
        if (classifier.getNamespaceOwnership().getVisibility().equals(
                UVisibilityKind.PRIVATE))
        {
            modifier = Modifier.PRIVATE;
        }
        if (classifier.getNamespaceOwnership().getVisibility().equals(
                UVisibilityKind.PACKAGE))
        {
            modifier = 0;
        }
        // Unlike the feature version, the classifier version never adds STATIC.
        if (classifier.isAbstract())
        {
            modifier |= Modifier.ABSTRACT;
        }
        if (classifier.isLeaf())
        {
            modifier |= Modifier.FINAL;
        }
        return modifier;
    }

    /**
     * 修飾子取得
     */
    public int getModifierJava(UAttribute field)
    {
        // For example a private, classifier-scoped, frozen attribute gives
        // PRIVATE(2)|STATIC(8)|FINAL(16) = 26.
        int fieldModifier = getModifierJava((UFeature) field);
        if (field.getChangeable().equals(UChangeableKind.FROZEN))
        {
            fieldModifier |= Modifier.FINAL;
        }
        return fieldModifier;
    }

    /**
     * 修飾子取得
     */
    private int getOperationModifiers(UOperation oper)
    {
        int operModifier = getModifierJava((UFeature) oper);
        if (oper.isAbstract())
        {
            operModifier |= Modifier.ABSTRACT;
        }
        // Any concurrency kind other than SEQUENTIAL is mapped to SYNCHRONIZED (32).
        if (!oper.getConcurrency().equals(UCallConcurrencyKind.SEQUENTIAL))
        {
            operModifier |= Modifier.SYNCHRONIZED;
        }

        if (oper.isLeaf())
        {
            operModifier |= Modifier.FINAL;
        }
        return operModifier;
    }

    /*
     * UFeatureからの修飾子
     */
    public int getModifierJava(UFeature uf)
    {
        // Visibility maps the same way as for classifiers, with PUBLIC as the fallback and PACKAGE
        // giving 0.
        int modifier = Modifier.PUBLIC;
        if (uf.getVisibility().equals(UVisibilityKind.PUBLIC))
        {
            modifier = Modifier.PUBLIC;
        }
        if (uf.getVisibility().equals(UVisibilityKind.PROTECTED))
        {
            modifier = Modifier.PROTECTED;
        }
        if (uf.getVisibility().equals(UVisibilityKind.PRIVATE))
        {
            modifier = Modifier.PRIVATE;
        }
        if (uf.getVisibility().equals(UVisibilityKind.PACKAGE))
        {
            modifier = 0;
        }
        // Classifier-scoped features are static; for example a public classifier-scoped operation
        // gives 1|8 = 9.
        if (uf.getOwnerScope().equals(UScopeKind.CLASSIFIER))
        {
            modifier |= Modifier.STATIC;
        }
        return modifier;
    }
}
