/*
 * Declares an empty class: its body holds no fields, constructors or methods.
 */
package com.quarorel.dpscontent.content.delegates;

public class ContentLifecycleDelegateFactory { }
