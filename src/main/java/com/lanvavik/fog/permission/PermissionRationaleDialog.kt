/*
 * PermissionX rationale dialog that shows a given title and message with set-now and cancel
 * buttons and returns the permissions to ask for again. Its views come from a binding that is
 * inflated in onCreate, and the window width is set to 85% of the screen width.
 */
package com.lanvavik.fog.permission

import android.content.Context
import android.os.Bundle
import android.view.View
import com.lanvavik.fog2.R
import com.permissionx.guolindev.dialog.RationaleDialog
import databinding.PermissionDialogBinding

class PermissionRationaleDialog(
    context: Context,
    private val title: String,
    private val message: String,
    private val permissions: List<String>
) : RationaleDialog(context, R.style.GYDialog) {
    /**
     * Assigned only in onCreate, and both button getters read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: PermissionDialogBinding

    override fun getNegativeButton(): View = viewBinding.btnNegative

    override fun getPermissionsToRequest(): List<String> {
        // Returns a new list, so later changes to it do not touch the constructor's list.
        return permissions.toList()
    }

    override fun getPositiveButton(): View = viewBinding.btnPositive

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = PermissionDialogBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.tvTitle.text = title
        viewBinding.tvMessage.text = message
        viewBinding.btnPositive.text = context.getString(R.string.set_now)
        viewBinding.btnNegative.text = context.getString(R.string.cancel)
        viewBinding.btnNegative.visibility = View.VISIBLE

        // Skipped if there is no window. The width is truncated, so 1080 px gives 918; the height
        // keeps the current layout value.
        window?.apply {
            setBackgroundDrawableResource(R.drawable.shape_bg_grey)
            val params = attributes
            val width = context.resources.displayMetrics.widthPixels
            setLayout((width * 0.85).toInt(), params.height)
        }
    }
}
