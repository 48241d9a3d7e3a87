/*
 * Empty marker interface declaring no methods, serving only as a type tag.
 */
package cn.norvevik.component;

interface DecorMarker {
}
