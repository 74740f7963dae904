/*
 * Holds three navigation graph resource identifiers under type byte 0x10, indexed by name order.
 */
package com.lanvavik.fog;

public final class R$navigation {

  private R$navigation() { }

  public static final int de_navigation=0x7f100000;

  public static final int navigation_security_center=0x7f100001;

  public static final int navigation_wear_node=0x7f100002;
}
