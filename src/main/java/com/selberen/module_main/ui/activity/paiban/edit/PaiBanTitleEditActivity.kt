/*
 * Shows the shift titles from PaiBanTitleEditViewModel as colored badges in a Compose list hosted
 * inside a view-based layout. The header text button flips the view model's isEdit flag. The
 * observer then relabels that button, and the Compose list recomposes to show delete icons instead
 * of arrows and to ignore row and add clicks. The list is requested from the view model again on
 * every onResume, so changes made in PaiBanTitleAddActivity show up on return. Deletion goes
 * through a confirm dialog and is refused while one or fewer items remain.
 */
package com.selberen.module_main.ui.activity.paiban.edit

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selberen.library_base.mvvm.base.BaseMvvmActivity
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.view.compose.ComposeImage
import com.selberen.library_common.util.JumpUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_common.util.dp2px
import com.selberen.module_main.R
import com.selberen.module_main.bean.PaiBanTitleNetBean
import com.selberen.module_main.bean.PaiBanTitleSerialBean
import com.selberen.module_main.databinding.MainActivityPaibanTitleEditBinding
import com.selberen.module_main.ui.activity.paiban.add.PaiBanTitleAddActivity

class PaiBanTitleEditActivity : BaseMvvmActivity<PaiBanTitleEditViewModel, MainActivityPaibanTitleEditBinding>() {

    override fun getLayoutId(): Int = R.layout.main_activity_paiban_title_edit

    override fun isImmerseStatusBar(): Boolean = true

    override fun isInitViewGetData(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        databinding.mainHbv.addTextButton(text = "编辑",
            size = 12f,
            textColor = android.graphics.Color.BLACK,
            paddingEnd = dp2px(24)) {
            // The `!!` requires isEdit to already hold a value, or the click throws. Leaving edit
            // mode calls onSaveBtnClick before clearing the flag, and entering edit mode only sets
            // it.
            if (viewModel.isEdit.value!!) {
                onSaveBtnClick()
                viewModel.setEdit(false)
            } else {
                viewModel.setEdit(true)
            }
        }

        databinding.mainBtnAdd.setOnClickListener {
            // Adding is blocked while the list is in edit mode, matching how row taps are blocked
            // below.
            if (viewModel.isEdit.value!!) return@setOnClickListener
            onAddBtnClick()
        }

        databinding.mainCpv.setContent { PaiBanTitleListView() }
    }

    override fun initObserver() {
        viewModel.isEdit.observe(this) {
            // Index 0 is the text button added in initView. If it is missing the label is left
            // alone, and the cast assumes the button is a TextView.
            val button = databinding.mainHbv.getButton(0) ?: return@observe
            val view = button as TextView
            if (it) {
                view.text = "保存"
            } else {
                view.text = "编辑"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on the first show and after returning from the add or edit screen, so the list
        // reflects any change made there.
        viewModel.getPaiBanTitleList()
    }

    @Composable
    private fun PaiBanTitleListView() {
        // Both states start from a default (an empty list and false) until the LiveData emits. The
        // null check below still covers a null posted to the list.
        val list = viewModel.paiBanTitleList.observeAsState(listOf())
        val isEdit = viewModel.isEdit.observeAsState(false)

        if (list.value == null) return

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Every item is composed in a scrolling Column, not a lazy list, so each row exists at
            // once, 88dp tall.
            list.value!!.forEach { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(88.dp)
                        .clickable {
                            // Outside edit mode a row tap opens the item for editing. In edit mode
                            // only the delete icon reacts.
                            if (!isEdit.value!!) onItemClick(item)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier
                        .fillMaxHeight()
                        .width(24.dp))

                    // Edit mode inserts a 20dp delete icon before the badge, pushing it right, and
                    // drops the trailing arrow (see the check below).
                    if (isEdit.value!!) {
                        ComposeImage(
                            modifier = Modifier
                                .padding(end = 15.dp)
                                .size(20.dp)
                                .clickable { onItemDelClick(item) },
                            drawableId = R.mipmap.main_icon_paiban_title_del
                        )
                    }

                    Box(
                        modifier = Modifier
                            .size(100.dp, 40.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(android.graphics.Color.parseColor(item.color))),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(text = item.classesName, color = Color.White, fontSize = 15.sp)
                    }

                    // The weighted spacer takes the leftover width, pinning the arrow to the right
                    // edge.
                    Spacer(modifier = Modifier.weight(1f))

                    if (!isEdit.value!!) {
                        ComposeImage(
                            modifier = Modifier
                                .padding(end = 24.dp)
                                .size(10.dp, 17.dp),
                            drawableId = R.mipmap.main_icon_paiban_title_arrow_right
                        )
                    }
                }
            }
        }
    }

    private fun onAddBtnClick() {
        JumpUtil.toActivity(this, PaiBanTitleAddActivity::class.java)
    }

    private fun onSaveBtnClick() {
        ToastUtil.show("保存成功")
    }

    private fun onItemClick(item: PaiBanTitleNetBean) {
        // The existing id, name and color travel under "paiban_title", so the same add screen
        // receives the item being edited.
        val intent = Intent(this, PaiBanTitleAddActivity::class.java).apply {
            putExtra(
                "paiban_title",
                PaiBanTitleSerialBean(item.id, item.classesName, item.color)
            )
        }
        startActivity(intent)
    }

    private fun onItemDelClick(item: PaiBanTitleNetBean)  {
        CustomDialog(this).apply {
            setDialogTitle("提示")
            setDialogMsg("是否删除该排班")
            setOnConfirmListener {
                // The size is read when the user confirms, not when the dialog opens. For example,
                // with one item left the toast appears and delPaiBan is not called.
                val num = viewModel.paiBanTitleList.value!!.size
                if (num <= 1) {
                    ToastUtil.show("至少保留一个班次")
                    return@setOnConfirmListener true
                }
                viewModel.delPaiBan(item.id)
                return@setOnConfirmListener true
            }
            show()
        }
    }

}
