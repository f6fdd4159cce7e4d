/*
 * Empty marker interface that model contracts such as the user model extend.
 */
package com.ralbenex.photoretouch.model;

public interface BaseModel {
}
