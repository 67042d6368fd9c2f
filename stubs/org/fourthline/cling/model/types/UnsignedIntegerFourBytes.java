/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.types;

/** jupnp's own type is final, so this one carries the same value and converts where jupnp needs it. */
public final class UnsignedIntegerFourBytes extends org.jupnp.model.types.UnsignedVariableInteger {

    public UnsignedIntegerFourBytes(long value) throws NumberFormatException {
        super(value);
    }

    @Override
    public Bits getBits() {
        return Bits.THIRTYTWO;
    }

    public org.jupnp.model.types.UnsignedIntegerFourBytes toJupnp() {
        return new org.jupnp.model.types.UnsignedIntegerFourBytes(getValue());
    }

    /** The jupnp ids of these ids, as a service's getCurrentInstanceIds answers them. */
    public static org.jupnp.model.types.UnsignedIntegerFourBytes[] toJupnp(java.util.Collection<UnsignedIntegerFourBytes> ids) {
        org.jupnp.model.types.UnsignedIntegerFourBytes[] out = new org.jupnp.model.types.UnsignedIntegerFourBytes[ids.size()];
        int i = 0;
        for (UnsignedIntegerFourBytes id : ids) {
            out[i++] = id.toJupnp();
        }
        return out;
    }
}
