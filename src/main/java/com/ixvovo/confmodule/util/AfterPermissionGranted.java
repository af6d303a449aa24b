package com.ixvovo.confmodule.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method to be run after permissions are granted. The value identifies the
 * permission request.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    /**
     * Identifies the permission request. RUNTIME retention keeps the annotation readable by
     * reflection while the app runs.
     */
    int value();
}
