/*
 * Part of the stand-in for the old javadoc tool (see Main): the name, modifiers and comment
 * shared by the classes, members and packages read from Java source.
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.ThrowsTag;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A named element read from Java source, with its comment split into text and block tags.
 */
abstract class SourceElement implements ProgramElementDoc {

    final Main root;
    final String name;
    final int modifiers;
    final SourcePackage pkg;
    final SourceClass owner;
    private String text = "";
    private Tag[] tags = new Tag[0];

    SourceElement(Main root, String name, int modifiers, SourcePackage pkg, SourceClass owner) {
        this.root = root;
        this.name = name;
        this.modifiers = modifiers;
        this.pkg = pkg;
        this.owner = owner;
    }

    public String name() {
        return name;
    }

    /**
     * Keeps the comment and splits it at each line that starts with '@'.
     */
    public void setRawCommentText(String raw) {
        List tagList = new ArrayList();
        StringBuffer current = new StringBuffer();
        String tagName = null;
        String[] lines = raw.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("@")) {
                endPart(tagName, current, tagList);
                int space = 0;
                while (space < line.length() && !Character.isWhitespace(line.charAt(space))) {
                    space++;
                }
                tagName = line.substring(0, space);
                current.setLength(0);
                line = line.substring(space);
            }
            current.append(line).append('\n');
        }
        endPart(tagName, current, tagList);
        tags = (Tag[]) tagList.toArray(new Tag[tagList.size()]);
    }

    /**
     * Ends the text before the first tag (tagName null) or one tag.
     */
    private void endPart(String tagName, StringBuffer current, List tagList) {
        if (tagName == null) {
            text = current.toString().trim();
        } else {
            tagList.add(new SourceTag(tagName, current.toString().trim()));
        }
    }

    public String commentText() {
        return text;
    }

    /**
     * The tags of the kind, in an array of the type.
     */
    private Object[] tags(String kind, Class type) {
        List result = new ArrayList();
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].kind().equals(kind)) {
                result.add(tags[i]);
            }
        }
        return result.toArray((Object[]) java.lang.reflect.Array.newInstance(type, 0));
    }

    public ParamTag[] paramTags() {
        return (ParamTag[]) tags("@param", ParamTag.class);
    }

    public ThrowsTag[] throwsTags() {
        return (ThrowsTag[]) tags("@throws", ThrowsTag.class);
    }

    public boolean isIncluded() {
        return root.isIncluded(modifiers);
    }

    public ClassDoc containingClass() {
        return owner;
    }

    public PackageDoc containingPackage() {
        return pkg;
    }

    public int modifierSpecifier() {
        return modifiers;
    }

    public String modifiers() {
        return Modifier.toString(modifiers);
    }

    public boolean isPublic() {
        return Modifier.isPublic(modifiers);
    }

    public boolean isProtected() {
        return Modifier.isProtected(modifiers);
    }

    public boolean isPrivate() {
        return Modifier.isPrivate(modifiers);
    }

    public boolean isStatic() {
        return Modifier.isStatic(modifiers);
    }

    public boolean isFinal() {
        return Modifier.isFinal(modifiers);
    }

    public boolean isAbstract() {
        return Modifier.isAbstract(modifiers);
    }

    public String toString() {
        return qualifiedName();
    }
}
