package telnoro.project;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;

/**
 * Reads project (.shp) files. Only classes of the program, its libraries and the few JDK
 * packages the saved parameters use may be read; any other class in the file is refused before
 * it is created. A class whose saved form differs from the local one only by its serial
 * version is read with the local description, so files written before a class was recompiled
 * still open.
 */
public class ProjectInputStream extends ObjectInputStream {

    /**
     * Package prefixes of the classes a project file may hold.
     */
    private static final String[] ALLOWED = {
        "brirato.", "dalrelor.", "dorroria.", "dramedex.", "elvator.", "evnetia.", "fenviza.",
        "jalmetra.", "melnofen.", "midalix.", "miterio.", "seltedor.", "shape3d.",
        "shape_desktop.", "shape_renderer.", "shapetext.", "syratra.", "syrilor.", "syrinex.",
        "talriro.", "telnoro.", "valrenex.", "zalrevik.", "zenlato.", "iras.", "qdx.",
        "java.util.", "java.awt.", "java.text.", "java.math.", "javax.vecmath.", "javax.media.j3d."
    };

    public ProjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Uses the local description of a class when the saved one differs only in its serial
     * version (same fields).
     */
    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass streamDesc = super.readClassDescriptor();

        Class<?> localClass;
        try {
            // initialize is false, so no static initialiser runs just to compare descriptions.
            localClass = Class.forName(streamDesc.getName(), false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            // An unknown class keeps the saved description. resolveClass then decides whether it
            // may be read.
            return streamDesc;
        }

        ObjectStreamClass localDesc = ObjectStreamClass.lookup(localClass);
        // lookup returns null for a class that is not serializable. In that case, and when the
        // serial versions match, the stream's own description is used unchanged.
        if (localDesc == null || localDesc.getSerialVersionUID() == streamDesc.getSerialVersionUID())
            return streamDesc;

        // The data that follows is laid out by the saved fields, so the local description can
        // stand in only when it lists the same fields.
        if (!sameFields(streamDesc.getFields(), localDesc.getFields()))
            return streamDesc;

        // Replacing the description avoids the InvalidClassException that a serial version
        // mismatch would raise.
        return localDesc;
    }

    /**
     * Compares the fields position by position. ObjectStreamClass sorts its fields, so the same
     * set of fields gives the same order on both sides.
     */
    private static boolean sameFields(ObjectStreamField[] a, ObjectStreamField[] b) {
        if (a.length != b.length)
            return false;
        for (int i = 0; i < a.length; i++) {
            if (!a[i].getName().equals(b[i].getName()))
                return false;
            if (a[i].getTypeCode() != b[i].getTypeCode())
                return false;
            String sa = a[i].getTypeString();
            String sb = b[i].getTypeString();
            // The type string is null for primitive fields. For object fields it is the full
            // signature, such as "Ljava/lang/String;", so a changed field type counts as a
            // difference.
            if (sa == null ? sb != null : !sa.equals(sb))
                return false;
        }
        return true;
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        // Checked before super.resolveClass, so a refused class is never loaded.
        if (!isAllowed(desc.getName()))
            throw new InvalidClassException(desc.getName(), "Unexpected class in project file");

        return super.resolveClass(desc);
    }

    @Override
    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
        // A proxy is refused if any one of its interfaces falls outside the allowed names.
        for (int i = 0; i < interfaces.length; i++)
            if (!isAllowed(interfaces[i]))
                throw new InvalidClassException(interfaces[i], "Unexpected class in project file");

        return super.resolveProxyClass(interfaces);
    }

    /**
     * True for primitives, arrays of allowed classes, top-level java.lang classes and the
     * allowed packages.
     */
    private static boolean isAllowed(String name) {
        // Arrays: "[D", "[[I", "[Ljava.lang.String;"
        while (name.startsWith("["))
            name = name.substring(1);
        // After the brackets are stripped, a single letter is a primitive type code. For example,
        // "[[I" becomes "I".
        if (name.length() == 1)
            return true;
        if (name.startsWith("L") && name.endsWith(";"))
            name = name.substring(1, name.length() - 1);

        // Only classes directly in java.lang are accepted here. "java.lang.String" passes, while a
        // name in a java.lang subpackage falls through to the prefix list.
        if (name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0)
            return true;

        // Each prefix ends with a dot, so a package whose name merely starts with the same letters
        // does not match.
        for (int i = 0; i < ALLOWED.length; i++)
            if (name.startsWith(ALLOWED[i]))
                return true;

        return false;
    }
}
