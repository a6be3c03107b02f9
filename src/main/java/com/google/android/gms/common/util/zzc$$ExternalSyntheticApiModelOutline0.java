package com.google.android.gms.common.util;

import android.system.ErrnoException;

public final class zzc$$ExternalSyntheticApiModelOutline0 {
    public static int m(ErrnoException errnoException) {
        return errnoException.errno;
    }

    /**
     * Throws ClassCastException unless obj is an ErrnoException; check with m_3 first.
     */
    public static ErrnoException m(Object obj) {
        return (ErrnoException) obj;
    }

    public static boolean m_3(Object obj) {
        // Returns false for null.
        return obj instanceof ErrnoException;
    }
}
