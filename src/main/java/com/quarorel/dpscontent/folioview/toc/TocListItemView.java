/*
 * Declares an empty class in the table of contents package, with no members.
 */
package com.quarorel.dpscontent.folioview.toc;

public class TocListItemView { }
