package com.google.android.gms.common.util;

import android.system.ErrnoException;

public final class ErrnoHelper {
    public static int getErrno(ErrnoException errnoException) {
        return errnoException.errno;
    }

    /**
     * Throws ClassCastException unless obj is an ErrnoException; check with isErrnoException first.
     */
    public static ErrnoException asErrnoException(Object obj) {
        return (ErrnoException) obj;
    }

    public static boolean isErrnoException(Object obj) {
        // Returns false for null.
        return obj instanceof ErrnoException;
    }
}
