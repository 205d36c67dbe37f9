/*
 * Declares an empty class with no fields or methods.
 */
package com.veltelix.share;

public class Weibo {
}
