/*
 * Declares an empty public class with no members of its own.
 */
package com.example.myapp_elpre;

public class DataBindingTriggerClass {
}
