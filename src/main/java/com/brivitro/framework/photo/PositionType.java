/*
 * Top or bottom placement of the mask, set through PhotoPicker.setPosition.
 */
package com.brivitro.framework.photo;

public enum PositionType {
    TOP,
    BOTTOM
}
