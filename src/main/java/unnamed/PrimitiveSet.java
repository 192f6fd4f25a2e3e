/*
 * Holds the primitives built from a keyset's keys, grouped by the output prefix bytes of each key,
 * together with an optional primary entry, the key class and annotations. Builder checks each key,
 * parses it through the global SerializationRegistry, computes its prefix and files the Entry
 * under a PrefixKey, which lets a byte array act as a map key. build hands the map to a new
 * PrimitiveSet and disables the builder. Callers then look up entries by prefix bytes, fetch the
 * primary, or walk all the groups.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A container class for the cryptographic primitives of a keyset.
 *
 * @param <P> the Java interface of the primitive
 */
public final class PrimitiveSet<P> {

    /**
     * Returns all primitives, grouped by prefix.
     */
    public Collection<List<Entry<P>>> getAll() {
        // Returns the map's live values view, with one unmodifiable list per distinct prefix;
        // after build, the builder no longer writes to this map.
        return primitivesByPrefix.values();
    }


    public AnnotationSet getAnnotations() {
        return annotations;
    }


    /**
     * Null when the builder never received a primary primitive.
     */
    public Entry<P> getPrimary() {
        return primary;
    }


    /**
     * Wrapping the bytes in a PrefixKey makes the lookup compare contents rather than array
     * identity; an unknown prefix yields the shared empty list instead of null.
     */
    public List<Entry<P>> getPrimitivesForPrefix(byte[] identifier) {
        PrefixKey prefix = new PrefixKey(identifier);
        List<Entry<P>> result = primitivesByPrefix.get(prefix);
        return result != null ? result : (List<Entry<P>>) Collections.EMPTY_LIST;
    }

    /**
     * Each list holds every entry whose identifier has that key's bytes, in the order the entries
     * were added.
     */
    private final ConcurrentMap<PrefixKey, List<Entry<P>>> primitivesByPrefix;
    private final AnnotationSet annotations;
    private final Class<P> keyClass;
    private Entry<P> primary;

    /**
     * Builder.build creates instances through this constructor and hands over its own map.
     */
    PrimitiveSet(
            ConcurrentMap<PrefixKey, List<Entry<P>>> primitivesByPrefix,
            Entry<P> primary,
            AnnotationSet annotations,
            Class<P> keyClass) {
        this.primitivesByPrefix = primitivesByPrefix;
        this.primary = primary;
        this.keyClass = keyClass;
        this.annotations = annotations;
    }

    public Class<P> getKeyClass() {
        return keyClass;
    }

    /** @return true iff this primitive set has annotations set. */
    public boolean hasAnnotations() {
        return !this.annotations.entries().isEmpty();
    }

    /** Builder for PrimitiveSet-objects. */
    public static final class Builder<P> {
        /**
         * build sets this to null, and each mutating method checks for null first, so a built
         * builder cannot change the map that the PrimitiveSet now owns.
         */
        private ConcurrentMap<PrefixKey, List<Entry<P>>> map;
        private AnnotationSet annotations;
        private final Class<P> keyClass;
        private Entry<P> primary;

        /**
         * Starts with an empty concurrent map, no primary and AnnotationSet.EMPTY.
         */
        Builder(Class<P> cls) {
            map = new ConcurrentHashMap<PrefixKey, List<Entry<P>>>();
            this.keyClass = cls;
            this.annotations = AnnotationSet.EMPTY;
        }

        private void addPrimitiveInternal(
                P fullPrimitive, P primitive, Keyset.KeyEntry key, boolean isPrimary)
                throws  GeneralSecurityException {
            // A null map means build has already run, so the call is refused before any work.
            if (map == null) {
                StateErrors.throwIllegalState("addPrimitive cannot be called after build");
                return;
            }
            // Either primitive may be null, but not both.
            if ((fullPrimitive == null) && (primitive == null)) {
                SecurityErrors.throwSecurityError("at least one of the `fullPrimitive` or `primitive` must be set");
                return;
            }
            // Keys in any status other than ENABLED are rejected before parsing.
            if (key.getStatus() != KeyStatus.ENABLED) {
                SecurityErrors.throwSecurityError("only ENABLED key is allowed");
                return;
            }
            // A RAW key is parsed with no id requirement; every other prefix type passes its key
            // id.
            Integer idRequirementOrNull =   key.getOutputPrefixType() == OutputPrefixType.RAW  ? null : key.getKeyId();
            // Parsing comes before the prefix is computed, so if parseKey throws, nothing has been
            // added to the map or marked as primary.
            ParsedKey keyInfo =
                    SerializationRegistry
                            .globalInstance()
                            .parseKey(
                                    KeySerialization.create(
                                            key.getKeyData().getTypeUrl(), key.getKeyData().getValue(), key.getKeyData().getKeyMaterialType(), key.getOutputPrefixType(), idRequirementOrNull),
                                    SecretAccess.insecureAccess());
            // a marker byte followed by the key id, or no prefix at all
            byte[] prefixIdentifier;
            // The switch works on the enum's ordinal. Ordinal 1 builds marker byte 1 followed by
            // the 4-byte big-endian key id, ordinals 2 and 4 use marker 0 instead, ordinal 3 uses
            // NO_PREFIX, and any other ordinal is rejected. For key id 258 with ordinal 1, the
            // prefix is 01 00 00 01 02.
            switch (key.getOutputPrefixType().ordinal()) {
                case 1:
                    prefixIdentifier =
                            ByteBuffer.allocate(5).put((byte) 1).putInt(key.getKeyId()).array();
                    break;
                case 2:
                case 4:
                    prefixIdentifier =
                            ByteBuffer.allocate(5).put((byte) 0).putInt(key.getKeyId()).array();
                    break;
                case 3:
                    prefixIdentifier = PrefixBytes.NO_PREFIX;
                    break;
                default:
                    SecurityErrors.throwSecurityError("unknown output prefix type");
                    return;
            }
            Entry<P> entry =
                    new Entry<P>(
                            fullPrimitive,
                            primitive,
                            prefixIdentifier,
                            key.getStatus(),
                            key.getOutputPrefixType(),
                            key.getKeyId(),
                            key.getKeyData().getTypeUrl(),
                            keyInfo);
            // A one-element list is stored first. If put returns an earlier list for the same
            // prefix, a new list with the old entries followed by this one replaces it, so a
            // stored list is never changed in place. For example, two keys with no prefix both end
            // up under NO_PREFIX, in the order they were added.
            ArrayList<Entry<P>> list = new ArrayList<Entry<P>>();
            list.add(entry);
            PrefixKey identifier =
                    new PrefixKey(entry.getIdentifier());
            List<Entry<P>> oldPrimitives =
                    map.put(identifier, Collections.unmodifiableList(list));
            if (oldPrimitives != null) {
                List<Entry<P>> newList = new ArrayList<Entry<P>>();
                newList.addAll(oldPrimitives);
                newList.add(entry);
                map.put(identifier, Collections.unmodifiableList(newList));
            }
            // Only one primary is allowed; a second addPrimaryPrimitive call reaches the error
            // branch.
            if (isPrimary) {
                if (primary == null) {
                    primary = entry;
                } else {
                    StateErrors.throwIllegalState("you cannot set two primary primitives");
                    return;
                }
            }
        }

        /**
         * Adds a new primitive to this PrimitiveSet.
         *
         * @param fullPrimitive the primitive wrapper type for the primitive to add
         * @param primitive the primitive
         */
        public void addPrimitive(P fullPrimitive, P primitive, Keyset.KeyEntry key)
                throws GeneralSecurityException {
            addPrimitiveInternal(fullPrimitive, primitive, key, /* isPrimary= */ false);
        }

        /**
         * Adds a new primitive to this PrimitiveSet and sets it as the primary primitive.
         *
         * @param fullPrimitive the primitive wrapper type for the primitive to add
         * @param primitive the primitive
         */
        public void addPrimaryPrimitive(P fullPrimitive, P primitive, Keyset.KeyEntry key)
                throws GeneralSecurityException {
            addPrimitiveInternal(fullPrimitive, primitive, key, /* isPrimary= */ true);
        }

        /** Builds the {@link PrimitiveSet} of this builder. */
        public PrimitiveSet<P> build() throws GeneralSecurityException {
            // A second build finds map null and is refused, so two PrimitiveSet objects never
            // share one builder's map.
            if (map == null) {
                StateErrors.throwIllegalState("build cannot be called twice");
                return null;
            }
            PrimitiveSet<P> result =
                    new PrimitiveSet<P>(map, primary, annotations, keyClass);
            // Dropping the reference marks the builder as built for every later check.
            map = null;
            return result;
        }

        /** Sets annotations for the primitives. */
        public void setAnnotations(AnnotationSet annotations) {
            // Annotations can change only before build, which copies the current value into the
            // PrimitiveSet.
            if (map == null) {
                StateErrors.throwIllegalState("setAnnotations cannot be called after build");
                return;
            }
            this.annotations = annotations;
        }
    }


    /**
     * Helper class which allows us to use a prefix (byte[]) as the key in a map data structure.
     *
     * <p>This is implemented as an immutable wrapper for a byte[] array, {@link
     * #equals} and {@link #hashCode} are based on the contents of the wrapped array.
     */
    private static final class PrefixKey implements  Comparable<PrefixKey> {
        /**
         * Private copy of the prefix that nothing outside can change, which keeps hashCode stable
         * while the key sits in the map.
         */
        private final byte[] bytes;

        PrefixKey(byte[] prefix) {
            // Copying keeps later changes to the caller's array from affecting this key.
            this.bytes = Arrays.copyOf(prefix, prefix.length);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PrefixKey)) {
                return false;
            }
            PrefixKey that = (PrefixKey) o;
            // Content equality: two keys built from separate arrays holding the same bytes are
            // equal and find the same map slot.
            return Arrays.equals(this.bytes, that.bytes);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(bytes);
        }

        @Override
        public String toString() {
            return HexFormatter.encode(this.bytes);
        }

        @Override
        public int compareTo(PrefixKey that) {
            // Shorter prefixes sort first; an empty prefix compared with a 5-byte one gives 0 - 5
            // = -5.
            if (this.bytes.length != that.bytes.length) {
                return this.bytes.length - that.bytes.length;
            }
            for (int i = 0; i < this.bytes.length; ++i) {
                if (this.bytes[i] != that.bytes[i]) {
                    // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01, and the
                    // difference of two bytes always fits in an int.
                    return this.bytes[i] - that.bytes[i];
                }
            }
            return 0;
        }
    }


    /** A Primitive along with some metadata. */
    public static final class Entry<P> {
        private final P fullPrimitive;
        private final P primitive;
        private final byte[] identifier;
        private final KeyStatus keyStatus;
        private final OutputPrefixType outputPrefixType;
        private final int id;
        private final String typeUrl;
        /**
         * The key as parsed by SerializationRegistry when the entry was added.
         */
        private final ParsedKey keyInfo;

        Entry(
                P fullPrimitive,
                P primitive,
                byte[] identifier,
                KeyStatus keyStatus,
                OutputPrefixType outputPrefixType,
                int id,
                String typeUrl,
                ParsedKey keyInfo) {
            this.fullPrimitive = fullPrimitive;
            this.primitive = primitive;
            // The identifier is copied in here and copied out by getIdentifier, so no caller's
            // array ever aliases the stored bytes.
            this.identifier = Arrays.copyOf(identifier, identifier.length);
            this.keyStatus = keyStatus;
            this.outputPrefixType = outputPrefixType;
            this.id = id;
            this.typeUrl = typeUrl;
            this.keyInfo = keyInfo;
        }


        public P getFullPrimitive() {
            return fullPrimitive;
        }


        public byte[] getIdentifier() {
            if (identifier == null) {
                return null;
            } else {
                return Arrays.copyOf(identifier, identifier.length);
            }
        }

        public ParsedKey getKeyInfo() {
            return keyInfo;
        }

        public int getId() {
            return id;
        }

        public String getTypeUrl() {
            return typeUrl;
        }

        public OutputPrefixType getOutputPrefixType() {
            return outputPrefixType;
        }

        public P getPrimitive() {
            return primitive;
        }

        public KeyStatus getKeyStatus() {
            return keyStatus;
        }
    }

}
