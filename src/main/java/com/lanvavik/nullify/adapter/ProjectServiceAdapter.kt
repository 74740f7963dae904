/*
 * Fills one card per ProjectService. Three text views receive the project name, the service list
 * text and the validity period, and Glide loads the project image into the icon view.
 */
package com.lanvavik.nullify.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.nullify.R
import com.lanvavik.nullify.entity.ProjectService

class ProjectServiceAdapter(layoutResId: Int = R.layout.security_item_service_project) :
    BaseQuickAdapter<ProjectService, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ProjectService) {
        helper.setText(R.id.tv_project_name, item.projectName)
            .setText(R.id.tv_project_service_value, item.serviceListName)
            .setText(R.id.tv_project_period_value, item.projectValidTime)
        // dontAnimate turns off Glide's fade-in, so recycled cards switch images without a
        // crossfade. With no error drawable set, a failed load falls back to showing the
        // placeholder.
        Glide.with(context)
            .load(item.projectImagePath)
            .dontAnimate()
            .placeholder(R.drawable.security_default_doctor_union)
            .into(helper.getView<ImageView>(R.id.iv_project_icon))
    }
}
