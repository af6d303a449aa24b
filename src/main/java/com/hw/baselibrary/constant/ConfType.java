/*
 * Declares ConfType, an empty annotation type with no members and no retention or target settings.
 */
package com.hw.baselibrary.constant;

public @interface ConfType {
}
