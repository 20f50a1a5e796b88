/*
 * Declares an empty class in the folio view package, with no members.
 */
package com.quarorel.dpscontent.folioview.view;

public class ScrollView2D { }
