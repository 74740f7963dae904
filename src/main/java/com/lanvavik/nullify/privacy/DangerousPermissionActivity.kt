/*
 * A screen that shows permission items in a two-column grid, marks whether each is granted, and
 * requests a permission when its item is tapped. onCreate inflates the view binding first, then
 * wires the toolbar, the protection policy link and the adapter. The device type arrives as a
 * Serializable Intent extra. It is read lazily, only when the policy link passes it to
 * PrivacyActivity. onResume redraws the list, so grant states that changed while the screen was
 * hidden show up on return.
 */
package com.lanvavik.nullify.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import databinding.ActivityDangerousPermissionBinding
import app.util.DimensionUtils
import com.lanvavik.fog.biz.common.PermissionItem
import com.lanvavik.nullify.R
import com.lanvavik.nullify.entity.Status
import decoration.SpacingItemDecoration

class DangerousPermissionActivity : AppCompatActivity() {

    private lateinit var viewBinding: ActivityDangerousPermissionBinding

    private var permissionAdapter: DangerousPermissionAdapter? = null


    private val deviceType by lazy {
        // The cast throws if the extra is missing or of another type. Because this value is lazy,
        // that happens on the first policy click, not when the screen launches.
        intent.getSerializableExtra("key_device_type") as Status.Common.Device
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        viewBinding.recyclerView.addItemDecoration(SpacingItemDecoration(DimensionUtils.dpToPx(13)))
        viewBinding.protectionPolicy.setOnClickListener(this::openProtectionPolicy)
        // The null check keeps a single adapter and a single click listener even if setup runs
        // again.
        if (permissionAdapter == null) {
            permissionAdapter = DangerousPermissionAdapter().apply {
                viewBinding.recyclerView.adapter = this
                setOnItemClickListener { adapter, view, position ->
                    val permissionItem = adapter.getItem(position) as PermissionItem
                    // The activity is named explicitly because inside apply, this refers to the
                    // adapter.
                    permissionItem.request(this@DangerousPermissionActivity)
                }
            }
        }
    }

    private fun openProtectionPolicy(v: View) {
        PrivacyActivity.start(
            this,
            deviceType,
            PrivacyActivity.AgreementType.PROTECTION_POLICY
        )
    }

    private fun setupToolbar() {
        viewBinding.toolbar.toolbarLeft.run {
            visibility = View.VISIBLE
            // The member reference is bound to the activity, because inside run, this refers to
            // the toolbar's left view.
            setOnClickListener(this@DangerousPermissionActivity::onToolbarBackClick)
        }
        viewBinding.toolbar.toolbarTitle.setText(R.string.privacy_and_permission)
    }


    private fun onToolbarBackClick(v: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupToolbar and setupRecyclerView run, since both read
        // viewBinding.
        viewBinding = ActivityDangerousPermissionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupToolbar()
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Rebinding every row makes convert call isGranted again for each item.
        permissionAdapter?.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, deviceType: Status.Common.Device) {
            val intent = Intent(context, DangerousPermissionActivity::class.java)
            // The key must match the one read in deviceType, and the device type goes through
            // the Intent as a Serializable.
            intent.putExtra("key_device_type", deviceType)
            context.startActivity(intent)
        }
    }
}
