package edu.dorvivio.admg.nettraveler.iterator;

import java.io.ObjectStreamException;

/**
 * This class implements IteratorState enumeration
 * It has the following Iterator States: IDLE, OPEN, CLOSED or REOPEN
 */
public enum IteratorState {
    IDLE, OPEN, CLOSED, REOPEN;
    
    /**
     * Maps a deserialized value to the constant with the same ordinal.
     */
    Object readResolve() throws ObjectStreamException {
        return values()[ordinal()];
    }
}
