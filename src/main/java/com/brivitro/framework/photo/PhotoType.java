/*
 * Picker modes; only SELECT turns on selection badges in PhotoSelectAdapter.
 */
package com.brivitro.framework.photo;

public enum PhotoType {
    SELECT,
    HEAD
}
