/*
 * Lays out list items as a grid of rows inside a Column, putting rowCount items in each Row and
 * passing each item with its list index to itemContent. Spacing is added as padding between rows
 * and between columns, but never below the last row or after the last column.
 */
package com.selberen.library_common.helper

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ceil

@Composable
fun <T> ComposeGridLayout(
    modifier: Modifier = Modifier,
    list: List<T>,
    rowCount: Int,
    horizontalSpace: Dp,
    verticalSpace: Dp,
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    // For 7 items and rowCount 3, ceil(7 / 3.0) gives 3 rows, and the last row holds only index 6.
    val rows = ceil(list.size * 1.0f / rowCount).toInt()
    Column(modifier = modifier) {
        for (row in 0 until rows) {
            val isLastRow = row == rows - 1
            Row(
                modifier = Modifier
                    .padding(bottom = if (isLastRow) 0.dp else verticalSpace)
                    .fillMaxWidth()
            ) {
                for (col in 0 until rowCount) {
                    val index = row * rowCount + col
                    // Skips the empty slots of a partly filled last row.
                    if (index <= list.size - 1) {
                        val item = list[index]
                        val isLast = col == rowCount - 1
                        Box(
                            modifier = Modifier.padding(end = if (isLast) 0.dp else horizontalSpace)
                        ) {
                            itemContent(index, item)
                        }
                    }
                }
            }
        }
    }
}
