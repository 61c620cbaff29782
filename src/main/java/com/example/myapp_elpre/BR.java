/*
 * Holds a single public constant, _all, whose value is fixed at zero.
 */
package com.example.myapp_elpre;

public class BR {
    public static final int _all = 0;
}
