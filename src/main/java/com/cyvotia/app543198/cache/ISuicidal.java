/*
 * Single query through which an object reports whether it is dead.
 */
package com.cyvotia.app543198.cache;

public interface ISuicidal
{
    public boolean isDead();
}
