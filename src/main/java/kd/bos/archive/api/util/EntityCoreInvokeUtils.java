/*
 * Resolves the entity core's methods once, when the class is loaded, and exposes them as Method
 * constants for reflective calls. These cover entity types and saving, updating, deleting and
 * loading business data.
 */
package kd.bos.archive.api.util;

import java.lang.reflect.Method;

import kd.bos.archive.exception.ExceptionUtil;
import kd.bos.orm.query.QFilter;

/** The entity core's methods, looked up by reflection so that this module does not link against it. */
public class EntityCoreInvokeUtils {

    private static final String ENTITY_CORE = "kd.bos.entity.EntityCore";

    public static final Method getDataEntityType = method("getDataEntityType", String.class);
    public static final Method businessDataWriter_save = method("save", Object.class, Object[].class);
    public static final Method businessDataWriter_update = method("update", Object.class, Object[].class);
    public static final Method businessDataWriter_delete = method("delete", Object.class, Object[].class);
    /**
     * The two load overloads differ only in parameter types. getMethod matches those types exactly
     * and does not widen them.
     */
    public static final Method businessDataReader_load = method("load", Object[].class, Object.class, Boolean.class);
    public static final Method businessDataReader_loadSingle = method("loadSingle", Object.class, Object.class);
    public static final Method businessDataServiceHelper_load = method("load", String.class, String.class, QFilter[].class);

    /**
     * A failed lookup is rethrown through ExceptionUtil.wrap inside the static initializer. It
     * therefore surfaces as an ExceptionInInitializerError on first use of this class, not at a
     * later call.
     */
    private static Method method(String name, Class<?>... parameterTypes) {
        try {
            return Class.forName(ENTITY_CORE).getMethod(name, parameterTypes);
        } catch (ReflectiveOperationException e) {
            throw ExceptionUtil.wrap(e);
        }
    }
}
