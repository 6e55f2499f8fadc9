/*
 * Declares what a two-dimensional table view asks of its adapter: the table size, the column
 * header views and the cell views, plus a callback for a tapped content row.
 */
package com.ralnebex.student.tab;

import android.view.View;
import android.view.ViewGroup;

/**
 * 表格适配器
 */
public interface VHBaseAdapter {

    /**
     * 列的数量
     */
    public int    getContentColumn();

    /**
     * 行的数量
     */
    public int    getContentRows();

    /**
     * 列标题视图
     */
    public View   getTitleView(int columnPosition, ViewGroup parent);

    /**
     * 单元格视图
     */
    public View getTableCellView(int rowPosition, int columnPosition, View convertView, ViewGroup parent);

    /**
     * Takes a column index, so each column, not each row, maps to one data item.
     */
    public Object getItem(int columnPosition);
    /**
     * 行单元格点击事件
     */
    public void OnClickContentRowItem(int rowPosition, View convertView);

}
