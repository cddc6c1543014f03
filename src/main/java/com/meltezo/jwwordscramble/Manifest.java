package com.meltezo.jwwordscramble;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name string; its package ends in "2", unlike this class's package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.meltezo.jwwordscramble2.permission.C2D_MESSAGE";
  }
}
