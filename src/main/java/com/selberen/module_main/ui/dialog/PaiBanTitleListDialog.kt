/*
 * Shows a bottom sheet with a header and a grid of coloured tiles, one for each entry in the list
 * passed in. Tapping any tile closes the sheet and reports the choice to the caller. A tile titled
 * "+" calls onAddPaiBan. Any other tile passes its entry to onSetPaiBan. A sheet that the system
 * re-creates closes itself at once, since only the caller can supply the list and the callbacks.
 */
package com.selberen.module_main.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selberen.library_common.helper.ComposeGridLayout
import com.selberen.library_common.R as LibraryR
import com.selberen.library_common.ui.dialog.BaseDialogFragment
import com.selberen.library_common.util.ScreenUtil
import com.selberen.library_database.bean.PaiBanTitleDBBean
import com.selberen.module_main.R

/**
 * Holds the list and both callbacks as constructor properties, so the caller that creates this
 * dialog owns them.
 */
class PaiBanTitleListDialog(
    val list: List<PaiBanTitleDBBean>,
    val onAddPaiBan: () -> Unit,
    val onSetPaiBan: (PaiBanTitleDBBean) -> Unit
) : BaseDialogFragment() {

    /**
     * The system re-creates a restored dialog through this. The list and callbacks were its
     * caller's and are gone, so the restored dialog closes.
     */
    constructor() : this(emptyList(), {}, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system passes a non-null state only when it re-creates the dialog, so a newly shown
        // dialog stays open.
        if (savedInstanceState != null) dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_dialog_paiban_title_list
    }

    override fun initView(view: View) {
        // Uses the full screen width and anchors the window to the bottom with the slide
        // animation, so the dialog appears as a bottom sheet.
        setWidth(ScreenUtil.getScreenWidth())
        setGravity(Gravity.BOTTOM)
        setAnim(LibraryR.style.dialogBottomSlideWindowAnim)

        // The layout must contain a ComposeView with this id, because the whole sheet is drawn by
        // Compose inside it.
        view.findViewById<ComposeView>(R.id.main_cpv).setContent {
            PaiBanListView()
        }
    }

    @Composable
    private fun PaiBanListView(
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .background(Color(0xFFFFF1F1F1))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 0.dp)
            ) {
                Text(
                    text = "设置排班",
                    modifier = Modifier.padding(start = 10.dp, top = 15.dp),
                    color = Color(0xFFFF333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )


                // Passes the list as it is to ComposeGridLayout with rowCount 4 and the spacing
                // values; the lambda draws one fixed-size tile per item and does not use index.
                ComposeGridLayout(
                    modifier = Modifier
                        .padding(start = 10.dp, top = 15.dp, end = 10.dp, bottom = 15.dp)
                        .fillMaxWidth(),
                    list = list,
                    rowCount = 4,
                    horizontalSpace = 8.dp,
                    verticalSpace = 12.dp,
                ) { index, item ->
                    Box(
                        modifier = Modifier
                            .width(72.dp)
                            .height(33.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(color = android.graphics.Color.parseColor(item.color)))
                            .clickable {
                                // Dismissing first means the sheet closes on every tap, before
                                // either callback runs.
                                dismiss()

                                // The "+" entry opens the add flow instead of applying a schedule
                                if (item.title == "+") {
                                    onAddPaiBan()
                                } else {
                                    onSetPaiBan(item)
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The title is drawn in white, centred on the tile's own background
                        // colour.
                        Text(
                            text = item.title,
                            color = Color.White,
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }
}
