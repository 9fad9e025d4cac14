/*
 * Provides a screen for creating a new shift title or editing an existing one, made of a short
 * name and a color. When the intent carries a serialized bean, initView copies its title and color
 * into the view model before the Compose form is shown. The text field and the color grid write
 * straight into viewModel.title and viewModel.colorIdx, and the UI redraws from the same state.
 * onSave checks the name and then hands viewModel.save the hex string picked by colorIdx. The save
 * callback shows a toast and closes the screen.
 */
package com.selberen.module_main.ui.activity.paiban.add

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.selberen.library_base.compose.BaseComposeMvvmActivity
import com.selberen.library_common.helper.ComposeGridLayout
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.library_common.ui.view.compose.ComposeImage
import com.selberen.library_common.ui.view.compose.InputField
import com.selberen.library_common.util.ResourceUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_common.util.dp2px
import com.selberen.module_main.R
import com.selberen.module_main.bean.PaiBanTitleSerialBean

class PaiBanTitleAddActivity : BaseComposeMvvmActivity<PaiBanTitleAddViewModel>() {

    /**
     * The position in this list is the value kept in colorIdx, and the color swatches are images
     * found by position, not drawn from these strings. Reordering the list therefore changes which
     * hex value a swatch saves unless the image resources are renamed to match. Entries use the
     * "#AARRGGBB" form and are compared exactly in getColorIdxByColor.
     */
    val mColorList = listOf(
        "#FF4DC3AE",
        "#FF4DC37A",
        "#FF86BF00",
        "#FF0092C8",
        "#FF4D76C3",
        "#FF6B4DC3",
        "#FFAF4DC3",
        "#FF979797",
        "#FFE90004",
        "#FFDC0352",
        "#FFFB5B4E",
        "#FFFB774E",
        "#FFFBA54E",
        "#FFFBC44E",
        "#FFFF9B20",
        "#FFF18100"
    )

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The extra is only read when present, so a plain launch leaves bean null and opens the
        // screen in add mode. The cast throws if the extra holds any other Serializable type.
        intent?.getSerializableExtra("paiban_title")?.let {
            val bean = it as PaiBanTitleSerialBean
            viewModel.bean = bean
            // The unedited name is stored apart from title because title changes as the user
            // types.
            viewModel.originTitle = bean.title
            viewModel.title.value = bean.title
            // A color not found in mColorList gives -1, so no swatch shows the selected mark.
            viewModel.colorIdx.value = getColorIdxByColor(bean.color)
        }
    }

    override fun onGetData() {
        viewModel.getPaiBanTitleList()
    }

    /**
     * Matches by exact string, so a case difference such as "#ff4dc3ae" is not found. An unknown
     * color gives -1: no color is checked and saving keeps the title's own color.
     */
    private fun getColorIdxByColor(color: String) : Int {
        for (i in 0 until mColorList.size) {
            if (mColorList[i] == color) {
                return i
            }
        }
        return -1
    }

    @Composable
    override fun ComposeRootView() {
        // collectAsState turns each state value into Compose state, so writes from the input
        // callback or a swatch click redraw the form.
        val title = viewModel.title.collectAsState()
        val colorIdx = viewModel.colorIdx.collectAsState()
        Column(modifier = Modifier.fillMaxWidth()) {
            AndroidView(
                {
                    HeaderBarView(
                        it,
                        if (viewModel.bean != null) "编辑班次" else "新增班次",
                        false,
                        dp2px(75),
                        null,
                        true,
                        3
                    )
                },
                modifier = Modifier.fillMaxWidth()
            )

            Text(
                "班次名称",
                modifier = Modifier.padding(start = 24.dp, top = 18.dp),
                fontSize = 14.sp,
                color = Color(0xFF333333),
                fontWeight = FontWeight.Black
            )
            
            Box(
                modifier = Modifier
                    .padding(start = 14.dp, top = 10.dp, end = 14.dp)
                    .fillMaxWidth()
                    .height(52.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF5F5F5))
            ) {
                InputField(
                    Modifier
                        .padding(start = 10.dp)
                        .fillMaxWidth()
                        .height(25.dp)
                        .align(Alignment.Center),
                    title.value,
                    { str ->
                        viewModel.title.value = str
                    },
                    PaiBanTitleAddActivityHints.titleNameHint
                )
            }

            Text(
                "选择颜色",
                modifier = Modifier.padding(start = 24.dp, top = 18.dp),
                fontSize = 14.sp,
                color = Color(0xFF333333),
                fontWeight = FontWeight.Black
            )

            Box(
                modifier = Modifier
                    .padding(start = 14.dp, top = 10.dp, end = 14.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF5F5F5))
            ) {
                ComposeGridLayout(modifier = Modifier.fillMaxWidth().padding(10.dp, 20.dp), list = mColorList, rowCount = 8, horizontalSpace = 12.dp
                , verticalSpace = 10.dp) { index, item ->
                    Box(modifier = Modifier.size(28.dp).clickable {
                        // Each click replaces the single selected index, so only one color can be
                        // selected at a time.
                        viewModel.colorIdx.value = index
                    }) {
                        ComposeImage(
                            modifier = Modifier.fillMaxSize(),
                            ResourceUtil.getResId("main_icon_paiban_title_add_color_${index + 1}", R.mipmap::class.java)
                        )
                        // The check mark is drawn only on the swatch whose index equals colorIdx,
                        // so a value of -1 marks none of them.
                        if (index == colorIdx.value) {
                            ComposeImage(
                                modifier = Modifier.size(14.dp, 10.dp).align(Alignment.Center),
                                R.mipmap.main_icon_paiban_title_add_color_selected
                            )
                        }
                    }
                }
            }

            // The weighted spacer takes the column's leftover height and pushes the save button to
            // the bottom.
            Spacer(modifier = Modifier.weight(1f))

            Box(
                modifier = Modifier
                    .padding(14.dp, 0.dp, 14.dp, 14.dp)
                    .fillMaxWidth()
                    .height(46.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(Color(0xFF4DC3AE))
                    .clickable {
                        onSave()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text("保存", fontSize = 14.sp, color = Color.White)
            }
        }
    }

    /**
     * 保存班次
     */
    private fun onSave() {
        val title = viewModel.title.value
        if (title.isEmpty()) {
            ToastUtil.show("请输入班次名称")
            return
        }
        // A title of exactly "+" is rejected as well.
        if (title == "+") {
            ToastUtil.show("无效的班次名称")
            return
        }
        // length counts UTF-16 chars, so a two-character name passes and a three-character name
        // fails. An emoji made of a surrogate pair already uses both allowed chars.
        if (title.length > 2) {
            ToastUtil.show("班次名称不能超过2个字符")
            return
        }
        // This check runs only after the name has passed the local rules, and a true result stops
        // the save.
        if (viewModel.isTitleExist()) {
            ToastUtil.show("该班次已存在")
            return
        }

        // colorIdx is an index into mColorList (0..15), or -1 for an edited title whose color is
        // not in the list and has not been changed.
        viewModel.save(mColorList.getOrElse(viewModel.colorIdx.value) { viewModel.bean!!.color }) {
            ToastUtil.show("保存成功")
            finish()
        }
    }

    /**
     * Returning true asks the base activity to use an immersive status bar for this screen.
     */
    override fun isImmerseStatusBar(): Boolean {
        return true
    }

}
