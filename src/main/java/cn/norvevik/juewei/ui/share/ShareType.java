/*
 * Names share targets; SINA and TENCENT are sent to ShareEditActivity as the type extra.
 */
package cn.norvevik.juewei.ui.share;

public enum ShareType {
	SINA, TENCENT, SMS
}
