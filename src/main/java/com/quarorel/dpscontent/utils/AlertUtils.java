/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.quarorel.dpscontent.utils;

public class AlertUtils { }
