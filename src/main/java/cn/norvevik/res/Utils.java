/*
 * A final class declared with no fields or methods, so it provides nothing to callers.
 */
package cn.norvevik.res;

public final class Utils {
}
