/*
 * Checks each ErrnoHelper method against one ErrnoException built with errno 2. It confirms the
 * errno read back and the type check on a match, on null and on another exception. The cast must
 * return the same object and throw ClassCastException for a String.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.system.ErrnoException;

import org.junit.Test;

public class ErrnoHelperTest {

    @Test
    public void readsChecksAndCastsErrnoExceptions() {
        ErrnoException e = new ErrnoException("open", 2);
        assertEquals(2, ErrnoHelper.getErrno(e));
        assertTrue(ErrnoHelper.isErrnoException(e));
        assertFalse(ErrnoHelper.isErrnoException(null));
        assertFalse(ErrnoHelper.isErrnoException(new RuntimeException()));
        assertSame(e, ErrnoHelper.asErrnoException(e));
        assertThrows(ClassCastException.class, () -> ErrnoHelper.asErrnoException("x"));
    }
}
