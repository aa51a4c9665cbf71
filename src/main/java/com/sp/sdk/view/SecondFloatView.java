package com.sp.sdk.view;

/**
 * Placeholder for the second float view; FloatManager keeps a field of this type but this version
 * never creates one.
 */
public class SecondFloatView {
}
