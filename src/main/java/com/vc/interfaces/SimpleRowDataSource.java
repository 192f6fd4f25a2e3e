/*
 * Generic indexed row source made of a row count plus lookup of a row by index.
 */
package com.vc.interfaces;

public interface SimpleRowDataSource<T> {

    int getRowCount();

    T getRow(int index);
}
