/*
 * Holds typed values as one Value class whose type field says which of its other fields count. A
 * Value is made only through its Builder. The Builder fills a single Value instance, and build()
 * hands out that same instance, so setters called after build() still change the value, and a
 * second build() returns the same object. A map is kept as two parallel lists where the key at
 * index i pairs with the value at index i, so keys and values must be added in matching order.
 * Fields are not cleared when the type changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed values: a string, an integer, a boolean, a list of values or a map of values.
 */
public final class Proto {

    /**
     * The fields that are not read for a value's type keep whatever they were set to, or their
     * defaults.
     */
    public static final class Value {

        public enum Type {
            STRING, LIST, MAP, INTEGER, BOOLEAN
        }

        /**
         * Stays null until setType is called.
         */
        private Type type;
        private String string;
        private long integer;
        private boolean bool;
        /**
         * The getters return this list itself, so a caller that adds to it changes the value.
         */
        private final List<Value> listItems = new ArrayList<Value>();
        /**
         * Paired by index with mapValues; nothing checks that the two lists have the same length.
         */
        private final List<Value> mapKeys = new ArrayList<Value>();
        private final List<Value> mapValues = new ArrayList<Value>();
        /**
         * Set by the builder only, not worked out from the items, so a container has to be marked
         * by whoever builds it.
         */
        private boolean containsReferences;

        private Value() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Type getType() {
            return type;
        }

        public String getString() {
            return string;
        }

        public long getInteger() {
            return integer;
        }

        public boolean getBoolean() {
            return bool;
        }

        public List<Value> getListItemList() {
            return listItems;
        }

        public List<Value> getMapKeyList() {
            return mapKeys;
        }

        public List<Value> getMapValueList() {
            return mapValues;
        }

        /**
         * Whether this value, or a value inside it, refers to another.
         */
        public boolean containsReferences() {
            return containsReferences;
        }

        /**
         * Fills one Value; build() hands it out.
         */
        public static final class Builder {
            /**
             * The one Value this builder fills; each setter writes into it directly.
             */
            private final Value value = new Value();

            private Builder() {
            }

            public Builder setType(Type type) {
                value.type = type;
                return this;
            }

            public Builder setString(String string) {
                value.string = string;
                return this;
            }

            public Builder setInteger(long integer) {
                value.integer = integer;
                return this;
            }

            public Builder setBoolean(boolean bool) {
                value.bool = bool;
                return this;
            }

            public Builder addListItem(Value item) {
                value.listItems.add(item);
                return this;
            }

            public Builder addMapKey(Value key) {
                value.mapKeys.add(key);
                return this;
            }

            public Builder addMapValue(Value mapValue) {
                value.mapValues.add(mapValue);
                return this;
            }

            public Builder setContainsReferences(boolean containsReferences) {
                value.containsReferences = containsReferences;
                return this;
            }

            /**
             * Returns the same instance on every call, without copying or checking it.
             */
            public Value build() {
                return value;
            }
        }
    }
}
