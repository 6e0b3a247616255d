/*
 * Declares an empty final class with no members or behavior.
 */
package com.cyvotia.app543198.orm;

public final class DaoManager {


}
