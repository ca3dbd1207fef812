/*
 * Exposes one public integer constant, zero, for other classes to reference.
 */
package com.renvenia.vocabularykid;

public class BR {
  /**
   * As a compile-time constant, referencing classes copy this value when compiled, so changing it
   * requires recompiling them.
   */
  public static final int _all = 0;
}
