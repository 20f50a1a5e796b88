/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.quarorel.dpscontent.persistence;

public class ModelObjectCache { }
