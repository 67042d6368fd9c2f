/*
 * Immutable pair used to return two values at once; ApkSignatureReader reads only the first
 * element from the central-directory lookup. equals compares both elements with null-safe equality
 * and requires exactly the same runtime class, so a subclass instance never equals a Pair2.
 * hashCode folds both elements with the multiplier 31, so pairs that are equal also hash equally.
 */
package com.evmeto.xl.douyutv.utils.ChannelReader;

/**
 * Immutable value object representing a pair of two values.
 */
final class Pair2<A, B> {

    private final A first;
    private final B second;

    private Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Creates a new pair containing the provided values.
     */
    public static <A, B> Pair2<A, B> of(A firstValue, B secondValue) {
        return new Pair2<>(firstValue, secondValue);
    }

    public A getFirst() {
        return first;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        Pair2<?, ?> other = (Pair2<?, ?>) obj;
        if (first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!first.equals(other.first)) {
            return false;
        }
        if (second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!second.equals(other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: first null and second hashing to 5 gives 31 * (31 * 1 + 0) + 5 = 966.
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }
}
