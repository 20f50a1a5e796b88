/*
 * An empty public class with no fields, methods or behaviour.
 */
package com.quarorel.dpscontent.library.operation;

public class ViewFolio { }
