package cn.norvevik.juewei.db.entity;

import java.io.Serializable;

/**
 * A picture of a street product (StreetProducts.pics); nothing reads its fields yet.
 */
public class StreetPic implements Serializable {
}
