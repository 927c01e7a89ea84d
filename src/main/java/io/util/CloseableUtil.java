/*
 * Closes a resource when a block ends, skipping null; with no pending cause, any close failure is
 * rethrown unchecked via sneakyThrow.
 */
package io.util;

import java.io.Closeable;

import errors.SuppressedExceptions;

public abstract class CloseableUtil {
  public static final void closeFinally(Closeable closeable, Throwable cause) {
   try {
    if (closeable == null) {
     return;
    } 
    if (cause == null) {
     closeable.close();
     return;
    } 
    try {
     closeable.close();
    } catch (Throwable closeException) {
     // With a pending cause, the close failure goes to SuppressedExceptions.addSuppressed and the
     // method returns normally.
     SuppressedExceptions.addSuppressed(cause, closeException);
    } 
   } catch (Throwable thrown) {
    throw sneakyThrow(thrown);
   }
  }

  // Reicht geprüfte Ausnahmen weiter, ohne sie in der Signatur zu deklarieren.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
   throw (T) thrown;
  }
}
