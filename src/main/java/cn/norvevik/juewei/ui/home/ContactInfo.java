/*
 * Holds one contact in the invite list, with its pinyin search key and its checked state.
 */
package cn.norvevik.juewei.ui.home;

public class ContactInfo {
    public String name;
    public String pinyin;
    public String phone;
    public boolean selected = false;
}
