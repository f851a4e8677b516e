// Stand-in for the platform's ORM: entities map to tables as entity.properties says, their rows kept
// by the DB stand-in. The mapping is shared with the entity core stand-in.
package kd.bos.orm;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;

public class ORM {

    private static final Properties ENTITIES = new Properties();

    static {
        try (InputStream in = ORM.class.getResourceAsStream("/entity.properties")) {
            ENTITIES.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ORM create() {
        return new ORM();
    }

    public DynamicObject newDynamicObject(String entity) {
        // The entity name is ignored here, so the object carries no entity type, whereas the
        // platform's ORM builds a new object of the named entity's type.
        return new DynamicObject();
    }

    public DynamicObjectCollection query(String entity, QFilter[] filters) {
        return load(entity, filters);
    }

    public DynamicObject queryOne(String entity, QFilter[] filters) {
        return load(entity, filters).stream().findFirst().orElse(null);
    }

    public DynamicObject queryOne(String entity, String fields, QFilter[] filters) {
        // The field list is ignored, so every column and entry is loaded, whereas the platform's
        // ORM loads only the listed fields.
        return queryOne(entity, filters);
    }

    /** The entity's table, then its reference properties. */
    public static List<String> mapping(String entity) {
        return Arrays.asList(ENTITIES.getProperty(entity).split(","));
    }

    public static List<String> entries(String entity) {
        return ENTITIES.stringPropertyNames().stream().filter(name -> name.startsWith(entity + ".")).collect(Collectors.toList());
    }

    public static String column(String entity, String property) {
        return mapping(entity).indexOf(property) > 0 ? "f" + property + "id" : "f" + property;
    }

    /** The rows of the entity that match every filter, each with its entries. */
    public static DynamicObjectCollection load(String entity, QFilter... filters) {
        List<String> mapping = mapping(entity);
        String sql = "select * from " + mapping.get(0) + Arrays.stream(filters)
                .map(filter -> " and " + column(entity, filter.property) + " " + filter.cp + " ?").collect(Collectors.joining("", " where 1 = 1", ""));
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (Map<String, Object> row : DB.query(DBRoute.base, sql, Arrays.stream(filters).map(filter -> filter.value).toArray())) {
            DynamicObject obj = new DynamicObject();
            row.forEach((column, value) -> {
                String property = column.substring(1);
                String reference = property.replaceFirst("id$", "");
                if (mapping.indexOf(reference) > 0) {
                    DynamicObject referenced = new DynamicObject();
                    referenced.set("id", value);
                    obj.set(reference, referenced);
                } else {
                    obj.set(property, value);
                }
            });
            for (String entry : entries(entity)) {
                obj.set(entry.substring(entity.length() + 1), load(entry, new QFilter("id", "=", obj.getPkValue())));
            }
            result.add(obj);
        }
        return result;
    }
}
