// Stand-in for the platform's data entity: property values by name, the primary key under "id".
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;

public class DataEntityBase extends LinkedHashMap<String, Object> {

    public Object getPkValue() {
        return get("id");
    }
}
