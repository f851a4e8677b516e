// Stand-in for the platform's entity core: entity types and the business data writer, reader and
// service helper, storing an entity and its entries by the ORM stand-in's mapping.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.id.ID;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class EntityCore {

    public static Object getDataEntityType(String name) {
        return name;
    }

    /** Writes each object and its entries, the entries with new entry ids. */
    public static void save(Object type, Object[] objs) {
        for (Object o : objs) {
            DynamicObject obj = (DynamicObject) o;
            merge(type.toString(), obj);
            for (String entry : ORM.entries(type.toString())) {
                for (DynamicObject entryObj : obj.getDynamicObjectCollection(entry.substring(entry.indexOf('.') + 1))) {
                    entryObj.set("id", obj.getPkValue());
                    entryObj.set("entryid", ID.genLongId());
                    merge(entry, entryObj);
                }
            }
        }
    }

    /** Writes the row of each object only; entry rows stay as they are. */
    public static void update(Object type, Object[] objs) {
        for (Object obj : objs) {
            merge(type.toString(), (DynamicObject) obj);
        }
    }

    /** Removes each row with its entries. */
    public static void delete(Object type, Object[] pks) {
        List<String> entities = new ArrayList<>(ORM.entries(type.toString()));
        entities.add(type.toString());
        for (Object pk : pks) {
            for (String entity : entities) {
                DB.execute(DBRoute.base, "delete from " + ORM.mapping(entity).get(0) + " where fid = ?", new Object[]{pk});
            }
        }
    }

    public static DynamicObject[] load(Object[] pks, Object type, Boolean loadReferenceData) {
        return Arrays.stream(pks).map(pk -> loadSingle(pk, type)).toArray(DynamicObject[]::new);
    }

    public static DynamicObject loadSingle(Object pk, Object type) {
        return ORM.load(type.toString(), new QFilter("id", "=", pk)).stream().findFirst()
                .orElseThrow(() -> new IllegalArgumentException(type + " " + pk + " does not exist."));
    }

    /** The service helper's load: every property is loaded, whatever the fields. */
    public static DynamicObject[] load(String entity, String fields, QFilter[] filters) {
        return ORM.load(entity, filters).toArray(new DynamicObject[0]);
    }

    /** Inserts the row, or changes the columns that the object holds where its primary key is stored. */
    private static void merge(String entity, DynamicObject obj) {
        Map<String, Object> row = row(entity, obj);
        DB.execute(DBRoute.base, "merge into " + ORM.mapping(entity).get(0) + " (" + String.join(", ", row.keySet()) + ") values ("
                + String.join(", ", Collections.nCopies(row.size(), "?")) + ")", row.values().toArray());
    }

    /** Column values of the object's own properties: a reference by its id, a text by its value. */
    private static Map<String, Object> row(String entity, DynamicObject obj) {
        Map<String, Object> row = new LinkedHashMap<>();
        obj.forEach((property, value) -> {
            if (!(value instanceof DynamicObjectCollection)) {
                row.put(ORM.column(entity, property), value instanceof DynamicObject ? ((DynamicObject) value).getPkValue()
                        : value instanceof LocaleString ? value.toString() : value);
            }
        });
        return row;
    }
}
