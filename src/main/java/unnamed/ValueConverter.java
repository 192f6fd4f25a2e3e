/*
 * Converts stored entities and plain Java objects into script values. Entities are decoded by type
 * code, and command entities recurse into their children. Strings, numbers, booleans, maps and
 * lists are converted, with maps and lists handled recursively. An unrecognised input is reported
 * to the error logger and yields null instead of throwing, so a bad nested value puts null into
 * its parent map or list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ValueConverter {
    public static ScriptValue fromEntity(ValueEntity entity) {
        if (entity == null) {
            return ScriptValue.UNDEFINED;
        }
        int rawType = entity.getType();
        // The raw type is shifted down by one: raw 2, 3, 4 and 5 select string, number, boolean
        // and command. Raw 1 and any other value are reported as unknown.
        int type = rawType - 1;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        ErrorLogger.report("Unknown type found. Cannot convert entity");
                        return null;
                    } else {
                        // Children convert recursively and keep their order, and a null child
                        // becomes UNDEFINED.
                        List<ValueEntity> children = entity.getItems();
                        ArrayList values = new ArrayList();
                        Iterator<ValueEntity> it = children.iterator();
                        while (it.hasNext()) {
                            values.add(fromEntity(it.next()));
                        }
                        return new CommandValue(entity.getName(), values);
                    }
                }
                // A boolean or number entity without a value still yields a value object holding
                // null, while a string entity without a value yields the shared EMPTY_STRING.
                if (!entity.hasBoolean()) {
                    return new BooleanValue(null);
                }
                return new BooleanValue(entity.getBoolean());
            }
            if (!entity.hasNumber()) {
                return new NumberValue(null);
            }
            return new NumberValue(entity.getNumber());
        }
        if (!entity.hasString()) {
            return ScriptValue.EMPTY_STRING;
        }
        return new StringValue(entity.getString());
    }

    /**
     * Null maps to NULL_VALUE, unlike the UNDEFINED returned for a null entity. Long and Integer
     * widen to double, so longs beyond 2^53 lose precision: 9007199254740993 becomes
     * 9007199254740992.
     */
    public static ScriptValue toJsonValue(Object value) {
        if (value == null) {
            return ScriptValue.NULL_VALUE;
        }
        if (value instanceof String) {
            return new StringValue((String) value);
        }
        if (value instanceof Double) {
            return new NumberValue((Double) value);
        }
        if (value instanceof Long) {
            return new NumberValue((double) ((Long) value).longValue());
        }
        if (value instanceof Integer) {
            return new NumberValue((double) ((Integer) value).intValue());
        }
        if (value instanceof Boolean) {
            return new BooleanValue((Boolean) value);
        }
        if (value instanceof Map) {
            MapValue mapValue = new MapValue();
            Map map = (Map) value;
            for (Object key : map.keySet()) {
                ScriptValue jsonValue = toJsonValue(map.get(key));
                // Entries with a null key are dropped, though their value has already been
                // converted. Non-string keys go through toString, so keys 1 and "1" both map to
                // "1".
                if (key != null) {
                    if (key instanceof String) {
                        key = (String) key;
                    } else {
                        key = key.toString();
                    }
                    mapValue.put((String) key, jsonValue);
                }
            }
            return mapValue;
        }
        if (value instanceof List) {
            ListValue listValue = new ListValue();
            Iterator it = ((List) value).iterator();
            while (it.hasNext()) {
                ScriptValue itemValue = toJsonValue(it.next());
                // Setting at the current length appends each item in iteration order.
                listValue.set(listValue.length(), itemValue);
            }
            return listValue;
        }
        // Any other type, such as Float or an array, is reported and yields null.
        ErrorLogger.report("Invalid value type");
        return null;
    }
}
