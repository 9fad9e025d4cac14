/*
 * Shows the signed-in user's nickname, masked phone number and avatar from UserInfoManager, and
 * offers avatar change, nickname change, phone binding, logout and account removal. An avatar
 * change opens a bottom list dialog and goes one of two ways. The camera way needs the CAMERA
 * permission through RxPermissions; the gallery way needs storage permission through
 * SaveStoragePermissionHelper. Both run PictureSelector with a UCrop crop engine and a Luban
 * compress engine, then send the compressed file to viewModel.uploadAvatar. The view model's
 * apiState LiveData triggers a success toast and a redraw. The screen is also redrawn on every
 * initView and onResume, so it always reflects UserInfoManager's current data.
 */
package com.selberen.module_account.ui.activity.userinfo

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.selberen.library_base.mvvm.base.BaseMvvmActivity
import com.selberen.library_business.helper.permission.SaveStoragePermissionHelper
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_common.helper.PermissionTipHelper
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.dialog.ListDialog
import com.selberen.library_common.util.GlideUtil
import com.selberen.library_common.util.ScreenUtil
import com.selberen.library_common.util.StringUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_common.util.dp2px
import com.selberen.module_account.R
import com.selberen.module_account.databinding.AccountActivityUserinfoBinding
import com.selberen.module_account.ui.dialog.ModifyNickNameDialog
import com.selberen.module_account.util.GlideEngine
import com.tbruyelle.rxpermissions3.RxPermissions
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * Registers the activity with ARouter under this path, so other modules can open it by this string
 * alone.
 */
@Route(path = "/account/UserInfoActivity")
class UserInfoActivity : BaseMvvmActivity<UserInfoViewModel, AccountActivityUserinfoBinding>() {

    //请求权限
    private var mPermissions: RxPermissions? = null

    /**
     * The gallery branch hands this activity to the shared SaveStoragePermissionHelper, so the
     * helper is released here when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //销毁存储权限请求对象
        SaveStoragePermissionHelper.destroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.account_activity_userinfo
    }

    /**
     * The info is drawn before anything else, and mPermissions is created before any click can
     * reach the camera branch of the avatar dialog.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //显示用户信息
        showUserInfo()
        //初始化请求权限
        mPermissions = RxPermissions(this)
        //修改头像
        databinding.accountCclModifyAvatar.setOnClickListener {
            showSelectImageDialog()
        }
        //修改昵称
        databinding.accountLlModifyNickname.setOnClickListener {
            showModifyNickNameDialog()
        }
        //绑定手机
        databinding.accountLlModifyPhone.setOnClickListener {
            // With no user info the tap is ignored. Otherwise the flag says whether a number is
            // already bound: an empty phonenumber passes false, and any non-empty one passes true.
            if (UserInfoManager.userInfo == null) return@setOnClickListener
            BusinessJumpUtil.toBindPhoneActivity(it.context, UserInfoManager.userInfo!!.phonenumber.isNotEmpty())
        }
        //退出登录
        databinding.accountBtnLogout.setOnClickListener {
            showLogoutDialog()
        }
        //观察api接口加载状态
        viewModel.apiState.observe(this) {
            // A true value means the last nickname or avatar call succeeded. For either value the
            // view is redrawn from UserInfoManager, so a failed change leaves the stored values on
            // screen.
            if (it) {
                ToastUtil.show("修改成功")
            }
            showUserInfo()
        }
        //注销账号
        databinding.accountLlUnregister.setOnClickListener {
            BusinessJumpUtil.toUnRegisterActivity(it.context)
        }
    }

    private fun showUserInfo() {
        // In this branch the non-null assertions below rely on checkLogin() meaning userInfo
        // is non-null.
        if (UserInfoManager.checkLogin()) {
            //昵称
            databinding.accountTvNickName.text = UserInfoManager.userInfo!!.userNick
            //电话号码
            var phone = UserInfoManager.userInfo!!.phonenumber
            // When no number is bound, the text "未绑定" replaces it, and that text still passes
            // through hidePhoneMiddleNumber below.
            if (phone.isEmpty()) {
                phone = "未绑定"
            }
            databinding.accountTvPhone.text = StringUtil.hidePhoneMiddleNumber(phone)
            //头像
            GlideUtil.loadNetImage(databinding.accountIvAvatar, UserInfoManager.userInfo!!.avatar)
            //可以退出
            databinding.accountBtnLogout.visibility = View.VISIBLE
        } else {
            //头像
            GlideUtil.loadNetImage(databinding.accountIvAvatar, UserInfoManager.userInfo?.avatar ?: "")
            //不可以退出
            databinding.accountBtnLogout.visibility = View.GONE
        }
    }

    /**
     * Redrawing on resume picks up changes made on other screens, such as the bind-phone screen,
     * when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        showUserInfo()
    }

    private fun showLogoutDialog() {
        val dialog = CustomDialog.Companion.Builder(this)
            .setDialogMsg("是否退出登录？")
            .setOnConfirmListener {
                // The activity closes only once the view model's logout callback runs, not at the
                // moment of confirming.
                viewModel.logout {
                    finish()
                }
                return@setOnConfirmListener true
            }
            .create()
        dialog.show()
    }

    private fun showModifyNickNameDialog() {
        val dialog = ModifyNickNameDialog(this) {
            // Checks run in order: an empty name is refused first, then any name over 10
            // characters (an 11-character name shows the length toast, a 10-character one is
            // sent). Only then is the change sent with the current user's id.
            if (it.isEmpty()) {
                ToastUtil.show("请输入昵称")
            } else if (it.length > 10) {
                ToastUtil.show("昵称不能超过10个字符")
            } else {
                viewModel.modifyNickName(it, UserInfoManager.userInfo!!.id)
            }
        }
        dialog.show()
    }

    private fun showSelectImageDialog() {
        val msgs = mutableListOf("拍照", "选择照片")
        val listDialog = ListDialog(this, msgs)
        listDialog.apply {
            // The radius array gives 15dp to the first two values and 0 to the last two. Together
            // with full screen width, bottom gravity and the slide animation, the dialog shows as
            // a bottom sheet.
            setRadius(floatArrayOf(dp2px(15f), dp2px(15f), 0f, 0f))
            setDialogTitle("修改头像")
            setDialogMsg("")
            setWidth(ScreenUtil.getScreenWidth())
            setGravity(Gravity.BOTTOM)
            setAnim(com.selberen.library_common.R.style.dialogBottomSlideWindowAnim)
            // Index 0 is the first entry, "拍照" (take photo), which opens the camera; every other
            // index opens the gallery.
            setOnListDialogItemClickListener { index ->
                if (index == 0) {
                    //拍照
                    if (mPermissions != null && mPermissions!!.isGranted(Manifest.permission.CAMERA)) {
                        takePhoto()
                    } else {
                        val showPermissionTip = PermissionTipHelper.showPermissionTip(context,
                            "我们需要获取您的拍照和存储访问权限，用于拍摄上传头像图片")
                        mPermissions?.request(Manifest.permission.CAMERA)
                            ?.subscribe { granted ->
                                showPermissionTip?.dismiss()
                                if (granted) {
                                    this@UserInfoActivity.takePhoto()
                                }
                            }
                    }
                } else {
                    //从相册中选择
                    //如果存储权限没有，请求权限
                    SaveStoragePermissionHelper.request(this@UserInfoActivity,
                        "我们需要获取您的存储访问权限，用于上传本地头像图片",
                        { this@UserInfoActivity.selectImage() },
                        {})
                }
                true
            }
            show()
        }
    }

    /**
     * Lets the user pick exactly one image from the gallery, with Glide for thumbnails, then crop
     * and compress. Only the compressed path is uploaded, so if compression left compressPath null
     * or blank, nothing is sent.
     */
    private fun selectImage() {
        //相册
        PictureSelector.create(this@UserInfoActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .setCropEngine(MyCropFileEngine(this))
            .setCompressEngine(MyCompressFileEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: java.util.ArrayList<LocalMedia?>) {
                    // An empty result list just returns without uploading.
                    if (result.size == 0) {
                        return
                    }
                    val localMedia = result[0]!!
                    //上传压缩后的图片
                    if (!localMedia.compressPath.isNullOrBlank()) {
                        val file = File(localMedia.compressPath)
                        viewModel.uploadAvatar(file)
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Follows the same crop, compress and upload path as selectImage, starting from the camera
     * instead of the gallery and with no image engine set.
     */
    internal fun takePhoto() {
        //相机
        PictureSelector.create(this@UserInfoActivity)
            .openCamera(SelectMimeType.ofImage())
            .setCropEngine(MyCropFileEngine(this))
            .setCompressEngine(MyCompressFileEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: java.util.ArrayList<LocalMedia?>) {
                    if (result.size == 0) {
                        return
                    }
                    val localMedia = result[0]!!
                    //上传压缩后的图片
                    if (!localMedia.compressPath.isNullOrBlank()) {
                        val file = File(localMedia.compressPath)
                        viewModel.uploadAvatar(file)
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Builds a UCrop request from the source, destination and list that PictureSelector supplies.
     * Glide loads the images shown on the crop screen. Starting the request with the fragment and
     * requestCode sends the crop result back to PictureSelector's fragment.
     */
    class MyCropFileEngine(val mContext: Context) : CropFileEngine {
        override fun onStartCrop(
            fragment: Fragment,
            srcUri: Uri,
            destinationUri: Uri,
            dataSource: java.util.ArrayList<String>,
            requestCode: Int,
        ) {
            val uCrop = UCrop.of(srcUri, destinationUri, dataSource)
            //裁剪页面的图片加载
            uCrop.setImageEngine(object : UCropImageEngine {
                override fun loadImage(context: Context, url: String, imageView: ImageView) {
                    Glide.with(context).load(url).into(imageView)
                }

                override fun loadImage(
                    context: Context,
                    url: Uri,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: UCropImageEngine.OnCallbackListener<Bitmap>,
                ) {
                    // The bitmap is decoded at no more than maxWidth by maxHeight. If the load is
                    // cleared before finishing, the callback gets null instead of a bitmap.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                call.onCall(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                call.onCall(null)
                            }
                        })
                }
            })
            val options = UCrop.Options()
            // Caps the cropped output at AVATAR_OUT_SIZE in both width and height.
            options.withMaxResultSize(AVATAR_OUT_SIZE, AVATAR_OUT_SIZE)
            uCrop.withOptions(options)
            uCrop.start(mContext, fragment, requestCode)
        }
    }

    class MyCompressFileEngine : CompressFileEngine {
        override fun onStartCompress(
            context: Context,
            source: ArrayList<Uri>,
            call: OnKeyValueResultCallbackListener,
        ) {
            // Luban's ignoreBy(100) leaves files under 100 KB uncompressed. On success the
            // callback gets the compressed file's absolute path; on error it gets the source with
            // a null path.
            Luban.with(context).load(source).ignoreBy(100)
                .setCompressListener(object : OnNewCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(source: String?, compressFile: File?) {
                        call.onCallback(source, compressFile?.absolutePath)
                    }

                    override fun onError(source: String?, e: Throwable?) {
                        call.onCallback(source, null)
                    }
                }).launch()
        }

    }

    companion object {
        //头像大小
        private const val AVATAR_OUT_SIZE = 100
    }
}
