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
        assertEquals(2, zzc$$ExternalSyntheticApiModelOutline0.m(e));
        assertTrue(zzc$$ExternalSyntheticApiModelOutline0.m_3(e));
        assertFalse(zzc$$ExternalSyntheticApiModelOutline0.m_3(null));
        assertFalse(zzc$$ExternalSyntheticApiModelOutline0.m_3(new RuntimeException()));
        assertSame(e, zzc$$ExternalSyntheticApiModelOutline0.m((Object) e));
        assertThrows(ClassCastException.class, () -> zzc$$ExternalSyntheticApiModelOutline0.m((Object) "x"));
    }
}
