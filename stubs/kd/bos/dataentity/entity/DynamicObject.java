// Stand-in for the platform's dynamic object.
package kd.bos.dataentity.entity;

import java.util.Date;

public class DynamicObject extends DataEntityBase {

    public void set(String property, Object value) {
        put(property, value);
    }

    public String getString(String property) {
        Object value = get(property);
        return value == null ? null : value.toString();
    }

    public long getLong(String property) {
        return ((Number) get(property)).longValue();
    }

    public Date getDate(String property) {
        return (Date) get(property);
    }

    public LocaleString getLocaleString(String property) {
        Object value = get(property);
        return value instanceof LocaleString ? (LocaleString) value : new LocaleString((String) value);
    }

    public DynamicObject getDynamicObject(String property) {
        return (DynamicObject) get(property);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String property) {
        return (DynamicObjectCollection) computeIfAbsent(property, p -> new DynamicObjectCollection());
    }
}
