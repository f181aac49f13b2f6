/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.lorvavo.lightclassroom.main.adapter;

public class BannerAdapter{
}
