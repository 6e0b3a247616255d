package com.cyvotia.app543198.util;

/**
 * Mutable pair of integer x and y coordinates, both starting at zero.
 */
public final class Vector2D {
    public int x;
    public int y;

    public Vector2D() {
    }
}
